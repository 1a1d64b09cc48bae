// Stand-in for daimajia AndroidSwipeLayout (com.daimajia.swipe), which no registry serves: a row whose top view
// (the last child, the surface) slides left under a finger drag to show the view below it (the first child,
// e.g. a Delete button); released past half it stays open, else it closes.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;
    private boolean mOpen;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private View surface() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    private int dragRange() {
        View bottom = getChildCount() > 1 ? getChildAt(0) : null;
        return bottom != null ? bottom.getWidth() : 0;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // the view below sits at the right edge, under the surface
        if (getChildCount() > 1) {
            View under = getChildAt(0);
            int w = under.getMeasuredWidth();
            under.layout(getWidth() - getPaddingRight() - w, under.getTop(), getWidth() - getPaddingRight(), under.getBottom());
        }
        View surface = surface();
        if (surface != null) {
            surface.setTranslationX(mOpen ? -dragRange() : 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View surface = surface();
        if (surface == null) {
            return false;
        }
        float base = mOpen ? -dragRange() : 0;
        float dx = ev.getX() - mDownX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                surface.setTranslationX(Math.max(-dragRange(), Math.min(0, base + dx)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                // This stub snaps at a fixed half of the bottom view's width and ignores fling
                // speed. The library's SwipeLayout also weighs release velocity, and its open
                // threshold depends on whether the row started open or closed.
                if (-surface.getTranslationX() > dragRange() / 2f) {
                    open();
                } else {
                    close();
                }
                return true;
            default:
                return true;
        }
    }

    public void open() {
        mOpen = true;
        View surface = surface();
        if (surface != null) {
            surface.animate().translationX(-dragRange()).setDuration(150).start();
        }
    }

    public void close() {
        mOpen = false;
        View surface = surface();
        if (surface != null) {
            surface.animate().translationX(0).setDuration(150).start();
        }
    }
}
