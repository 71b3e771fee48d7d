/*
 * Lets the user pick a background thumbnail, open the phone-case picker for this screen, and take
 * a photo with the system camera. Choices are not passed in intents but written to static fields
 * of MyAppliction. A tapped thumbnail stores its list position in selectedMode. When the camera
 * returns successfully, its bitmap is centre-cropped to a 720:1280 shape, scaled to 720x1280 and
 * stored in cropBitmap, and only then is YuLan_Activity started, so the preview finds the image
 * already in place.
 */
package com.ralrelia.boxscreenshots;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * 拍照：选择背景与手机壳，拍照后裁剪并打开预览
 */
public class MakePhoto_Activity extends Activity {

    // 相机请求码
    private final int cameraRequestCode = 1002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.makephoto_layout);

        // 背景缩略图列表
        ListView thumbnailList = (ListView) findViewById(R.id.makephoto_list);
        // The list position, not the resource id, is what gets stored, so this array's order
        // (suoluetu_1 sits at position 6) fixes which thumbnail each stored index means.
        int[] thumbnailResIds = new int[]{R.drawable.suoluetu_2, R.drawable.suoluetu_3,
                R.drawable.suoluetu_4,
                R.drawable.suoluetu_5, R.drawable.suoluetu_6, R.drawable.suoluetu_7,
                R.drawable.suoluetu_1, R.drawable.suoluetu_8,
                R.drawable.suoluetu_9, R.drawable.suoluetu_10, R.drawable.suoluetu_11,
                R.drawable.suoluetu_12, R.drawable.suoluetu_13};
        thumbnailList.setAdapter(new ImageAdapter(this, thumbnailResIds));
        thumbnailList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyAppliction.selectedMode = position;
            }
        });

        // 手机壳按钮
        findViewById(R.id.makephoto_shoujike).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // This extra and value make Select_shoujike_Activity offer only its first 13 cases
                // and write makePhotoTemplateIndex instead of tuTemplateIndex.
                intent.putExtra("string", "MakePhoto_Activity");
                intent.setClass(MakePhoto_Activity.this, Select_shoujike_Activity.class);
                startActivity(intent);
            }
        });

        // 拍照按钮：调用系统相机
        findViewById(R.id.makephoto_paizhao).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), cameraRequestCode);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 取消拍照时不做任何事
        if (requestCode != cameraRequestCode || resultCode != RESULT_OK || data == null) {
            return;
        }
        // With no output URI given to ACTION_IMAGE_CAPTURE, the camera returns only a small
        // thumbnail bitmap in the "data" extra, which cropToScreen then enlarges.
        Bitmap photo = (Bitmap) data.getExtras().get("data");
        MyAppliction.cropBitmap = cropToScreen(photo);

        Intent intent = new Intent();
        intent.putExtra("Activity", "MakePhoto_Activity");
        intent.setClass(this, YuLan_Activity.class);
        startActivity(intent);
    }

    /**
     * 按 720x1280 的屏幕比例居中裁剪照片，并缩放为 720x1280
     */
    private static Bitmap cropToScreen(Bitmap photo) {
        int width = photo.getWidth();
        int height = photo.getHeight();
        // For a 480x640 photo: cropWidth = min(480, 640*720/1280 = 360) = 360 and cropHeight =
        // min(640, 480*1280/720 = 853) = 640, so the crop starts at x = 60, y = 0; integer
        // division makes the ratio approximate.
        int cropWidth = Math.min(width, height * 720 / 1280);
        int cropHeight = Math.min(height, width * 1280 / 720);
        Bitmap cropped = Bitmap.createBitmap(photo, (width - cropWidth) / 2, (height - cropHeight) / 2,
                cropWidth, cropHeight);
        return Bitmap.createScaledBitmap(cropped, 720, 1280, true);
    }
}
