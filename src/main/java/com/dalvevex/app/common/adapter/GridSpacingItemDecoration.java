/*
 * Spaces the items of a vertical GridLayoutManager. Each cell gets verticalSpacing on top and half
 * the horizontal spacing on each side, so two neighbours add up to the full gap. Cells in the
 * first and last columns get the full horizontal spacing on their outer side, and cells in the
 * last row get verticalSpacing below. Other orientations get no offsets, and the RecyclerView must
 * use a GridLayoutManager or the cast fails.
 */
package com.dalvevex.app.common.adapter;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int verticalSpacing;
    private final int horizontalSpacing;

    public GridSpacingItemDecoration(int horizontalSpacing, int verticalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        int numberOfItem = layoutManager.getItemCount();
        // Counts the items in a partial last row. With 10 items and 3 spans it is 1, so only
        // position 9 (above 10-1-1=8) gets bottom space. With 9 items it is 0, and positions 6 to
        // 8 (above 9-3-1=5) get it.
        int remainder = numberOfItem % layoutManager.getSpanCount();
        int pos = parent.getChildAdapterPosition(view);
        if (layoutManager.getOrientation() == GridLayoutManager.VERTICAL) {
            outRect.top = verticalSpacing;
            outRect.left = horizontalSpacing / 2;
            outRect.right = horizontalSpacing / 2;
            if (remainder == 0 && pos > numberOfItem - layoutManager.getSpanCount() - 1) {
                outRect.bottom = verticalSpacing;
            } else if (remainder != 0 && pos > numberOfItem - remainder - 1) {
                outRect.bottom = verticalSpacing;
            }

            // Columns are taken from position modulo span count, which holds only when every item
            // occupies one span.
            if ((pos + 1) % layoutManager.getSpanCount() == 0) {
                outRect.right = horizontalSpacing;
            }

            if (pos % layoutManager.getSpanCount() == 0) {
                outRect.left = horizontalSpacing;
            }

        }
    }
}
