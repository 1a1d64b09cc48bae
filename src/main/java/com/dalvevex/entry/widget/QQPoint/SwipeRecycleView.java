/*
 * RecyclerView that coordinates rows built from E_SwipeMenuLayout, remembering the row last
 * touched in openedMenu and openedPosition across gestures. onInterceptTouchEvent decides when the
 * list takes a gesture away from the rows: a touch on another row while a menu is not closed, or a
 * mainly vertical move. onTouchEvent closes an open menu once the list handles the touch.
 */
package com.dalvevex.entry.widget.QQPoint;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

public class SwipeRecycleView extends RecyclerView {
    private VelocityTracker mVelocityTracker; //追踪滑动速率
    private int downX, downY;
    private E_SwipeMenuLayout openedMenu;
    private int openedPosition = -1, touchedPosition; //打开的位置
    protected int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop(); //触发拖动的最小距离

    public SwipeRecycleView(Context context) {
        this(context, null);
    }

    public SwipeRecycleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Obtained lazily on the first intercepted event and then reused, so the tracker exists in the
     * move branch.
     */
    private void trackVelocity(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
    }

    private void releaseVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.clear();
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = false;
        // The superclass still sees every event to keep its own scroll tracking, but its answer is
        // ignored and only intercept is returned.
        super.onInterceptTouchEvent(ev);
        trackVelocity(ev);
        View touchedView;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN://手指接触屏幕
                getParent().requestDisallowInterceptTouchEvent(true);
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                touchedView = findChildViewUnder(downX, downY);
                if (touchedView == null) {
                    break;
                }
                touchedPosition = getChildAdapterPosition(touchedView);
                // Touching a different row while the remembered menu is not closed closes that
                // menu and takes the whole gesture. For example, with row 3 open, a touch on row 5
                // closes row 3, and row 5 does not receive the touch.
                if (touchedPosition != openedPosition && openedMenu != null && openedMenu.swipeState != E_SwipeMenuLayout.STATE_CLOSED) {
                    if (openedMenu.isOpened()) {
                        openedMenu.closeMenu();
                    }
                    openedMenu = null;
                    intercept = true;
                    break;
                }
                ViewHolder holder = findViewHolderForAdapterPosition(touchedPosition);
                // Without a holder, the remembered menu is left as it was.
                if (holder == null) {
                    break;
                }
                if (holder.itemView != null && holder.itemView instanceof E_SwipeMenuLayout) {
                    openedMenu = (E_SwipeMenuLayout) holder.itemView;
                    // After this branch, openedPosition always equals the touched row.
                    if (openedPosition != touchedPosition || !openedMenu.isClosed()) {
                        openedPosition = touchedPosition;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE://手指在屏幕移动
                // Per-second velocity with no cap, used only to compare its two components.
                mVelocityTracker.computeCurrentVelocity(1000 /*每秒多少像素*/);
                float xVelocity = mVelocityTracker.getXVelocity();
                float yVelocity = mVelocityTracker.getYVelocity();
                float moveX = ev.getX();
                float dy = ev.getY() - downY;
                float dx = moveX - downX;
                // The list scrolls instead of the row when y speed dominates, the finger is more
                // than 15 px vertically from the down point, and that offset exceeds the
                // horizontal one.
                if (Math.abs(yVelocity) > Math.abs(xVelocity) && Math.abs(dy) > 15 && Math.abs(dy) > Math.abs(dx)) {//当前竖直滑动
                    intercept = true;
                    break;
                }
                //上下滚动事件：
                //1.打开一个item时,滚动列表,关闭当前打开的item
                if (touchedPosition != openedPosition && openedMenu != null && openedMenu.isOpened()) {
                    openedMenu.closeMenu();
                    intercept = true;
                }
                break;
            case MotionEvent.ACTION_CANCEL://事件被上一层拦截
            case MotionEvent.ACTION_UP://手指离开屏幕
                int absX = (int) (downX - ev.getX());
                int absY = (int) (downY - ev.getY());
                if (Math.abs(absX) <= touchSlop || Math.abs(absX) <= Math.abs(absY)) {//非水平拖动
                    if (openedMenu != null) {
                        int state = openedMenu.swipeState;
                    }
                }
                break;
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                /**
                 * 水平滑动处理
                 * 手指刚接触屏幕
                 * 判断(openedMenu == null || openedMenu.isClosed())当前有没有菜单打开 && 是否是关闭状态
                 */
                if (openedMenu != null && !openedMenu.isClosed()) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                /**
                 * 水平滑动处理
                 * 手指在屏幕上滑动
                 * 手指离开屏幕
                 */
                if (openedMenu != null && openedMenu.isOpened()) {//触摸屏幕取消menu显示
                    openedMenu.closeMenu();//执行侧滑菜单关闭方法
                    openedMenu = null;
                }
                break;
        }
        return super.onTouchEvent(e);
    }
}
