package com.dalvevex.app.common.utils;

import android.content.Context;

import com.dalvevex.app.common.widget.GridDividerDecoration;

/**
 * The grid divider, built with a context as some callers do.
 */
public class DividerGridItemDecoration extends GridDividerDecoration {

    public DividerGridItemDecoration(Context context, int size, int color) {
        super(size, color);
    }
}
