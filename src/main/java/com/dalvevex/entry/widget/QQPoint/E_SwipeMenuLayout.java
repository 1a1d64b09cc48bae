/*
 * Horizontal swipe row that scrolls its own content left to uncover a menu child, found by the id
 * in the e_right_id attribute, whose measured width bounds scrollX between 0 and menuWidth. While
 * a finger moves, onTouchEvent scrolls the content directly. On release it starts an OverScroller
 * animation toward fully open or fully closed, and computeScroll advances that animation frame by
 * frame. swipeState is public so SwipeRecycleView can read it. openMenu and closeMenu set it at
 * once, before the animation finishes, and computeScroll settles it when the scroll reaches either
 * end.
 */
package com.dalvevex.entry.widget.QQPoint;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import com.dalvevex.entry.R;

public class E_SwipeMenuLayout extends LinearLayout {
    //水平侧滑
    private OverScroller mScroller; //实现Scroller,将视图从一个位置移动到另一个位置
    private VelocityTracker mVelocityTracker; //追踪滑动速率
    private int touchSlop; //拖动的最小距离
    private int maxFlingVelocity; //最大滑动速率
    public static String TAG = "demo";
    public static final int STATE_CLOSED = 0;
    public static final int STATE_OPEN = 1;
    public static final int STATE_OPENING = 2;
    public static final int STATE_CLOSING = 3;
    private int rightViewId;
    private int lastX, lastY, pointerId;
    private View rightView;
    private int menuWidth;
    public int swipeState = STATE_CLOSED;
    private E_SwipeMenuLayout openedMenu;
    private long downTime;//手指按下的时间戳
    private int downX, downY; //手指按下坐标

