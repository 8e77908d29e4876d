/*
 * Gives every grid cell the same inset on all four sides. The spacing is converted from dp to
 * pixels once, in the constructor, and halved because each of two neighbouring cells adds its own
 * half to the gap.
 */
package com.ixlerel.dev1046765.app1213053;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Spaces the grid cells: half the spacing on each side of a cell.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpacing;

    public GridSpacingDecoration(Context context, float spacingDp) {
        // Example: 8 dp at density 2 is 16 px, and halving gives 8 px per side, so two adjacent
        // cells sit 16 px apart.
        halfSpacing = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacingDp,
                context.getResources().getDisplayMetrics()) / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
