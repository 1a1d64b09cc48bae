package com.jalnovia.banbanapp.custom;

import android.app.Activity;
import android.view.View;

import cn.qqtheme.framework.picker.TimePicker;

/**
 * The rule times' picker of the older time-setting presenter: the hour and minute wheels of
 * TimePickerDialog with a caller's head and foot view. The elastic time (setTanXin) is picked in
 * minutes only; submitting with no time chosen tells the no-time listener.
 */
public class TimeOption extends TimePickerDialog {

    public interface OnNoTimeListener {
        void onNotime();
    }

    private OnNoTimeListener onNoTimeListener;

    public TimeOption(Activity activity) {
        super(activity);
    }

    public void setTanXin(boolean elastic) {
        setMinuteOnly(elastic);
    }

    /** The rule's current time, shown as the title. */
    public void setSignInfo(String info) {
        setTitle(info);
    }

    public void setHeadView(View view) {
        setHeaderView(view);
    }

    public void setFootView(View view) {
        setFooterView(view);
    }

    public void setOnTimePickListener(TimePicker.OnTimePickListener listener) {
        setTimePickedListener(listener);
    }

    public void setOnNoTimeListener(OnNoTimeListener listener) {
        onNoTimeListener = listener;
    }

    @Override
    public void onSubmit() {
        if (getSelectedMinute() == null && onNoTimeListener != null) {
            onNoTimeListener.onNotime();
            return;
        }
        super.onSubmit();
    }
}
