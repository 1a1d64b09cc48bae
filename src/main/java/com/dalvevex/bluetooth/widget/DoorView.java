/*
 * A slide-to-unlock control drawn entirely from bitmaps, with the knob's horizontal position held
 * in x and the current look held in doorState. Touch events move x while dragging. On release, the
 * view either reports an unlock or hands x to the handler, which steps x every 10 ms until it
 * reaches one end of the track and then reports the result through UnlockListener. The control
 * starts in the empty state, and reset() must run to show the locked track. setEmpty() returns it
 * to the empty look.
 */
package com.dalvevex.bluetooth.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.bluetooth.R;

/**
 * 开门控件
 */
public class DoorView extends View {

    private String TAG = "DoorView";
    /**
     * 图片为背景左边到按钮左边间距
     */
    private int leftMargin = 25;
    /**
     * Default hint drawn only in the locked state; the constructor replaces it when the
     * blue_moveText attribute is set.
     */
    private String moveText = "滑动开门";
    /**
     * Drawn while dragging and when unlocked; the constructor replaces it when blue_actionText is
     * set.
     */
    private String actionText = "正在开门";

    /**
     * 画笔
     */
    private Paint mPaint;
    /**
     * 按钮可绘制状态
     */
    public int doorState;
    /**
     * 背景图片
     */
    private Bitmap backgroundBitmap;
    /**
     * 背景图片的宽度
     */
    private int backgroundWidth;
    /**
     * 背景图片的高度
     */
    private int backgroundHeight;
    /**
     * 按钮图标
     */
    private Bitmap buttonBitmap;
    /**
     * 按钮图标宽度
     */
    private int buttonWidth;
    /**
     * 按钮图标高度
     */
    private int buttonHeight;
    /**
     * 按钮可绘制状态
     */
    public static final int STATE_LOCKED = 1;/*初始状态*/
    public static final int STATE_UNLOCKED = 2;/*到达滑动的终点*/
    public static final int STATE_DRAGGING = 3;/*正在滑动*/
    public static final int STATE_EMPTY = 4;/*空状态*/

    /**
     * 坐标x轴，y轴位置及手指的touch
     */
    private float x;
    /**
     * Last touch y, kept alongside x for the hit and bounds checks.
     */
    private float touchY;
    /**
     * Vertical offset that centres the button inside the background; for example, a background 100
     * high and a button 60 high give (100 - 60) / 2 = 20.
     */
    private int top;
    /**
     * 空状态背景图片
     */
    private Bitmap emptyBitmap;
    /**
     * 图标图片
     */
    private Bitmap iconBitmap;
    /**
     * 滑动矩形
     */
    private RectF sliderRect;
    /**
     * Set on ACTION_DOWN; it gates both dragging and the release handling, so a drag that starts
     * off the knob does nothing.
     */
    private boolean touchOnButton;
    /**
     * Optional; setCallback skips the call while it is null.
     */
    private UnlockListener unlockListener;

