/*
 * Adds spacing around cells of a vertical GridLayoutManager; horizontal grids get no offsets.
 */
package com.dalvevex.login.adapter;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int horizontalSpacing;
    private final int verticalSpacing;

    public GridSpacingDecoration(int horizontalSpacing, int verticalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        GridLayoutManager lm = (GridLayoutManager) parent.getLayoutManager();
        int size = lm.getItemCount();
        // This counts the items in the last, partial row, or 0 when rows are full. Example: 7
        // items over 3 spans gives 1, so only position 6 (> 7-1-1) gets a bottom gap. With 9 items
        // the result is 0, so positions above 5 get one.
        int index = size % lm.getSpanCount();
        int pos = parent.getChildAdapterPosition(view);
        if (lm.getOrientation() == GridLayoutManager.VERTICAL) {
            // Each cell gets half the horizontal gap on each side so neighbours add up to a full
            // gap; edge columns get the full gap below. The column tests assume each item spans
            // one column.
            outRect.top = verticalSpacing;
            outRect.left = horizontalSpacing / 2;
            outRect.right = horizontalSpacing / 2;
            if (index == 0 && pos > (size - lm.getSpanCount() - 1)) {
                outRect.bottom = verticalSpacing;
            } else if (index != 0 && pos > (size - index - 1)) {
                outRect.bottom = verticalSpacing;
            }
            if ((pos + 1) % lm.getSpanCount() == 0) {
                outRect.right = horizontalSpacing;
            }
            if (pos % lm.getSpanCount() == 0) {//可被整除
                outRect.left = horizontalSpacing;
            }
        }
    }
}
