package com.dalvevex.app.common.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The given padding on every side of each cell, filled with the color unless it is 0.
 */
public class GridPaddingDecoration extends RecyclerView.ItemDecoration {

    private final int padding;
    private final Paint paint = new Paint();

    public GridPaddingDecoration(int padding, int color) {
        this.padding = padding;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(padding, padding, padding, padding);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (paint.getColor() == 0) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            c.drawRect(child.getLeft() - padding, child.getTop() - padding,
                    child.getRight() + padding, child.getBottom() + padding, paint);
        }
    }
}
