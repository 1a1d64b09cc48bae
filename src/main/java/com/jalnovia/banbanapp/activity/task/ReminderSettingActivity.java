/*
 * Lets the user pick one of eight reminder rows and returns the choice to the caller straight
 * away. A row tap shows only that row's check image and hides the other seven. For rows 2 to 7 it
 * also stores the row's minute string in end_time. returnData then packs end_time under
 * KEY_END_TIME with RESULT_OK and closes the screen. initView pairs rows and images by order, so
 * row n drives image n in onClick.
 */
package com.jalnovia.banbanapp.activity.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.baseactivity.TitleActivity;

/**
 * 提醒设置
 */
public class ReminderSettingActivity extends TitleActivity implements View.OnClickListener {
    /**
     * Result extra holding the chosen value as a string: "0", "5", "10", "15", "30" or "60" for
     * rows 2 to 7.
     */
    public static final String KEY_END_TIME = "end_time";
    /**
     * Tappable rows, numbered 1 to 8 in the same order as the check images below. register() gives
     * each one this activity as its click listener.
     */
    private LinearLayout linear_reminder1, linear_reminder2, linear_reminder3, linear_reminder4, linear_reminder5,
            linear_reminder6, linear_reminder7, linear_reminder8;

    /**
     * One check image per row. onClick keeps exactly one of them visible, the one for the tapped
     * row.
     */
    private ImageView task_no_notify, task_zhunshi, task_end_befor_five, task_end_befor_ten, task_end_ten_five, task_end_sanshi,
            task_end_one_hour, task_costom;
    /**
     * Stays null unless one of rows 2 to 7 is tapped, because rows 1 and 8 never assign it.
     * Every tap finishes the screen, so a result from those rows carries null.
     */
    private String end_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findViewById only finds views that are
        // in the content view.
        setContentView(R.layout.activity_reminder_setting);

        initView();

        setTitle("提醒设置");

        // The right title text is only labelled and styled here. This class sets no click listener
        // of its own for it.
        setRightTvText("确定");
        setRightTextSize(16);
        setRightTextColor("#4987ED");

