/*
 * Preview screen that builds a composite image in the background, shows it sharp and blurred, and
 * lets the user save it to external storage or share it. onCreate picks a task from the "Activity"
 * extra: the "Tu_Activity" task copies a bitmap shared through MyAppliction, while the
 * "MakePhoto_Activity" task draws a cropped screenshot, a background and a device frame onto a
 * 720x1280 canvas. Both tasks leave the result in previewBitmap and its PNG encoding in pngBytes,
 * which feed Glide and the save and share buttons. Saving always writes a new file, while sharing
 * reuses savedFile once one exists.
 */
package com.ralrelia.boxscreenshots;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lafonapps.common.activity.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * 图集预览
 */
public class YuLan_Activity extends BaseActivity {

    /**
     * Value of the "Activity" extra; only "Tu_Activity" and "MakePhoto_Activity" start a preview
     * task.
     */
    String sourceActivity;  //标识来源的Activity
    /**
     * Written on the task's background thread and read by the button handlers; it stays null until
     * a task has set it, and saving a null bitmap yields no file.
     */
    private Bitmap  previewBitmap ; // 预览效果Bitmap

    private ImageView previewImage; //预览图像ImageView
    private ImageView frostedImage;

    private ImageView saveButton; //保存按钮
    private ImageView backButton; //返回按钮
    private ImageView shareButton; //分享按钮

    /**
     * PNG encoding of previewBitmap, given to Glide as the source for both the sharp and the
     * blurred view.
     */
    private byte[]  pngBytes ; // 预览效果   pngBytes
    LinearLayout bannerContainer;

    private ProgressDialog progressDialog; // 进度条
    /**
     * MyAppliction.selectedMode indexes this array, so the order matters: index 0 is bg2 and index
     * 6 is bg1, and reordering changes which image a stored index picks. Valid indexes run from 0
     * to 12.
     */
    private int[] backgroundResIds;  //背景图资源

    /**
     * Frame images indexed by MyAppliction.makePhotoTemplateIndex, with valid indexes also running
     * from 0 to 12.
     */
    private int[] deviceResIds;

    private String title; //应用名称

    Boolean flag = false;

