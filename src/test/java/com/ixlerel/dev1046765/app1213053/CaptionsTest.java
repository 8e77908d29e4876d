/*
 * For each of the seven galleries, checks that the viewer's captions menu item hides the captions
 * on both the current and the neighbouring page. It also checks that the hidden state survives
 * recreating the activity, and that a second tap shows the captions again.
 */
package com.ixlerel.dev1046765.app1213053;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CaptionsTest {

    /**
     * Both pages are checked, so a toggle that reached only the visible fragment fails the test.
     */
    static void assertCaptions(Activity viewer, int visibility) {
        assertEquals(visibility, AppDriver.currentPage(viewer).findViewById(R.id.photo_captions).getVisibility());
        assertEquals(visibility, AppDriver.neighbourPage(viewer).findViewById(R.id.photo_captions).getVisibility());
    }

    @Test
    public void captionsItemHidesAndShowsTheCaptionsAndTheStateOutlivesRecreation() throws Exception {
        for (int g = 0; g < 7; g++) {
            ActivityController<? extends Activity> viewer = AppDriver.openViewer(AppDriver.openGallery(g), 1);
            assertCaptions(viewer.get(), View.VISIBLE);

            shadowOf(viewer.get()).clickMenuItem(R.id.captions);
            AppDriver.idle();
            assertCaptions(viewer.get(), View.GONE);

            // Recreation rebuilds the fragments, so the state has to pass through
            // PhotoViewerFragment's onSaveInstanceState and onCreate.
            viewer.recreate();
            AppDriver.idle();
            assertCaptions(viewer.get(), View.GONE);

            shadowOf(viewer.get()).clickMenuItem(R.id.captions);
            AppDriver.idle();
            assertCaptions(viewer.get(), View.VISIBLE);
        }
    }
}
