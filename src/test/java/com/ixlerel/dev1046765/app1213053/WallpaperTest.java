/*
 * Checks that the grid's long-press menu and the viewer's menu item and long press set a photo as
 * wallpaper only once the storage-write permission is granted. A media store provider is
 * registered before each test; each granted request must export the photo's asset bytes to a
 * numbered JPEG in a "Luxury car" folder under public Pictures and hand its URI to the "set as"
 * chooser. The exports counter carries across calls within a test, so expected file names depend
 * on request order.
 */
package com.ixlerel.dev1046765.app1213053;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    /**
     * The one permission requested; answerPermission reports it back as the requested name.
     */
    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Records the files the app inserts; its path count must equal the successful exports so far.
     */
    private final DeviceMediaStore mediaStore = new DeviceMediaStore();
    /**
     * JUnit makes a fresh instance per test, so this starts at zero; 0 expects wallpaper.jpg, 1
     * expects wallpaper1.jpg.
     */
    private int exports;

    @Before
    public void useDeviceMediaStore() {
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, mediaStore);
    }

    /**
     * Runs one request to set a wallpaper: the permission is asked with code 2; denied, nothing
     * happens; granted, the photo is exported and handed to the "set as" chooser.
     */
    void assertSetsWallpaper(Activity screen, Runnable request, int gallery, int photo) throws Exception {
        request.run();
        // A denial must start no other screen and insert no new file.
        answerPermission(screen, PackageManager.PERMISSION_DENIED);
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(exports, mediaStore.paths.size());

        request.run();
        // The grant is recorded on the application before the answer arrives, so checks the app
        // makes while handling it see the permission held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        answerPermission(screen, PackageManager.PERMISSION_GRANTED);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());

        File copy = new File(mediaStore.pathOf(attach.getData()));
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Luxury car");
        // E.g. the third export in a test, with exports at 2, must be named wallpaper2.jpg.
        assertEquals(new File(folder, "wallpaper" + (exports == 0 ? "" : exports) + ".jpg"), copy);
        // The copy must be byte-identical to the packaged photo.
        assertArrayEquals(AppDriver.assetBytes(gallery, photo), AppDriver.readAll(new FileInputStream(copy)));
        exports++;
        // Revoking restores the starting state, so the next request again opens the permission
        // screen.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
    }

    /** Answers the system's permission screen, which the screen's last request started with code 2. */
    static void answerPermission(Activity screen, int result) {
        Intent asked = shadowOf(screen).getNextStartedActivity();
        assertNotNull("asked nothing", asked);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, asked.getAction());
        // The app must use request code 2; any other code fails here.
        assertEquals(2, shadowOf(screen).getLastRequestedPermission().requestCode);
        // Delivers the permission screen's result in the framework's form: the requested names and
        // one result per name.
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, STORAGE)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {result}));
    }

    /** Runs the request and clicks a button of the rationale dialog. */
    static void clickRationale(Runnable request, int button) {
        request.run();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Lets the click's handler and any work it posts run before the caller inspects what was
        // started.
        AppDriver.idle();
    }

    /** With a rationale due, the dialog comes first: Cancel asks nothing, OK asks with code 2. */
    static void assertRationaleAsks(Activity screen, Runnable request) {
        shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        clickRationale(request, DialogInterface.BUTTON_NEGATIVE);
        assertNull("Cancel asked", shadowOf(screen).getNextStartedActivity());
        clickRationale(request, DialogInterface.BUTTON_POSITIVE);
        answerPermission(screen, PackageManager.PERMISSION_DENIED);
        // Cleared so later requests in the same test go straight to the permission screen.
        shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], false);
    }

    @Test
    public void gridSetsTheLongPressedPhotoAsWallpaper() throws Exception {
        for (int g = 0; g < 7; g++) {
            Activity grid = AppDriver.openGallery(g);
            // Photo 2 exports before photo 0, so each numbered file is checked against its own
            // photo's bytes.
            for (int k : new int[] {2, 0}) {
                assertSetsWallpaper(grid,
                        () -> AppDriver.longPressAndPick(AppDriver.cell(grid, k), "Set as wallpaper"), g, k);
            }
            assertRationaleAsks(grid,
                    () -> AppDriver.longPressAndPick(AppDriver.cell(grid, 1), "Set as wallpaper"));
        }
    }

    @Test
    public void viewerSetsTheCurrentPhotoAsWallpaper() throws Exception {
        for (int g = 0; g < 7; g++) {
            Activity viewer = AppDriver.openViewer(AppDriver.openGallery(g), 1).get();
            assertSetsWallpaper(viewer, () -> shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper), g, 1);
            AppDriver.swipeToNext(viewer);
            Runnable longPress = () -> AppDriver.longPressAndPick(
                    AppDriver.currentPage(viewer).findViewById(R.id.photo), "Set as wallpaper");
            // After the swipe the long press must act on the new current page, photo 2, not the
            // one first opened.
            assertSetsWallpaper(viewer, longPress, g, 2);
            assertRationaleAsks(viewer, longPress);
        }
    }
}
