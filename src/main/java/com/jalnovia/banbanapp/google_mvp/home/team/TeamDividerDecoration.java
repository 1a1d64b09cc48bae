/*
 * Item decoration that reserves a strip of dividerHeight pixels under each row and paints it in
 * dividerColor, inset horizontally by padding on both sides.
 */
package com.jalnovia.banbanapp.google_mvp.home.team;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * @desc ：用来画分割线的，所以只需要关心onDraw,如果只想通过分割线来预留空间，那么也需要关心getItemOffsets方法
 */

public class TeamDividerDecoration extends RecyclerView.ItemDecoration {
    private int dividerHeight;
    private Paint dividerPaint;
    private int padding;

    public TeamDividerDecoration(int dividerHeight, int dividerColor, int padding) {
        this.dividerHeight = dividerHeight;
        this.padding = padding;
        this.dividerPaint = new Paint();
        this.dividerPaint.setColor(dividerColor);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Space is reserved below every item, including the last, even though onDraw leaves the
        // last strip unpainted.
        outRect.bottom = dividerHeight;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        // Example: width 1080, no RecyclerView padding and padding 36 give left 36 and right 1044.
        int left = parent.getPaddingLeft() + padding;
        int right = parent.getWidth() - parent.getPaddingRight() - padding;
        // Stops before the last visible child so no line is drawn under the bottom row.
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);
            int top=child.getBottom();
            int bottom=child.getBottom()+ dividerHeight;
            c.drawRect(left, top, right, bottom, dividerPaint);

        }
    }
}
