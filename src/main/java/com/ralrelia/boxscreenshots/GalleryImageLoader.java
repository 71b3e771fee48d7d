/*
 * Image loader that GalleryFinal calls to show local picture files through Picasso. Each call
 * decodes the file at the given path, fits it inside the requested width and height, and bypasses
 * Picasso's memory cache, so the only state kept is the bitmap config chosen at construction.
 */
package com.ralrelia.boxscreenshots;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.widget.GFImageView;

import java.io.File;

/**
 * GalleryFinal使用的图片加载器
 */
public class GalleryImageLoader implements ImageLoader {

    private Bitmap.Config bitmapConfig;

    public GalleryImageLoader() {
        // RGB_565 uses two bytes per pixel and has no alpha, half the memory of ARGB_8888.
        this(Bitmap.Config.RGB_565);
    }


    public GalleryImageLoader(Bitmap.Config config) {
        bitmapConfig = config;
    }

    @Override
    public void displayImage(Activity activity, String path, GFImageView imageView, Drawable defaultDrawable, int width, int height) {
        Picasso.with(activity).load(new File(path)).placeholder(defaultDrawable).error(defaultDrawable).config(bitmapConfig).resize(width, height).centerInside().memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(imageView);

    }

    @Override
    public void clearMemoryCache() {
    }
}
