/*
 * Shows a month calendar of attendance statuses and, below it, the sign records of one chosen day.
 * Moving to the previous or next month clears the static day marks in DayManager, shifts cal and
 * requests that month's per-day status types again. Each type marks one day before the calendar
 * redraws. Choosing a day, or opening the screen on today, saves the date through SharedManager
 * and requests that day's records, which fill an outside-work list and an attendance list. Each
 * list is hidden when it has no entries, and the month and day requests update different views
 * independently.
 */
package com.jalnovia.banbanapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.adapter.NewKqAdapter;
import com.jalnovia.banbanapp.adapter.NewWqAdapter;
import com.dalvevex.app.common.base.baseactivity.BaseActivity;
import com.dalvevex.app.common.bean.CommonParams;
import com.jalnovia.banbanapp.bean.NewKqInfo;
import com.jalnovia.banbanapp.bean.ResSignBean;
import com.jalnovia.banbanapp.bean.ResoposnBean;
import com.jalnovia.banbanapp.bean.SendDataforBean;
import com.jalnovia.banbanapp.bean.SendfindSignRecordBean;
import com.jalnovia.banbanapp.bean.task.NewWqBean;
import com.jalnovia.banbanapp.calendar.view.CalendarView;
import com.jalnovia.banbanapp.calendar.view.DayManager;
import com.jalnovia.banbanapp.store.SharedManager;
import com.jalnovia.banbanapp.tools.GsonUtils;
import com.jalnovia.banbanapp.tools.HttpUtils;
import com.jalnovia.banbanapp.tools.LogUtil;
import com.jalnovia.banbanapp.tools.TimeUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import okhttp3.Call;

/**
 * 考勤的calendar
 */
