/*
 * Lets the user compose a picture from a background, a foreground image picked from the gallery
 * and a phone frame overlay, then captures the composed area as a bitmap. onCreate fills the
 * resource arrays, binds the views and wires the listeners, in that order. onStart then reloads
 * the frame from MyAppliction.tuTemplateIndex, which the model dialog here also writes, so that
 * static index is the shared state deciding which phoneResIds entry is shown. The foreground and
 * camera buttons go through runtime permission checks whose results come back in
 * onRequestPermissionsResult under request codes 1 and 3. Saving hands the captured bitmap to
 * YuLan_Activity through the static MyAppliction.previewBitmap.
 */
package com.ralrelia.boxscreenshots;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import co.mobiwise.materialintro.animation.MaterialIntroListener;
import co.mobiwise.materialintro.shape.Focus;
import co.mobiwise.materialintro.shape.FocusGravity;
import co.mobiwise.materialintro.view.MaterialIntroView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lafonapps.common.activity.BaseActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements MaterialIntroListener so showHintTip can pass this activity to the tip builder; its
 * onUserClicked callback does nothing.
 */
public class Tu_Activity extends BaseActivity implements MaterialIntroListener {

    /**
     * Null until the first getBannerView call, which looks it up and caches it.
     */
    LinearLayout bannerContainer;
    // 相册请求码
    private final int galleryRequestCode = 1001;

    private ListView thumbnailList; // 缩略图列表
    private DrawerLayout drawerLayout; // 侧边栏
    private RelativeLayout frontButton, bgButton, phoneButton, cameraLayout; // 按钮：前景图、背景图、手机壳、相机

    private RelativeLayout captureArea; // 截图区域
    private TextView hintText; // 提示文字
    private TextView saveButton; // 保存按钮
    private ImageView
            backgroundView, // 背景图
            phoneFrame; // 手机框
    private ImageView
            bgIcon /*| 背景*/
            ,cameraIcon /*| 相机*/
            ,frontIcon /*| 前景*/
            ,phoneIcon /*| 手机壳*/;
    private MyMatrixImg dragImage; // 前景图
    private ImageAdapter thumbnailAdapter; // 缩略图列表适配器

    /**
     * Thirteen entries in the same order as the thumbnail ids in initViews, so a list position
     * indexes straight into this array: position 6 picks bg1, just as thumbnail 6 is suoluetu_1.
     */
    private int[] bgResIds; // 背景图资源数组
    /**
     * Fourteen frames; selectedModel and MyAppliction.tuTemplateIndex are used as indexes into
     * this array, so any value stored in them must stay between 0 and 13.
     */
    private int[] phoneResIds; // 手机壳资源数组
    /**
     * Starts at 0, the first frame; showPhoneModelDialog presets it to the brand's first entry and
     * its item clicks overwrite it, then the confirm button copies it into the static index.
     */
    private int selectedModel = 0; // 当前使用的手机壳型号

    /**
     * Created in initResources and passed to the gallery as the preselection; it is emptied after
     * each successful pick, so the next opening starts with nothing selected.
     */
    public List<PhotoInfo> selectedPhotos; // 当前已选中的图

