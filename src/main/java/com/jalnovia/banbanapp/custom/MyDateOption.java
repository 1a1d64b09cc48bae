/*
 * Extends the third-party date picker so that a caller can supply its own footer view and receive
 * the chosen year, month and day through a listener set with setOnDatePickListener. onSubmit
 * replaces the parent's submit handling and only notifies that listener, so with no listener set,
 * submitting does nothing here.
 */
package com.jalnovia.banbanapp.custom;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.View;

import cn.qqtheme.framework.picker.DatePicker;

public class MyDateOption extends DatePicker {
    private DatePicker.OnYearMonthDayPickListener onDatePickListener;
   private View footView;

    public MyDateOption(Activity activity) {
        super(activity);
    }

    public MyDateOption(Activity activity, int mode) {
        super(activity, mode);
    }

    @Override
    @Nullable
    protected View makeFooterView() {
        // Returns whatever setFootView stored, or null if it was never called, so the footer must
        // be set before the picker builds its views.
        return footView;
    }
    public void setFootView(View footView) {
        this.footView = footView;
    }
    public View getFootView() {
        return footView;
    }

    @Override
    @Nullable
    protected View makeHeaderView() {
        return super.makeHeaderView();
    }

    @Override
    public void onSubmit() {
        if(onDatePickListener!=null){
            onDatePickListener.onDatePicked(getSelectedYear(),getSelectedMonth(),getSelectedDay());
        }
    }

    public void setOnDatePickListener(DatePicker.OnYearMonthDayPickListener  onDatePickListener){
         this.onDatePickListener= onDatePickListener;
    }
}
