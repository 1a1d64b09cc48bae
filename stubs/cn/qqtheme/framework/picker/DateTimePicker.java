// Stand-in for cn.qqtheme AndroidPicker (cn.qqtheme.framework), which no registry serves: picks a date (year,
// month, day wheels within a range, the days following the month) and a time (hour and minute wheels, 24- or
// 12-hour); submit reports the parts as two-digit strings.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import cn.qqtheme.framework.util.DateUtils;
import cn.qqtheme.framework.widget.WheelView;

public class DateTimePicker extends WheelPicker {

    public static final int NONE = -1;
    public static final int YEAR_MONTH_DAY = 0;
    public static final int HOUR_24 = 3;
    public static final int HOUR_12 = 4;

    public interface OnYearMonthDayTimePickListener {
        void onDateTimePicked(String year, String month, String day, String hour, String minute);
    }

    private final int dateMode;
    private final int timeMode;
    private int startYear = 2010;
    private int startMonth = 1;
    private int startDay = 1;
    private int endYear = 2030;
    private int endMonth = 12;
    private int endDay = 31;
    protected String selectedYear;
    protected String selectedMonth;
    protected String selectedDay;
    protected String selectedHour;
    protected String selectedMinute;
    private OnYearMonthDayTimePickListener onDateTimePickListener;

    public DateTimePicker(Activity activity, int timeMode) {
        this(activity, YEAR_MONTH_DAY, timeMode);
    }

    public DateTimePicker(Activity activity, int dateMode, int timeMode) {
        super(activity);
        this.dateMode = dateMode;
        this.timeMode = timeMode;
        Calendar now = Calendar.getInstance();
        selectedYear = String.valueOf(now.get(Calendar.YEAR));
        selectedMonth = DateUtils.fillZero(now.get(Calendar.MONTH) + 1);
        selectedDay = DateUtils.fillZero(now.get(Calendar.DAY_OF_MONTH));
        int hour = timeMode == HOUR_12 ? now.get(Calendar.HOUR) : now.get(Calendar.HOUR_OF_DAY);
        selectedHour = DateUtils.fillZero(timeMode == HOUR_12 && hour == 0 ? 12 : hour);
        selectedMinute = DateUtils.fillZero(now.get(Calendar.MINUTE));
    }

    public void setRangeStart(int year, int month, int day) {
        startYear = year;
        startMonth = month;
        startDay = day;
    }

    public void setRangeEnd(int year, int month, int day) {
        endYear = year;
        endMonth = month;
        endDay = day;
    }

    public void setOnDateTimePickListener(OnYearMonthDayTimePickListener listener) {
        this.onDateTimePickListener = listener;
    }

    public String getSelectedYear() {
        return selectedYear;
    }

    public String getSelectedMonth() {
        return selectedMonth;
    }

    public String getSelectedDay() {
        return selectedDay;
    }

    private List<String> years() {
        List<String> list = new ArrayList<>();
        for (int y = startYear; y <= endYear; y++) {
            list.add(String.valueOf(y));
        }
        return list;
    }

    private List<String> months(int year) {
        int from = year == startYear ? startMonth : 1;
        int to = year == endYear ? endMonth : 12;
        List<String> list = new ArrayList<>();
        for (int m = from; m <= to; m++) {
            list.add(DateUtils.fillZero(m));
        }
        return list;
    }

    private List<String> days(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        int from = year == startYear && month == startMonth ? startDay : 1;
        int to = year == endYear && month == endMonth ? Math.min(endDay, max) : max;
        List<String> list = new ArrayList<>();
        for (int d = from; d <= to; d++) {
            list.add(DateUtils.fillZero(d));
        }
        return list;
    }

    private static List<String> range(int from, int to) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(DateUtils.fillZero(i));
        }
        return list;
    }

    @Override
    protected View makeCenterView() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        // AndroidPicker also has date modes with two wheels (year and month, or month and day);
        // this stub has no such modes and builds all three date wheels for any date mode other
        // than NONE.
        if (dateMode != NONE) {
            final WheelView yearView = createWheelView();
            final WheelView monthView = createWheelView();
            final WheelView dayView = createWheelView();
            addWheel(layout, yearView, "-");
            addWheel(layout, monthView, "-");
            addWheel(layout, dayView, timeMode != NONE ? " " : "");
            dayView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                @Override
                public void onSelected(boolean isUserScroll, int index, String item) {
                    selectedDay = item;
                }
            });
            monthView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                @Override
                public void onSelected(boolean isUserScroll, int index, String item) {
                    selectedMonth = item;
                    dayView.setItems(days(DateUtils.trimZero(selectedYear), DateUtils.trimZero(item)), selectedDay);
                }
            });
            yearView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                @Override
                public void onSelected(boolean isUserScroll, int index, String item) {
                    selectedYear = item;
                    monthView.setItems(months(DateUtils.trimZero(item)), selectedMonth);
                }
            });
            yearView.setItems(years(), selectedYear);
        }
        if (timeMode != NONE) {
            WheelView hourView = createWheelView();
            WheelView minuteView = createWheelView();
            addWheel(layout, hourView, ":");
            addWheel(layout, minuteView, "");
            hourView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                @Override
                public void onSelected(boolean isUserScroll, int index, String item) {
                    selectedHour = item;
                }
            });
            minuteView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                @Override
                public void onSelected(boolean isUserScroll, int index, String item) {
                    selectedMinute = item;
                }
            });
            hourView.setItems(timeMode == HOUR_12 ? range(1, 12) : range(0, 23), selectedHour);
            minuteView.setItems(range(0, 59), selectedMinute);
        }
        return layout;
    }

    private void addWheel(LinearLayout layout, WheelView wheel, String separator) {
        layout.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        if (separator.length() > 0) {
            TextView label = new TextView(activity);
            label.setText(separator);
            label.setTextSize(textSize);
            label.setTextColor(textColorFocus);
            layout.addView(label);
        }
    }

    @Override
    protected void onSubmit() {
        if (onDateTimePickListener != null) {
            onDateTimePickListener.onDateTimePicked(selectedYear, selectedMonth, selectedDay, selectedHour, selectedMinute);
        }
    }
}
