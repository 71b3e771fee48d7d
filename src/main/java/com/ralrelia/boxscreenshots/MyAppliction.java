/*
 * Static fields hold the bitmaps and selected indices that the activities share; they live as long
 * as the process and start as null or 0.
 */
package com.ralrelia.boxscreenshots;

import android.app.Application;
import android.graphics.Bitmap;

/**
 * 应用全局状态：各界面之间传递的图片与选中项
 */
public class MyAppliction extends Application {

    public static Bitmap previewBitmap; // 主界面截取的预览图
    public static Bitmap cropBitmap; // 拍照后裁剪的图片

    public static int tuTemplateIndex = 0; // 主界面使用的手机壳
    public static int makePhotoTemplateIndex = 0; // 拍照界面使用的手机壳
    public static int selectedMode = 0; // 拍照界面选中的背景图
    public static int currentIndex = 0; // 品牌对话框已显示的次数
}
