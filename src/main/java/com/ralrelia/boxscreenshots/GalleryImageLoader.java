package com.ralrelia.boxscreenshots;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import b.a.a.a.a.p;
import b.a.a.a.a.t;

import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.widget.GFImageView;

import java.io.File;

/**
 * GalleryFinal使用的图片加载器
 */
public class GalleryImageLoader implements ImageLoader {

    private Bitmap.Config bitmapConfig;

    public GalleryImageLoader() {
        this(Bitmap.Config.RGB_565);
    }


    public GalleryImageLoader(Bitmap.Config config) {
        bitmapConfig = config;
    }

    @Override
    public void displayImage(Activity activity, String path, GFImageView imageView, Drawable defaultDrawable, int width, int height) {
        t.a(activity).a(new File(path)).a(defaultDrawable).b(defaultDrawable).a(bitmapConfig).a(width, height).b().a(p.NO_CACHE, new p[]{p.NO_STORE}).a(imageView);

    }

    @Override
    public void clearMemoryCache() {
    }
}
