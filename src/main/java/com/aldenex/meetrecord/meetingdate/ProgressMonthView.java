/*
 * Draws each month-view cell for the calendar library. Sizes in dp are converted to pixels once in
 * the constructor, and the selection radius is recomputed from cell size in onPreviewHook before
 * drawing. The library calls onDrawSelected and onDrawScheme for the cell background. onDrawText
 * then picks a day-number paint from selection, scheme, today and month membership.
 */
package com.aldenex.meetrecord.meetingdate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;

/**
 * 月视图：选中日期画圆，有会议的日期下方画圆点
 */
public class ProgressMonthView extends MonthView {

    /**
     * 4/11 of the shorter cell side, with integer division first: a 110×100 cell gives 100/11 = 9,
     * then 36.
     */
    private int mRadius;
    private Paint fillPaint = new Paint();
    private Paint strokePaint = new Paint();
    private Paint schemePaint = new Paint();
    private final int mPadding;
    private final int dotRadius;

    public ProgressMonthView(Context context) {
        super(context);

        schemePaint.setAntiAlias(true);
        schemePaint.setStyle(Paint.Style.FILL);  //画实心圆实现填充
        schemePaint.setTextAlign(Paint.Align.CENTER);
        schemePaint.setColor(0xFFFF0000);

        // 4 dp; scheme dots are centered three paddings (12 dp) above the cell bottom.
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
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight / 2, mRadius, mSelectedPaint);
        // Returning true lets the library still call onDrawScheme on a selected day, which is why
        // onDrawScheme checks isSelected.
        return true;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {

        // The shared paint is recolored on every call: white on the selected circle, red
        // elsewhere.
        if (isSelected(calendar)) {
            schemePaint.setColor(0XFFFFFFFF);
        } else {
            schemePaint.setColor(0xFFFF0000);
        }
        canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight - mPadding * 3, dotRadius, schemePaint);

    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        // Offset by y because month cells stack in rows; the week view has a single row and no
        // offset.
        float baseLine = mTextBaseLine + y;
        int cx = x + mItemWidth / 2;
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baseLine, mSelectTextPaint);
        } else if (hasScheme) {
            // Paint priority is selected, then today, then current-month scheme or plain, then
            // other month.
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baseLine, calendar.isCurrentDay() ? mCurDayTextPaint :
                    calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint);
        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baseLine, calendar.isCurrentDay() ? mCurDayTextPaint :
                    calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }

    }

    private static int percentToAngle(int percent) {
        return (int) (percent * 3.6);
    }

    private static int dipToPx(Context context, float dpi) {
        // Rounds to the nearest pixel: 2 dp at density 1.5 gives 3.0 + 0.5, then 3.
        return (int) (dpi * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
