package com.aldenex.meetrecord.view.photoView;

import android.view.MotionEvent;

/**
 * Turns two-finger touches into step-by-step rotation angles. When a pointer goes down or up with
 * exactly two pointers, the slope of the line between them is stored as the baseline. Each move
 * with two or more pointers computes the new slope and turns both slopes into angles with atan. It
 * reports their difference about the two touches' midpoint, then makes the new slope the baseline.
 * For example, slope 0 then slope 1 reports 45 degrees.
 */
public class RotateGestureDetector {
    private float secondX;
    private float secondY;
    private float firstX;
    private float firstY;
    private RotationListener listener;
    //旋转的最大差值
    private static final int MAX_ANGLE_DELTA = 120;
    private float curSlope;
    private float prevSlope;

    public RotateGestureDetector(RotationListener listener) {
        this.listener = listener;
    }

    public void onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // On ACTION_POINTER_UP the count still includes the lifting finger. So going from
                // three fingers to two is skipped, while going from two to one resets the
                // baseline.
                if (event.getPointerCount() != 2) {
                    return;
                }
                prevSlope = computeSlope(event);

                break;
            case MotionEvent.ACTION_MOVE:
                // 至少两个触点时才计算
                if (event.getPointerCount() > 1) {
                    curSlope = computeSlope(event);
                    double deltaYAngle = Math.toDegrees(Math.atan(curSlope));
                    double deltaXAngle = Math.toDegrees(Math.atan(prevSlope));

                    double deltaAngle = deltaYAngle - deltaXAngle;
                    // atan gives angles between -90 and 90, so when the line passes vertical the
                    // difference can jump to near ±180. Steps over 120 degrees are not reported.
                    if (Math.abs(deltaAngle) <= MAX_ANGLE_DELTA && listener != null) {
                        // The midpoint uses the coordinates computeSlope just stored for this
                        // event.
                        listener.onRotate((float) deltaAngle, (firstX + secondX) / 2, (firstY + secondY) / 2);
                    }
                    prevSlope = curSlope;
                }
            default:
                break;
        }
    }

    //计算斜率
    private float computeSlope(MotionEvent event) {
        firstX = event.getX(0);
        firstY = event.getY(0);
        secondX = event.getX(1);
        secondY = event.getY(1);

        // If both pointers share an x, float division gives ±Infinity, and atan maps that to ±90
        // degrees.
        return (secondY - firstY) / (secondX - firstX);
    }
}
