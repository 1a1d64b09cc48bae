/*
 * Lists one row per calendar day of a meeting, from the start date through the end time, and opens
 * a day's detail screen when a row is tapped. showData reads START and END from the intent, counts
 * whole days with cutDay, and fills data with a day number and a date that cutDate advances at
 * each step. The same data list backs the adapter and is indexed by the tapped position. Any
 * agenda list passed in as AGENDA is forwarded unchanged to the detail screen.
 */
package com.jalnovia.banbanapp.activity.office;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.baseactivity.TitleActivity;
import com.jalnovia.banbanapp.bean.office.SecOfcMeetAgenda;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewAgendaActivity extends TitleActivity implements AdapterView.OnItemClickListener {

    private ListView new_agenda_listview;
    private List<Map<String, Object>> data = new ArrayList<>();
    /**
     * Agenda items already added, which stays empty unless the intent carries AGENDA.
     */
    private List<SecOfcMeetAgenda> list = new ArrayList<>();
    private String startTime;
    private String endTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_agenda);
        setTitle("新建议程");

        initView();
        showData();
    }

    //初始化控件
    public void initView() {
        new_agenda_listview = findViewById(R.id.new_agenda_listview);
        assert new_agenda_listview != null;
        new_agenda_listview.setOnItemClickListener(this);
    }

    public void showData() {

        startTime = getIntent().getStringExtra("START");
        endTime = getIntent().getStringExtra("END");
        if (getIntent().getSerializableExtra("AGENDA") != null) {
            list = (List<SecOfcMeetAgenda>) getIntent().getSerializableExtra("AGENDA");  //传过来的已经添加好的行程
        }
        //数据
        String[] str = startTime.split(" ");
        // START must hold a date part before its first space. Counting from midnight of that date
        // means a late start hour does not lose a day: with END two days and five hours after that
        // midnight, cutDay returns 2 and the loop makes three rows, 第1天 to 第3天.
        long day = cutDay(str[0] + " 00:00", endTime);
        String timeShow = str[0];
        for (long i = 0; i <= day; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("agenda_day_num", "第" + (i + 1) + "天");
            map.put("agenda_time_show", timeShow);
            // The date is advanced only after it has been stored, so row i shows the start date
            // plus i days.
            timeShow = cutDate(timeShow);
            data.add(map);
        }
        adapterShow(data);
    }


    //计算两个时间相差的天数
    private long cutDay(String startTime, String endTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date start_date = null, end_date = null;
        try {
            start_date = sdf.parse(startTime);
            end_date = sdf.parse(endTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        assert start_date != null;
        long s_l = start_date.getTime();    //毫秒数
        assert end_date != null;
        long e_l = end_date.getTime();

        // Integer division drops the leftover hours, so only full days are counted.
        return (e_l - s_l) / 1000 / 60 / 60 / 24;

    }

    //导入适配器
    private void adapterShow(List<Map<String, Object>> data) {
        SimpleAdapter adapterData = new SimpleAdapter(NewAgendaActivity.this,
                data, R.layout.agenda_item_list,
                new String[]{"agenda_day_num", "agenda_time_show"},
                new int[]{R.id.agenda_day_num, R.id.agenda_time_show});
        new_agenda_listview.setAdapter(adapterData);
    }

    //item监听
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(NewAgendaActivity.this, AgendaDetailedActivity.class);
        intent.putExtra("START", startTime);
        intent.putExtra("END", endTime);
        if (list != null) {
            intent.putExtra("AGENDA", (Serializable) list);
        }
        // NOWTIME is the tapped row's date in yyyy-MM-dd form, read from the same data list that
        // the adapter shows.
        intent.putExtra("NOWTIME", data.get(position).get("agenda_time_show").toString());
        startActivity(intent);
    }

    //日期加一天
    private String cutDate(String dt) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date myDate = null;
        try {
            myDate = sdf.parse(dt);
            Calendar cal = Calendar.getInstance();
            cal.setTime(myDate);
            // Calendar rolls over month and year ends when it adds the day.
            cal.add(Calendar.DAY_OF_MONTH, 1);
            myDate = cal.getTime();
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        return sdf.format(myDate);
    }
}
