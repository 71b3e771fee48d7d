// Stand-in for glide-transformations' BlurTransformation (Glide 3 API): the frosted-glass background
// of the preview. Scales the picture down by `sampling`, then box-blurs its pixels with `radius`.
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class BlurTransformation extends BitmapTransformation {

    private final int radius;
    private final int sampling;

    public BlurTransformation(Context context, int radius, int sampling) {
        super(context);
        this.radius = radius;
        this.sampling = sampling;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = Math.max(1, toTransform.getWidth() / sampling);
        int height = Math.max(1, toTransform.getHeight() / sampling);
        // Unlike the library, which takes the small bitmap from the pool and scales it on a
        // canvas, this stub creates new bitmaps and never uses the pool.
        Bitmap small = Bitmap.createScaledBitmap(toTransform, width, height, true);
        int[] pixels = new int[width * height];
        int[] rows = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        // A horizontal then a vertical box blur replaces the library's stack or RenderScript blur,
        // so results look alike but are not identical.
        blur(pixels, rows, height, width, width, 1);
        blur(rows, pixels, width, height, 1, width);
        Bitmap blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        blurred.setPixels(pixels, 0, width, 0, 0, width, height);
        return blurred;
    }

    /** One pass along `lines` lines of `length` pixels: each pixel becomes the mean of its neighbours within radius. */
    private void blur(int[] in, int[] out, int lines, int length, int lineStep, int pixelStep) {
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++, n++) {
                    int color = in[line * lineStep + k * pixelStep];
                    a += color >>> 24;
                    r += (color >> 16) & 0xff;
                    g += (color >> 8) & 0xff;
                    b += color & 0xff;
                }
                out[line * lineStep + i * pixelStep] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }

    @Override
    public String getId() {
        return "BlurTransformation(radius=" + radius + ", sampling=" + sampling + ")";
    }
}