    /**
     * 打开相册（使用 GalleryFinal 框架）
     */
    private void openGallery() {
        // 配置加载器/主题样式
        ThemeConfig galleryTheme = ThemeConfig.b; // 主题
        FunctionConfig.Builder configBuilder; // 功能配置器

        // A fresh builder on every call; it caps the selection at one item and preselects
        // selectedPhotos, which is empty after any earlier pick.
        configBuilder = new FunctionConfig.Builder(); // 初始化配置器
        GalleryImageLoader galleryImageLoader = new GalleryImageLoader(); // 图片加载器
        PauseOnScrollListener pauseOnScrollListener = new PauseOnScrollListener(false,
                true); // 滑动停止加载监听

        configBuilder.setMutiSelectMaxSize(1);

        configBuilder.a(true);
        configBuilder.c(true);
        configBuilder.b(true);
        configBuilder.d(false);
        configBuilder.e(true);

        configBuilder.setSelected(selectedPhotos); // 设置默认选中项

        // 构建功能Config对象
        FunctionConfig functionConfig = configBuilder.build();

        // 初始化GalleryFinal，使用 GalleryFinal 开源库提供的 builder 来创建配置
        CoreConfig coreConfig = new CoreConfig.Builder(this, galleryImageLoader, galleryTheme)
                .setFunctionConfig(functionConfig).setPauseOnScrollListener(pauseOnScrollListener).a(false).build();

        // Init runs first so that the gallery opened on the next line uses this loader, theme and
        // scroll listener; the whole core config is rebuilt on every click.
        GalleryFinal.init(coreConfig);

        // Request code 1001 comes back as requestCode in galleryCallback, and neither callback
        // branch reads it.
        GalleryFinal.openGallerySingle(galleryRequestCode, functionConfig, galleryCallback); // 打开相册

    }

    /**
     * 图片选择回调（监听器）
     */
    private GalleryFinal.OnHanlderResultCallback galleryCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
            // A null result ends the callback with no change to the views.
            if (resultList == null) {
                return;
            }
            selectedPhotos.addAll(resultList);
            // 使用第一张选中的图
            PhotoInfo photo = resultList.get(0);
            Glide.with(Tu_Activity.this)
                    .load(photo.getPhotoPath()) // 图片路径
                    .into(dragImage);