public class NewCalenderActivity extends BaseActivity implements View.OnClickListener {
    private CalendarView calendar;
    private ImageView calendar_left;
    private TextView tv_pre;
    private TextView tv_month;
    private TextView tv_next;
    private SimpleDateFormat formatter;
    private SimpleDateFormat yearMonthFormat;
    /**
     * Holds the displayed month; onClick shifts it by one month, and both init and setCalendar
     * read it.
     */
    private Calendar cal;
    private Date curDate;
    private TextView calender_data_tv;
    private ListView list_of_calendar;
    private ListView list_of_wqcalendar;
    private NewWqAdapter newWqAdapter;
    private NewKqAdapter newKqAdapter;
    /**
     * These lists are given to the adapters in initView and refilled in sendfindSignRecord, and
     * notifyDataSetChanged is called after appending to them.
     */
    private ArrayList<NewWqBean> newWqBean = new ArrayList<>();
    private ArrayList<NewKqInfo> newKqInfo = new ArrayList<>();
    /**
     * The displayed month in yyyy-MM form, recomputed by init and sent as the month query.
     */
    private String yearMonth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        initView();
    }

    private void initView() {
        newKqAdapter = new NewKqAdapter(this, newKqInfo);
        newWqAdapter = new NewWqAdapter(this, newWqBean);
        calendar_left = findViewById(R.id.calendar_left);
        tv_pre = findViewById(R.id.tv_pre);
        tv_month = findViewById(R.id.tv_month);
        tv_next = findViewById(R.id.tv_next);
        calendar = findViewById(R.id.calendar);
        list_of_calendar = findViewById(R.id.list_of_calendar);
        calendar_left.setOnClickListener(this);
        list_of_wqcalendar = findViewById(R.id.list_of_wqcalendar);
        list_of_wqcalendar.setAdapter(newWqAdapter);
        list_of_calendar.setAdapter(newKqAdapter);
        // cal must exist before init, which formats it and sends the first month request.
        cal = Calendar.getInstance();
        init();
        // The day section starts on today's records, and the same date is saved so the stored date
        // matches what is shown.
        sendfindSignRecord(new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis())));
        SharedManager.saveKqDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis())));
        tv_pre.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        calendar.setOnSelectChangeListener(new CalendarView.OnSelectChangeListener() {
            @Override
            public void selectChange(CalendarView calendarView, Date date) {
                String dateStr = TimeUtils.date2Str(date);
                SharedManager.saveKqDate(dateStr);
                // The full date2Str result is saved, but only its first ten characters go into the
                // day query.
                NewCalenderActivity.this.sendfindSignRecord(dateStr.substring(0, 10));
            }
        });
    }

    /**
     * 设置月份和日历
     */
    private void init() {
        // Both formatters are rebuilt on every init call and only feed the month title and the
        // month query string.
        formatter = new SimpleDateFormat("yyyy年MM月");
        yearMonthFormat = new SimpleDateFormat("yyyy-MM");
        curDate = cal.getTime();
        String monthStr = formatter.format(curDate);
        yearMonth = yearMonthFormat.format(curDate);
        tv_month.setText(monthStr);
        // Calendar.MONTH is zero-based, so the raw value is already the previous month's number
        // and adding 2 gives the next one. For March, MONTH is 2, so previous shows 2月 and next
        // 4月. January gives 0, rewritten to 12月; December gives 13, rewritten to 1月.
        String strPre = (cal.get(Calendar.MONTH)) + "月";
        if (strPre.equals("0月")) {
            strPre = "12月";
        }
        tv_pre.setText(strPre);
        String strNext = (cal.get(Calendar.MONTH) + 2) + "月";
        if (strNext.equals("13月")) {
            strNext = "1月";
        }
        tv_next.setText(strNext);
        // Every month change requests statuses again, so the old DayManager marks must be cleared
        // first, as onClick does.
        sendData(yearMonth);
    }

    private void sendData(String data) {
        final SendDataforBean sendDataforBean = new SendDataforBean();
        sendDataforBean.setCompanyId(SharedManager.getCompanyId());
        sendDataforBean.setDate(data);
        // The user id is stored as a string and parsed here; a non-numeric value throws
        // NumberFormatException before any request is sent.
        sendDataforBean.setUserId(Integer.valueOf(SharedManager.getuesrID()));
        HttpUtils.getInstance().request("secSignRecord/listSignRecordStatusInMonth", new HttpUtils.PutParmartListener() {
            @Override
            public void putObject(Map map, CommonParams params) {
                map.put("object", sendDataforBean);
            }
        }, new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                call.cancel();
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtil.zty("Data返回++++++" + response);
                ResoposnBean resoposnBean = GsonUtils.getGsonHelper().fromJson(response, ResoposnBean.class);
                // "0000" marks success. The types list is read as one entry per day in order, so
                // index i marks day i + 1: for types ["1", "0", "2"], day 1 is normal, day 2 rest
                // and day 3 abnormal.
                if (resoposnBean.getStatus().equals("0000")) {
                    DayManager.isHavaData = true;
                    for (int i = 0; i < resoposnBean.getData().getTypes().size(); i++) {
                        switchDayType(Integer.valueOf(resoposnBean.getData().getTypes().get(i)), i + 1);
                        calendar.invalidate();
                    }
                    // Also runs after the loop, so an empty types list still triggers a redraw.
                    calendar.invalidate();
                } else {
                    // On any other status the flag is cleared so the calendar draws without marks,
                    // and the server's message is shown.
                    DayManager.isHavaData = false;
                    calendar.invalidate();
                    Toast.makeText(NewCalenderActivity.this, resoposnBean.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * date is a yyyy-MM-dd day, sent with the company and the numeric user id under the "object"
     * key.
     */
    private void sendfindSignRecord(String date) {
        final SendfindSignRecordBean sendfindSignRecordBean = new SendfindSignRecordBean();
        sendfindSignRecordBean.setCompanyId(SharedManager.getCompanyId());
        sendfindSignRecordBean.setDate(date);
        sendfindSignRecordBean.setUserId(Integer.valueOf(SharedManager.getuesrID()));
        HttpUtils.getInstance().request("secSignRecord/androidFindSignRecordInfos", new HttpUtils.PutParmartListener() {
            @Override
            public void putObject(Map map, CommonParams params) {
                map.put("object", sendfindSignRecordBean);
            }
        }, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                call.cancel();
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtil.zty("androidFindSignRecordInfos++++++" + response);
                ResSignBean resSignBean = GsonUtils.getGsonHelper().fromJson(response, ResSignBean.class);
                // A non-success response changes nothing, so the lists keep the previously shown
                // day.
                if (resSignBean.getStatus().equals("0000")) {
                    // Both adapters are cleared before refilling so records of the previously
                    // selected day do not remain.
                    newWqAdapter.clear();
                    newKqAdapter.clear();
                    if (resSignBean.getData() != null) {
                        if (!resSignBean.getData().getOutWorkInfos().isEmpty()) {
                            list_of_wqcalendar.setVisibility(View.VISIBLE);
                            for (int i = 0; i < resSignBean.getData().getOutWorkInfos().size(); i++) {
                                // This local variable shadows the list field of the same name, so
                                // the field is reached through NewCalenderActivity.this; only the
                                // sign time is copied.
                                NewWqBean newWqBean = new NewWqBean();
                                newWqBean.setWaiqintime(resSignBean.getData().getOutWorkInfos().get(i).getSignTime());
                                NewCalenderActivity.this.newWqBean.add(newWqBean);
                            }
                            newWqAdapter.notifyDataSetChanged();
                        } else {
                            list_of_wqcalendar.setVisibility(View.GONE);
                        }
                        if (!resSignBean.getData().getRecordInfos().isEmpty()) {
                            list_of_calendar.setVisibility(View.VISIBLE);
                            for (int i = 0; i < resSignBean.getData().getRecordInfos().size(); i++) {
                                // Each record keeps its rule, sign-in and sign-out ids, times and
                                // complaint statuses for NewKqAdapter.
                                NewKqInfo KqInfo = new NewKqInfo();
                                KqInfo.setPanduanin(resSignBean.getData().getRecordInfos().get(i).getSignInComplainStatus());
                                KqInfo.setPanduanout(resSignBean.getData().getRecordInfos().get(i).getSignOutComplainStatus());
                                KqInfo.setRuldid(resSignBean.getData().getRecordInfos().get(i).getRuleId());
                                KqInfo.setRuldname(resSignBean.getData().getRecordInfos().get(i).getRuleName());
                                KqInfo.setSignInRecordId(resSignBean.getData().getRecordInfos().get(i).getSignInRecordId());
                                KqInfo.setSignoutRecordId(resSignBean.getData().getRecordInfos().get(i).getSignOutRecordId());
                                KqInfo.setSignintime(resSignBean.getData().getRecordInfos().get(i).getSignInTime());
                                KqInfo.setSignouttime(resSignBean.getData().getRecordInfos().get(i).getSignOutTime());
                                NewCalenderActivity.this.newKqInfo.add(KqInfo);
                            }
                            newKqAdapter.notifyDataSetChanged();
                        } else {
                            list_of_calendar.setVisibility(View.GONE);
                        }
                    } else {
                        // With no data object both lists are hidden.
                        list_of_wqcalendar.setVisibility(View.GONE);
                        list_of_calendar.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Marks the given day of the month according to the status type returned by the server.
     */
    private void switchDayType(int type, int days) {

        // Types 0 and 4 both mark a rest day, and values outside 0 to 4 leave the day unmarked;
        // days is the 1-based day of the displayed month.
        switch (type) {
            case 0:
                DayManager.addRestDays(days);
                break;
            case 1:
                DayManager.addNomalDays(days);
                break;
            case 2:
                DayManager.addAbnormalDays(days);
                break;
            case 3:
                DayManager.addOutDays(days);
                break;
            case 4:
                DayManager.addRestDays(days);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.calendar_left:
                onBackPressed();
                // DayManager marks are static, so they are cleared on leaving; otherwise they
                // would still be set the next time a calendar is drawn.
                DayManager.removeAll();
                finish();
                break;
            case R.id.tv_pre:
                DayManager.removeAll();
                // Calendar.add rolls the year, so going back from January lands on December of the
                // previous year.
                cal.add(Calendar.MONTH, -1);
                init();
                // init has already updated the labels and requested the month's data; setCalendar
                // then gives the moved month to the CalendarView.
                calendar.setCalendar(cal);
                break;
            case R.id.tv_next:
                DayManager.removeAll();
                cal.add(Calendar.MONTH, 1);
                init();
                calendar.setCalendar(cal);
                break;
            default:
                break;
        }
    }
}
