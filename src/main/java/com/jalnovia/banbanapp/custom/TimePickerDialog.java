/*
 * Shows a time-picking wheel dialog with either an hour wheel and a minute wheel or a minute wheel
 * alone, plus a tappable title label. The setters store state in fields that makeCenterView reads
 * when it builds the wheels, so they only take effect if called before that view is built. The
 * hour wheel's listener rebuilds the minute wheel's items through getMinutesForHour whenever the
 * hour changes. Both wheel listeners keep selectedHour and selectedMinute current. onSubmit hands
 * those two strings to the time-picked listener. Tapping the title label instead dismisses the
 * dialog and fires the separate confirm listener.
 */
package com.jalnovia.banbanapp.custom;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.TimePicker;
import cn.qqtheme.framework.picker.WheelPicker;
import cn.qqtheme.framework.util.DateUtils;
import cn.qqtheme.framework.widget.WheelView;

import com.jalnovia.banbanapp.R;
import com.dalvevex.app.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.Calendar;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class TimePickerDialog extends WheelPicker {

    public static final int MODE_24_HOUR = 0;
    public static final int MODE_12_HOUR = 1;

    private TimePicker.OnTimePickListener timePickedListener;

    /**
     * These minute bounds apply only to the first and last hours of the range, or to the single
     * hour when the range has one hour; getMinutesForHour may swap them in place.
     */
    private int minMinute;
    private int maxMinute;
    /**
     * Inclusive hour range of the hour wheel: 0 to 23 in 24-hour mode, 1 to 12 in 12-hour mode.
     */
    private int startHour;
    private int endHour;
    private WheelView hourWheel;
    /**
     * The selection is kept in the fillZero form so indexOf can match it against the wheel item
     * lists. It is written by the wheel listeners and by the fallbacks in makeCenterView and
     * getMinutesForHour.
     */
    private String selectedHour;
    private String selectedMinute;
    private String hourUnit;
    private String minuteUnit;
    /**
     * When true, makeCenterView builds no hour wheel and hourWheel stays null; each use of
     * hourWheel is guarded by this flag.
     */
    private boolean minuteOnly;
    private String title = "签到时间";
    private OnConfirmListener confirmListener;
    private View headerView;
    private View footerView;


    /**
     * @param mode     MODE_24_HOUR or MODE_12_HOUR
     */
    public TimePickerDialog(Activity activity, int mode) {
        super(activity);
        hourUnit = "时";
        minuteUnit = "分";
        minMinute = 0;
        maxMinute = 59;
        selectedHour = "";
        selectedMinute = "";
        // Any mode value other than MODE_12_HOUR falls through to the 24-hour range. Calendar.HOUR
        // yields 0-11, while Calendar.HOUR_OF_DAY yields 0-23.
        if (mode == MODE_12_HOUR) {
            startHour = 1;
            endHour = 12;
            selectedHour = DateUtils.fillZero(Calendar.getInstance().get(Calendar.HOUR));
        } else {
            this.startHour = 0;
            this.endHour = 23;
            selectedHour = DateUtils.fillZero(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
        }
        selectedMinute = DateUtils.fillZero(Calendar.getInstance().get(Calendar.MINUTE));
    }

    public TimePickerDialog(Activity activity) {
        this(activity, MODE_24_HOUR);
    }


    public void setUnits(String hour, String minute) {
        this.hourUnit = hour;
        this.minuteUnit = minute;
    }



    /**
     * Values are not range-checked here. An hour outside startHour..endHour is replaced by
     * hours.get(0) when makeCenterView runs, so in 24-hour mode setSelectedTime(25, 0) ends at
     * fillZero(0). A minute missing from the minute list is replaced by that list's first entry.
     */
    public void setSelectedTime(int hour, int minute) {
        selectedHour = DateUtils.fillZero(hour);
        selectedMinute = DateUtils.fillZero(minute);
    }

    public void setTimePickedListener(TimePicker.OnTimePickListener listener) {
        this.timePickedListener = listener;
    }

    /**
     * 设置头View
     */
    public void setHeaderView(View view) {
        headerView = view;
    }

    private View getHeaderView() {
        return headerView;
    }

    @Override
    @Nullable
    protected View makeHeaderView() {
        return getHeaderView();
    }

    @Override
    @NonNull
    protected View makeCenterView() {
        // Outer vertical layout: the row of wheels on top and the title label below it.
        LinearLayout layoutMain = new LinearLayout(activity);
        layoutMain.setBackgroundColor(Color.WHITE);
        layoutMain.setOrientation(LinearLayout.VERTICAL);
        layoutMain.setGravity(Gravity.CENTER);

        LinearLayout layoutContent = new LinearLayout(activity);
        layoutContent.setOrientation(LinearLayout.HORIZONTAL);
        layoutContent.setGravity(Gravity.CENTER);
        layoutMain.addView(layoutContent);

        // The hour wheel and its ":" separator exist only in hour-and-minute mode; in minute-only
        // mode a "min" label follows the minute wheel instead.
        if (!minuteOnly) {
            hourWheel = new WheelView(activity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
            hourWheel.setLayoutParams(params);
            hourWheel.setTextSize(textSize);
            hourWheel.setOffset(0);
            hourWheel.setTextColor(textColorNormal, textColorFocus);
            hourWheel.setLineVisible(true);
            hourWheel.setLineColor(0x83cde6);
            layoutContent.addView(hourWheel);

            TextView tvEmpty = new TextView(activity);
            LinearLayout.LayoutParams tvEmptyParams = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
            tvEmpty.setLayoutParams(tvEmptyParams);
            tvEmpty.setTextSize(40);
            tvEmpty.setTextColor(textColorFocus);
            tvEmpty.setText(":");
            layoutContent.addView(tvEmpty);
        }

        // Declared final so the hour wheel's listener can refill it.
        final WheelView minuteWheel = new WheelView(activity);
        LinearLayout.LayoutParams minuteWheelParams = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        minuteWheel.setLayoutParams(minuteWheelParams);
        minuteWheel.setTextSize(textSize);
        minuteWheel.setTextColor(textColorNormal, textColorFocus);
        minuteWheel.setLineVisible(true);
        minuteWheel.setLineColor(0x83cde6);
        minuteWheel.setOffset(0);
        layoutContent.addView(minuteWheel);

        if (minuteOnly) {
            TextView tvUnit = new TextView(activity);
            LinearLayout.LayoutParams tvUnitParams = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
            tvUnit.setLayoutParams(tvUnitParams);
            tvUnit.setTextSize(40);
            tvUnit.setTextColor(textColorFocus);
            tvUnit.setText("min");
            layoutContent.addView(tvUnit);
        }

        // The title label doubles as a confirm button. Its click dismisses the dialog before
        // calling confirmListener and does not go through onSubmit. The margin and padding values
        // are raw pixels, since LayoutParams and setPadding take pixels.
        TextView tvOption = new TextView(activity);
        tvOption.setBackgroundResource(R.drawable.time_optin_shape);
        LinearLayout.LayoutParams tvOptionParams = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        tvOptionParams.bottomMargin = 33;
        tvOption.setPadding(12,4,12,4);
        tvOption.setLayoutParams(tvOptionParams);
        tvOption.setTextSize(13);
        tvOption.setTextColor(Color.WHITE);
        tvOption.setText(title);
        layoutMain.addView(tvOption);


        final ArrayList<String> hours = new ArrayList<>();

        tvOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
            }
        });

        // Builds the inclusive hour list; for example, 24-hour mode gives 24 entries, fillZero(0)
        // through fillZero(23).
        for (int i = startHour; i <= endHour; i++) {
            hours.add(DateUtils.fillZero(i));
        }
        int midHourIndex = hours.indexOf(selectedHour);
        // An initial hour that is not in the list falls back to the first hour, so the minute list
        // below is computed for an hour the wheel can show.
        if (midHourIndex == -1) {
            selectedHour = hours.get(0);
        }
        if (!minuteOnly) {
            hourWheel.setItems(hours, selectedHour);
            // Changing the hour regenerates the minutes for that hour. Arguments are evaluated
            // left to right, so getMinutesForHour has already reset selectedMinute to the list's
            // first entry, if needed, before setItems reads it.
            hourWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                @Override
                public void onSelected(boolean isUserScroll, int index, String item) {
                    selectedHour = item;
                    minuteWheel.setItems(getMinutesForHour(item), selectedMinute);
                }
            });
        }
        LogUtils.logDebug("选择的是" + selectedHour+ "---->" +selectedMinute );
        // The minute list is built from selectedHour after the fallback above; in minute-only mode
        // this is the only place it is filled.
        minuteWheel.setItems(getMinutesForHour(selectedHour), selectedMinute);
        minuteWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int index, String item) {
                selectedMinute = item;
            }
        });
        return layoutMain;
    }

    @Nullable
    @Override
    protected View makeFooterView() {
        return getFooterView();
    }

    public void setMinuteOnly(boolean minuteOnly) {
        this.minuteOnly = minuteOnly;
    }

    /**
     * 设置尾View
     */
    public void setFooterView(View view) {
        footerView = view;
    }

    private View getFooterView() {
        return footerView;
    }

    public void setTitle(String titlestr){
        this.title = titlestr;
    }


    /**
     * Returns the minutes offered for the given hour and, as a side effect, resets selectedMinute
     * to the first entry when the current one is absent. The local startHour holds the parsed hour
     * and shadows the field, so this.startHour is the range start. Cases in order: a one-hour
     * range gives minMinute..maxMinute, the first hour gives minMinute..59, and the last hour
     * gives 0..maxMinute. Every other hour gives 12 entries in steps of 5, from 0 to 55.
     */
    public ArrayList<String> getMinutesForHour(String hour) {
        int minute;
        ArrayList<String> minutes = new ArrayList<>();
        int startHour = DateUtils.trimZero(hour);
        LogUtils.logDebug("startHour-->"+this.startHour+"endHour-->"+endHour+"hourInt--->"+startHour);
        if (this.startHour == endHour) {
            // Reversed bounds are swapped and the swap is kept in the fields, so later calls see
            // minMinute <= maxMinute.
            if (minMinute > maxMinute) {
                minute = minMinute;
                minMinute = maxMinute;
                maxMinute = minute;
            }
            for (int i = minMinute; i <= maxMinute; i++) {
                minutes.add(DateUtils.fillZero(i));
            }
        }
        else if (startHour == this.startHour) {
            // With the default minMinute of 0, the first hour offers all 60 minutes, while middle
            // hours offer only 12.
            for (int i = minMinute; i <= 59; i ++) {
                minutes.add(DateUtils.fillZero(i));
            }
        }
        else if (startHour == endHour) {
            for (int i = 0; i <= maxMinute; i ++) {
                minutes.add(DateUtils.fillZero(i));
            }
        }
        else {
                // Example: in 24-hour mode hour "10" falls here, so a selectedMinute of
                // fillZero(7) is not in the list and is replaced below by fillZero(0).
                for (int i = 0; i <= 59; i += 5) {
                minutes.add(DateUtils.fillZero(i));
            }
        }
        if (minutes.indexOf(selectedMinute) == -1) {
            selectedMinute = minutes.get(0);
        }
        return minutes;
    }

    @Override
    public void onSubmit() {
        if (this.timePickedListener != null) {
            timePickedListener.onTimePicked(selectedHour, selectedMinute);
        }
    }

    public String getSelectedHour() {
        return selectedHour;
    }

    public String getSelectedMinute() {
        return selectedMinute;
    }

    public void setConfirmListener(OnConfirmListener listener) {
        this.confirmListener = listener;
    }

    /**
     * Callback for taps on the title label, separate from the time-picked listener that onSubmit
     * uses.
     */
    public interface OnConfirmListener {
        void onConfirm();
    }
}
