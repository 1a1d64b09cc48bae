/*
 * Hosts the attendance calendar screen: it sets the toolbar title, places a CalenderFragment in
 * R.id.fl_container under a fixed tag, and attaches a new KaoqinCalenderPresenter to it. The
 * fragment's onViewCreated calls the presenter, so the presenter has to be attached here in
 * onCreate.
 */
package com.jalnovia.banbanapp.activity.kaoqin.calender;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnovia.banbanapp.R;
import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.app.common.utils.FragmentUtils;

/**
 * 考勤日历
 */
@Route(path = "/main/CalenderActivity")
public class CalenderActivity extends BaseToolbarActivity {

    private String tag = "calender_fragment";

    public static void start(Context context) {
        Intent starter = new Intent(context, CalenderActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.kaoqin_rili));
        // After recreation the fragment manager may already hold the fragment under this tag, so
        // that one is reused rather than adding a second.
        CalenderFragment calenderFragment = (CalenderFragment) getSupportFragmentManager().findFragmentByTag(tag);
        if (calenderFragment == null) {
            // Create the calenderFragment
            calenderFragment = CalenderFragment.newInstance();
            FragmentUtils.replaceFragmentWithTag(getSupportFragmentManager(),
                    calenderFragment,
                    R.id.fl_container,
                    tag);
        }

        calenderFragment.setPresenter(new KaoqinCalenderPresenter(calenderFragment));
    }
}
