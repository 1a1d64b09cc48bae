/*
 * Lets the user choose a repeat period for a task and the days it applies to, then hands that
 * choice back to the calling screen. onCreate looks up the views and fills three fixed option
 * lists: weeks with 7 entries, months with 31 and years with 12. The WeekSelectBean entries in
 * these lists keep their isSelect flags for the life of the activity. Tapping the period row opens
 * an OptionPicker, whose result sets current and binds a fresh TimeAdapter over one of those
 * lists. Tapping the end-time row opens a TimePicker that fills endTime, and the right title text
 * then turns current, the flags and endTime into a result Intent and finishes.
 */
package com.jalnovia.banbanapp.activity.task;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.OptionPicker;
import cn.qqtheme.framework.picker.TimePicker;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.adapter.task.TimeAdapter;
import com.jalnovia.banbanapp.baseactivity.TitleActivity;
import com.jalnovia.banbanapp.bean.task.WeekSelectBean;
import com.jalnovia.banbanapp.tools.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务列表---周期选择
 */

public class WeekSelectActivity extends TitleActivity implements View.OnClickListener{

    //选中的数据 用于回调给上个界面
    public static final String KEY_RESULT = "select_ok";
    //周期类型
    public static final String KEY_TYPE = "key_type";
    /**
     * Extra key for the end time picked in the TimePicker, as hour:minute text, or empty if none
     * was picked.
     */
    public static final String KEY_ENDTIME = "end_time";
    /**
     * Period codes kept in current and returned under KEY_TYPE; onClickRightTxt switches on
     * exactly these four values.
     */
    public static final int DAY = 1;//每天
    public static final int WEEK = 2;//每周
    public static final int MONTH = 3;//每月
    public static final int YEAR = 4;//每年
    private RecyclerView recyclerView;
    /**
     * Stays 0 until a period is picked, and 0 matches no case in onClickRightTxt.
     */
    private int current = 0;
    private TextView week_tv_select;
    private LinearLayout linearLayout_week_select;
    private RelativeLayout activity_week_select;
    /**
     * Every week adapter is built over this same list, so ticks survive closing and reopening the
     * picker; position 0 is 周日 and position 6 is 周六.
     */
    private List<WeekSelectBean> weeks = new ArrayList();
    private List<WeekSelectBean> months = new ArrayList();
    private List<WeekSelectBean> years = new ArrayList();
    /**
     * Stays empty unless the time picker reports a pick.
     */
    private String endTime = "";
    private TextView week_tv_end_time;
    private LinearLayout week_task_end_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_week_select);
        setTitle("周期选择");
        setRightTvText("确定");
        setRightTextColor("#3f81ec");
        // initView has to run before register, which attaches listeners to the views it looks up.
        initView();
        initData();
        register();
    }

    private void register() {
        linearLayout_week_select.setOnClickListener(this);
        week_task_end_time.setOnClickListener(this);
    }

    private void initData() {
        weeks.add(new WeekSelectBean("周日",false));
        weeks.add(new WeekSelectBean("周一",false));
        weeks.add(new WeekSelectBean("周二",false));
        weeks.add(new WeekSelectBean("周三",false));
        weeks.add(new WeekSelectBean("周四",false));
        weeks.add(new WeekSelectBean("周五",false));
        weeks.add(new WeekSelectBean("周六",false));

        // Labels are the bare numbers 1 to 31, so position i shows day i+1.
        for (int i = 1; i<=31;i++){
            months.add(new WeekSelectBean(i+"",false));
        }
        for (int i = 1; i<=12;i++){
            years.add(new WeekSelectBean(i+"月",false));
        }
    }

    private void initView() {
        recyclerView = findViewById(R.id.recycler_time);
        week_tv_select = findViewById(R.id.week_tv_select);
        linearLayout_week_select = findViewById(R.id.linearLayout_week_select);
        week_tv_end_time = findViewById(R.id.week_tv_end_time);
        week_task_end_time = findViewById(R.id.week_task_end_time);
        recyclerView.setLayoutManager(new LinearLayoutManager(WeekSelectActivity.this, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.week_task_end_time://结束时间
                selectEndTime();
                break;
            case R.id.linearLayout_week_select://选择
                selectTime();
                break;
        }
    }

    private void selectEndTime(){
        TimePicker picker = new TimePicker(this,3);
        picker.setTopLineVisible(false);
        picker.setSubmitTextColor(0xFF3f81ec);
        picker.setOnTimePickListener(new TimePicker.OnTimePickListener() {
            @Override
            public void onTimePicked(String hour, String minute) {
                // The same hour:minute text goes to the label and to endTime, which
                // onClickRightTxt sends back.
                week_tv_end_time.setText(hour + ":" + minute);
                endTime = hour + ":" + minute;
            }
        });
        picker.show();
    }

    private void selectTime() {
        // The wheel offers indices 0 每天, 1 每周 and 2 每月, and the picked index decides which list
        // the RecyclerView shows.
        final OptionPicker picker = new OptionPicker(WeekSelectActivity.this,
                new String[]{"每天","每周", "每月"});
        picker.setHeight(500);
        // Opens with 每周 preselected.
        picker.setSelectedIndex(1);
        picker.setTextSize(14);
        picker.setTextColor(0xFF3f81ec,0xFF999999);
        picker.setLineColor(Color.TRANSPARENT);
        picker.setSubmitTextColor(0xFF3f81ec);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(final int position, String option) {
                // Each pick sets WEEK first; the branches for indices 2, 3 and 0 then overwrite
                // it.
                current = WEEK;
                week_tv_select.setText(option);
                LogUtil.yu("kkkkkk" + position);
                if (position == 1) {
                    recyclerView.setVisibility(View.VISIBLE);
                    // A new adapter is built on each pick, but over the same weeks list, so
                    // earlier ticks appear again.
                    final TimeAdapter timeAdapter = new TimeAdapter(WeekSelectActivity.this, weeks);
                    recyclerView.setAdapter(timeAdapter);
                    timeAdapter.setOnItemClickListener(new TimeAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, WeekSelectBean beannew) {
                            // Flips the tapped entry's flag in place, then redraws the whole list
                            // so its mark updates.
                            if (beannew.isSelect){
                                beannew.isSelect = false;
                            }else {
                                beannew.isSelect = true;
                            }
                            timeAdapter.notifyDataSetChanged();
                        }
                    });
                }else if (position == 2){
                    current = MONTH;
                    recyclerView.setVisibility(View.VISIBLE);
                    final TimeAdapter timeAdapter = new TimeAdapter(WeekSelectActivity.this, months);
                    recyclerView.setAdapter(timeAdapter);
                    timeAdapter.setOnItemClickListener(new TimeAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, WeekSelectBean beannew) {
                            // Same toggle as for weeks, applied to a day of the month.
                            if (beannew.isSelect){
                                beannew.isSelect = false;
                            }else {
                                beannew.isSelect = true;
                            }
                            timeAdapter.notifyDataSetChanged();
                        }
                    });
                }else if (position == 3){
                    current = YEAR;
                    recyclerView.setVisibility(View.VISIBLE);
                    final TimeAdapter timeAdapter = new TimeAdapter(WeekSelectActivity.this, years);
                    recyclerView.setAdapter(timeAdapter);
                    timeAdapter.setOnItemClickListener(new TimeAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, WeekSelectBean beannew) {
                            if (beannew.isSelect){
                                beannew.isSelect = false;
                            }else {
                                beannew.isSelect = true;
                            }
                            timeAdapter.notifyDataSetChanged();
                        }
                    });
                }else if (position == 0){
                    // Every-day mode hides the list, and the result then holds all of 1 to 31
                    // without reading any flags.
                    recyclerView.setVisibility(View.GONE);
                    current = DAY;
                }else {
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });
        picker.show();
    }

    @Override
    protected void onClickRightTxt() {
        super.onClickRightTxt();
        // Positions are returned as strings and counted from one.
        ArrayList<String> datas = new ArrayList();
        switch (current) {
            case DAY://每天
                // Every day is sent, whatever the months flags hold.
                for (int i = 1; i<=31;i++){
                    datas.add((i) + "");
                }
                break;
            case WEEK://每周
                // Position i is sent as i+1, so 周日 is 1 and 周六 is 7; ticking 周一 and 周三 yields 2
                // and 4.
                for (int i = 0 ;i<weeks.size();i++){
                    WeekSelectBean weekSelectBean = weeks.get(i);
                    if (weekSelectBean.isSelect)
                        datas.add((i + 1) + "");
                }
                break;
            case MONTH://每月
                // Position i is day i+1, so the value sent equals the label.
                for (int i = 0 ;i<months.size();i++){
                    WeekSelectBean weekSelectBean = months.get(i);
                    if (weekSelectBean.isSelect)
                        datas.add((i + 1) + "");
                }
                break;
            case YEAR://每年
                // The month at position i is sent as i+1, so 3月 is sent as 3.
                for (int i = 0 ;i<years.size();i++){
                    WeekSelectBean weekSelectBean = years.get(i);
                    if (weekSelectBean.isSelect)
                        datas.add((i + 1) + "");
                }
                break;
        }
        // With no period picked, the list is empty and the code is 0, while endTime is sent as it
        // stands.
        Intent data = new Intent();
        data.putStringArrayListExtra(KEY_RESULT, datas);
        data.putExtra(KEY_ENDTIME,endTime);
        data.putExtra(KEY_TYPE, current);
        setResult(RESULT_OK, data);
        finish();
    }




}