    /**
     * 滑块动画
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 0 is the release animation. Below a quarter of the width the knob slides
            // back; above it, the knob slides forward. With width 400, margin 25 and button 80,
            // the end is 295 and the quarter is 100. Releasing at 90 steps by 8 through 82 and 74
            // down to 18, then snaps to 25 and reports locked. Releasing at 150 reaches 302,
            // clamps to 295 and reports unlocked.
            if (msg.what == 0) {
                if (x >= leftMargin && x <= backgroundWidth * 1.0f / 4) {
                    x -= backgroundWidth * 1.0f / 50;
                    DoorView.this.postInvalidate();
                    handler.sendEmptyMessageDelayed(0, 10);
                } else if (x > backgroundWidth * 1.0f / 4 && x <= backgroundWidth - buttonWidth - leftMargin) {
                    x += backgroundWidth * 1.0f / 50;
                    DoorView.this.postInvalidate();
                    handler.sendEmptyMessageDelayed(0, 10);
                } else {
                    handler.removeCallbacksAndMessages(null);
                    // Only reached once x has left both ranges, so x is clamped to the nearer end
                    // and the final state is reported.
                    if (x > backgroundWidth - buttonWidth - leftMargin) {
                        x = backgroundWidth - buttonWidth - leftMargin;
                        doorState = STATE_UNLOCKED;
                        setCallback(true);
                    } else if (x < leftMargin) {
                        x = leftMargin;
                        doorState = STATE_LOCKED;
                        setCallback(false);
                    }
                    DoorView.this.postInvalidate();
                }
            } else if (msg.what == 20) {
                // Message 20 is the reset animation, which moves the knob left by 1/30 of the
                // width per tick. The check on the end of the track keeps this path to positions
                // the knob can occupy.
                if (doorState == STATE_DRAGGING && x <= backgroundWidth - buttonWidth - leftMargin) {
                    if (x >= leftMargin) {
                        x -= backgroundWidth * 1.0f / 30;
                        postInvalidate();
                        handler.sendEmptyMessageDelayed(20, 10);
                    } else {
                        doorState = STATE_LOCKED;
                        x = leftMargin;
                        postInvalidate();
                    }
                } else {
                    // If the state changed before the animation finished, for example because
                    // onDraw already clamped it to locked, the animation stops as locked.
                    doorState = STATE_LOCKED;
                    postInvalidate();
                }
            }
        }
    };

    public DoorView(Context context) {
        this(context, null);
    }

    public DoorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DoorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Reads the two optional texts and blue_type, which picks the empty-state image further
        // down; the array is recycled at the end of the constructor.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.blue_DoorView, defStyleAttr, 0);
        String moveAttr = typedArray.getString(R.styleable.blue_DoorView_blue_moveText);
        if (moveAttr != null) {
            moveText = moveAttr;
        }
        String actionAttr = typedArray.getString(R.styleable.blue_DoorView_blue_actionText);
        if (actionAttr != null) {
            actionText = actionAttr;
        }
        int type = typedArray.getInt(R.styleable.blue_DoorView_blue_type, 0);

        mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(AppUtils.dpToPx(context, 15));

        // Nothing is interactive until reset() moves the view out of this state, because
        // ACTION_MOVE ignores the empty state.
        doorState = STATE_EMPTY;

        backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.blue_bg_opendoor);
        backgroundWidth = backgroundBitmap.getWidth();
        backgroundHeight = backgroundBitmap.getHeight();

        buttonBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.blue_button_opendoor);
        buttonWidth = buttonBitmap.getWidth();
        buttonHeight = buttonBitmap.getHeight();
        top = (backgroundHeight - buttonHeight) / 2;

        // A blue_type of 0 picks one empty-state image; any other value picks the second one.
        if (type == 0) {
            emptyBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.blue_botton_opendoor_empty);
        } else {
            emptyBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.blue_unlocker_empty_bg);
        }
        iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.blue_icon_door);

        // The left edge stays fixed at the margin, and onDraw moves the right edge to trail the
        // knob.
        sliderRect = new RectF(leftMargin, top + AppUtils.dpToPx(context, 8), 0, buttonHeight - 8);
        typedArray.recycle();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the parent's measure specs and always takes the background bitmap's size.
        setMeasuredDimension(backgroundBitmap.getWidth(), backgroundBitmap.getHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Ignores new presses while an animation keeps the state at dragging, so a touch
                // cannot move the knob during one.
                if (doorState != STATE_DRAGGING) {
                    x = event.getX();
                    touchY = event.getY();
                    // The hit test is made against a fixed point at half the button size, not
                    // against the knob's current x.
                    touchOnButton = isInsideButton(1.0f * buttonWidth / 2, x, 1.0f * buttonHeight / 2, touchY);
                    postInvalidate();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchOnButton && doorState != STATE_EMPTY) {
                    x = event.getX();
                    touchY = event.getY();
                    doorState = STATE_DRAGGING;
                    // 判断x，y坐标是否在背景图区域
                    if (isInsideBackground(x, touchY)) {
                        postInvalidate();
                    } else {
                        LogUtils.logError("不在背景区域：" + x + "---" + touchY);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if ((doorState == STATE_DRAGGING || doorState == STATE_UNLOCKED) && touchOnButton) {
                    // Short of the end, the listener hears false at once, and the animation may
                    // still reach the end later and report true. Reaching the end reports true
                    // immediately.
                    if (x < backgroundWidth - buttonWidth - leftMargin) {
                        handler.sendEmptyMessageDelayed(0, 10);
                        setCallback(false);
                    } else {
                        doorState = STATE_UNLOCKED;
                        setCallback(true);
                    }
                    touchOnButton = false;
                    postInvalidate();
                }
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The background and the door icon at the track's end are drawn for every state except
        // empty.
        if (doorState != STATE_EMPTY) {
            canvas.drawBitmap(backgroundBitmap, 0, 0, null);
            canvas.drawBitmap(iconBitmap, backgroundWidth - buttonWidth - leftMargin, top, null);
            switch (doorState) {
                case STATE_LOCKED:
                    float txtLength = mPaint.measureText(moveText);
                    canvas.drawText(moveText, (backgroundWidth - txtLength) / 2, backgroundHeight / 2 + 15, mPaint);
                    canvas.drawBitmap(buttonBitmap, leftMargin, top, null);
                    break;
                case STATE_DRAGGING:
                    // Drawing also clamps x and switches the state when a drag reaches either end,
                    // so drags past the track stop at the ends.
                    if (x <= leftMargin) {
                        doorState = STATE_LOCKED;
                        x = leftMargin;
                    } else if (x >= backgroundWidth - buttonWidth - leftMargin) {
                        doorState = STATE_UNLOCKED;
                        x = backgroundWidth - buttonWidth - leftMargin;
                    }
                    mPaint.setColor(Color.parseColor("#31b02b"));
                    // The filled slider ends at the knob's right edge, behind the button bitmap
                    // drawn last.
                    sliderRect.right = this.x + buttonWidth;
                    canvas.drawRoundRect(sliderRect, buttonHeight / 2, buttonHeight / 2, mPaint);
                    mPaint.setColor(Color.WHITE);
                    float txtLength1 = mPaint.measureText(actionText);
                    canvas.drawText(actionText, (backgroundWidth - txtLength1) / 2, backgroundHeight / 2 + 15, mPaint);
                    canvas.drawBitmap(buttonBitmap, x, top, null);
                    break;
                case STATE_UNLOCKED:
                    mPaint.setColor(Color.parseColor("#31b02b"));
                    sliderRect.right = backgroundWidth - leftMargin;
                    canvas.drawRoundRect(sliderRect, buttonHeight / 2, buttonHeight / 2, mPaint);
                    mPaint.setColor(Color.WHITE);
                    float txtLength2 = mPaint.measureText(actionText);
                    canvas.drawText(actionText, (backgroundWidth - txtLength2) / 2, backgroundHeight / 2 + 15, mPaint);
                    canvas.drawBitmap(buttonBitmap, backgroundWidth - buttonWidth - leftMargin, top, null);
                    break;
            }
        } else {
            canvas.drawBitmap(emptyBitmap, 0, 0, null);
        }
    }

    /**
     * 图标是否被点击
     */
    public boolean isInsideButton(float iconRadius, float x, float iconY, float y) {
        // Uses the Euclidean distance from (iconRadius, iconY) to the touch point, compared with
        // half the button height plus top, using integer division. With a 60-high button and top
        // 10, the limit is 40, so a touch 60 px away misses.
        return Math.sqrt(Math.abs(iconRadius - x) * Math.abs(iconRadius - x) + Math.abs(iconY - y) * Math.abs(iconY - y)) <= buttonHeight / 2 + top;
    }

