/*
 * Inflates the floating timer layout into itself, measures it once to publish its size in the
 * static fields, and moves its own window as the finger drags. A down records the finger's screen
 * position; each move shifts the window's LayoutParams by the change and asks the WindowManager to
 * lay the window out again; an up counts as a click. Until setParams has been called, moves only
 * track the finger and the window stays put.
 */
package com.jalnovia.banbanapp.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;

/**
 * The floating meeting timer window (float_layout_view): shows the meeting's kind (1 video, 2
 * phone) and its running time, and follows the finger when dragged.
 */
public class FloatView extends LinearLayout {
    /** Size of the window, measured from its layout; the services size the window with it. */
    public static int viewWidth;
    public static int viewHeight;

    private final WindowManager windowManager;
    /**
     * The same object setParams received, so dragging edits its x and y in place.
     */
    private WindowManager.LayoutParams params;
    /**
     * Last finger position in screen coordinates, so each move adds only the change since the
     * previous event.
     */
    private float lastRawX;
    private float lastRawY;

    public FloatView(Context context) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.float_layout_view, this);
        // UNSPECIFIED lets the layout take its natural size before it is attached; the size is
        // static, so the latest FloatView built sets it.
        measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    public void setImageType(int imageType) {
        TextView time = findViewById(R.id.float_layout_tv_time);
        int icon = imageType == 1 ? R.drawable.e_icon_func_video_meeting : R.drawable.lg_phone_icon;
        time.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
    }

    public void setParams(WindowManager.LayoutParams params) {
        this.params = params;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (params != null) {
                    // Raw coordinates are needed because the view itself moves; a finger going
                    // from x 300 to 312 adds 12 to params.x.
                    params.x += (int) (event.getRawX() - lastRawX);
                    params.y += (int) (event.getRawY() - lastRawY);
                    windowManager.updateViewLayout(this, params);
                }
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                return true;
            case MotionEvent.ACTION_UP:
                // Every up ends as a click, even after a drag.
                return performClick();
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
