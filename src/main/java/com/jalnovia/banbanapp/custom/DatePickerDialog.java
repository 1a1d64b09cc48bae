package com.jalnovia.banbanapp.custom;

import android.app.Activity;

import com.jalnovia.banbanapp.R;

import cn.qqtheme.framework.picker.DateTimePicker;

/**
 * Date and time picker for one end of a time range; its title says whether the start or the end
 * time is being set.
 */
public class DatePickerDialog extends DateTimePicker {

    /**
     * @param timeMode DateTimePicker.HOUR_24 or HOUR_12
     */
    public DatePickerDialog(Activity activity, int timeMode, boolean isStart) {
        super(activity, timeMode);
        setTitleText(isStart ? R.string.set_start_time : R.string.set_end_time);
    }
}
