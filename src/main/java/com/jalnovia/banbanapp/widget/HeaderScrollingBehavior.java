/*
 * Collapses and expands the view with id scrolling_header through nested scrolling, and keeps a
 * NestedScrollView placed directly below it. Upward pre-scrolls go to the header first, moving it
 * up until only the collapsed height (height80) is still visible. Downward scroll left over by the
 * content moves the header back toward translation 0. When a fling or a gesture ends,
 * animateToSettle drives the header to one end with a Scroller, stepped by a Handler runnable that
 * sets the header's translationY. Each header move triggers onDependentViewChanged, which moves
 * the content to sit under the header's bottom edge.
 */
package com.jalnovia.banbanapp.widget;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.jalnovia.banbanapp.R;

import java.lang.ref.WeakReference;

public class HeaderScrollingBehavior extends CoordinatorLayout.Behavior {
    //我们要依赖的Header View
    private WeakReference<View> headerRef;

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // Every callback casts child to NestedScrollView, so this behavior only works when
        // attached to that type.
        return findHeader(parent, (NestedScrollView) child, dependency);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        return translateWithHeader(parent, (NestedScrollView) child, dependency);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, View child, View directTargetChild,
            View target, int axes) {
        return startNestedScroll(parent, (NestedScrollView) child, directTargetChild, target, axes);
    }

    @Override
    public void onNestedScrollAccepted(CoordinatorLayout parent, View child, View directTargetChild,
            View target, int nestedScrollAxes) {
        acceptNestedScroll(parent, (NestedScrollView) child, directTargetChild, target,
                nestedScrollAxes);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout parent, View child, View target, int dx, int dy,
            int[] consumed) {
        preScrollHeader(parent, (NestedScrollView) child, target, dx, dy, consumed);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout parent, View child, View target,
            int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        scrollHeader(parent, (NestedScrollView) child, target, dxConsumed, dyConsumed, dxUnconsumed,
                dyUnconsumed);
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout parent, View child, View target,
            float velocityX, float velocityY) {
        return flingHeader(parent, (NestedScrollView) child, target, velocityX, velocityY);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout parent, View child, View target) {
        settleHeader(parent, (NestedScrollView) child, target);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        return layoutChild(parent, (NestedScrollView) child, layoutDirection);
    }

    /* *********************************** 一些自己定义的方法
    ************************************* find 开头的方法是layoutDependsOn中的查找需要的View
    */
    private boolean expanded = false;
    /**
     * True while a settle animation is running. It keeps onStopNestedScroll from starting a second
     * one, and is cleared when the animation ends or a new nested scroll is accepted.
     */
    private boolean settling = false;
    private Scroller scroller;
    private Handler handler;
    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            // computeScrollOffset advances the Scroller. While it is still running, the header
            // gets the current Y and the runnable posts itself again, giving one step per pass of
            // the message queue. Once it has finished, expanded is set to true whenever the header
            // ended away from translation 0.
            if (scroller.computeScrollOffset()) {
                int dy = scroller.getCurrY();
                getHeaderView().setTranslationY(dy);
                handler.post(this);
            } else {
                expanded = getHeaderView().getTranslationY() != 0;
                settling = false;
            }
        }
    };

    public HeaderScrollingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        // The Handler is tied to the looper of the thread that constructs the behavior, and
        // scrollRunnable always runs on it.
        handler = new Handler();
    }

    /**
     * Reflects only the state left by the last finished settle animation, not manual drags.
     */
    public boolean isExpanded() {
        return expanded;
    }

    public boolean findHeader(CoordinatorLayout parent, NestedScrollView child, View dependency) {
        if (dependency != null && dependency.getId() == R.id.scrolling_header) {
            headerRef = new WeakReference<>(dependency);
            return true;
        }
        return false;
    }

    public boolean layoutChild(CoordinatorLayout parent, NestedScrollView child,
            int layoutDirection) {
        // A MATCH_PARENT child is laid out from the parent's top with its height shortened by the
        // collapsed height, and its visible position comes from translationY. Example: a parent
        // 1000 px high with height80 = 80 px gives a child from 0 to 920. Other heights use the
        // default layout.
        if (((CoordinatorLayout.LayoutParams) child.getLayoutParams()).height == ViewGroup.LayoutParams.MATCH_PARENT) {
            float height = parent.getHeight() - getCollapsedHeight();
            int top = (int) (parent.getHeight() - getCollapsedHeight());
            child.layout(0, 0, parent.getWidth(), top);
            return true;
        }
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    public boolean translateWithHeader(CoordinatorLayout parent, NestedScrollView child,
            View dependency) {
        Resources res = getHeaderView().getResources();
        float depScrollRange = dependency.getHeight() - res.getDimension(R.dimen.height80);
        float factor = 1.0f - Math.abs(dependency.getTranslationY() / depScrollRange);
        // The content's top follows the header's bottom edge. Example: a header 400 px high at
        // translationY -100 puts the content at 300.
        float newY = dependency.getHeight() + dependency.getTranslationY();
        child.setTranslationY(newY);
        return true;
    }

    public boolean startNestedScroll(CoordinatorLayout parent, NestedScrollView child,
            View directTargetChild,
            View target, int nestedScrollAxes) {
        // Only vertical nested scrolls are taken. Horizontal ones never reach the header callbacks
        // below.
        boolean shouldStart =
                (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
        return shouldStart;
    }

    public void acceptNestedScroll(CoordinatorLayout parent, NestedScrollView child,
            View directTargetChild,
            View target, int nestedScrollAxes) {
        // A new gesture stops any settle in progress. After abortAnimation, computeScrollOffset
        // returns false, so a pending scrollRunnable takes its finishing branch instead of posting
        // itself again. Clearing settling lets the next stop settle again.
        scroller.abortAnimation();
        settling = false;
        super.onNestedScrollAccepted(parent, child, directTargetChild, target, nestedScrollAxes);
    }

    public void preScrollHeader(CoordinatorLayout parent, NestedScrollView child, View target,
            int dx, int dy, int[] consumed) {
        // Only upward content scrolls (dy > 0) are handled here. The header takes the whole dy
        // while the new position stays above the collapsed limit. Example: header 400 px and
        // collapsed height 80 give a limit of -320; at -300 with dy 30, -330 is refused, nothing
        // is consumed and the content scrolls instead, so the header can stop short of the limit.
        if (dy < 0) {
            return;
        }
        View header = getHeaderView();
        float newHeaderY = header.getTranslationY() - dy;
        if (newHeaderY > -(header.getHeight() - getCollapsedHeight())) {
            header.setTranslationY(newHeaderY);
            consumed[1] = dy;
        }
    }

    public void scrollHeader(CoordinatorLayout parent, NestedScrollView child, View target,
            int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // Only scroll the content could not use in the downward direction (dyUnconsumed < 0)
        // expands the header. A step that would go past 0 is skipped rather than clamped: at -10
        // with dyUnconsumed -15 the result 5 is not applied.
        if (dyUnconsumed > 0) {
            return;
        }
        View header = getHeaderView();
        float newHeaderY = header.getTranslationY() - dyUnconsumed;
        if (newHeaderY < 0) {
            header.setTranslationY(newHeaderY);
        }
    }

    public boolean flingHeader(CoordinatorLayout parent, NestedScrollView child, View target,
            float velocityX, float velocityY) {
        // Returning true consumes the fling so the content does not fling. animateToSettle returns
        // false when the header is already at either end, which lets the content fling normally.
        return animateToSettle(velocityY);
    }

    public void settleHeader(CoordinatorLayout parent, NestedScrollView child, View target) {
        // If a fling has already started a settle, the stop does nothing. Otherwise 800 is passed
        // as the velocity, so position alone picks the direction and the animation lasts 1e6 / 800
        // = 1250 ms.
        if (settling) {
            return;
        }
        animateToSettle(800);
    }

    // 根据速度或当前位置，把Header滚动到完全展开或收起
    private boolean animateToSettle(float velocityY) {
        View header = getHeaderView();
        float startY = header.getTranslationY();
        float endY = -(header.getHeight() - getCollapsedHeight());

        // Exact float comparison: nothing to animate when the header is fully expanded (0) or
        // exactly fully collapsed.
        if (startY == 0 || startY == endY) {
            return false;
        }

        boolean collapse;
        // Flings faster than 800 px/s decide by sign, and a positive velocityY collapses. Slower
        // ones collapse when the header is at least as far from 0 as from endY. Example: endY -320
        // and startY -200 compare 200 with 120, so it collapses.
        if (Math.abs(velocityY) > 800f) {
            collapse = velocityY > 0;
        } else {
            collapse = !(Math.abs(startY) < Math.abs(startY - endY));
            velocityY = 800f;
        }

        float targetY = collapse ? endY : 0;
        int distance = (int) (targetY - startY);
        // Duration in ms is 1e6 divided by the speed and does not depend on distance: 800 px/s
        // gives 1250 ms, 2000 px/s gives 500 ms.
        int duration = (int) (1e6f / Math.abs(velocityY));

        scroller.startScroll(0, (int) startY, 0, distance, duration);
        handler.post(scrollRunnable);
        settling = true;
        return true;
    }

    /**
     * The part of the header that stays visible when collapsed. It is read from the header's
     * resources on each call, so it also needs headerRef to be set.
     */
    private float getCollapsedHeight() {
        Resources res = getHeaderView().getResources();
        return res.getDimension(R.dimen.height80);
    }

    /**
     * headerRef is only assigned in findHeader, so every method that touches the header relies on
     * layoutDependsOn having matched scrolling_header first.
     */
    private View getHeaderView() {
        return headerRef.get();
    }
}
