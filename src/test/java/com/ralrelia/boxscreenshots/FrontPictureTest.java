/*
 * Tests the front picture on the main screen. Its button asks for WRITE_EXTERNAL_STORAGE under
 * request code 1 and, once granted, opens the gallery's PhotoSelectActivity, which lists the
 * images that the provider registered under the "media" authority reports. Picking one finishes
 * the picker, shows the image in the tuozhuai view, hides the placeholder text and shows a
 * MaterialIntroView hint once only; a picker with no image finishes with a toast. The last test
 * feeds MyMatrixImg hand-built one- and two-pointer MotionEvents and reads its image matrix back
 * to check drag, zoom and rotation.
 */
package com.ralrelia.boxscreenshots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.galleryfinal.PhotoSelectActivity;
import co.mobiwise.materialintro.view.MaterialIntroView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrontPictureTest {

    /**
     * The one permission the front-picture button asks for.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * The solid, opaque colour the test photo is filled with; being opaque, it survives Glide's
     * RGB_565 decoding within Loading.near's tolerance.
     */
    private static final int PHOTO = 0xFF3366CC;

    private Tu_Activity activity;

    @Before
    public void setUp() throws Exception {
        Loading.reset();
        activity = Robolectric.buildActivity(Tu_Activity.class).setup().get();
    }

    /**
     * Callers grant storage first, so the click starts the picker, which is built from that queued
     * intent.
     */
    private PhotoSelectActivity openPicker() {
        activity.findViewById(R.id.qianjingtu).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(PhotoSelectActivity.class, intent).setup().get();
    }

    /**
     * Returns the hint overlay when it is the decor view's last child, else null, after idling the
     * main looper 300 ms so tasks posted within that time have run.
     */
    private MaterialIntroView hint() {
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(300));
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // A view added to the decor view is appended last, so an overlay shown over the screen is
        // found at the end.
        Object last = decor.getChildAt(decor.getChildCount() - 1);
        return last instanceof MaterialIntroView ? (MaterialIntroView) last : null;
    }

    @Test
    public void storagePermissionIsAskedAndItsAnswerOpensThePickerOrShowsTheToast() {
        activity.findViewById(R.id.qianjingtu).performClick();
        assertEquals(STORAGE[0], shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // 1 is the request code the main screen answers for storage; a denial must show the
        // write-permission toast.
        activity.onRequestPermissionsResult(1, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.HLY_WritePermissions), ShadowToast.getTextOfLatestToast());
        // Cleared so the assertion after the grant sees only what the grant started.
        shadowOf(activity).clearNextStartedActivities();

        activity.onRequestPermissionsResult(1, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(PhotoSelectActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickedPhotoBecomesTheFrontPictureAndTheHintShowsOnce() throws Exception {
        // A real PNG file is written because MediaProvider reports only the path, and the
        // thumbnail check below reads pixels decoded from it.
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/photo.png");
        photo.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(PHOTO);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // setupContentProvider returns the provider instance, so adding the path makes it list
        // exactly this one image.
        Robolectric.setupContentProvider(MediaProvider.class, "media").paths.add(photo.getPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);

        PhotoSelectActivity picker = openPicker();
        GridView grid = (GridView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        // Thumbnails load asynchronously; waits for the single cell to appear.
        Loading.until(() -> grid.getChildCount() == 1);
        assertTrue(Loading.near(PHOTO, Loading.shown((ImageView) grid.getChildAt(0)).getPixel(0, 0)));
        // Picking the only cell must finish the picker and put the photo on the main screen.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertTrue(picker.isFinishing());

        assertTrue(Loading.near(PHOTO, Loading.shown((ImageView) activity.findViewById(R.id.tuozhuai)).getPixel(0, 0)));
        // Once a front picture is set, the placeholder text is hidden.
        assertEquals(ViewGroup.GONE, activity.findViewById(R.id.qianjingText).getVisibility());
        MaterialIntroView hint = hint();
        // The hint's text is compared literally with the first child of the overlay.
        assertEquals("单指可进行图片拖拽，双指可进行图片缩放，旋转！", ((TextView) hint.getChildAt(0)).getText().toString());
        // Clicking the hint dismisses it, leaving it with no parent.
        hint.performClick();
        assertEquals(null, hint.getParent());

        // A second pick checks that the hint does not appear again.
        picker = openPicker();
        ((GridView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, 0, 0);
        assertTrue(picker.isFinishing());
        assertNull(hint());
    }

    @Test
    public void pickerWithNoImageReportsTheFailureAsAToast() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // No media provider is set up in this test, so the picker finds no image, finishes at once
        // and reports it with a toast.
        assertTrue(openPicker().isFinishing());
        assertEquals("没有找到可以选择的图片", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds an event with one pointer per x,y pair, ids 0 upward in order; touch(ACTION_MOVE,
     * 100, 100, 300, 100) gives pointer 0 at (100,100) and pointer 1 at (300,100). The other
     * obtain arguments are zero, apart from x and y precision of 1.
     */
    private static MotionEvent touch(int action, float... xy) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < properties.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, 0, action, properties.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void oneFingerDragsTwoFingersZoomAndRotateTheFrontPicture() {
        MyMatrixImg image = (MyMatrixImg) activity.findViewById(R.id.tuozhuai);
        // A 100x100 bitmap gives the view something to transform; its translation starts at zero,
        // so a drag from (10,10) to (40,30) must end at 30 and 20.
        image.setImageBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        float[] m = new float[9];

        image.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 40, 30));
        image.getImageMatrix().getValues(m);
        assertEquals(30, m[Matrix.MTRANS_X], 0.01);
        assertEquals(20, m[Matrix.MTRANS_Y], 0.01);

        // Second finger down, its index 1 shifted into the action's pointer-index bits; the
        // fingers start 100 apart on a horizontal line.
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100));
        // The spread doubles from 100 to 200 with no turn, so the matrix holds scale 2 and skew 0.
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 100, 300, 100));
        image.getImageMatrix().getValues(m);
        assertEquals(2, m[Matrix.MSCALE_X], 0.01);
        assertEquals(0, m[Matrix.MSKEW_Y], 0.01);

        // Pointer 1 swings to (100,200): the spread is back to 100 at 90 degrees, so cos 90 × 1 =
        // 0 in MSCALE_X and sin 90 × 1 = 1 in MSKEW_Y. Zoom and angle are therefore measured
        // against the spread at pointer-down, not against the previous move.
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 100, 100, 200));
        image.getImageMatrix().getValues(m);
        assertEquals(0, m[Matrix.MSCALE_X], 0.01);
        assertEquals(1, m[Matrix.MSKEW_Y], 0.01);
    }
}
