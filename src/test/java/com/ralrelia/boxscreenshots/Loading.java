package com.ralrelia.boxscreenshots;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.squareup.picasso.Picasso;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Waits for Glide, Picasso and AsyncTask, which deliver on the main looper; resets them and the app's state. */
final class Loading {

    /**
     * Glide's tearDown is not public, hence reflection. Nulling Picasso's singleton makes the next
     * use build one for this test's application.
     */
    static void reset() throws Exception {
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
        Field picasso = Picasso.class.getDeclaredField("singleton");
        picasso.setAccessible(true);
        picasso.set(null, null);
        MyAppliction.previewBitmap = MyAppliction.cropBitmap = null;
        MyAppliction.tuTemplateIndex = MyAppliction.makePhotoTemplateIndex = MyAppliction.selectedMode = MyAppliction.currentIndex = 0;
    }

    static void until(BooleanSupplier done) {
        // Wall-clock limit of 10 s, after which the wait fails with an AssertionError.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not loaded in time");
            }
            // Robolectric's main looper runs only when advanced. Stepping 20 ms lets posted and
            // delayed deliveries run, and yielding lets loader threads progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.yield();
        }
    }

    /** The bitmap an image view shows, once Glide or Picasso has put it there. */
    static Bitmap shown(ImageView view) {
        until(() -> view.getDrawable() instanceof GlideBitmapDrawable || view.getDrawable() instanceof BitmapDrawable);
        Drawable drawable = view.getDrawable();
        return drawable instanceof GlideBitmapDrawable ? ((GlideBitmapDrawable) drawable).getBitmap() : ((BitmapDrawable) drawable).getBitmap();
    }

    /** Whether two colours are the same but for Glide's RGB_565 decoding of opaque pictures. */
    static boolean near(int expected, int actual) {
        // All four bytes, alpha included, may differ by at most 8. For example, 0xCC and 0xC4 are
        // near, while 0xCC and 0xC0 are not.
        for (int shift = 0; shift < 32; shift += 8) {
            if (Math.abs((expected >> shift & 0xff) - (actual >> shift & 0xff)) > 8) {
                return false;
            }
        }
        return true;
    }

    /** The colour of a placeholder resource's top left pixel: each one has its own. */
    static int color(int resId) {
        return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), resId).getPixel(0, 0);
    }
}
