/*
 * Adds no behaviour to AppCompatImageView: both constructors only pass their arguments on.
 */
package com.jalnovia.banbanapp.custom;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * The image of a round head (RoundHead's img_circle_head).
 */
public class MLImageView extends AppCompatImageView {
    public MLImageView(Context context) {
        super(context);
    }

    public MLImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
