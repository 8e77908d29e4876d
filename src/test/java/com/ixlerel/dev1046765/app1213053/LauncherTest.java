/*
 * Starts the manifest's launcher activity and checks that it lists the seven galleries in order.
 * Tapping each row must start the matching Photogallery class, and that screen's title must equal
 * the row text.
 */
package com.ixlerel.dev1046765.app1213053;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherListsTheSevenGalleriesAndATapOpensEachGrid() throws Exception {
        Activity launcher = AppDriver.startLauncher();
        ListView list = AppDriver.launcherList(launcher);
        assertEquals(7, list.getCount());
        for (int g = 0; g < 7; g++) {
            assertEquals(AppDriver.GALLERY_TITLES[g], ((TextView) list.getChildAt(g)).getText().toString());
            Intent opened = AppDriver.tapLauncherRow(launcher, g);
            // The expected class name is built from the gallery id, so this also checks the order
            // of GALLERIES in MainActivity.
            assertEquals("com.ixlerel.dev1046765.app1213053.Photogallery_" + AppDriver.GALLERY_IDS[g],
                    opened.getComponent().getClassName());
            assertEquals(AppDriver.GALLERY_TITLES[g], AppDriver.start(opened).get().getTitle().toString());
        }
    }
}
