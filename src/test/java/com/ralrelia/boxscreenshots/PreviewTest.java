/*
 * Tests YuLan_Activity as opened by the main screen's save button. setUp saves on a fresh main
 * screen, keeps the intent it started, scales a copy of previewBitmap with scaleToScreen to get
 * the expected 720x1280 picture, then opens the preview and waits for its dialog to close. The
 * tests cover the shown picture, its frosted copy and the icons; saving a PNG into the
 * HLY_filename folder on external storage; sharing, which saves once and sends the MediaStore URI;
 * a failed write; and refused storage, asked under request code 2 for save and 1 for share.
 */
package com.ralrelia.boxscreenshots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The preview, opened by the main screen's save button. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewTest {

    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * The picture the preview should show and save, 720x1280, computed the same way as the
     * preview.
     */
    private Bitmap expected;
    /**
     * Kept so open() can build further previews from the same intent.
     */
    private Intent opened;
    private YuLan_Activity preview;

    @Before
    public void setUp() throws Exception {
        Loading.reset();
        Tu_Activity main = Robolectric.buildActivity(Tu_Activity.class).setup().get();
        // Waits for the shell so the save below captures it.
        Loading.shown((ImageView) main.findViewById(R.id.xiangkuang));
        main.findViewById(R.id.save).performClick();
        expected = YuLan_Activity.scaleToScreen(MyAppliction.previewBitmap.copy(Bitmap.Config.ARGB_8888, false));
        opened = shadowOf(main).getNextStartedActivity();
        preview = open();
    }

    private YuLan_Activity open() {
        YuLan_Activity activity = Robolectric.buildActivity(YuLan_Activity.class, opened).setup().get();
        // The preview shows a dialog while loading; once it has closed, the images are set.
        Loading.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    private File[] saved() {
        // Files in the save folder, or null when there is no such folder, as File.listFiles
        // returns for a path that is not a directory.
        return new File(Environment.getExternalStorageDirectory(), preview.getString(R.string.HLY_filename)).listFiles();
    }

    @Test
    public void previewShowsThePictureOverItsFrostedCopyAndTheIcons() {
        Bitmap shown = Loading.shown((ImageView) preview.findViewById(R.id.yulan_Image));
        // (360, 640) is the centre of the 720x1280 expected picture.
        assertTrue(Loading.near(expected.getPixel(360, 640), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2)));
        Bitmap frosted = Loading.shown((ImageView) preview.findViewById(R.id.yulan_maoboli));
        // The frosted copy is at most 1/88 of the screen, i.e. at most 8 × 14 pixels after integer
        // division.
        assertTrue(frosted.getWidth() <= 720 / 88 && frosted.getHeight() <= 1280 / 88);
        // The frosted copy's left edge must differ from the sharp picture's at the same height.
        assertFalse(Loading.near(expected.getPixel(0, 640), frosted.getPixel(0, frosted.getHeight() / 2)));
        int[] icons = {R.id.yulan_save, R.id.yulan_back, R.id.yulan_share};
        int[] art = {R.mipmap.save, R.mipmap.cancel, R.mipmap.share};
        for (int i = 0; i < icons.length; i++) {
            assertTrue(Loading.near(Loading.color(art[i]), Loading.shown((ImageView) preview.findViewById(icons[i])).getPixel(0, 0)));
        }
    }

    @Test
    public void saveWritesThePreviewAsA720x1280Png() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        preview.findViewById(R.id.yulan_save).performClick();
        assertEquals(preview.getString(R.string.HLY_SaveSuccess), ShadowToast.getTextOfLatestToast());
        Bitmap saved = BitmapFactory.decodeFile(saved()[0].getPath());
        assertEquals(720, saved.getWidth());
        assertEquals(1280, saved.getHeight());
        assertTrue(saved.sameAs(expected));
    }

    @Test
    public void failedWriteReportsNoSuccessAndSharesNothing() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // A plain file placed where the folder belongs makes the write fail.
        new File(Environment.getExternalStorageDirectory(), preview.getString(R.string.HLY_filename)).createNewFile();
        preview.findViewById(R.id.yulan_save).performClick();
        preview.findViewById(R.id.yulan_share).performClick();
        // A failed save shows no success toast, and the share after it starts nothing.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(preview).getNextStartedActivity());
    }

    @Test
    public void reopenedPreviewShowsThePictureAgainOrNothingWhenItIsGone() {
        Bitmap shown = Loading.shown((ImageView) open().findViewById(R.id.yulan_Image));
        assertTrue(Loading.near(expected.getPixel(360, 640), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2)));

        // With previewBitmap gone, a reopened preview has nothing to save and shows no toast.
        MyAppliction.previewBitmap = null;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        open().findViewById(R.id.yulan_save).performClick();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSavesOnceAndSendsTheMediaStoreUri() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // The provider receives the insert the share makes.
        MediaProvider media = Robolectric.setupContentProvider(MediaProvider.class, "media");
        preview.findViewById(R.id.yulan_share).performClick();
        preview.findViewById(R.id.yulan_share).performClick();

        // Two shares leave one file and one media row, so the second share reuses the first save.
        assertEquals(1, saved().length);
        assertEquals(1, media.paths.size());
        // Both shares start a chooser wrapping ACTION_SEND with the URI of id 1, the first one
        // insert returned.
        for (int i = 0; i < 2; i++) {
            Intent chooser = shadowOf(preview).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("image/*", send.getType());
            assertEquals("content://media/external/images/media/1", send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        }
    }

    @Test
    public void refusedStorageShowsTheToastForSaveAndShare() {
        preview.findViewById(R.id.yulan_save).performClick();
        // Save asks for storage under request code 2.
        assertEquals(2, shadowOf(preview).getLastRequestedPermission().requestCode);
        preview.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(preview.getString(R.string.HLY_WritePermissions), ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        preview.findViewById(R.id.yulan_share).performClick();
        // Share asks under request code 1.
        assertEquals(1, shadowOf(preview).getLastRequestedPermission().requestCode);
        preview.onRequestPermissionsResult(1, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(preview.getString(R.string.HLY_WritePermissions), ShadowToast.getTextOfLatestToast());
        // Refused storage leaves no save folder behind.
        assertEquals(null, saved());
    }

    @Test
    public void backClosesThePreview() {
        preview.findViewById(R.id.yulan_back).performClick();
        assertTrue(preview.isFinishing());
    }
}
