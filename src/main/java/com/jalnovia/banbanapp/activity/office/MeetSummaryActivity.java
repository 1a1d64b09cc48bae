/*
 * Shows a meeting's information, summary and leftover questions, and lets the host or creator open
 * MeetSummaryRedact to edit them. initView builds the request object from the "meetId" and
 * "houseNumber" extras. initJson runs on every onResume, posts that object to
 * "ofcmeet/showMeetQuestion", fills the views and caches the response parts in fields.
 * onClickRightTxt copies the cached summary and questions into SecOfcMeetSummary objects and
 * passes them as extras.
 */
package com.jalnovia.banbanapp.activity.office;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.baseactivity.TitleActivity;
import com.jalnovia.banbanapp.bean.office.MeetOfficeIdModel;
import com.jalnovia.banbanapp.bean.office.SecOfcMeetQuestion;
import com.jalnovia.banbanapp.bean.office.SecOfcMeetSummary;
import com.jalnovia.banbanapp.store.SharedManager;
import com.jalnovia.banbanapp.tools.DialogUtils;
import com.jalnovia.banbanapp.tools.HttpUtils;
import com.jalnovia.banbanapp.tools.LogUtil;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class MeetSummaryActivity extends TitleActivity {

    /**
     * Cached from the last response so the edit button can pass them on without a new request.
     */
    private List<SecOfcMeetQuestion.DataBean.MeetQuestionListBean> meetQuestionList;       //遗留问题
    private SecOfcMeetQuestion.DataBean.MeetSumListBean meetSumList;      //问题的总结
    private SecOfcMeetQuestion.DataBean.MeetInfoOutBean meetInfoOut;      //会议参数
    private TextView creater, name, charge, times,meeting_sum;
    private LinearLayout leftover_problem;
    private String houseNumber = "";
    /**
     * Defaults to -1 when the extra is absent.
     */
    private Integer meetId;
    /**
     * zhuchi and faqi are the host and creator ids parsed from meetInfoOut and stay 0 until a
     * response fills them; meetQuestionSize is the server-reported question count that drives both
     * loops.
     */
    private int meetQuestionSize,zhuchi,faqi;
    private SecOfcMeetSummary secOfcMeet = new SecOfcMeetSummary();
    private List<SecOfcMeetSummary> meetQues = new ArrayList<>();
    private MeetOfficeIdModel.ObjectBean meetOffice = new MeetOfficeIdModel.ObjectBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meet_summary);  //设置布局
        setTitle("会议总结");       //设置标题
        setRightTvText("编辑");   //设置右边文字
        setRightTextSize(16);
        setRightTextColor("#4987ED");
        initView();
    }

    /**
     * 初始化方法
     */
    public void initView() {
        meetId = getIntent().getIntExtra("meetId",-1);
        houseNumber = getIntent().getStringExtra("houseNumber");
        // A missing id (-1) is sent as null instead of -1.
        if (meetId != -1) {
            meetOffice.setMeetId(meetId);
        } else meetOffice.setMeetId(null);

        // A missing or empty house number is likewise sent as null.
        if (houseNumber != null && !houseNumber.equals("")) {
            meetOffice.setHouseNumber(houseNumber);
        } else meetOffice.setHouseNumber(null);

        name = (TextView) findViewById(R.id.name);
        creater = findViewById(R.id.creater);
        charge = (TextView) findViewById(R.id.charge);
        times = (TextView) findViewById(R.id.times);
        leftover_problem = findViewById(R.id.leftover_problem);
    }

    /*
    *  加载json
    * */
    private void initJson() {
        DialogUtils.showProgressDialog(MeetSummaryActivity.this, "正在加载....");      // 加载条
        HttpUtils.getInstance().requestData("ofcmeet/showMeetQuestion", new HttpUtils.PutObjectListener() {
            @Override
            public void putObject(Map map) {
                map.put("object", meetOffice);
            }
        }, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                call.cancel();
                e.printStackTrace();
                DialogUtils.dismissProgressDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                // Clears earlier rows first because the request repeats on each onResume; without
                // this, rows would pile up after returning from the editor.
                leftover_problem.removeAllViews();
                DialogUtils.dismissProgressDialog();
                LogUtil.yu(response);
                Gson gson = new Gson();
                SecOfcMeetQuestion secOfcMeetQuestion = gson.fromJson(response, SecOfcMeetQuestion.class);
                if (secOfcMeetQuestion.getStatus().equals("0000")) {
                    meetQuestionList = secOfcMeetQuestion.getData().getMeetQuestionList();
                    meetSumList = secOfcMeetQuestion.getData().getMeetSumList();
                    meetInfoOut = secOfcMeetQuestion.getData().getMeetInfoOut();
                    meetQuestionSize = secOfcMeetQuestion.getData().getMeetQuestionSize();

                    if (meetInfoOut != null) {
                        name.setText("#" + meetInfoOut.getMeetName());
                        charge.setText(meetInfoOut.getChargeName());
                        creater.setText(meetInfoOut.getCreaterName());
                        times.setText(meetInfoOut.getMeetTime());
                        // The ids arrive as strings and are parsed to int so they can be compared
                        // with the logged-in user id.
                        faqi = Integer.valueOf(meetInfoOut.getCreaterId());
                        zhuchi = Integer.valueOf(meetInfoOut.getChargeId());
                    }
                    meeting_sum = (TextView) findViewById(R.id.meeting_sum);
                    assert meeting_sum != null;
                    if (meetSumList != null) {
                        meeting_sum.setText(meetSumList.getContent());
                    }
                    if (meetQuestionList != null) {
                        // The loop runs to meetQuestionSize, not the list length; each inflated
                        // row shows one question's content, inserted at position i.
                        for (int i = 0; i < meetQuestionSize; i++) {
                            View view = View.inflate(MeetSummaryActivity.this, R.layout.agenda_show_list_item, null);
                            TextView item_agenda_title_num = view.findViewById(R.id.item_agenda_title_num);
                            item_agenda_title_num.setText(meetQuestionList.get(i).getContent());
                            leftover_problem.addView(view, i);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClickRightTxt() {
        if (meetSumList != null) {
            secOfcMeet.setType(meetSumList.getType());
            secOfcMeet.setContent(meetSumList.getContent());
            secOfcMeet.setQuestionId((long) meetSumList.getQuestionId());
        }

        if (meetQuestionList != null) {
            // Clearing keeps repeated taps from adding the same questions again.
            meetQues.clear();
            for (int i = 0; i < meetQuestionSize; i++) {
                SecOfcMeetSummary s = new SecOfcMeetSummary();
                s.setContent(meetQuestionList.get(i).getContent());
                s.setQuestionId((long) meetQuestionList.get(i).getQuestionId());
                s.setType(meetQuestionList.get(i).getType());
                meetQues.add(s);
            }
        }
        // An id of 0 is treated as a failed load and only shows a toast.
        if (meetId == 0) {
            showToast("网络信号差，服务器发生未知错误");
        } else {
            // Editing is allowed only when the stored user id equals the host or creator id; for
            // example, user "12" with chargeId "12" opens the editor.
            if (zhuchi == Integer.valueOf(SharedManager.getuesrID()) || faqi == Integer.valueOf(SharedManager.getuesrID())) {
                Intent intent = new Intent(this, MeetSummaryRedact.class);
                intent.putExtra("meetId", meetId);
                intent.putExtra("houseNumber", houseNumber);
                intent.putExtra("MEET", secOfcMeet);
                // The cast is needed for the Serializable overload of putExtra; meetQues is an
                // ArrayList, which is serializable.
                intent.putExtra("QUES", (Serializable) meetQues);
                startActivity(intent);
            } else {
                showToast("您不是主持人或发起人");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes the page after an edit made in MeetSummaryRedact.
        initJson();
    }
}
