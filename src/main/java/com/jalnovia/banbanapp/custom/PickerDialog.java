/*
 * Extends the library's date picker so a caller can put its own view in the footer and get the
 * picked year, month and day through a listener of its own. When that listener is set, onSubmit
 * calls it in place of the inherited submit handling.
 */
package com.jalnovia.banbanapp.custom;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.View;

public class PickerDialog extends cn.qqtheme.framework.picker.DatePicker {

    /**
     * 选择结果的回调
     */
    private OnYearMonthDayPickListener pickListener;

    /**
     * 自定义布局
     */
    private View customView;

    public PickerDialog(Activity activity) {
        super(activity);
    }

    public PickerDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
    }

    @Nullable
    @Override
    protected View makeFooterView() {
        // Returns whatever customView holds when the picker asks for its footer, so setCustomView
        // has to come before that point; if it was never set, the footer is null.
        return customView;
    }

    public void setCustomView(View customView) {
        this.customView = customView;
    }

    public View getCustomView(){
        return customView;
    }

    @Nullable
    @Override
    protected View makeHeaderView() {
        return super.makeHeaderView();
    }

    @Override
    public void onSubmit() {
        // Without its own listener, the listener set through setOnDatePickListener hears the pick.
        if(pickListener != null){
            // The selection is read from the inherited getters at the moment of submit.
            pickListener.onDatePicked(getSelectedYear(),getSelectedMonth(),getSelectedDay());
        } else {
            super.onSubmit();
        }
    }

    public void setPickListener(OnYearMonthDayPickListener pickListener) {

        this.pickListener = pickListener;
    }
}
