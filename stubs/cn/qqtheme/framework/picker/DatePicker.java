// Stand-in for cn.qqtheme AndroidPicker (cn.qqtheme.framework), which no registry serves: picks a date (year,
// month and day wheels within the range); submit reports year, month and day as two-digit strings.
package cn.qqtheme.framework.picker;

import android.app.Activity;

import cn.qqtheme.framework.util.DateUtils;

public class DatePicker extends DateTimePicker {

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    private OnYearMonthDayPickListener onDatePickListener;

    public DatePicker(Activity activity) {
        this(activity, YEAR_MONTH_DAY);
    }

    /** mode: YEAR_MONTH_DAY. */
    public DatePicker(Activity activity, int mode) {
        super(activity, mode, NONE);
    }

    /** The years the wheels offer, the whole of each. */
    public void setRange(int startYear, int endYear) {
        setRangeStart(startYear, 1, 1);
        setRangeEnd(endYear, 12, 31);
    }

    /** The date shown first (month 1 to 12). */
    public void setSelectedItem(int year, int month, int day) {
        selectedYear = String.valueOf(year);
        selectedMonth = DateUtils.fillZero(month);
        selectedDay = DateUtils.fillZero(day);
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        this.onDatePickListener = listener;
    }

    @Override
    protected void onSubmit() {
        if (onDatePickListener != null) {
            onDatePickListener.onDatePicked(getSelectedYear(), getSelectedMonth(), getSelectedDay());
        }
    }
}
