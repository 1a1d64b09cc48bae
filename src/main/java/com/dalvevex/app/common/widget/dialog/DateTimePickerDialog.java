/*
 * Shows a bottom dialog for picking a date, and optionally a half day or an hour and minute, laid
 * out as tabs. The first tab always holds a calendar. A second tab is added for TYPE_TIME (hour
 * and minute wheels) or TYPE_HALF_DAY (an AM/PM wheel), and TYPE_DATE adds none. Each picker's
 * listener writes straight into the shared selectedDate and rewrites its own tab's label. The OK
 * button hands a new DalveVexDate built from selectedDate to the listener. showWithDate sets the
 * type before rebuilding the tabs, so the tabs always follow the type of the latest show.
 */
package com.dalvevex.app.common.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.dalvevex.app.common.R;
import com.dalvevex.app.common.bean.DalveVexDate;
import com.dalvevex.app.common.calendar.HintProvider;
import com.dalvevex.app.common.utils.ToastUtils;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateTimePickerDialog extends UpDialog implements View.OnClickListener {

    /**
     * Values for type; they decide which second tab, if any, setupTabs adds.
     */
    public static final int TYPE_DATE = 0;
    public static final int TYPE_HALF_DAY = 1;
    public static final int TYPE_TIME = 2;

    private TextView tvTitle;
    private OnDateTimeSelectedListener selectedListener;
    private FrameLayout contentContainer;
    private TabLayout tabLayout;

    private WheelPicker hourPicker;
    private WheelPicker minutePicker;
    private MaterialCalendarView calendarView;
    private View amPmView;
    private View timePickerView;
    /**
     * One of the TYPE_ constants, set by each show. It is still 0 (TYPE_DATE) when initViews first
     * builds the tabs from the parent constructor.
     */
    private int type;
    /**
     * Days this decorator matches cannot be picked. It is only applied when setupCalendarTab next
     * runs, so set it before showing.
     */
    private DayViewDecorator dateFilter;
    /**
     * Shared MATCH_PARENT params reused for every view placed in the container.
     */
    private FrameLayout.LayoutParams containerParams;
    /**
     * Holds the picks across shows, with a 1-based month. The pickers write into it. A show with
     * a date replaces it with a copy of that date, so a show without a date starts from the last picks.
     */
    private DalveVexDate selectedDate;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_date_time_picker;
    }

    public DateTimePickerDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Runs from the UpDialog constructor, before this class's constructor body, so the first tabs
     * are built with type at its default of TYPE_DATE. It seeds selectedDate with today and AM;
     * Calendar.MONTH is 0-based, hence the +1.
     */
    @Override
    protected void initViews(View rootView) {
        tvTitle = rootView.findViewById(R.id.tv_title);
        contentContainer = rootView.findViewById(R.id.fl_container);
        Button okButton = rootView.findViewById(R.id.btn_ok);
        tabLayout = rootView.findViewById(R.id.tab_layout);
        okButton.setOnClickListener(this);
        containerParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        Calendar calendar = Calendar.getInstance();
        selectedDate = new DalveVexDate(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
        selectedDate.setHalfDay(DalveVexDate.HalfDay.AM);

        // The tab listener is registered only after this first build, so for this build setupTabs
        // adds the calendar view to the container itself.
        setupTabs(selectedDate);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only one content view shows at a time: tab 0 shows the calendar, and tab 1 shows
                // the time wheels or the AM/PM wheel depending on the current type.
                contentContainer.removeAllViews();
                switch (tab.getPosition()) {
                    case 0:
                        contentContainer.addView(calendarView, containerParams);
                        break;
                    case 1:
                        if (type == TYPE_TIME) {
                            contentContainer.addView(timePickerView, containerParams);
                        } else {
                            contentContainer.addView(amPmView, containerParams);
                        }
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Rebuilds all tabs from date, or from selectedDate when date is null. Labels are zero padded:
     * month 3 and day 7 give "/03/07", and hour 9 with minute 5 gives "09:05".
     */
    private void setupTabs(DalveVexDate date) {
        if (date == null) {
            date = selectedDate;
        }
        tabLayout.removeAllTabs();
        int month = date.getMonth();
        int day = date.getDay();
        tabLayout.addTab(tabLayout.newTab().setText(date.getYear() + "/" + (month > 9 ? month : "0" + month) + "/" + (day > 9 ? day : "0" + day)));
        setupCalendarTab(tabLayout.getTabAt(0), date);
        // setupCalendarTab has just detached calendarView from any parent, so this add cannot fail
        // on a view that already has one.
        contentContainer.addView(calendarView, containerParams);
        if (type == TYPE_TIME) {
            int hour = date.getHour();
            int minute = date.getMinute();
            tabLayout.addTab(tabLayout.newTab().setText((hour > 9 ? hour : "0" + hour) + ":" + (minute > 9 ? minute : "0" + minute)));
            setupTimeTab(tabLayout.getTabAt(1), date);
        } else if (type == TYPE_HALF_DAY) {
            DalveVexDate.HalfDay halfDay = date.getHalfDay();
            // A missing half day is labelled AM; setupAmPmTab likewise selects position 0 for
            // anything but PM.
            if (halfDay == null) {
                halfDay = DalveVexDate.HalfDay.AM;
            }
            tabLayout.addTab(tabLayout.newTab().setText(halfDay.getName()));
            setupAmPmTab(tabLayout.getTabAt(1), date);
        }
    }

    /**
     * Inflates the wheels once and reuses them across shows. Each call resets their data and
     * listeners, and the new listeners capture this call's tab.
     */
    private void setupTimeTab(TabLayout.Tab tab, DalveVexDate date) {
        if (timePickerView == null) {
            timePickerView = LayoutInflater.from(contentContainer.getContext())
                    .inflate(R.layout.item_time_picker, contentContainer, false);
            hourPicker = timePickerView.findViewById(R.id.wheel_hour);
            minutePicker = timePickerView.findViewById(R.id.wheel_minute);
        }
        // Detaches the reused view so the tab listener can add it to the container again.
        ViewGroup parent = (ViewGroup) timePickerView.getParent();
        if (parent != null) {
            parent.removeView(timePickerView);
        }
        // Item position equals the value (0 to 23, 0 to 59). Selecting position date.getHour()
        // therefore selects that hour; for example, hour 14 selects item 14, "14".
        List<String> hours = new ArrayList<>();
        List<String> minutes = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            hours.add(i < 10 ? "0" + i : String.valueOf(i));
        }
        hourPicker.setData(hours);
        for (int i = 0; i < 60; i++) {
            minutes.add(i < 10 ? "0" + i : String.valueOf(i));
        }
        minutePicker.setData(minutes);

        hourPicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker wheelPicker, Object data, int position) {
                // The label takes the other wheel's current item, so it stays zero padded, while
                // selectedDate gets the parsed number.
                String hour = String.valueOf(data);
                tab.setText(hour + ":" + minutePicker.getData().get(minutePicker.getCurrentItemPosition()));
                selectedDate.setHour(Integer.parseInt(hour));
            }
        });
        minutePicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker wheelPicker, Object data, int position) {
                String minute = String.valueOf(data);
                tab.setText(String.valueOf(hourPicker.getData().get(hourPicker.getCurrentItemPosition()) + ":" + minute));
                selectedDate.setMinute(Integer.parseInt(minute));
            }
        });
        hourPicker.setSelectedItemPosition(date.getHour());
        minutePicker.setSelectedItemPosition(date.getMinute());
    }

    /**
     * Builds or reuses the calendar, installs the tap handler that updates this tab and
     * selectedDate, and preselects initialDate.
     */
    private void setupCalendarTab(TabLayout.Tab tab, DalveVexDate initialDate) {
        if (calendarView == null) {
            calendarView = new MaterialCalendarView(contentContainer.getContext());
        }
        calendarView.setWeekDayLabels(contentContainer.getContext().getResources().getStringArray(R.array.weeks));
        calendarView.setTopbarVisible(false);
        ViewGroup parent = (ViewGroup) calendarView.getParent();
        if (parent != null) {
            parent.removeView(calendarView);
        }
        calendarView.setSelectionColor(Color.parseColor("#3294f1"));
        calendarView.setTileHeight(0);
        calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView calendarView, @NonNull CalendarDay calendarDay, boolean selected) {
                Date date = calendarDay.getDate();
                if (dateFilter != null) {
                    // Days matched by the filter cannot be picked; restore the initial date instead
                    if (dateFilter.shouldDecorate(calendarDay)) {
                        if (dateFilter instanceof HintProvider) {
                            ToastUtils.showSuccessToast(((HintProvider) dateFilter).getHint());
                        }
                        // Returning here leaves selectedDate and the label untouched, so a blocked
                        // tap changes neither.
                        calendarView.setSelectedDate(initialDate.getDate());
                        return;
                    } else {
                        calendarView.setSelectedDate(date);
                    }
                }
                // CalendarDay months are 0-based here; adding 1 keeps the label and selectedDate
                // 1-based.
                int month = calendarDay.getMonth() + 1;
                int day = calendarDay.getDay();
                tab.setText(calendarDay.getYear() + "/" + (month > 9 ? month : "0" + month) + "/" + (day > 9 ? day : "0" + day));

                selectedDate.setYear(calendarDay.getYear());
                selectedDate.setMonth(month);
                selectedDate.setDay(day);
            }
        });
        if (dateFilter != null) {
            calendarView.addDecorator(dateFilter);
        }
        calendarView.clearSelection();
        Calendar calendar = Calendar.getInstance();
        // Calendar months are 0-based, so the 1-based month is lowered by one before the initial
        // day is selected.
        calendar.set(initialDate.getYear(), initialDate.getMonth() - 1, initialDate.getDay());
        calendarView.setDateSelected(calendar, true);
    }

    /**
     * Builds the AM/PM wheel with AM at position 0 and PM at position 1.
     */
    public void setupAmPmTab(TabLayout.Tab tab, DalveVexDate date) {
        if (amPmView == null) {
            amPmView = LayoutInflater.from(contentContainer.getContext()).inflate(R.layout.item_am_pm, contentContainer, false);
        }
        WheelPicker amPmPicker = amPmView.findViewById(R.id.wheel);
        amPmPicker.setData(Arrays.asList(DalveVexDate.HalfDay.AM.getName(), DalveVexDate.HalfDay.PM.getName()));
        amPmPicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker wheelPicker, Object data, int position) {
                String halfDay = String.valueOf(data);
                tab.setText(halfDay);
                // Maps the picked label back to the enum by comparing it with AM's name; any other
                // label becomes PM.
                selectedDate.setHalfDay(halfDay.equals(DalveVexDate.HalfDay.AM.getName()) ? DalveVexDate.HalfDay.AM : DalveVexDate.HalfDay.PM);
            }
        });
        amPmPicker.setSelectedItemPosition(date.getHalfDay() == DalveVexDate.HalfDay.PM ? 1 : 0);
    }

    /**
     * Hands the listener a new DalveVexDate built from selectedDate rather than the field itself.
     * The dialog closes on OK whether or not a listener is set.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_ok) {
            if (selectedListener != null) {
                selectedListener.onDateTimeSelected(new DalveVexDate(selectedDate));
            }
            dismiss();
        }
    }

    /**
     * Defaults to a date-only picker that resumes from the last picks.
     */
    @Override
    public void show() {
        showWithDate(null, TYPE_DATE);
    }

    public void show(int type) {
        showWithDate(null, type);
    }

    /**
     * type is set before setupTabs so the second tab matches this show. With a null date, the tabs
     * are built from selectedDate, which keeps the previous picks.
     */
    public void showWithDate(DalveVexDate date, int type) {
        super.show();
        this.type = type;
        if (date != null) {
            selectedDate = new DalveVexDate(date);
        }
        setupTabs(date);
    }

    /**
     * Unlike RoundWhiteDialog, this always makes the title visible, even for empty text.
     */
    @Override
    public void setTitle(CharSequence title) {
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(title);
    }

    public void setDateFilter(DayViewDecorator dateFilter) {
        this.dateFilter = dateFilter;
    }

    public void setOnDateTimeSelectedListener(OnDateTimeSelectedListener listener) {
        this.selectedListener = listener;
    }

    /**
     * Called once per OK press with the current picks.
     */
    public interface OnDateTimeSelectedListener {
        void onDateTimeSelected(DalveVexDate date);
    }
}
