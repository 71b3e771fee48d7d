/*
 * Launches whichever activity the manifest marks as launcher, found through the PackageManager's
 * launch intent rather than named in the test. It checks the default iphone7p shell, the bg3
 * background and the four button icons by their top-left pixels, then draws the whole window into
 * target/screen.png.
 */
package com.ralrelia.boxscreenshots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** The start: the launcher activity of the manifest, drawn into target/screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        Loading.reset();
    }

    @Test
    public void launcherOpensTheMainScreenWithDefaultShellBackgroundAndIcons() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class is taken from the launch intent and built by Robolectric, with the cast to
        // Activity checked at runtime.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

        assertTrue(Loading.near(Loading.color(R.drawable.iphone7p), Loading.shown((ImageView) activity.findViewById(R.id.xiangkuang)).getPixel(0, 0)));
        assertTrue(Loading.near(Loading.color(R.drawable.bg3), Loading.shown((ImageView) activity.findViewById(R.id.beijing)).getPixel(0, 0)));
        int[] icons = {R.id.imageView1, R.id.imageView2, R.id.imageView3, R.id.imageView4};
        int[] art = {R.mipmap.beijingtu, R.mipmap.xiangji, R.mipmap.qianjingtu, R.mipmap.shoujike};
        for (int i = 0; i < icons.length; i++) {
            assertTrue(Loading.near(Loading.color(art[i]), Loading.shown((ImageView) activity.findViewById(icons[i])).getPixel(0, 0)));
        }

        // setup() has made the window visible, so the decor view has a size to draw at.
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory; FileOutputStream throws if the target
        // folder does not exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
