/*
 * Moves a child view down and widens its side margins as the view with id scrolling_header is
 * expanded. layoutDependsOn records that header in a weak reference. Each time the header moves,
 * onDependentViewChanged turns the header's translationY into a factor: 1 when the header is not
 * translated, 0 when it is moved up by its height minus the height80 dimension. The factor then
 * places the child between two dimension values for its translationY and its margins.
 */
package com.jalnovia.banbanapp.widget;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.res.Resources;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import com.jalnovia.banbanapp.R;

import java.lang.ref.WeakReference;

public class HeaderFloatBehavior extends CoordinatorLayout.Behavior<View> {
    private ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    //我们要依赖的Header View
    private WeakReference<View> dependencyRef;

    public HeaderFloatBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 可以在此方法中指定要依赖的View
     */
    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        if (dependency != null && dependency.getId() == R.id.scrolling_header) {
            dependencyRef = new WeakReference<>(dependency);
            return true;
        }
        return false;
    }

    /**
     * 在此方法中动态改
     *
     * @param child      require: the child view to manipulate.
     * @param dependency the view found in layoutDependsOn()
     */
    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // Resources are read through the stored weak reference, so layoutDependsOn must have
        // matched first and the header must still be alive. Otherwise getDependencyView returns
        // null.
        Resources res = getDependencyView().getResources();
        float depScrollRange = dependency.getHeight() - res.getDimension(R.dimen.height80);
        float factor = 1.0f - Math.abs(dependency.getTranslationY() / depScrollRange);
        float makeSmallerY = res.getDimension(R.dimen.value5);
        float makeBiggerY = res.getDimension(R.dimen.height65);
        // The translationY is a linear blend: value5 when the factor is 0 (fully collapsed) and
        // height65 when the factor is 1. A factor of 0.5 puts the child halfway between the two.
        child.setTranslationY(makeSmallerY + (makeBiggerY - makeSmallerY) * factor);

        float make10DP = res.getDimension(R.dimen.value5);
        float make20DP = res.getDimension(R.dimen.value15);
        // The left and right margin moves from value15 at factor 1 down to value5 at factor 0, and
        // the cast to int truncates the fraction.
        int leftRightMargin = (int) (make10DP + (make20DP - make10DP) * factor);

        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) child
                .getLayoutParams();
        // The top and bottom margins are always reset to 0. Only the horizontal margins follow the
        // header.
        layoutParams.setMargins(leftRightMargin, 0, leftRightMargin, 0);
        child.setLayoutParams(layoutParams);

        return true;
    }

    private View getDependencyView() {
        return dependencyRef.get();
    }
}