    private void setCallback(boolean isUnLock) {
        if(unlockListener!=null){
            unlockListener.onUnlock(isUnLock);
        }
    }

    public void setOnUnLockListener(UnlockListener unlockListener){
        this.unlockListener = unlockListener;
    }

    /**
     * Switches to the empty image; touches then cannot drag until reset() runs.
     */
    public void setEmpty() {
        doorState = STATE_EMPTY;
        postInvalidate();
    }

    public void reset() {
        // Does nothing when already locked. Otherwise it forces the dragging state so that message
        // 20 animates the knob back to the margin.
        if (doorState != STATE_LOCKED) {
            doorState = STATE_DRAGGING;
            touchOnButton = false;
            handler.sendEmptyMessageDelayed(20, 10);
        }
    }

    /**
     * x,y坐标是否在背景图区域
     */
    public boolean isInsideBackground(float x, float y) {
        // Compares the point only against the bitmap's right and bottom edges; a point failing it
        // is logged and not redrawn.
        return (x <= backgroundBitmap.getWidth() && y <= backgroundBitmap.getHeight());
    }


    /**
     * Drops both pending animation messages and releases the handler.
     */
    public void onDestroy() {
        if (handler != null) {
            handler.removeMessages(0);
            handler.removeMessages(20);
            handler = null;
        }
    }

    /**
     * 锁开关监听器
     */
    public interface UnlockListener{
        void onUnlock(boolean result);
    }

}
