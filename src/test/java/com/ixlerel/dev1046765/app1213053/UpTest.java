/*
 * Checks, under Robolectric, that each of the seven galleries and a viewer opened from each show
 * the Up arrow in the support action bar, and that tapping it starts the launcher screen and
 * finishes the current one.
 */
package com.ixlerel.dev1046765.app1213053;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpTest {

    static void assertUpReturnsToTheLauncher(Activity screen) {
        int options = ((AppCompatActivity) screen).getSupportActionBar().getDisplayOptions();
        // DISPLAY_HOME_AS_UP is one bit of the display-option mask, so only that bit is tested
        // rather than the whole value.
        assertTrue("Up not shown", (options & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(screen).clickMenuItem(android.R.id.home);
        AppDriver.assertStarted(screen, MainActivity.class.getName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void upFromEveryGridAndViewerOpensTheLauncher() throws Exception {
        for (int g = 0; g < 7; g++) {
            assertUpReturnsToTheLauncher(AppDriver.openGallery(g));
            assertUpReturnsToTheLauncher(AppDriver.openViewer(AppDriver.openGallery(g), 0).get());
        }
    }
}