    public E_SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public E_SwipeMenuLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public E_SwipeMenuLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        configuration.getScaledMinimumFlingVelocity();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.E_SwipeMenuLayout);
        rightViewId = typedArray.getResourceId(R.styleable.E_SwipeMenuLayout_e_right_id, 0);
        typedArray.recycle();
        // Tapping the row while its menu is fully open closes the menu instead of acting as an
        // ordinary click.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOpened()) {
                    closeMenu();
                }
            }
        });
    }

    /**
     * Children are measured with the same specs so the menu child has a measured width before
     * onLayout reads it. A side the spec leaves open (wrap_content) takes the largest child's
     * size plus padding, within the spec's limit.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int width = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                width = Math.max(width, child.getMeasuredWidth());
                height = Math.max(height, child.getMeasuredHeight());
            }
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Without the attribute the id stays 0 and rightView stays null, so the menu child must be
        // declared for onLayout to read its width.
        if (rightViewId != 0) {
            rightView = findViewById(rightViewId);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Recomputed on every layout pass, so the thresholds in onTouchEvent follow the menu's
        // current measured width.
        menuWidth = rightView.getMeasuredWidth();
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        getParent().requestDisallowInterceptTouchEvent(false);
        // This runs before the switch, so the tracker exists in every branch, including the first
        // event after it was recycled.
        trackVelocity(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                lastX = (int) ev.getX();
                downTime = System.currentTimeMillis();
                if (openedMenu != null && openedMenu != this) {
                    openedMenu.closeMenu();
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                pointerId = ev.getPointerId(0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity in pixels per second, capped at the system maximum fling speed.
                mVelocityTracker.computeCurrentVelocity(1000/*每秒多少像素*/, maxFlingVelocity);
                float velocityX = mVelocityTracker.getXVelocity(pointerId);
                // A fast fling decides by direction: below -1000 px/s (finger moving left) opens,
                // and faster than 1000 px/s to the right closes. Slower releases fall through to
                // the position test.
                if (Math.abs(velocityX) > 1000) {
                    if (velocityX < -1000) {
                        openMenu();
                    } else {
                        closeMenu();
                    }
                } else {
                    // Integer arithmetic sets the threshold: with menuWidth 200, 200*4/10 = 80, so
                    // a release at scrollX 81 opens and one at 80 closes.
                    if (Math.abs(getScrollX()) > menuWidth * 4 / 10) {
                        openMenu();
                    } else {
                        closeMenu();
                    }
                }
                releaseVelocityTracker();
                int x = (int) (downX - ev.getX());
                long time = System.currentTimeMillis();
                // The up is consumed when the finger moved at least touchSlop, when the release
                // chose open (openMenu leaves swipeState at STATE_OPEN), or when a press shorter
                // than 300 ms was handled by the LinearLayout click path.
                return Math.abs(x) >= touchSlop || swipeState != STATE_CLOSED ||
                        (time - downTime < 300 && super.onTouchEvent(ev));
            case MotionEvent.ACTION_MOVE:
                int x1 = (int) (downX - ev.getX());
                int y = (int) (downY - ev.getY());
                // Here the units are pixels per 500 ms; only the relative sizes of the two
                // components matter for the test below.
                mVelocityTracker.computeCurrentVelocity(500, maxFlingVelocity);
                float xVelocity = mVelocityTracker.getXVelocity(pointerId);
                float yVelocity = mVelocityTracker.getYVelocity(pointerId);

                // The move counts as horizontal only when x speed is at least y speed, and the
                // vertical offset from the down point is no larger than the horizontal one or is
                // still within touchSlop. Otherwise the move is left unscrolled.
                boolean xMoveing = !(Math.abs(yVelocity) > Math.abs(xVelocity))
                        && (Math.abs(y) <= Math.abs(x1) || Math.abs(y) <= touchSlop);
                if (!xMoveing) {
                    break;
                }
                // Positive when the finger moved left since the last step, which increases scrollX
                // and uncovers more of the menu.
                int deltaX = (int) (lastX - ev.getX());
                if (deltaX > 0) {
                    swipeState = STATE_OPENING;
                    //禁止右滑的时候有一段空白区域
                    if (deltaX >= menuWidth || getScrollX() + deltaX >= menuWidth) {
                        // Clamped at menuWidth: with menuWidth 200, scrollX 180 and deltaX 30, the
                        // sum 210 snaps to 200 and the row counts as open. The break skips the
                        // lastX update below.
                        scrollTo(menuWidth, 0);
                        swipeState = STATE_OPEN;
                        openedMenu = this;
                        break;
                    }
                }
                if (deltaX < 0) {
                    swipeState = STATE_CLOSING;
                    // Clamped at 0: scrollX 20 with deltaX -30 would reach -10, so the content
                    // snaps back and the row is closed.
                    if (getScrollX() + deltaX <= 0) {
                        scrollTo(0, 0);
                        swipeState = STATE_CLOSED;
                        break;
                    }
                }
                // Only an unclamped step scrolls and moves the reference point for the next delta.
                scrollBy(deltaX, 0);
                lastX = (int) ev.getX();
                lastY = (int) ev.getY();
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 智能打开
     */
    private void openMenu() {
        // Animates the remaining distance over 300 ms; for example, from scrollX 120 with
        // menuWidth 200 it scrolls 80 more. invalidate then drives computeScroll.
        mScroller.startScroll(getScrollX(), 0, menuWidth - getScrollX(), 0, 300);
        openedMenu = this;
        swipeState = STATE_OPEN;
        invalidate();//刷新以触发computeScroll
    }

    @Override
    public void computeScroll() {
        // Each frame applies the scroller's position and schedules another frame until the
        // animation ends.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
        // State follows the actual scroll position only at the two ends. In between, the value set
        // by openMenu, closeMenu or the move handling stays.
        if (isOpened()) {
            swipeState = STATE_OPEN;
        } else if (isClosed()) {
            swipeState = STATE_CLOSED;
        }
    }

    private void trackVelocity(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
    }

    /**
     * Called after each up or cancel, so every gesture starts with an empty tracker.
     */
    private void releaseVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.clear();
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * True at or beyond menuWidth; while menuWidth is still 0, any non-negative scroll counts as
     * open.
     */
    public boolean isOpened() {
        return getScrollX() >= menuWidth;
    }

    public boolean isClosed() {
        return getScrollX() <= 0;
    }

    public void closeMenu() {
        // Scrolls by -scrollX, so the animation always ends at 0 from any current position.
        mScroller.startScroll(getScrollX(), 0, -getScrollX(), 0, 300);
        swipeState = STATE_CLOSED;
        openedMenu = null;
        invalidate();//刷新以触发computeScroll
    }
}
