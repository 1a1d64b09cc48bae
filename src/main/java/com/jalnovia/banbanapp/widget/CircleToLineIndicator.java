/*
 * Draws a centred horizontal row of page indicators in which the selected entry is a wider line
 * and the others are dots. setIndicator rebuilds all children and marks the first one as selected.
 * selectIndicator turns the previous selection back into a dot and widens the entry at the given
 * position. Both methods share the selectedIndicator reference, so setIndicator must run before
 * selectIndicator can have anything to select.
 */
package com.jalnovia.banbanapp.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalnovia.banbanapp.R;
import com.dalvevex.app.common.utils.AppUtils;

/**
 * 点变线指示器
 */

public class CircleToLineIndicator extends LinearLayout {
    /**
     * Pixel sizes converted once from dp: circle (6dp) is the height of every entry and the width
     * of a dot, line (12dp) is the width of the selected entry, and margin (4dp) is added on both
     * sides of each entry.
     */
    private int circle, line,margin;
    /**
     * The child currently drawn as a line. It is null until setIndicator has run with a count
     * above zero, and setIndicator does not clear it.
     */
    private View selectedIndicator;

    public CircleToLineIndicator(Context context) {
        this(context,null);
    }

    public CircleToLineIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CircleToLineIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        circle = AppUtils.dpToPx(context, 6.0F);
        line = AppUtils.dpToPx(context, 12.0F);
        margin = AppUtils.dpToPx(context, 4.0F);
    }

    public void setIndicator(int indicatorCount) {
        // Existing children are dropped so that each call replaces the row rather than appending
        // to it; a count of 0 leaves the row empty.
        removeAllViews();
        for (int i = 0; i < indicatorCount; i++) {
            ImageView indicator = new ImageView(getContext());
            // Index 0 starts as the selected line (line × circle) and every other entry is a
            // circle × circle dot.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(i == 0?line:circle, circle);
            layoutParams.leftMargin = layoutParams.rightMargin = margin;
            if (i == 0) {
                indicator.setBackgroundResource(R.drawable.line_indicator);
                selectedIndicator = indicator;
            } else {
                indicator.setBackgroundResource(R.drawable.circle_indicator);
            }
            indicator.setLayoutParams(layoutParams);
            this.addView(indicator);
        }
    }

    public void selectIndicator(int position) {
        // The old selection is reset first, so selecting the position that is already selected
        // shrinks it and then widens it again, with the same end result.
        if (selectedIndicator != null) {
            LinearLayout.LayoutParams layoutParams = (LayoutParams) selectedIndicator.getLayoutParams();
            layoutParams.width = circle;
            selectedIndicator.setLayoutParams(layoutParams);
            selectedIndicator.setBackgroundResource(R.drawable.circle_indicator);
        }
        // Only the upper bound is checked. When the exception is thrown, the previous selection
        // has already been turned back into a dot, so no entry is left drawn as a line.
        if (position < getChildCount()) {
            View view = getChildAt(position);
            LinearLayout.LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
            layoutParams.width = line;
            view.setLayoutParams(layoutParams);
            view.setBackgroundResource(R.drawable.line_indicator);
            selectedIndicator = view;
        } else {
            throw new IndexOutOfBoundsException("positon 大于当前指示数:" + getChildCount() + "角标越界");
        }
    }
}
