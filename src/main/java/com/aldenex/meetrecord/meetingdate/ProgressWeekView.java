/*
 * Draws each week-view cell for the calendar library. Shapes and text match the month view, but
 * there is only one row: no y is passed, circles are centered at half the item height, and the
 * text baseline is used without an offset. Pixel sizes come from dp in the constructor, and the
 * selection radius is recomputed from cell size in onPreviewHook.
 */
package com.aldenex.meetrecord.meetingdate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekView;

/**
 * 周视图：选中日期画圆，有会议的日期下方画圆点
 */
public class ProgressWeekView extends WeekView {
    /**
     * Set from the shorter cell side: a 90×120 cell gives 90/11 = 8, then 32.
     */
    private int mRadius;
    private Paint strokePaint = new Paint();
    private Paint schemePaint = new Paint();
    private final int mPadding;
    private final int dotRadius;

    public ProgressWeekView(Context context) {
        super(context);

        schemePaint.setAntiAlias(true);
        schemePaint.setStyle(Paint.Style.FILL);
        schemePaint.setTextAlign(Paint.Align.CENTER);
        schemePaint.setColor(0xFFFF0000);

        mPadding = dipToPx(getContext(), 4);

        dotRadius = dipToPx(context, 2);

        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(dipToPx(context, 2.2f));
        strokePaint.setColor(0x90CFCFCF);
    }

    @Override
    protected void onPreviewHook() {
        mRadius = Math.min(mItemWidth, mItemHeight) / 11 * 4;
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        // Centered vertically at half the item height because the week view is a single row.
        canvas.drawCircle(x + mItemWidth / 2, mItemHeight / 2, mRadius, mSelectedPaint);
        return true;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
        // The shared paint is recolored on each call so a white dot on the selected day does not
        // carry over to the next cell.
        if (isSelected(calendar)) {
            schemePaint.setColor(0XFFFFFFFF);
        } else {
            schemePaint.setColor(0xFFFF0000);
        }
        // The dot sits three paddings (12 dp) above the bottom of the row.
        canvas.drawCircle(x + mItemWidth / 2, mItemHeight - mPadding * 3, dotRadius, schemePaint);
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        // No row offset is added, unlike the month view.
        float baseLine = mTextBaseLine;
        int cx = x + mItemWidth / 2;
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baseLine, mSelectTextPaint);
        } else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baseLine, calendar.isCurrentDay() ?
                    mCurDayTextPaint : calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint);
        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baseLine, calendar.isCurrentDay() ? mCurDayTextPaint :
                    calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }


    private static int percentToAngle(int percent) {
        return (int) (percent * 3.6);
    }

    private static int dipToPx(Context context, float dpi) {
        // Rounds to the nearest pixel: 4 dp at density 2.75 gives 11.0 + 0.5, then 11.
        return (int) (dpi * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
