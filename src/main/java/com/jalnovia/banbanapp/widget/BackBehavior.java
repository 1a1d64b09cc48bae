/*
 * Fades the image of an ImageView as the view with id scrolling_header is moved up.
 * layoutDependsOn picks out that header as the dependency and keeps a weak reference to it.
 * CoordinatorLayout then calls onDependentViewChanged each time the header moves. That call turns
 * the header's translationY into a 0..1 factor and passes an ARGB interpolation of that factor to
 * setImageAlpha.
 */
package com.jalnovia.banbanapp.widget;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.res.Resources;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.jalnovia.banbanapp.R;

import java.lang.ref.WeakReference;

public class BackBehavior extends CoordinatorLayout.Behavior {
    private ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    //我们要依赖的Header View
    private WeakReference<View> headerRef;

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // Every callback casts child to ImageView, so this behavior must be attached to an
        // ImageView or the cast throws ClassCastException.
        return findHeader(parent, (ImageView) child, dependency);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        return updateImageAlpha(parent, (ImageView) child, dependency);
    }
    /* *********************************** 一些自己定义的方法
    ************************************* find 开头的方法是layoutDependsOn中的查找需要的View
    update开头的方法是回调的各种回调
    */

    public BackBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean findHeader(CoordinatorLayout parent, ImageView child, View dependency) {
        if (dependency != null && dependency.getId() == R.id.scrolling_header) {
            headerRef = new WeakReference<>(dependency);
            return true;
        }
        return false;
    }

    public boolean updateImageAlpha(CoordinatorLayout parent, ImageView child, View dependency) {
        Resources res = dependency.getResources();
        float depScrollRange = dependency.getHeight() - res.getDimension(R.dimen.height80);
        // The scroll range is the header height minus the height80 dimension. The factor is 1 when
        // the header is not translated and 0 when it is moved up by the full range. Example:
        // height 300 px and dimension 80 px give a range of 220; translationY -110 gives 1 - 0.5 =
        // 0.5.
        float factor = 1.0f - Math.abs(dependency.getTranslationY() / depScrollRange);
        // ArgbEvaluator blends each ARGB channel from 0x00 to 0xFF by the factor, and the packed
        // int is what goes to setImageAlpha.
        int colorValue = (Integer) argbEvaluator.evaluate(factor, 0, 0xFFFFFFFF);
        child.setImageAlpha(colorValue);
        return true;
    }
}
