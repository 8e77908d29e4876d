/*
 * For each gallery, opens its grid from the launcher and checks the toolbar title and the count of
 * three cells. It waits for every thumbnail to decode, then binds a fresh view holder to a photo
 * that is already cached.
 */
package com.ixlerel.dev1046765.app1213053;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GridTest {

    @Test
    public void eachGalleryShowsItsPhotosAsThumbnailsAndRebindsThemFromTheCache() throws Exception {
        for (int g = 0; g < 7; g++) {
            Activity grid = AppDriver.openGallery(g);
            assertEquals(AppDriver.GALLERY_TITLES[g],
                    ((AppCompatActivity) grid).getSupportActionBar().getTitle().toString());
            RecyclerView recycler = grid.findViewById(R.id.recycler);
            assertEquals(AppDriver.PHOTOS_PER_GALLERY, recycler.getAdapter().getItemCount());
            for (int k = 0; k < AppDriver.PHOTOS_PER_GALLERY; k++) {
                AppDriver.assertShowsPhoto(AppDriver.thumbnail(grid, k), g, k);
            }

            // A cell bound again to a photo already decoded shows it at once, with no load pending.
            RecyclerView.Adapter adapter = recycler.getAdapter();
            // A new holder outside the layout, so showing the photo depends only on the cache and
            // not on a view that already displays it.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(recycler, 0);
            adapter.bindViewHolder(holder, 2);
            ImageView thumbnail = holder.itemView.findViewById(R.id.thumbnail);
            // Checked right after binding, with no idle step: only a cache hit can have set the
            // drawable already, and the null tag shows that no ImageLoadTask is waiting.
            assertNotNull(thumbnail.getDrawable());
            assertNull(thumbnail.getTag());
            AppDriver.assertShowsPhoto(thumbnail, g, 2);
        }
    }
}
