/*
 * Hides a floating action button by sliding it below its bottom edge when nested content scrolls
 * down (positive consumed dy), and brings it back when content scrolls the other way. Accepting
 * vertical nested scrolls in onStartNestedScroll is what makes CoordinatorLayout deliver later
 * onNestedScroll calls. handleNestedScroll then picks hide or show from the sign of dyConsumed and
 * the button's visibility. The isAnimating field is set and cleared only by the hide animation's
 * listener, which stops a second hide from starting mid-slide. The (Context, AttributeSet)
 * constructor is the one CoordinatorLayout uses when the behavior is named in layout XML.
 */
package com.dalvevex.entry.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

public class ScrollAwareFABBehavior extends FloatingActionButton.Behavior {

    private static final Interpolator INTERPOLATOR = new FastOutSlowInInterpolator();
    private boolean isAnimating = false;

    public ScrollAwareFABBehavior(Context context, AttributeSet attrs) {
        super();
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull FloatingActionButton child,
                                       @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        return canStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes, type);
    }

    public boolean canStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child,
                                        View directTargetChild, View target, int axes, int type) {
        // Accepts only when the axes equal exactly the vertical flag; other values, such as both
        // axes together, are left to the superclass.
        return (axes == ViewCompat.SCROLL_AXIS_VERTICAL) || super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes, type);
    }


    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull FloatingActionButton child,
                               @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed,
                               int dyUnconsumed, int type) {
        handleNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
    }

    public void handleNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull FloatingActionButton child,
                                   @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed,
                                   int dyUnconsumed, int type) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);

        // Hides only a visible button that is not already sliding away. A button that is still
        // sliding out stays VISIBLE, so the show branch cannot fire until the hide has finished.
        if (dyConsumed > 0 && !this.isAnimating && child.getVisibility() == View.VISIBLE) {
            // 用户向上滚动,隐藏FAB
            hideButton(child);
        } else if (dyConsumed < 0 && child.getVisibility() != View.VISIBLE) {
            // 用户向下滚动，展示FAB
            showButton(child);
        }
    }

    private void hideButton(FloatingActionButton child) {
        // Moves by the height plus the bottom margin so the button clears the edge completely; for
        // example, a 56px button with a 16px margin moves 72px.
        ViewCompat.animate(child).translationY(child.getHeight() + getBottomMargin(child))
                .setInterpolator(INTERPOLATOR).withLayer().setListener(new ViewPropertyAnimatorListener() {
            @Override
            public void onAnimationStart(View view) {
                ScrollAwareFABBehavior.this.isAnimating = true;
            }

            @Override
            public void onAnimationCancel(View view) {
                ScrollAwareFABBehavior.this.isAnimating = false;
            }

            @Override
            public void onAnimationEnd(View view) {
                ScrollAwareFABBehavior.this.isAnimating = false;
                // Marks the button INVISIBLE once off screen, which is the state the show branch
                // in handleNestedScroll checks for.
                view.setVisibility(View.INVISIBLE);
            }
        }).start();
    }

    private void showButton(FloatingActionButton child) {
        // The button is made visible before sliding back to 0. The listener is cleared so the hide
        // listener's end callback cannot hide it again.
        child.setVisibility(View.VISIBLE);
        ViewCompat.animate(child).translationY(0).setInterpolator(INTERPOLATOR).withLayer().setListener(null)
                .start();
    }

    /**
     * Returns 0 when the layout params carry no margins.
     */
    private int getBottomMargin(View v) {
        int bottomMargin = 0;
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();

        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            bottomMargin = ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin;
        }
        return bottomMargin;
    }
}
