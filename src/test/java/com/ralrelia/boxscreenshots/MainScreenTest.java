/*
 * Tests the main screen's controls: the background drawer and its thumbnails, the shell list and
 * which template index it stores, the brand dialog shown on start, and the save button that draws
 * the capture area and opens the preview. Images arrive asynchronously through Glide or Picasso,
 * so each check waits with Loading and compares a single pixel with the top-left colour of the
 * expected drawable. The brand is set through ShadowBuild before an activity is built, because the
 * dialog is expected during setup.
 */
package com.ralrelia.boxscreenshots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {

    @Before
    public void setUp() throws Exception {
        Loading.reset();
    }

    /**
     * The shell view's top-left pixel once its image has loaded, for comparison with a drawable's
     * colour.
     */
    private int shell(Tu_Activity activity) {
        return Loading.shown((ImageView) activity.findViewById(R.id.xiangkuang)).getPixel(0, 0);
    }

    @Test
    public void backgroundButtonOpensTheDrawerAndAThumbnailSetsTheBackground() {
        Tu_Activity activity = Robolectric.buildActivity(Tu_Activity.class).setup().get();
        ListView thumbnails = (ListView) activity.findViewById(R.id.coutiListView);
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawerlayout);
        assertFalse(drawer.isDrawerVisible(thumbnails));

        activity.findViewById(R.id.beijingtu).performClick();
        // Robolectric draws no frames: step the drawer's slide as each frame's drawing would
        Loading.until(() -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(thumbnails);
        });
        // The drawer offers 13 background thumbnails.
        assertEquals(13, thumbnails.getAdapter().getCount());
        // Waits for the first background to load, so the later wait sees the change made by the
        // click and not the first load still arriving.
        Loading.shown((ImageView) activity.findViewById(R.id.beijing));
        // Row 0 is expected to swap the background to bg2.
        thumbnails.performItemClick(null, 0, 0);
        Loading.until(() -> Loading.near(Loading.color(R.drawable.bg2), Loading.shown((ImageView) activity.findViewById(R.id.beijing)).getPixel(0, 0)));
    }

    @Test
    public void shellButtonListsTheShellsAndThePickedOneIsShownOnReturn() {
        // The controller is kept so the main screen can be stopped and brought back after the
        // shell is picked.
        ActivityController<Tu_Activity> controller = Robolectric.buildActivity(Tu_Activity.class).setup();
        controller.get().findViewById(R.id.shoujike).performClick();
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        // The "string" extra names the caller; with "Tu_Activity" the list has 14 rows and stores
        // tuTemplateIndex, with "MakePhoto_Activity" 13 rows and makePhotoTemplateIndex.
        assertEquals("Tu_Activity", intent.getStringExtra("string"));

        Select_shoujike_Activity select = Robolectric.buildActivity(Select_shoujike_Activity.class, intent).setup().get();
        ListView shells = (ListView) select.findViewById(R.id.shoujikeList);
        assertEquals(14, shells.getAdapter().getCount());
        shells.performItemClick(null, 3, 3);
        assertEquals(3, MyAppliction.tuTemplateIndex);
        assertTrue(select.isFinishing());

        // Coming back from the list runs the restart path, after which index 3 must show the
        // xiaomi4 shell.
        controller.pause().stop().restart().start().resume();
        Loading.until(() -> Loading.near(Loading.color(R.drawable.xiaomi4), shell(controller.get())));
    }

    @Test
    public void shellListForTheCameraOffersThirteenAndStoresTheCamerasIndex() {
        // Opens the list as the camera screen would, without going through it.
        Intent intent = new Intent().putExtra("string", "MakePhoto_Activity");
        Select_shoujike_Activity select = Robolectric.buildActivity(Select_shoujike_Activity.class, intent).setup().get();
        ListView shells = (ListView) select.findViewById(R.id.shoujikeList);
        assertEquals(13, shells.getAdapter().getCount());
        shells.performItemClick(null, 5, 5);
        assertEquals(5, MyAppliction.makePhotoTemplateIndex);
        // The main screen's index stays at its reset value of 0.
        assertEquals(0, MyAppliction.tuTemplateIndex);
    }

    @Test
    public void brandDialogOffersTheBrandsModelsOnceAndConfirmSetsTheShell() {
        ShadowBuild.setBrand("Xiaomi");
        Tu_Activity activity = Robolectric.buildActivity(Tu_Activity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The Xiaomi brand offers two models.
        assertEquals(2, dialog.getListView().getCount());
        dialog.getListView().performItemClick(null, 1, 1);
        // Row 1 confirmed with the neutral button gives template 3, the xiaomi4 shell.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertEquals(3, MyAppliction.tuTemplateIndex);
        Loading.until(() -> Loading.near(Loading.color(R.drawable.xiaomi4), shell(activity)));

        // The shadow is reset so any new dialog would be seen; the statics are not, so a second
        // main screen in the same run shows none.
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(Tu_Activity.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void brandDialogCancelLeavesTheShellAndOtherBrandsGetNoDialog() {
        ShadowBuild.setBrand("Huawei");
        Tu_Activity activity = Robolectric.buildActivity(Tu_Activity.class).setup().get();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(0, MyAppliction.tuTemplateIndex);
        assertTrue(Loading.near(Loading.color(R.drawable.iphone7p), shell(activity)));

        ShadowAlertDialog.reset();
        // currentIndex is cleared before the Apple build, so the missing dialog comes from the
        // brand and not from state left by the Huawei run.
        MyAppliction.currentIndex = 0;
        ShadowBuild.setBrand("Apple");
        Robolectric.buildActivity(Tu_Activity.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void saveDrawsTheCaptureAreaAndOpensThePreview() {
        Tu_Activity activity = Robolectric.buildActivity(Tu_Activity.class).setup().get();
        View captureArea = activity.findViewById(R.id.relative);
        // Waits for the shell before saving, so the capture includes it.
        int frame = shell(activity);
        activity.findViewById(R.id.save).performClick();

        // The preview bitmap has exactly the capture area's size.
        assertEquals(captureArea.getWidth(), MyAppliction.previewBitmap.getWidth());
        assertEquals(captureArea.getHeight(), MyAppliction.previewBitmap.getHeight());
        // 25 dp in pixels for this density, e.g. 50 px at density 2; at that inset the capture
        // shows the shell's top-left colour.
        int inset = (int) (25 * activity.getResources().getDisplayMetrics().density);
        assertEquals(frame, MyAppliction.previewBitmap.getPixel(inset, inset));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(YuLan_Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Tu_Activity", intent.getStringExtra("Activity"));
    }
}
