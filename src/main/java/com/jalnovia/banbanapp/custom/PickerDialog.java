package com.jalnovia.banbanapp.custom;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.View;

public class PickerDialog extends cn.qqtheme.framework.a.c {

    /**
     * 选择结果的回调
     */
    private d pickListener;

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
    protected View bS() {
        // Returns whatever setCustomView stored. This is null until that method is called.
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
    protected View bR() {
        return super.bR();
    }

    @Override
    public void bo() {
        // With no listener set, nothing is reported.
        if(pickListener != null){
            pickListener.e(br(),bs(),bt());
        }
    }

    /**
     * A later call replaces the earlier listener. Passing null stops reporting.
     */
    public void setPickListener(d pickListener) {
        this.pickListener = pickListener;
    }
}
