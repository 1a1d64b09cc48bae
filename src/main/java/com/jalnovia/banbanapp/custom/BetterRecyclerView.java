/*
 * Changes when this RecyclerView takes a touch gesture away from its children. It tracks where the
 * active pointer went down and, until dragging begins, intercepts a move only once it passes the
 * touch slop in a direction the layout manager scrolls. Its own copy of the slop is kept in step
 * with setScrollingTouchSlop. Once the list is already dragging, the default interception decides.
 */
package com.jalnovia.banbanapp.custom;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class BetterRecyclerView extends RecyclerView {

    private static final int INVALID_POINTER = -1;

    private int mTouchSlop;
    /**
     * Pointer whose motion is measured; replaced whenever a new pointer goes down.
     */
    private int mScrollPointerId = INVALID_POINTER;

    private int mInitialTouchX;
    private int mInitialTouchY;

    public BetterRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Starts at the default slop, the same one RecyclerView uses until setScrollingTouchSlop
        // is called.
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public BetterRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BetterRecyclerView(Context context) {
        this(context, null);
    }

    @Override
    public void setScrollingTouchSlop(int slopConstant) {
        super.setScrollingTouchSlop(slopConstant);
        final ViewConfiguration vc = ViewConfiguration.get(getContext());
        switch (slopConstant) {
            case TOUCH_SLOP_DEFAULT:
                mTouchSlop = vc.getScaledTouchSlop();
                break;

            case TOUCH_SLOP_PAGING:
                mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(vc);
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        final int action = MotionEventCompat.getActionMasked(event);
        final int actionIndex = MotionEventCompat.getActionIndex(event);

        switch(action){
            case MotionEvent.ACTION_DOWN:
                mScrollPointerId = MotionEventCompat.getPointerId(event, 0);
                // Adding 0.5 before the int cast rounds non-negative coordinates to the nearest
                // pixel.
                mInitialTouchX = (int)(event.getX() + 0.5f);
                mInitialTouchY = (int)(event.getY() + 0.5f);
                break;
            // A second finger becomes the tracked pointer, and its position becomes the new
            // origin.
            case MotionEventCompat.ACTION_POINTER_DOWN:
                mScrollPointerId = MotionEventCompat.getPointerId(event, actionIndex);
                mInitialTouchX = (int)(MotionEventCompat.getX(event, actionIndex) + 0.5f);
                mInitialTouchY = (int)(MotionEventCompat.getY(event, actionIndex) + 0.5f);
                break;
            case MotionEvent.ACTION_MOVE:
                final int index = MotionEventCompat.findPointerIndex(event, mScrollPointerId);
                // The tracked pointer is not in this event, so the gesture is left to the
                // children.
                if (index < 0) {
                    return false;
                }

                final int x = (int)(MotionEventCompat.getX(event, index) + 0.5f);
                final int y = (int)(MotionEventCompat.getY(event, index) + 0.5f);
                if (getScrollState() != SCROLL_STATE_DRAGGING) {
                    final int dx = x - mInitialTouchX;
                    final int dy = y - mInitialTouchY;
                    boolean startScroll = false;
                    // A layout manager must be set before touch events arrive, since it is read
                    // here on every move before dragging starts.
                    boolean vScroll = getLayoutManager().canScrollVertically();
                    // Example with slop 8: in a horizontal list, dx 10 and dy 12 is not taken
                    // because the move is mostly vertical; in a vertical list, dx 3 and dy 10 is
                    // taken through the second check.
                    if (Math.abs(dx) > mTouchSlop && (Math.abs(dx) >= Math.abs(dy) || vScroll)) {
                        startScroll = true;
                    }
                    if (vScroll && Math.abs(dy) > mTouchSlop) {
                        startScroll = true;
                    }
                    // Even when the slop test passes, the base class still has the final say.
                    return startScroll && super.onInterceptTouchEvent(event);
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

}
