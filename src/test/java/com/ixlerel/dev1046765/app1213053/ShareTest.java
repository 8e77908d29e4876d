/*
 * Covers the ways a photo is shared. The viewer's Share menu item and its long-press Share send a
 * copy through the app's file provider, and the grid's long-press Share sends the asset through
 * FileAssetProvider. The failure paths are checked too. Each successful share is read back through
 * the content resolver and compared byte for byte with the asset.
 */
package com.ixlerel.dev1046765.app1213053;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /** Reads what was shared as the receiving app would, and checks it is the photo shown. */
    static Intent assertSharesPhoto(Activity from, String type, int gallery, int photo) throws Exception {
        // getNextStartedActivity removes the intent it returns, so each call of this helper checks
        // the next share in order.
        Intent chooser = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(type, send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The byte comparison shows that the receiving app gets the exact asset file, not a
        // re-encoded image.
        assertArrayEquals(AppDriver.assetBytes(gallery, photo), AppDriver.readAll(
                RuntimeEnvironment.getApplication().getContentResolver().openInputStream(stream)));
        return send;
    }

    @Test
    public void viewerSharesAFileProviderCopyOfTheCurrentPhoto() throws Exception {
        for (int g = 0; g < 7; g++) {
            Activity viewer = AppDriver.openViewer(AppDriver.openGallery(g), 1).get();
            shadowOf(viewer).clickMenuItem(R.id.share);
            // The viewer was opened on photo 1, so that is the photo expected in the share.
            Intent send = assertSharesPhoto(viewer, "image/*", g, 1);
            assertEquals("com.ixlerel.dev1046765.app1213053.provider",
                    ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
            assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

            // After the swipe the current page shows photo 2, so this checks that sharing follows
            // the pager rather than the photo the viewer opened on.
            AppDriver.swipeToNext(viewer);
            AppDriver.longPressAndPick(AppDriver.currentPage(viewer).findViewById(R.id.photo), "Share");
            assertSharesPhoto(viewer, "image/*", g, 2);
        }
    }

    @Test
    public void viewerShareStartsNothingWhenThePhotoCannotBeCopied() throws Exception {
        for (int g = 0; g < 7; g++) {
            Activity viewer = AppDriver.openViewer(AppDriver.openGallery(g), 1).get();
            // A plain file where the app's files folder should be: the copy to share cannot be written.
            File files = viewer.getFilesDir();
            // Replacing the files directory with a plain file makes any write beneath it fail.
            assertTrue(files.delete());
            new FileOutputStream(files).close();
            shadowOf(viewer).clickMenuItem(R.id.share);
            assertNull(shadowOf(viewer).getNextStartedActivity());
            // Restores the directory so the next gallery's run can write its copy again.
            assertTrue(files.delete() && files.mkdir());
        }
    }

    @Test
    public void gridSharesTheLongPressedPhotoThroughTheAssetProvider() throws Exception {
        for (int g = 0; g < 7; g++) {
            Activity grid = AppDriver.openGallery(g);
            // The first and last cells, so the mapping from position to asset is checked at both
            // ends.
            for (int k : new int[] {0, 2}) {
                AppDriver.longPressAndPick(AppDriver.cell(grid, k), "Share");
                Intent send = assertSharesPhoto(grid, "image/jpeg", g, k);
                assertEquals(Uri.parse("content://com.ixlerel.dev1046765.app1213053.provider.FileAssetProvider/"
                        + AppDriver.assetPath(g, k)), send.getParcelableExtra(Intent.EXTRA_STREAM));
            }
        }
    }

    /**
     * A path with no asset reaches openFd, and the IOException it throws is rethrown as
     * FileNotFoundException.
     */
    @Test(expected = FileNotFoundException.class)
    public void assetProviderRefusesAPathWithNoAsset() throws Exception {
        RuntimeEnvironment.getApplication().getContentResolver().openInputStream(Uri.parse(
                "content://com.ixlerel.dev1046765.app1213053.provider.FileAssetProvider/Photogallery_none/car_9.jpg"));
    }
}
