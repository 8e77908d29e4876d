/*
 * Checks the viewer's pages: each shows the gallery's photo, a title of the gallery title plus the
 * one-based photo number, and a caption looked up by name among string-array resources. One test
 * opens thumbnail 1 of every gallery and swipes to photo 2; the other starts a content class with
 * no extras.
 */
package com.ixlerel.dev1046765.app1213053;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {

    static void assertPageShows(View page, int gallery, int photo) throws InterruptedException {
        Resources res = page.getResources();
        String prefix = "Photogallery_" + AppDriver.GALLERY_IDS[gallery];
        // The array is found by name at run time, e.g. Photogallery_ plus GALLERY_IDS[g] plus
        // _photo_captions, then indexed by the zero-based photo.
        String caption = res.getStringArray(res.getIdentifier(prefix + "_photo_captions", "array",
                page.getContext().getPackageName()))[photo];
        AppDriver.assertShowsPhoto((ImageView) page.findViewById(R.id.photo), gallery, photo);
        // Titles count from one, so photo 1 must show as the gallery title followed by 2.
        assertEquals(AppDriver.PHOTO_TITLES[gallery] + " " + (photo + 1),
                ((TextView) page.findViewById(R.id.photo_title)).getText().toString());
        assertEquals(caption, ((TextView) page.findViewById(R.id.photo_caption)).getText().toString());
    }

    @Test
    public void aTappedThumbnailOpensItsPhotoAndASwipeShowsTheNext() throws Exception {
        for (int g = 0; g < 7; g++) {
            Activity viewer = AppDriver.openViewer(AppDriver.openGallery(g), 1).get();
            assertPageShows(AppDriver.currentPage(viewer), g, 1);
            AppDriver.swipeToNext(viewer);
            assertPageShows(AppDriver.currentPage(viewer), g, 2);
        }
    }

    @Test
    public void aViewerStartedWithoutAPositionOpensTheFirstPhoto() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(),
                Photogallery_1614621759_3717063e2b_Content.class);
        Activity viewer = AppDriver.start(intent).get();
        // This ties the started content class to index 3 of AppDriver's gallery tables, and an
        // intent without a position to photo 0.
        assertPageShows(AppDriver.currentPage(viewer), 3, 0);
    }
}
