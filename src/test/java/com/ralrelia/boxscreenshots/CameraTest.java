/*
 * Tests the camera path from the main screen: the camera button asks for the CAMERA permission,
 * and the answer under request code 3 either shows the permission toast or starts
 * MakePhoto_Activity. On that screen a list row picks the mode, the shell button opens
 * Select_shoujike_Activity, whose picked row is stored in MyAppliction, and the shoot button
 * starts an image-capture intent whose result is cropped and handed to YuLan_Activity. Choices
 * made on one screen reach the next only through MyAppliction's static fields, which Loading.reset
 * clears before each test together with the Glide and Picasso singletons.
 */
package com.ralrelia.boxscreenshots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraTest {

    /**
     * The single permission the camera button asks for, used both as the permissions array of the
     * simulated answer and for grantPermissions.
     */
    private static final String[] CAMERA = {Manifest.permission.CAMERA};

    private Tu_Activity main;

    @Before
    public void setUp() throws Exception {
        // Runs before the activity is built, so the new main screen sees cleared statics and fresh
        // image-loader singletons rather than what an earlier test left behind.
        Loading.reset();
        main = Robolectric.buildActivity(Tu_Activity.class).setup().get();
    }

    /**
     * Callers grant CAMERA first, so the click starts the camera screen at once, and that queued
     * intent is used to build it.
     */
    private MakePhoto_Activity openCamera() {
        main.findViewById(R.id.xiangji).performClick();
        return Robolectric.buildActivity(MakePhoto_Activity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void cameraPermissionIsAskedAndItsAnswerOpensTheCameraScreenOrShowsTheToast() {
        main.findViewById(R.id.xiangji).performClick();
        assertEquals(CAMERA[0], shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // 3 is the request code the main screen answers for the camera; a denial must show the
        // camera permission toast.
        main.onRequestPermissionsResult(3, CAMERA, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(main.getString(R.string.HLY_CameraPermissions), ShadowToast.getTextOfLatestToast());

        // Cleared so the activity checked next can only have been started by the grant below.
        shadowOf(main).clearNextStartedActivities();
        main.onRequestPermissionsResult(3, CAMERA, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(MakePhoto_Activity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void photoIsCroppedAndComposedWithTheChosenBackgroundAndShell() {
        // Granted up front so openCamera's click goes straight to the camera screen instead of
        // asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        MakePhoto_Activity camera = openCamera();
        ((ListView) camera.findViewById(R.id.makephoto_list)).performItemClick(null, 2, 2);
        assertEquals(2, MyAppliction.selectedMode);
        camera.findViewById(R.id.makephoto_shoujike).performClick();
        // The shell list is built from the intent the camera screen started, so row 4 is stored in
        // makePhotoTemplateIndex and not in the main screen's tuTemplateIndex.
        Select_shoujike_Activity select = Robolectric.buildActivity(Select_shoujike_Activity.class,
                shadowOf(camera).getNextStartedActivity()).setup().get();
        ((ListView) select.findViewById(R.id.shoujikeList)).performItemClick(null, 4, 4);
        assertEquals(4, MyAppliction.makePhotoTemplateIndex);

        camera.findViewById(R.id.makephoto_paizhao).performClick();
        // No camera app runs, so the test answers the capture request itself below.
        ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Bitmap photo = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        // The photo travels in the "data" extra, the way ACTION_IMAGE_CAPTURE returns a thumbnail
        // when no output URI is given.
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        // A 300x400 photo comes out 720x1280, so the crop produces that fixed size rather than
        // keeping the photo's own.
        assertEquals(720, MyAppliction.cropBitmap.getWidth());
        assertEquals(1280, MyAppliction.cropBitmap.getHeight());

        Intent intent = shadowOf(camera).getNextStartedActivity();
        // The preview learns which screen opened it from the "Activity" extra.
        assertEquals("MakePhoto_Activity", intent.getStringExtra("Activity"));
        YuLan_Activity preview = Robolectric.buildActivity(YuLan_Activity.class, intent).setup().get();
        // The preview shows a dialog while composing; once it has closed the picture is ready to
        // read.
        Loading.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        Bitmap shown = Loading.shown((ImageView) preview.findViewById(R.id.yulan_Image));
        // The corner is expected to carry the nexus shell and the centre the bg4 background, the
        // resources selected by the shell row and mode picked above.
        assertTrue(Loading.near(Loading.color(R.drawable.nexus), shown.getPixel(0, 0)));
        assertTrue(Loading.near(Loading.color(R.drawable.bg4), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2)));
        // Only waits until the frosted view has a bitmap; its pixels are not checked.
        Loading.shown((ImageView) preview.findViewById(R.id.yulan_maoboli));
    }

    @Test
    public void cancelledPhotoOpensNothing() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        MakePhoto_Activity camera = openCamera();
        camera.findViewById(R.id.makephoto_paizhao).performClick();
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        shadowOf(camera).clearNextStartedActivities();
        // A cancelled capture returns no data intent at all.
        shadowOf(camera).receiveResult(capture, Activity.RESULT_CANCELED, null);
        // With no photo, nothing is cropped and no preview is started.
        assertNull(MyAppliction.cropBitmap);
        assertNull(shadowOf(camera).getNextStartedActivity());
    }
}
