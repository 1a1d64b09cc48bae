/*
 * Draws a month grid: a title row of weekday names, then the days laid out in seven columns from
 * the month's first weekday. Each day is filled with the colour of the first DayManager set that
 * holds it, and the selected day is ringed only when it falls in the shown month. A tap is mapped
 * back to a day, which becomes selected, is redrawn and is reported to the listener.
 */
package com.jalnovia.banbanapp.calendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;
import java.util.Date;

/**
 * A month grid of the attendance calendar: weekday titles, then one cell a day, each day marked by
 * its state in DayManager (rest grey, normal green, abnormal red, field work blue) and the chosen
 * day ringed. Tapping a day chooses it and tells the OnSelectChangeListener.
 */
public class CalendarView extends View {

    /**
     * Starts on Sunday to match DAY_OF_WEEK minus one in firstColumn.
     */
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Calendar month = Calendar.getInstance();
    private Calendar selected = Calendar.getInstance();
    private OnSelectChangeListener listener;

    public interface OnSelectChangeListener {
        void selectChange(CalendarView calendarView, Date date);
    }

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnSelectChangeListener(OnSelectChangeListener listener) {
        this.listener = listener;
    }

    /** Shows the month of the given calendar. */
    public void setCalendar(Calendar calendar) {
        // Cloned so later changes to the caller's calendar do not move the grid.
        month = (Calendar) calendar.clone();
        invalidate();
    }

    private int firstColumn() {
        Calendar first = (Calendar) month.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so a month starting on Wednesday
        // (4) gives column 3.
        return first.get(Calendar.DAY_OF_WEEK) - 1;
    }

    private int rows() {
        // Week rows rounded up, plus the title row: first column 3 and 31 days give (3 + 31 + 6) /
        // 7 = 5, so 6 rows.
        return (firstColumn() + month.getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7 + 1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Cells are square: a 700 pixel width with 6 rows measures 100 × 6 = 600 high.
        setMeasuredDimension(width, width / 7 * rows());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / 7f;
        paint.setTextSize(cell / 3);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.GRAY);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK[i], cell * (i + 0.5f), cell * 0.6f, paint);
        }
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        boolean sameMonth = selected.get(Calendar.YEAR) == month.get(Calendar.YEAR)
                && selected.get(Calendar.MONTH) == month.get(Calendar.MONTH);
        for (int day = 1; day <= days; day++) {
            int index = firstColumn() + day - 1;
            float x = cell * (index % 7 + 0.5f);
            // Row 0 holds the titles, so day rows start at 1.5 cells; day 1 at index 3 centres at
            // x 3.5 and y 1.5 cells.
            float y = cell * (index / 7 + 1.5f);
            int mark = markColor(day);
            if (mark != 0) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(mark);
                canvas.drawCircle(x, y, cell * 0.4f, paint);
            }
            if (sameMonth && selected.get(Calendar.DAY_OF_MONTH) == day) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.parseColor("#3F81EC"));
                canvas.drawCircle(x, y, cell * 0.45f, paint);
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(mark == 0 ? Color.BLACK : Color.WHITE);
            canvas.drawText(String.valueOf(day), x, y + cell / 8, paint);
        }
    }

    private int markColor(int day) {
        // Nothing is filled until the states load; after that abnormal wins over field work, then
        // normal, then rest, and 0 means no fill, so the day's number stays black.
        if (!DayManager.isHavaData) {
            return 0;
        }
        if (DayManager.abnormalDays.contains(day)) {
            return Color.parseColor("#E53935");
        }
        if (DayManager.outDays.contains(day)) {
            return Color.parseColor("#1E88E5");
        }
        if (DayManager.nomalDays.contains(day)) {
            return Color.parseColor("#43A047");
        }
        if (DayManager.restDays.contains(day)) {
            return Color.parseColor("#9E9E9E");
        }
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float cell = getWidth() / 7f;
            // Minus one skips the title row, so a tap there gives -1 and is rejected.
            int row = (int) (event.getY() / cell) - 1;
            // With first column 3, a tap in the fourth cell of the first day row gives 0 + 3 - 3 +
            // 1 = day 1; the blank leading cells give 0 or less.
            int day = row * 7 + (int) (event.getX() / cell) - firstColumn() + 1;
            if (row >= 0 && day >= 1 && day <= month.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                selected = (Calendar) month.clone();
                selected.set(Calendar.DAY_OF_MONTH, day);
                invalidate();
                if (listener != null) {
                    listener.selectChange(this, selected.getTime());
                }
            }
        }
        // Claims every event so that the matching ACTION_UP arrives.
        return true;
    }
}
