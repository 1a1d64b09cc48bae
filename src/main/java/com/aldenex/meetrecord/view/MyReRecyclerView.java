/*
 * RecyclerView that tracks whether it rests at its top or bottom edge and reports that to a
 * MyScrollView.ScrollChangedListener. onOverScrolled, onScrolled and, below API level 9,
 * onScrollChanged each update the two edge flags and then call dispatchScrollEdge. That method
 * calls onScrollToTop or onScrollToBottom. When a finger lifts while the list is not at the
 * bottom, the listener's onTouchRelease runs before normal RecyclerView touch handling.
 */
package com.aldenex.meetrecord.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.aldenex.meetrecord.meetrecording.MyScrollView;

public class MyReRecyclerView extends RecyclerView {



    private float downX;

    private float downY;
    private float moveX;
    private float moveY;
    /**
     * Start as at top, so a list that has not scrolled yet counts as resting at its top edge.
     */
    private boolean atTop = true;
    private boolean atBottom = false;

    private MyScrollView.ScrollChangedListener scrollListener;
    public MyReRecyclerView(Context context) {
        super(context);
    }

    public MyReRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyReRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface ScrollStateListener {
        void onReachTop();
        void onReachBottom();
        void onTouchReleased();
    }

    public void setScanScrollChangedListener(MyScrollView.ScrollChangedListener listener){
        scrollListener=listener;
    }
    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        //判断是不是滑倒顶部
        if (scrollY == 0) {
            // At scroll 0 a clamped scroll means the top was hit; anywhere else a clamped scroll
            // counts as the bottom.
            atTop = clampedY;
            atBottom = false;
        } else {
            atTop = false;
            atBottom = clampedY;
        }

        dispatchScrollEdge();
    }

    /**
     * Top wins when both flags are set, and with neither set nothing is called; since it runs
     * after every scroll callback, the listener can hear about the same edge many times.
     */
    private void dispatchScrollEdge() {
        if (atTop) {
            if (scrollListener != null) {
                scrollListener.onScrollToTop();
            }
        } else if (atBottom) {
            if (scrollListener != null) {
                scrollListener.onScrollToBottom();
            }
        }
    }



    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // RecyclerView never calls onOverScrolled, so the edges are read here after each scroll.
        atTop = !canScrollVertically(-1);
        // Bottom is reported only when the list is not also at the top, so a list too short to
        // scroll counts as at top.
        atBottom = !atTop && !canScrollVertically(1);
        dispatchScrollEdge();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only runs below API level 9; on later levels edge state comes from onScrolled.
        if (Build.VERSION.SDK_INT < 9){
            if (getScrollY() == 0) {
                atTop = true;
                atBottom = false;
            } else if (getScrollY() + getHeight() - getPaddingTop() - getPaddingBottom() == getChildAt(0).getHeight()) {

                atBottom = true;
                atTop = false;
                System.out.println("onScrollChanged isScrolledToBottom:---------------->" + atBottom);
            } else {
                atTop = false;
                atBottom = false;
            }

            dispatchScrollEdge();
        }
    }




    /**
     * Records the down and latest move positions, and on lift notifies the listener when the list
     * is not at its bottom.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            //滑动开始，记录滑动
            case MotionEvent.ACTION_DOWN:
                downX = e.getX();
                downY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = e.getX();
                moveY = e.getY();
                break;
            //松手时，判断是否滑到底
            case MotionEvent.ACTION_UP:
                if (moveY - downY > 0 && Math.abs(moveY - downY) > 25) {


                } else if (moveY - downY < 0) {
                    float distance = Math.abs(moveY - downY);
                }
                // Depends on atBottom from the last scroll callback; the drag distance checked
                // above does not affect this call.
                if (!atBottom && scrollListener != null){
                    scrollListener.onTouchRelease();
                }
                break;
            default:
                break;
        }
        // Always passes the event on so RecyclerView still scrolls and flings normally.
        return super.onTouchEvent(e);
    }

}
