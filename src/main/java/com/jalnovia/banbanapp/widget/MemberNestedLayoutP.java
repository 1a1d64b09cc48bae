/*
 * Acts as a vertical nested-scrolling parent whose children are a header, a sticky view and a
 * RecyclerView. onMeasure makes the list fit the space below the sticky view and makes the layout
 * taller by the header and sticky heights, so the layout can scroll itself. scrollTo limits that
 * scroll to 0..maxScrollY, the header height. Nested pre-scrolls move the layout before the list,
 * and nested flings animate the scroll offset to 0 or to the header height with one reused
 * ValueAnimator. Views are picked up in onFinishInflate and maxScrollY in onSizeChanged, both
 * before any scrolling.
 */
package com.jalnovia.banbanapp.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.NestedScrollingParentHelper;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.utils.LogUtils;

public class MemberNestedLayoutP extends LinearLayout implements NestedScrollingParent {
    private RecyclerView mRv;
    /**
     * Largest scroll offset allowed by scrollTo, taken from the header's measured height in
     * onSizeChanged. It stays 0 until the first size change.
     */
    private int maxScrollY;
    private View headerView;
    private View stickyView;

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        LogUtils.logWarn("onStartNestedScroll:"+nestedScrollAxes);
        // Only vertical nested scrolls are accepted. Horizontal ones are left to the child.
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        mNestedScrollingParentHelper.onNestedScrollAccepted(child, target, axes);
    }

    @Override
    public void onStopNestedScroll(View target) {
        mNestedScrollingParentHelper.onStopNestedScroll(target);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {

    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // Upward content scrolls (dy > 0) go to the layout until it reaches maxScrollY. Downward
        // ones go to it only once the target cannot scroll further up. scrollBy passes through the
        // clamped scrollTo, yet the full dy is still reported as consumed: at 290 of 300, dy 30
        // scrolls to 300 and consumes 30.
        boolean canParentScrollUp = (dy > 0 && getScrollY() < maxScrollY);
        boolean canParentScrollDown = dy < 0 && getScrollY() >= 0 && !ViewCompat
                .canScrollVertically(target, -1);
        if (canParentScrollUp || canParentScrollDown) {
            scrollBy(0, dy);
            consumed[1] = dy;
        }
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        // For a downward fling on a RecyclerView, the incoming consumed flag is replaced. It
        // becomes true only when the first attached child's adapter position is above 3, meaning
        // the list is still some way from its top.
        if (target instanceof RecyclerView && velocityY < 0) {
            RecyclerView recyclerView = (RecyclerView) target;
            consumed = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0)) > 3;
        }

        // An unconsumed fling gets a distance-only duration (velocity 0), while a consumed one is
        // timed from its velocity. Either way the method reports the fling as handled.
        if (!consumed) {
            int duration = computeScrollDuration(0);
            animateScroll(velocityY, duration, consumed);
        } else {
            int duration = computeScrollDuration(velocityY);
            animateScroll(velocityY, duration, consumed);
        }
        return true;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // Never takes a fling before the child, so the child always flings first and onNestedFling
        // follows.
        return false;
    }


    @Override
    public int getNestedScrollAxes() {
        return 0;
    }

    private int computeScrollDuration(float velocityY) {
        final int distance;
        // For an upward fling the distance is what is left to collapse the header (H - scrollY).
        // Otherwise H - (H - scrollY) reduces to scrollY, the distance back to 0. Example: H 300
        // and scrollY 100 give 200 up and 100 down.
        if (velocityY > 0) {
            distance = Math.abs(headerView.getHeight() - getScrollY());
        } else {
            final int offset = headerView.getHeight() - getScrollY();
            distance = Math.abs(headerView.getHeight() - offset);
        }

        final float absVelocityY = Math.abs(velocityY);
        final int duration;
        // With a velocity the time is three times distance over speed: 200 px at 2000 px/s gives 3
        // × 100 = 300 ms. Without one it is (distance / own height + 1) × 150: 200 px over 800 px
        // gives 187 ms.
        if (absVelocityY > 0) {
            duration = 3 * Math.round(1000 * (distance / absVelocityY));
        } else {
            final float pageDelta = (float) distance / getHeight();
            duration = (int) ((pageDelta + 1) * 150);
        }

        return duration;
    }

    private void animateScroll(float velocityY, int duration, boolean consumed) {
        final int currentOffset = getScrollY();

        final int topBottomOffset = headerView.getHeight();

        // The animator is created once and reused. Its listener goes through scrollTo, so animated
        // values are clamped too. A running animation is cancelled before the animator is set up
        // again.
        if (mOffsetAnimator == null) {
            mOffsetAnimator = new ValueAnimator();
            mOffsetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (animation.getAnimatedValue() instanceof Integer) {
                        scrollTo(0,(Integer) animation.getAnimatedValue());
                    }
                }
            });
        } else {
            mOffsetAnimator.cancel();
        }
        // Durations are capped at 600 ms whatever computeScrollDuration returned.
        mOffsetAnimator.setDuration(Math.min(duration, 600));


        // Downward flings scroll back to 0 only when not consumed. Any non-negative velocity,
        // including 0, animates to the header height, collapsing the header fully.
        if (velocityY < 0.0f) {
            if (!consumed) {
                mOffsetAnimator.setIntValues(currentOffset, 0);
                mOffsetAnimator.start();
            }
        } else {
            mOffsetAnimator.setIntValues(currentOffset, topBottomOffset);
            mOffsetAnimator.start();
        }
    }

    private ValueAnimator mOffsetAnimator;
    /**
     * Stores the accepted nested-scroll axes between onNestedScrollAccepted and
     * onStopNestedScroll.
     */
    private NestedScrollingParentHelper mNestedScrollingParentHelper;

    public MemberNestedLayoutP(Context context) {
        this(context,null);
    }

    public MemberNestedLayoutP(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MemberNestedLayoutP(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        mNestedScrollingParentHelper = new NestedScrollingParentHelper(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child 0 becomes the header and child 1 the sticky view. getChildAt(2) is null when there
        // are exactly two children, so mRv stays unset. With fewer than two children nothing is
        // assigned, and onSizeChanged then dereferences a null headerView.
        if (getChildCount()>=2){
            headerView = getChildAt(0);
            stickyView = getChildAt(1);
            View view = getChildAt(2);
            if (view instanceof RecyclerView) {
                mRv = (RecyclerView) view;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only with a RecyclerView present: the list height is set to the visible height minus the
        // sticky view minus 45dp. The layout's own measured height then grows by the header and
        // sticky heights, which creates the room that scrollTo moves through.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mRv != null) {
            final ViewGroup.LayoutParams lp = mRv.getLayoutParams();
            lp.height = getMeasuredHeight() - stickyView.getMeasuredHeight()-AppUtils.dpToPx(getContext(), 45.0F);
            mRv.setLayoutParams(lp);
            setMeasuredDimension(widthMeasureSpec,
                    getMeasuredHeight() + headerView.getMeasuredHeight() + stickyView.getMeasuredHeight());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Recomputed on each size change, so a header whose height changes later only updates the
        // limit at the next size change.
        maxScrollY = headerView.getMeasuredHeight();
    }

    @Override
    public void scrollTo(int x, int y) {
        // Clamps every scroll, including scrollBy and animator updates, to 0..maxScrollY, and
        // skips the call when the offset would not change.
        if (y < 0) {
            y = 0;
        }
        if (y > maxScrollY) {
            y = maxScrollY;
        }
        if (y == getScrollY()) {
            return;
        }
        super.scrollTo(x, y);
    }
}
