package com.jalnovia.banbanapp.custom.viewpager;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The member centre's card pager, a support ViewPager whose pages come from this package's
 * PagerAdapter and are scaled by ScalePageTransformer.
 */
public class ViewPager extends android.support.v4.view.ViewPager {

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
