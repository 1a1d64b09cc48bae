/*
 * A CardView whose height follows its width. The width comes from the parent's measure spec, and
 * the height is that width times the mt_scale XML attribute. Both sizes are then passed to
 * CardView as exact specs, so its own layout works on the final box.
 */
package com.aldenex.meetrecord.signmanager;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;

import com.aldenex.meetrecord.R;

public class ScaleCardView extends CardView {

    private RectF contentRect = new RectF();
    private RectF tempRect = new RectF();
    private float scale;


    public ScaleCardView(@NonNull Context context) {
        this(context, null);
    }

    public ScaleCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.mt_ScaleCardView);
        // Defaults to 1, which makes the card square when mt_scale is absent.
        scale = typedArray.getFloat(R.styleable.mt_ScaleCardView_mt_scale, 1f);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with 0 returns the spec size for EXACTLY and AT_MOST but 0 for
        // UNSPECIFIED, so in a horizontally unbounded parent the card measures 0 wide and 0 high.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));

        int initialWidth = getMeasuredWidth();
        // The cast truncates: a 300 px width with scale 0.75 gives 225 px, and 301 px gives 225 as
        // well (225.75).
        int initialHeight = (int) (initialWidth * scale);
        // Calling super with exact specs lays out the card's child at the computed size;
        // setMeasuredDimension alone would size only this view.
        super.onMeasure(MeasureSpec.makeMeasureSpec(initialWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(initialHeight, MeasureSpec.EXACTLY));
    }
}