    /**
     * Last file written by save or share; share reuses it instead of writing again, while each
     * save replaces it with a new file.
     */
    private File savedFile = null; //要分享的文件，保存到SD卡上

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.yulan_layout);

        title=getString(R.string.app_name);

        // 背景资源;
        backgroundResIds = new int[]{
                R.drawable.bg2, R.drawable.bg3, R.drawable.bg4,
                R.drawable.bg5, R.drawable.bg6, R.drawable.bg7,
                R.drawable.bg1, R.drawable.bg8, R.drawable.bg9,
                R.drawable.bg10, R.drawable.bg11, R.drawable.bg12, R.drawable.bg13
        };

        deviceResIds=new int[]{
                R.drawable.iphone7p,R.drawable.iphone6,R.drawable.hongminote4x,
                R.drawable.xiaomi4,R.drawable.nexus,R.drawable.huaweip_10,R.drawable.huaweimate9,R.drawable.huaweihonor,
                R.drawable.oppor9, R.drawable.sanxinga7, R.drawable.vivox9,R.drawable.meizunote3,R.drawable.shouchishouji1
        };
        // Throws if the launching intent carries no extras or no "Activity" string; any other
        // value starts no task and leaves the preview empty.
        sourceActivity=this.getIntent().getExtras().getString("Activity");

        // Starting the task before the views below are looked up still works: onPostExecute is
        // posted to the UI thread and cannot run until onCreate returns.
        if(sourceActivity.equals("Tu_Activity")){
            new TuPreviewTask().execute("Tu_Activity");
        }
        else if (sourceActivity.equals("MakePhoto_Activity")){
            new MakePhotoPreviewTask().execute("MakePhoto_Activity");
        }

        previewImage = (ImageView) findViewById(R.id.yulan_Image);

        frostedImage = (ImageView) findViewById(R.id.yulan_maoboli);

        shareButton = (ImageView) findViewById(R.id.yulan_share);

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Runtime permission checks exist only from API 23 on; older versions grant
                // storage access at install, so the else branch shares directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {


                    int hasWritePermission = ContextCompat.checkSelfPermission(YuLan_Activity.this,Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (hasWritePermission != PackageManager.PERMISSION_GRANTED) {
                        // Request code 1 marks a share, so onRequestPermissionsResult resumes
                        // sharing once access is granted.
                        ActivityCompat.requestPermissions(YuLan_Activity.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                1);
                    } else {


                        // The first share writes the file; later shares resend that same file.
                        if (savedFile == null) {
                            savedFile = saveBitmap(YuLan_Activity.this, previewBitmap, getString(R.string.HLY_filename));
                            shareFile(savedFile);
                        } else {
                            shareFile(savedFile);
                        }
                    }

                } else {
                    if (savedFile == null) {
                        savedFile = saveBitmap(YuLan_Activity.this, previewBitmap, getString(R.string.HLY_filename));
                        shareFile(savedFile);
                    } else {
                        shareFile(savedFile);
                    }
                }
            }
        });

        backButton = (ImageView)findViewById(R.id.yulan_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YuLan_Activity.this.onBackPressed();
            }
        });
        saveButton = (ImageView)findViewById(R.id.yulan_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int hasWritePermission = ContextCompat.checkSelfPermission(YuLan_Activity.this,Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (hasWritePermission != PackageManager.PERMISSION_GRANTED) {
                        // Request code 2 marks a save; the result callback repeats the save once
                        // access is granted.
                        ActivityCompat.requestPermissions(YuLan_Activity.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                2);
                    } else {
                        // Each save writes a new timestamped file, so tapping twice gives two
                        // files; the toast appears only when writing succeeded.
                        savedFile = saveBitmap(YuLan_Activity.this, previewBitmap, getString(R.string.HLY_filename));
                        if (savedFile != null) {
                            Toast.makeText(YuLan_Activity.this, getString(R.string.HLY_SaveSuccess),  Toast.LENGTH_SHORT).show();
                        }

                    }
                } else {
                    savedFile = saveBitmap(YuLan_Activity.this, previewBitmap, getString(R.string.HLY_filename));
                    if (savedFile != null) {
                        Toast.makeText(YuLan_Activity.this, getString(R.string.HLY_SaveSuccess),  Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Resumes whichever action asked for the permission, matched by request code; a denied
        // request shows a hint instead.
        switch(requestCode){
            case 1:

                // grantResults is empty when the request was interrupted, so its length is checked
                // before the first entry is read.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (savedFile == null) {

                        savedFile = saveBitmap(YuLan_Activity.this, previewBitmap, getString(R.string.HLY_filename));
                        shareFile(savedFile);
                    } else {
                        shareFile(savedFile);
                    }
                } else {
                    Toast.makeText(YuLan_Activity.this, getString(R.string.HLY_WritePermissions),  Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:

                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //有权限，保存图片
                    savedFile = saveBitmap(YuLan_Activity.this, previewBitmap, getString(R.string.HLY_filename));
                    if (savedFile != null) {
                        Toast.makeText(YuLan_Activity.this, getString(R.string.HLY_SaveSuccess),  Toast.LENGTH_SHORT).show();
                    }

                } else {
                    //无权限，弹出提示
                    Toast.makeText(YuLan_Activity.this, getString(R.string.HLY_WritePermissions),  Toast.LENGTH_SHORT).show();
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected ViewGroup getBannerView() {
        // The container is looked up once and cached, so later calls skip findViewById.
        if (bannerContainer == null) {
            bannerContainer = (LinearLayout) findViewById(R.id.banner_view_container);
        }
        return bannerContainer;
    }

    /**
     * 将图片缩放为720x1280，并回收原图
     *
     * @param bitmap 原图
     * @return 缩放后的Bitmap
     */
    public static Bitmap scaleToScreen(Bitmap bitmap) {
        // 将原始Bitmap缩放到720x1280
        int x = bitmap.getWidth();
        int y = bitmap.getHeight();

        Matrix matrix = new Matrix();
        // Each axis is scaled separately, so aspect ratio is not kept: 1080x1920 uses 0.667 on
        // both axes, while 1000x1000 gets 0.72 across and 1.28 down; both come out 720x1280.
        matrix.postScale(720 / (float) x, 1280 / (float) y);
        Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, x, y, matrix, false);

        // The input is recycled, so callers must not draw or read it after this call.
        bitmap.recycle();

        return scaled;
    }
    /**
     * 将截图与边框图、背景图合成预览图
     */
    private Bitmap composeWithFrame(Bitmap screenBitmap, int modelIndex, int backgroundIndex) {
        //此为边框图Bitmap
        Bitmap deviceBitmap = scaleToScreen(BitmapFactory.decodeResource(getResources(), deviceResIds[modelIndex]));
        // 此为背景图Bitmap
        Bitmap backgroundBitmap = scaleToScreen(BitmapFactory.decodeResource(getResources(), backgroundResIds[backgroundIndex]));
        // 此为预览图Bitmap
        return drawLayers(screenBitmap, deviceBitmap, backgroundBitmap);
    }
    /**
     * 依次绘制截图、背景图和边框图
     *
     * @param screenBitmap 截图
     * @param deviceBitmap 边框图
     * @param backgroundBitmap 背景图
     * @return 720x1280的合成图
     */
    private Bitmap drawLayers(Bitmap screenBitmap, Bitmap deviceBitmap, Bitmap backgroundBitmap) {

        // The size matches scaleToScreen's output, so the scaled frame and background cover the
        // whole canvas.
        int width = 720;
        int height = 1280;
        // 创建一个空白Bitmap
        Bitmap composed = Bitmap.createBitmap(width, height, screenBitmap.getConfig());
        // Every layer is drawn at the top-left with no transform, so each later one covers earlier
        // ones wherever it is opaque; the screenshot is not rescaled, and any part beyond 720x1280
        // is clipped.
        Canvas canvas = new Canvas(composed);
        canvas.drawBitmap(screenBitmap, new Matrix(), null);
        canvas.drawBitmap(backgroundBitmap, new Matrix(), null);
        canvas.drawBitmap(deviceBitmap, new Matrix(), null);
        return composed;
    }


    /**
     * 从Bitmap生成PNG字节数组
     *
     * @param bitmap the Bitmap
     * @return PNG字节数组
     */
    public byte[] toPngBytes(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value has no effect; the whole image is encoded in
        // memory.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        return outputStream.toByteArray();
    }
    /**
     * 后台处理预览图
     */
    private class MakePhotoPreviewTask extends AsyncTask<String, Integer, String> {

        /**
         * Runs on the UI thread before doInBackground; the dialog is dismissed in onPostExecute.
         */
        @Override
        protected void onPreExecute() {
            //初始化进度条对话框
            progressDialog = ProgressDialog.show(YuLan_Activity.this,getString(R.string.HLY_tishi), getString(R.string.HLY_loading));
        }
        @Override
        protected String doInBackground(String... params) {
                // Inputs come from static fields on MyAppliction: selectedMode picks the
                // background and makePhotoTemplateIndex picks the frame.
                previewBitmap = MyAppliction.cropBitmap;
                int backgroundIndex = MyAppliction.selectedMode;
                int deviceIndex = MyAppliction.makePhotoTemplateIndex;

                // composeWithFrame decodes both resources and scales each to 720x1280 before
                // layering them over the crop.
                previewBitmap = composeWithFrame(previewBitmap, deviceIndex,backgroundIndex);
            if (null != previewBitmap) {
                // The composite goes through scaleToScreen, which recycles it and leaves
                // previewBitmap holding the 720x1280 result.
                previewBitmap = scaleToScreen(previewBitmap);
            }
                // bitmap转换成字节数组
            pngBytes = toPngBytes(previewBitmap);
            return null;
        }
        @Override
        protected void onProgressUpdate(Integer... values) {

        }
        @Override
        protected void onPostExecute(String result) {
            if (null != previewBitmap) {
                // Glide decodes the PNG bytes into the sharp preview view.
                Glide.with(YuLan_Activity.this).load(pngBytes).into(previewImage);
            }
            // The same bytes are blurred for the frosted background; skipping the memory cache
            // keeps this blurred result from being cached under the same source.
            Glide.with(YuLan_Activity.this).load(pngBytes).skipMemoryCache(true).bitmapTransform(new BlurTransformation(YuLan_Activity.this, 14, 88)).into(frostedImage);

            // Button icons are loaded only once the preview step has finished.
            Glide.with(YuLan_Activity.this).load(R.mipmap.save).into(saveButton);
            Glide.with(YuLan_Activity.this).load(R.mipmap.cancel).into(backButton);
            Glide.with(YuLan_Activity.this).load(R.mipmap.share).into(shareButton);


           progressDialog.dismiss();
        }
    }




    /**
     * 后台处理预览图
     */
    private class TuPreviewTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            //初始化进度条对话框
            progressDialog = ProgressDialog.show(YuLan_Activity.this,getString(R.string.HLY_tishi), getString(R.string.HLY_loading));
        }
        @Override
        protected String doInBackground(String... params) {

            // Reads the bitmap that the previous screen left in MyAppliction; if it is null,
            // pngBytes stays null and the sharp view is not loaded.
            previewBitmap = MyAppliction.previewBitmap;

            if (null != previewBitmap) {
                // 缩放一份副本，原图留给重建的界面
                previewBitmap = scaleToScreen(previewBitmap.copy(previewBitmap.getConfig(), true));
                // Encoded after scaling, so the bytes describe a 720x1280 image.
                pngBytes = toPngBytes(previewBitmap);
            }

            return null;
        }
        @Override
        protected void onProgressUpdate(Integer... values) {

        }
        @Override
        protected void onPostExecute(String result) {
            if (null != previewBitmap) {
                Glide.with(YuLan_Activity.this).load(pngBytes).into(previewImage);
            }
            Glide.with(YuLan_Activity.this).load(pngBytes).skipMemoryCache(true).bitmapTransform(new BlurTransformation(YuLan_Activity.this, 14, 88)).into(frostedImage);

            Glide.with(YuLan_Activity.this).load(R.mipmap.save).into(saveButton);
            Glide.with(YuLan_Activity.this).load(R.mipmap.cancel).into(backButton);
            Glide.with(YuLan_Activity.this).load(R.mipmap.share).into(shareButton);

            progressDialog.dismiss();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }

    /**
     * 保存Bitmap 到本地SD卡
     *
     * @param context the context
     * @param bitmap  the image Bitmap
     * @param dir     SD卡上的目录名
     * @return 保存的文件，没有图片或写入失败时为null
     */
    public static File saveBitmap(Context context, Bitmap bitmap,String dir) {
        // A null bitmap, as before any preview task has set one, yields null, which shareFile and
        // the save toast treat as failure.
        if (bitmap == null) {
            return null;
        }
        // mkdir creates only the last directory level; if that fails, opening the stream below
        // throws and null is returned.
        File parentFile = new File(Environment.getExternalStorageDirectory(),dir);
        if (!parentFile.exists()) {
            parentFile.mkdir();
        }
        // A millisecond timestamp name keeps successive saves from overwriting each other.
        String filename = System.currentTimeMillis() + ".png";
        File file = new File(parentFile, filename);
        try {
            FileOutputStream out = new FileOutputStream(file);
            // The quality value is ignored because PNG is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // The same path as file, rebuilt as text for the file URI passed to the scanner.
        String path = Environment.getExternalStorageDirectory() + "/"  + dir + "/" + filename;
        //将图保存到相册中
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
        return file;
    }

    /**
     * 分享文件
     */
    private void shareFile(File file) {
        // A failed save passes null here, so nothing is shared.
        if (file == null) {
            return;
        }

        // A MediaStore content URI, rather than a file URI, is what the receiving app gets.
        Uri shareUri = getImageUri(file);

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share");
        shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
        shareIntent.setType("image/*");
        // The chooser title is the activity's own title from getTitle.
        startActivity(Intent.createChooser(shareIntent, getTitle()));
    }


    /**
     * 从媒体库查询图片的content Uri，查不到时将文件插入媒体库
     */
    public Uri getImageUri(File file){
        Uri imageUri = null;
        String filePath = file.getAbsolutePath();
        // Looks up the image row whose DATA column equals the file's absolute path, asking only
        // for its _ID.
        Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);
        // When a row is found, its id is appended as the last path segment of the external images
        // base URI, so id 42 becomes a URI ending in /42.
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            imageUri = Uri.withAppendedPath(baseUri, "" + id);
        } else {
            // When the file is not yet indexed, for example while the scan broadcast is still
            // pending, a row holding only its path is inserted and the insert's URI is returned; a
            // missing file gives null.
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                imageUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                imageUri = null;
            }
        }
        return imageUri;
    }





}
