package com.jalnovia.banbanapp.custom;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * The TextView of a hot-desk row's address (selectable, so it can be copied).
 */
public class NewTextView extends AppCompatTextView {

    public NewTextView(Context context) {
        super(context);
    }

    public NewTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
