/*
 * A ScrollView that tracks whether it rests at its top or bottom edge and tells a listener. From
 * API level 9 on, the state comes from onOverScrolled's clamp flag; below it, onScrollChanged
 * works it out from offset, height and padding. Both paths end in notifyScrollState, which reports
 * top or bottom. onTouchEvent records finger positions, signals release unless the view sits at
 * the bottom, and always lets ScrollView handle the touch as well.
 */
package com.aldenex.meetrecord.meetrecording;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
    private float downX;
    private float moveX;
    private float downY;
    private float moveY;
    private ScrollChangedListener scrollListener;
    private boolean atTop = true;
    private boolean atBottom = false;

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanScrollChangedListener(MyScrollView.ScrollChangedListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);

        // An offset of 0 is the top edge, and clampedY says the scroll was held there, so atTop
        // follows it; any other clamped offset is taken as the bottom.
        if (scrollY == 0) {
            // is at top...
            atTop = clampedY;
            atBottom = false;
        } else {
            atTop = false;
            atBottom = clampedY;
        }

        notifyScrollState();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (Build.VERSION.SDK_INT < 9) {
            // Bottom is reached when offset plus inner height equals the child's height, e.g.
            // scrollY 600 + height 1000 − padding 0 − 0 = child height 1600; getChildAt(0) needs
            // the one child a ScrollView holds.
            if (getScrollY() == 0) {
                // is at top...
                atTop = true;
                atBottom = false;
            } else if ((getScrollY() + getHeight() - getPaddingTop() - getPaddingBottom()) == getChildAt(0).getHeight()) {
                // is at bottom...
                atBottom = true;
                atTop = false;
                System.out.println("onScrollChanged isScrolledToBottom:---------------->" + atBottom);
            } else {
                atTop = false;
                atBottom = false;
            }

            notifyScrollState();
        }
    }

    private void notifyScrollState() {
        if (atTop && scrollListener != null) {
            scrollListener.onScrollToTop();
        } else if (atBottom && scrollListener != null) {
            scrollListener.onScrollToBottom();
        }
    }

    public boolean isAtTop() {
        return atTop;
    }

    public boolean isAtBottom() {
        return atBottom;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 记录按下的位置
                downX = event.getX();
                downY = event.getY();

                break;

            case MotionEvent.ACTION_MOVE:
                moveX = event.getX();
                moveY = event.getY();

                break;
            case MotionEvent.ACTION_UP:
                // 上下滑动的最小距离，两个方向目前都不做处理
                int MIN_DISTANCE = 25;
                if ((moveY - downY > 0) && (Math.abs(moveY - downY) > MIN_DISTANCE)) {
                } else if ((moveY - downY < 0) && (Math.abs(moveY - downY) > MIN_DISTANCE)) {
                }

                // Release is reported on every ACTION_UP except when the last scroll state left
                // the view at the bottom, and only with a listener set.
                if (!atBottom && scrollListener != null) {
                    scrollListener.onTouchRelease();
                }

                break;
        }

        return super.onTouchEvent(event);
    }


    public interface ScrollChangedListener {

        void onScrollToTop();

        void onScrollToBottom();

        void onTouchRelease();
    }
}