            // 隐藏提示文字
            hintText.setVisibility(View.GONE);
            // Clearing right after addAll leaves selectedPhotos empty, so the next openGallery
            // preselects nothing.
            selectedPhotos.clear();
            // Shows the gesture tip through showHintTip with usage id "weiyi", anchored on
            // hintText, with Focus.ALL as the focus type.
            showHintTip(hintText, "weiyi",
                    "单指可进行图片拖拽，双指可进行图片缩放，旋转！",
                    Focus.ALL);
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // A failure only surfaces as a short toast of the gallery's message; the foreground
            // image stays as it was.
            Toast.makeText(Tu_Activity.this, errorMsg, Toast.LENGTH_SHORT)
                    .show();
        }
    };

    /**
     * 初始化资源数组
     */
    private void initResources() {
        // Must run before initViews and initListeners, because the click listeners and onStart
        // index into bgResIds and phoneResIds.
        selectedPhotos = new ArrayList<PhotoInfo>();

        // 背景图资源
        bgResIds = new int[]{R.drawable.bg2, R.drawable.bg3, R.drawable.bg4, R.drawable.bg5,
                R.drawable.bg6, R.drawable.bg7, R.drawable.bg1, R.drawable.bg8, R.drawable.bg9,
                R.drawable.bg10, R.drawable.bg11, R.drawable.bg12, R.drawable.bg13};

        // 手机壳资源
        phoneResIds = new int[]{R.drawable.iphone7p, R.drawable.iphone6, R.drawable.hongminote4x,
                R.drawable.xiaomi4, R.drawable.nexus,
                R.drawable.huaweip_10, R.drawable.huaweimate9, R.drawable.huaweihonor,
                R.drawable.oppor9, R.drawable.sanxinga7,
                R.drawable.vivox9, R.drawable.meizunote3, R.drawable.shouchishouji1,
                R.drawable.shouchishouji2};
    }

    /**
     * 初始化组件
     */
    private void initViews() {
        
        // Each of the four toolbar icons is found by id and filled through Glide.
        bgIcon = (ImageView) findViewById(R.id.imageView1);
        // 加载小图标
        Glide.with(this).load(R.mipmap.beijingtu).into(bgIcon);

        cameraIcon = (ImageView) findViewById(R.id.imageView2);
        // 加载小图标
        Glide.with(this).load(R.mipmap.xiangji).into(cameraIcon);
        
        frontIcon = (ImageView) findViewById(R.id.imageView3);
        // 加载小图标
        Glide.with(this).load(R.mipmap.qianjingtu).into(frontIcon);

        phoneIcon = (ImageView) findViewById(R.id.imageView4);
        // 加载小图标
        Glide.with(this).load(R.mipmap.shoujike).into(phoneIcon);

        // backgroundd gets a fixed default image and is not referenced again; backgroundView below
        // is the one that the thumbnail list changes.
        ImageView backgrounddImage = (ImageView) findViewById(R.id.backgroundd);

        // backgroundd 加载默认背景图
        Glide.with(this).load(R.drawable.bg1).into(
                backgrounddImage);
        // 背景图
        backgroundView = (ImageView) findViewById(R.id.beijing); 
        // A custom SimpleTarget sets the drawable by hand; backgroundView is assigned on the line
        // before, so the callback, which runs later, finds it set.
        Glide.with(this).load(R.drawable.bg3).into(new SimpleTarget<com.bumptech.glide.load.resource.drawable.GlideDrawable>() {

            @Override
            public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource,
                          com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> animation) {
                resource.setBounds(30, 0, 30, 0);
                backgroundView.setImageDrawable(resource);
            }
        });

        // 手机壳
        phoneFrame = (ImageView) findViewById(R.id.xiangkuang); // 手机框
        
        // This first frame is replaced in onStart, which runs after onCreate and loads
        // phoneResIds[MyAppliction.tuTemplateIndex].
        Glide.with(this).load(R.drawable.iphone7p).into(
                phoneFrame);
        // 截图区域
        captureArea = (RelativeLayout) findViewById(R.id.relative);

        // 保存
        saveButton = (TextView) findViewById(R.id.save);

        // 拖拽
        dragImage = (MyMatrixImg) findViewById(R.id.tuozhuai); // 前景图

        // 提示文字
        hintText = (TextView) findViewById(R.id.qianjingText);
        
        // 前景图按钮
        frontButton = (RelativeLayout) findViewById(R.id.qianjingtu);

        // 背景图按钮
        bgButton = (RelativeLayout) findViewById(R.id.beijingtu);

        // 手机壳按钮
        phoneButton = (RelativeLayout) findViewById(R.id.shoujike);

        // 相机按钮
        cameraLayout = (RelativeLayout) findViewById(R.id.xiangji);

        

        // 缩略图列表
        thumbnailList = (ListView) findViewById(R.id.coutiListView);
        // Same length and order as bgResIds, so list position p shows the thumbnail of
        // bgResIds[p]; if the two arrays drift apart, a click picks the wrong background or
        // indexes past the end.
        int[] thumbnailResIds = new int[]{R.drawable.suoluetu_2, R.drawable.suoluetu_3,
                R.drawable.suoluetu_4,
                R.drawable.suoluetu_5, R.drawable.suoluetu_6, R.drawable.suoluetu_7,
                R.drawable.suoluetu_1, R.drawable.suoluetu_8,
                R.drawable.suoluetu_9, R.drawable.suoluetu_10, R.drawable.suoluetu_11,
                R.drawable.suoluetu_12, R.drawable.suoluetu_13};
        thumbnailAdapter = new ImageAdapter(this, thumbnailResIds);
        thumbnailList.setAdapter(thumbnailAdapter);

        // 侧边栏
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerlayout);
    }

    /**
     * 初始化事件监听器
     */
    private void initListeners() {

        // 保存
        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The capture happens on click, after layout, so captureArea has its real size;
                // the bitmap reaches YuLan_Activity through the static field, not through the
                // intent.
                MyAppliction.previewBitmap = captureView(captureArea);

                Intent intent = new Intent();
                // The "Activity" extra names this screen as the source for the preview screen.
                intent.putExtra("Activity", "Tu_Activity");
                intent.setClass(Tu_Activity.this, YuLan_Activity.class);
                startActivity(intent);
            }
        });
        
        // 缩略图列表条目点击
        thumbnailList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Log.d("gsafdsa", "dianji1");
                // position comes straight from the list, so it relies on the one-to-one order
                // between the thumbnail ids and bgResIds.
                int resId = bgResIds[position];
                // 加载新背景图
                Glide.with(Tu_Activity.this).load(resId).into(
                        backgroundView);

            }
        });

        // 前景图按钮
        frontButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Opens the gallery at once when storage access is already granted; otherwise the
                // gallery opens from onRequestPermissionsResult under code 1.
                requestStoragePermission();
            }

        });

        // 背景按钮
        bgButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {// 打开侧边栏
                // Opens the drawer that holds thumbnailList, from the start edge.
                drawerLayout.openDrawer(Gravity.START);
            }

        });

        // 手机壳按钮
        phoneButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent intent = new Intent();
                // Tells Select_shoujike_Activity which screen opened it under the key "string", a
                // different key from the one the save button uses.
                intent.putExtra("string", "Tu_Activity");
                intent.setClass(Tu_Activity.this, Select_shoujike_Activity.class);
                startActivity(intent);
            }
        });

        // 相机按钮
        cameraLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Below API 23 permissions are granted at install time, so the camera screen opens
                // directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    if (ContextCompat.checkSelfPermission(Tu_Activity.this,
                            Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        // 进行权限请求
                        ActivityCompat.requestPermissions(Tu_Activity.this,
                                new String[]{Manifest.permission.CAMERA},
                                3);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(Tu_Activity.this, MakePhoto_Activity.class);
                        startActivity(intent);
                    }

                } else {
                    Intent intent = new Intent();
                    intent.setClass(Tu_Activity.this, MakePhoto_Activity.class);
                    startActivity(intent);
                }

            }
        });

        // 获取手机品牌
        String model = DeviceUtils.getBrand();

        // The dialog is offered only while MyAppliction.currentIndex is 0. The if below has no
        // braces, so it guards only showPhoneModelDialog; the counter rises even for an unlisted
        // brand, and later creations skip both steps.
        if (MyAppliction.currentIndex == 0) {
            // Exact, case-sensitive matches against the same brand strings the switch in
            // showPhoneModelDialog handles.
            if(model.equals("Xiaomi")||model.equals("Huawei")||model.equals("HONOR")||model.equals("OPPO")||model.equals("google")||model.equals("samsung")||model.equals("vivo")||model.equals("Meizu"))
            showPhoneModelDialog(model);
            MyAppliction.currentIndex++;
        }

    }
    /**
     * 动态请求读写存储器权限
     */
    private void requestStoragePermission() {
        // Same pattern as the camera button, under request code 1; with access granted or below
        // API 23, the gallery opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(Tu_Activity.this,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED
                    ) {// 进行权限请求
                ActivityCompat.requestPermissions(Tu_Activity.this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            } else {
                openGallery();
            }
        } else {
            openGallery();
        }
    }
    /**
     * 显示提示文字（教学）
     */
    public void showHintTip(View view, String id, String text,
                            Focus tipStyle) {
        // setListener(this) routes the tip's click event to onUserClicked, and setUsageId tags the
        // tip with the caller's id; the tip appears after a 200 ms delay.
        new MaterialIntroView.Builder(this)
                .enableDotAnimation(false)
                .setFocusGravity(FocusGravity.CENTER)// 位置
                .setFocusType(tipStyle).setDelayMillis(200).enableFadeAnimation(true)
                .setListener(this).performClick(true).setInfoText(text)
                .setTarget(view).setUsageId(id).show();

    }

    // 选择手机壳型号
    private void showPhoneModelDialog(String model) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.mipmap.ic_launcher_round);
        String[] phoneModels;

        // Each case lists the brand's models, presets selectedModel to the first item's frame
        // index, and its item clicks write both selectedModel and MyAppliction.tuTemplateIndex;
        // for example, picking the second of three items in the second case stores 6, the seventh
        // entry of phoneResIds.
        switch (model) {
            case "Xiaomi":
                phoneModels = new String[]{getString(R.string.HLY_HomgmiNote4X), getString(R.string.HLY_xiaomi4)};
                selectedModel = 2;
                builder.setSingleChoiceItems(phoneModels,0,new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            MyAppliction.tuTemplateIndex = 2;
                            selectedModel = 2;
                        } else if (which == 1) {
                            MyAppliction.tuTemplateIndex = 3;
                            selectedModel = 3;
                        }
                    }
                });
                break;
            case "Huawei":
                phoneModels = new String[]{getString(R.string.HLY_huaweiP10), getString(R.string.HLY_huaweiMate9), getString(R.string.HLY_huaweirongyao8)};
                selectedModel = 5;
                builder.setSingleChoiceItems(phoneModels,0,new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            MyAppliction.tuTemplateIndex = 5;
                            selectedModel = 5;
                        } else if (which == 1) {
                            MyAppliction.tuTemplateIndex = 6;
                            selectedModel = 6;
                        } else if (which == 2) {
                            MyAppliction.tuTemplateIndex = 7;
                            selectedModel = 7;
                        }
                    }
                });
                break;
            // Same list and indexes 5 to 7 as the case above.
            case "HONOR":
                phoneModels = new String[]{getString(R.string.HLY_huaweiP10), getString(R.string.HLY_huaweiMate9), getString(R.string.HLY_huaweirongyao8)};
                selectedModel = 5;
                builder.setSingleChoiceItems(phoneModels,0,new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            MyAppliction.tuTemplateIndex = 5;
                            selectedModel = 5;
                        } else if (which == 1) {
                            MyAppliction.tuTemplateIndex = 6;
                            selectedModel = 6;
                        } else if (which == 2) {
                            MyAppliction.tuTemplateIndex = 7;
                            selectedModel = 7;
                        }
                    }
                });
                break;
            case "OPPO":
                phoneModels = new String[]{"OPPO R9"};
                selectedModel = 8;
                builder.setSingleChoiceItems(phoneModels,0,new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        MyAppliction.tuTemplateIndex = 8;
                        selectedModel = 8;
                    }
                });
                break;
            case "google":
                phoneModels = new String[]{"NEXUS"};
                selectedModel = 4;
                builder.setSingleChoiceItems(phoneModels,0,new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        MyAppliction.tuTemplateIndex = 4;
                        selectedModel = 4;
                    }
                });
                break;
            case "samsung":
                phoneModels = new String[]{getString(R.string.HLY_sanxinggalaxyA9)};
                selectedModel = 9;
                builder.setSingleChoiceItems(phoneModels,0,new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        MyAppliction.tuTemplateIndex = 9;
                        selectedModel = 9;
                    }
                });
                break;
            case "vivo":
                phoneModels = new String[]{"VIVO X9"};
                selectedModel = 10;
                builder.setSingleChoiceItems(phoneModels,0,new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        MyAppliction.tuTemplateIndex = 10;
                        selectedModel = 10;
                    }
                });
                break;
            case "Meizu":
                phoneModels = new String[]{getString(R.string.HLY_MeizuNote3)};
                selectedModel = 11;
                builder.setSingleChoiceItems(phoneModels,0,new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        MyAppliction.tuTemplateIndex = 11;
                        selectedModel = 11;
                    }
                });
                break;
            // Adds no item list and leaves selectedModel unchanged; the brand check in
            // initListeners only lets listed brands through to this method.
            default:
                break;
        }
        // The title joins two string resources around the raw brand string.
        builder.setTitle(getString(R.string.HLY_tishi1) +model + "，" + getString(R.string.HLY_tishi2));
        // The button labelled with HLY_Cancel only closes the dialog; any index already written by
        // an item click stays in MyAppliction.tuTemplateIndex.
        builder.setPositiveButton(getString(R.string.HLY_Cancel),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        // The button labelled with HLY_confirm commits selectedModel and loads the frame at once
        // instead of waiting for onStart; confirming without tapping an item uses the preset first
        // entry.
        builder.setNeutralButton(getString(R.string.HLY_confirm),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MyAppliction.tuTemplateIndex = selectedModel;
                        Glide.with(Tu_Activity.this).load(
                                phoneResIds[selectedModel])
                                .into(phoneFrame);
                    }
                });
        builder.show();
    }
    /**
     * 截图拿到一张指定区域(view)位图
     */
    public static Bitmap captureView(View view) {
        Bitmap returnedBitmap;
        // A null view returns null.
        if (view == null)
            return null;
        // Uses the view's current laid-out size; for a view not yet measured, the width or height
        // is 0, and Bitmap.createBitmap throws IllegalArgumentException.
        returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(returnedBitmap);
        Paint paint = new Paint();
        canvas.drawBitmap(returnedBitmap, 0, returnedBitmap.getHeight(), paint);

        // view.draw renders the view and its children onto the canvas, so the bitmap holds what
        // captureArea currently shows.
        view.draw(canvas);

        return returnedBitmap;
    }

    // 保存到外部存储的 saveImage 目录，写入失败时返回null
    public static String saveBitmap(Context context, Bitmap bitmap) {
        File appDir = new File(Environment.getExternalStorageDirectory(), "saveImage");
        // The directory is created only when missing, and only one level deep under the external
        // storage root.
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // Named by the current time in milliseconds.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // Compressed as JPEG at quality 90; JPEG keeps no alpha, so transparent pixels of the
            // ARGB capture are not preserved.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Either I/O failure returns null, which the save branch of onRequestPermissionsResult
            // treats as no success.
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // 发送广播，通知刷新图库的显示
        String path = Environment.getExternalStorageDirectory()
                + "/saveImage/" + fileName;
        context.sendBroadcast(new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"
                + path)));
        // Returns the same path string that was built for the broadcast.
        return Environment.getExternalStorageDirectory()
                + "/saveImage/" + fileName;
    }
    // 权限请求
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
        // Code 1 comes from requestStoragePermission and code 3 from the camera button; code 2
        // captures and saves.
        switch (requestCode) {
            case 1:// 外部存储授权
                // An empty grantResults, as when the request is cancelled, counts as a denial.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGallery();
                } else {
                    Toast.makeText(Tu_Activity.this, getString(R.string.HLY_WritePermissions),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:// 保存

                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Captures captureArea again and saves it; the success toast shows only when a
                    // path comes back, and nothing is shown on failure.
                    if (saveBitmap(this,captureView(captureArea)) != null) {
                        Toast.makeText(Tu_Activity.this, getString(R.string.HLY_SaveSuccess),
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(Tu_Activity.this, getString(R.string.HLY_WritePermissions),
                            Toast.LENGTH_SHORT).show();
                }

                break;

            case 3:// 相机权限

                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Same target as the direct path in the camera button listener.
                    Intent intent = new Intent();
                    intent.setClass(Tu_Activity.this, MakePhoto_Activity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(Tu_Activity.this, getString(R.string.HLY_CameraPermissions),
                            Toast.LENGTH_SHORT).show();
                }

                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set first so that the findViewById calls in initViews find their views;
        // then come the arrays, the views and the listeners.
        setContentView(R.layout.tu_layout);
        initResources(); // 初始化资源数组
        initViews(); // 初始化组件
        initListeners(); // 初始化各个事件的监听
    }

    @Override
    protected void onStart() {
        super.onStart();

        // 获取应用当前状态数据
        int tuTemplateIndex = MyAppliction.tuTemplateIndex;

        // 更换手机框
        int newPhoneResId = phoneResIds[tuTemplateIndex];
        // Runs after onCreate and on every return to this screen, so whatever
        // MyAppliction.tuTemplateIndex holds is shown; the index must be 0 to 13, or the array
        // lookup throws.
        Glide.with(this).load(newPhoneResId).into(
                phoneFrame);
    }

    /**
     * Left empty; a tap on a tip needs no follow-up here.
     */
    @Override
    public void onUserClicked(String usageId) {

    }

    @Override
    protected ViewGroup getBannerView() {
        // Looks up the container only once and reuses it on later calls.
        if (bannerContainer == null) {
            bannerContainer = (LinearLayout) this.findViewById(R.id.tu_banner_view_container);
        }
        return bannerContainer;
    }
}
