// Stand-in for haibin CalendarView (com.haibin.calendarview), which no registry serves: a month calendar (or,
// shrunk by its CalendarLayout, the selected day's week). Today is selected at first; a tap selects a day and
// a horizontal fling turns the month (selecting its first day, or today in today's month); each selection is
// reported to the OnCalendarSelectListener, and a change of year to the OnYearChangeListener. Days found in
// the scheme map (keyed by Calendar.toString()) carry that scheme when drawn. The month and week views are the
// classes named by app:month_view / app:week_view, else plain ones.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

public class CalendarView extends FrameLayout {

    private static final String APP_NS = "http://schemas.android.com/apk/res-auto";

    public interface OnCalendarSelectListener {
        /**
         * No call to onCalendarOutOfRange is made in this stub, since it sets no date range. The
         * library reports a day outside its configured min/max range through this callback.
         */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    private final MonthView mMonthView;
    private final WeekView mWeekView;
    private final GestureDetector mGestureDetector;
    private final Map<String, Calendar> mSchemeDates = new HashMap<>();
    private final Calendar mCurrentDate = new Calendar();
    private Calendar mSelectedCalendar;
    private int mShownYear;
    private int mShownMonth;
    private boolean mWeekMode;
    private OnCalendarSelectListener mSelectListener;
    private OnYearChangeListener mYearChangeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        String monthClass = attrs != null ? attrs.getAttributeValue(APP_NS, "month_view") : null;
        String weekClass = attrs != null ? attrs.getAttributeValue(APP_NS, "week_view") : null;
        MonthView month = newView(context, monthClass, MonthView.class);
        WeekView week = newView(context, weekClass, WeekView.class);
        mMonthView = month != null ? month : new DefaultMonthView(context);
        mWeekView = week != null ? week : new DefaultWeekView(context);
        mMonthView.mDelegate = this;
        mWeekView.mDelegate = this;
        addView(mMonthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mWeekView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mWeekView.setVisibility(GONE);

        java.util.Calendar now = java.util.Calendar.getInstance();
        mCurrentDate.setYear(now.get(java.util.Calendar.YEAR));
        mCurrentDate.setMonth(now.get(java.util.Calendar.MONTH) + 1);
        mCurrentDate.setDay(now.get(java.util.Calendar.DAY_OF_MONTH));
        mSelectedCalendar = day(mCurrentDate.getYear(), mCurrentDate.getMonth(), mCurrentDate.getDay());
        showMonth(mCurrentDate.getYear(), mCurrentDate.getMonth());

        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A horizontal fling turns the month at once here, with no paging animation, and
                // flings are ignored in week mode. The library pages months and weeks by swiping
                // view pagers.
                if (mWeekMode || Math.abs(velocityX) < Math.abs(velocityY)) {
                    return false;
                }
                turnMonth(velocityX < 0 ? 1 : -1);
                return true;
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> T newView(Context context, String className, Class<T> type) {
        if (className == null || className.length() == 0) {
            return null;
        }
        try {
            Class<?> cls = Class.forName(className);
            return type.cast(cls.getConstructor(Context.class).newInstance(context));
        } catch (Exception e) {
            throw new IllegalArgumentException("can't make calendar view " + className, e);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        mGestureDetector.onTouchEvent(ev);
        return super.onInterceptTouchEvent(ev);
    }

    public int getCurYear() {
        return mCurrentDate.getYear();
    }

    public int getCurMonth() {
        return mCurrentDate.getMonth();
    }

    public int getCurDay() {
        return mCurrentDate.getDay();
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mSelectListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        mYearChangeListener = listener;
    }

    /** Marks the days of the map with their schemes (replacing earlier marks). */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        mSchemeDates.clear();
        if (schemeDates != null) {
            mSchemeDates.putAll(schemeDates);
        }
        mMonthView.invalidate();
        mWeekView.invalidate();
    }

    /** Goes back to today and selects it. */
    public void scrollToCurrent() {
        select(day(mCurrentDate.getYear(), mCurrentDate.getMonth(), mCurrentDate.getDay()), false);
    }

    Calendar getSelectedCalendar() {
        return mSelectedCalendar;
    }

    Calendar getScheme(Calendar calendar) {
        return mSchemeDates.get(calendar.toString());
    }

    void setWeekMode(boolean weekMode) {
        mWeekMode = weekMode;
        mMonthView.setVisibility(weekMode ? GONE : VISIBLE);
        mWeekView.setVisibility(weekMode ? VISIBLE : GONE);
        showMonth(mSelectedCalendar.getYear(), mSelectedCalendar.getMonth());
    }

    void onDayTapped(Calendar calendar) {
        select(day(calendar.getYear(), calendar.getMonth(), calendar.getDay()), true);
    }

    private void turnMonth(int delta) {
        int year = mShownYear;
        int month = mShownMonth + delta;
        if (month > 12) {
            month = 1;
            year++;
        } else if (month < 1) {
            month = 12;
            year--;
        }
        boolean thisMonth = year == mCurrentDate.getYear() && month == mCurrentDate.getMonth();
        select(day(year, month, thisMonth ? mCurrentDate.getDay() : 1), false);
    }

    private void select(Calendar calendar, boolean isClick) {
        int oldYear = mShownYear;
        mSelectedCalendar = calendar;
        showMonth(calendar.getYear(), calendar.getMonth());
        calendar.setCurrentMonth(true);
        if (mYearChangeListener != null && oldYear != calendar.getYear()) {
            mYearChangeListener.onYearChange(calendar.getYear());
        }
        if (mSelectListener != null) {
            mSelectListener.onCalendarSelect(calendar, isClick);
        }
    }

    private void showMonth(int year, int month) {
        mShownYear = year;
        mShownMonth = month;
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        // back to the Sunday on or before the 1st
        c.add(java.util.Calendar.DAY_OF_MONTH, -(c.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY));
        mMonthView.mItems.clear();
        for (int i = 0; i < 42; i++) {
            mMonthView.mItems.add(day(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1,
                    c.get(java.util.Calendar.DAY_OF_MONTH)));
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        mWeekView.mItems.clear();
        int selectedIndex = mMonthView.mItems.indexOf(mSelectedCalendar);
        int weekStart = selectedIndex >= 0 ? selectedIndex / 7 * 7 : 0;
        mWeekView.mItems.addAll(mMonthView.mItems.subList(weekStart, weekStart + 7));
        mMonthView.invalidate();
        mWeekView.invalidate();
    }

    private Calendar day(int year, int month, int dayOfMonth) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(dayOfMonth);
        calendar.setCurrentDay(calendar.equals(mCurrentDate));
        calendar.setCurrentMonth(year == mShownYear && month == mShownMonth);
        return calendar;
    }
}
