package com.ixlerel.dev1046765.app1213053;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;

/** Drives the app as a user would: from the launcher, by taps, long presses and swipes. */
final class AppDriver {
    static final String[] GALLERY_IDS = {
            "1614621754_080cfd7e68", "1614621755_4f4a97c4a3", "1614621757_1a0764849c",
            "1614621759_3717063e2b", "1614621761_e56744b757", "1614621763_cecb6345a2",
            "1614621765_97595d57b2"};
    static final String[] GALLERY_TITLES = {
            "Sedans", "Coupes", "Convertibles", "Limousines", "Grand Tourers", "SUVs", "Classics"};
    static final String[] PHOTO_TITLES = {
            "Sedan", "Coupe", "Convertible", "Limousine", "Grand Tourer", "SUV", "Classic"};
    /** The solid colour of each placeholder photo, three a gallery, in gallery order. */
    static final int[] PHOTO_COLORS = {
            0xC62828, 0x1565C0, 0x2E7D32, 0xF9A825, 0x6A1B9A, 0x00838F, 0xEF6C00,
            0xAD1457, 0x283593, 0x558B2F, 0x4E342E, 0x37474F, 0xD84315, 0x00695C,
            0x9E9D24, 0x5D4037, 0x1E88E5, 0x8E24AA, 0x43A047, 0xFDD835, 0xE53935};
    static final int PHOTOS_PER_GALLERY = 3;

    private AppDriver() {
    }

    static String assetPath(int gallery, int photo) {
        return "Photogallery_" + GALLERY_IDS[gallery] + "/gallery_" + gallery + "/car_" + (photo + 1) + ".jpg";
    }

    static byte[] assetBytes(int gallery, int photo) throws IOException {
        return readAll(RuntimeEnvironment.getApplication().getAssets().open(assetPath(gallery, photo)));
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Starts the screen an intent names, as the system would. */
    static ActivityController<? extends Activity> start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        idle();
        return controller;
    }

    /** Starts the activity the manifest declares as MAIN/LAUNCHER, as the home screen would. */
    static Activity startLauncher() throws ClassNotFoundException {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(launch).get();
    }

    static ListView launcherList(Activity launcher) {
        return (ListView) ((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Taps a launcher row and returns the intent of the screen it started. */
    static Intent tapLauncherRow(Activity launcher, int position) {
        ListView list = launcherList(launcher);
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        return shadowOf(launcher).getNextStartedActivity();
    }

    static Activity openGallery(int gallery) throws ClassNotFoundException {
        return start(tapLauncherRow(startLauncher(), gallery)).get();
    }

    static View cell(Activity grid, int photo) {
        RecyclerView recycler = grid.findViewById(R.id.recycler);
        return recycler.getLayoutManager().findViewByPosition(photo);
    }

    static ImageView thumbnail(Activity grid, int photo) {
        return cell(grid, photo).findViewById(R.id.thumbnail);
    }

    static ActivityController<? extends Activity> openViewer(Activity grid, int photo)
            throws ClassNotFoundException {
        cell(grid, photo).performClick();
        return start(shadowOf(grid).getNextStartedActivity());
    }

    /** The page the viewer shows now: the pager makes its fragment the one visible to the user. */
    static View currentPage(Activity viewer) {
        for (Fragment page : ((FragmentActivity) viewer).getSupportFragmentManager().getFragments()) {
            if (page.getUserVisibleHint() && page.getView() != null) {
                return page.getView();
            }
        }
        throw new AssertionError("no current page");
    }

    /** A live page beside the current one. */
    static View neighbourPage(Activity viewer) {
        for (Fragment page : ((FragmentActivity) viewer).getSupportFragmentManager().getFragments()) {
            if (!page.getUserVisibleHint() && page.getView() != null) {
                return page.getView();
            }
        }
        throw new AssertionError("no neighbouring page");
    }

    /** Drags the pager one page width to the left, as a finger swiping to the next photo. */
    static void swipeToNext(Activity viewer) {
        ViewPager pager = viewer.findViewById(R.id.pager);
        pager.beginFakeDrag();
        pager.fakeDragBy(-pager.getWidth() * 0.8f);
        pager.endFakeDrag();
        // Robolectric draws no frames: run the scroll step that each frame would, until the page settles.
        for (int i = 0; i < 5; i++) {
            idle();
            pager.computeScroll();
        }
    }

    /** Waits for the image's decode on its background thread, then checks its colour. */
    static void assertShowsPhoto(ImageView view, int gallery, int photo) throws InterruptedException {
        for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        assertNotNull("no photo shown", view.getDrawable());
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int shown = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        int expected = PHOTO_COLORS[gallery * PHOTOS_PER_GALLERY + photo];
        // JPEG decoding may shift a channel by a few steps.
        assertTrue(String.format("shows %06X, not %06X", shown & 0xFFFFFF, expected),
                Math.abs(Color.red(shown) - Color.red(expected)) <= 6
                        && Math.abs(Color.green(shown) - Color.green(expected)) <= 6
                        && Math.abs(Color.blue(shown) - Color.blue(expected)) <= 6);
    }

    /** Long-presses a view and picks the item of that title in the menu that opens. */
    static void longPressAndPick(View view, String itemTitle) {
        assertTrue("no long-press menu", view.performLongClick());
        idle();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = menu.getListView();
        for (int i = 0; i < items.getCount(); i++) {
            if (items.getAdapter().getItem(i).toString().equals(itemTitle)) {
                items.performItemClick(null, i, items.getItemIdAtPosition(i));
                idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + itemTitle);
    }

    static void assertStarted(Activity from, String className) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(className, next.getComponent().getClassName());
    }
}