        // Must run after initView. Before that the row fields are null, and setting a listener on
        // them would throw NullPointerException.
        register();
    }

    private void register() {
        linear_reminder1.setOnClickListener(this);
        linear_reminder2.setOnClickListener(this);
        linear_reminder3.setOnClickListener(this);
        linear_reminder4.setOnClickListener(this);
        linear_reminder5.setOnClickListener(this);
        linear_reminder6.setOnClickListener(this);
        linear_reminder7.setOnClickListener(this);
        linear_reminder8.setOnClickListener(this);

    }

    private void initView() {
        task_no_notify = findViewById(R.id.task_no_notify);
        linear_reminder1 = findViewById(R.id.linear_reminder1);
        task_zhunshi = (ImageView) findViewById(R.id.task_zhunshi);
        linear_reminder2 = (LinearLayout) findViewById(R.id.linear_reminder2);
        task_end_befor_five = (ImageView) findViewById(R.id.task_end_befor_five);
        linear_reminder3 = (LinearLayout) findViewById(R.id.linear_reminder3);
        task_end_befor_ten = (ImageView) findViewById(R.id.task_end_befor_ten);
        linear_reminder4 = (LinearLayout) findViewById(R.id.linear_reminder4);
        task_end_ten_five = (ImageView) findViewById(R.id.task_end_ten_five);
        linear_reminder5 = (LinearLayout) findViewById(R.id.linear_reminder5);
        task_end_sanshi = (ImageView) findViewById(R.id.task_end_sanshi);
        linear_reminder6 = (LinearLayout) findViewById(R.id.linear_reminder6);
        task_end_one_hour = (ImageView) findViewById(R.id.task_end_one_hour);
        linear_reminder7 = (LinearLayout) findViewById(R.id.linear_reminder7);
        task_costom = (ImageView) findViewById(R.id.task_costom);
        linear_reminder8 = (LinearLayout) findViewById(R.id.linear_reminder8);

    }

    @Override
    public void onClick(View v) {
        // Each case hides seven images and shows one. Adding a row means adding an image to every
        // case, or two checks could show at once.
        switch (v.getId()) {
            case R.id.linear_reminder1:
                task_no_notify.setVisibility(View.VISIBLE);
                task_zhunshi.setVisibility(View.GONE);
                task_end_befor_five.setVisibility(View.GONE);
                task_end_befor_ten.setVisibility(View.GONE);
                task_end_ten_five.setVisibility(View.GONE);
                task_end_sanshi.setVisibility(View.GONE);
                task_end_one_hour.setVisibility(View.GONE);
                task_costom.setVisibility(View.GONE);
                break;

            case R.id.linear_reminder2:
                task_no_notify.setVisibility(View.GONE);
                task_zhunshi.setVisibility(View.VISIBLE);
                task_end_befor_five.setVisibility(View.GONE);
                task_end_befor_ten.setVisibility(View.GONE);
                task_end_ten_five.setVisibility(View.GONE);
                task_end_sanshi.setVisibility(View.GONE);
                task_end_one_hour.setVisibility(View.GONE);
                task_costom.setVisibility(View.GONE);
                // Row 2 returns "0" while row 1 returns null, so the caller can tell these two
                // choices apart only by null versus "0".
                end_time = "0";
                break;

            case R.id.linear_reminder3:
                task_no_notify.setVisibility(View.GONE);
                task_zhunshi.setVisibility(View.GONE);
                task_end_befor_five.setVisibility(View.VISIBLE);
                task_end_befor_ten.setVisibility(View.GONE);
                task_end_ten_five.setVisibility(View.GONE);
                task_end_sanshi.setVisibility(View.GONE);
                task_end_one_hour.setVisibility(View.GONE);
                task_costom.setVisibility(View.GONE);
                end_time = "5";
                break;

            case R.id.linear_reminder4:
                task_no_notify.setVisibility(View.GONE);
                task_zhunshi.setVisibility(View.GONE);
                task_end_befor_five.setVisibility(View.GONE);
                task_end_befor_ten.setVisibility(View.VISIBLE);
                task_end_ten_five.setVisibility(View.GONE);
                task_end_sanshi.setVisibility(View.GONE);
                task_end_one_hour.setVisibility(View.GONE);
                task_costom.setVisibility(View.GONE);
                end_time = "10";
                break;

            case R.id.linear_reminder5:
                task_no_notify.setVisibility(View.GONE);
                task_zhunshi.setVisibility(View.GONE);
                task_end_befor_five.setVisibility(View.GONE);
                task_end_befor_ten.setVisibility(View.GONE);
                task_end_ten_five.setVisibility(View.VISIBLE);
                task_end_sanshi.setVisibility(View.GONE);
                task_end_one_hour.setVisibility(View.GONE);
                task_costom.setVisibility(View.GONE);
                end_time = "15";
                break;

            case R.id.linear_reminder6:
                task_no_notify.setVisibility(View.GONE);
                task_zhunshi.setVisibility(View.GONE);
                task_end_befor_five.setVisibility(View.GONE);
                task_end_befor_ten.setVisibility(View.GONE);
                task_end_ten_five.setVisibility(View.GONE);
                task_end_sanshi.setVisibility(View.VISIBLE);
                task_end_one_hour.setVisibility(View.GONE);
                task_costom.setVisibility(View.GONE);
                end_time = "30";
                break;

            case R.id.linear_reminder7:
                task_no_notify.setVisibility(View.GONE);
                task_zhunshi.setVisibility(View.GONE);
                task_end_befor_five.setVisibility(View.GONE);
                task_end_befor_ten.setVisibility(View.GONE);
                task_end_ten_five.setVisibility(View.GONE);
                task_end_sanshi.setVisibility(View.GONE);
                task_end_one_hour.setVisibility(View.VISIBLE);
                task_costom.setVisibility(View.GONE);
                end_time = "60";
                break;
            case R.id.linear_reminder8:
                task_no_notify.setVisibility(View.GONE);
                task_zhunshi.setVisibility(View.GONE);
                task_end_befor_five.setVisibility(View.GONE);
                task_end_befor_ten.setVisibility(View.GONE);
                task_end_ten_five.setVisibility(View.GONE);
                task_end_sanshi.setVisibility(View.GONE);
                task_end_one_hour.setVisibility(View.GONE);
                task_costom.setVisibility(View.VISIBLE);

                // Unlike rows 2 to 7, this case leaves end_time untouched, so the result carries
                // null.
                break;
        }

        // Runs after the switch for every tap. The new check image is visible only until finish()
        // takes the screen down.
        returnData();
    }

    /**
     * The result code is RESULT_OK even when end_time is null, so a caller must test the
     * KEY_END_TIME extra for null rather than rely on the code.
     */
    private void returnData() {
        Intent data = new Intent();
        data.putExtra(KEY_END_TIME, end_time);
        setResult(RESULT_OK, data);
        finish();
    }
}
