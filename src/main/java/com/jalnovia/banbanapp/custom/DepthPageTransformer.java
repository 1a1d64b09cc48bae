package com.jalnovia.banbanapp.custom;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 3D画廊效果
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.75f;

    public DepthPageTransformer() {

    }

    @Override
    public void transformPage(View view, float position) {
        // position 0 is the centered page, -1 is one page to the left, and 1 is one page to the
        // right.
        int pageWidth = view.getWidth();

        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.setAlpha(0);

        } else if (position <= 0) { // [-1,0]
            //use default slide transition when moving to the left page
            view.setAlpha(1);
            // Resets values a recycled page may still carry from the (0,1] branch.
            view.setTranslationX(0);
            view.setScaleX(1);
            view.setScaleY(1);

        } else if (position <= 1) { // (0,1]
            // fade the page out
            view.setAlpha(1 - position);

            // counteract the default slide transition
            view.setTranslationX(pageWidth * -position);

            // scale the page down (between MIN_SCALE and 1)
            float scaleFactor = MIN_SCALE
                    + (1 - MIN_SCALE) * (1 - Math.abs(position));
            // Example: at position 0.5, alpha is 0.5 and scale is 0.75 + 0.25 × 0.5 = 0.875.
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);

        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            view.setAlpha(0);
        }
    }




}
