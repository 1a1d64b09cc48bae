/*
 * Edits a meeting summary made of an overall text plus a numbered list of question rows, then
 * sends them all in one request. Questions and an overall summary passed in through the intent
 * prefill the screen, with one inflated row per loaded question. The add button appends empty rows
 * to the same list. Tapping the right-hand text walks the rows in screen order, pairs the first
 * rows with the loaded questions' IDs, appends the overall summary as the last entry, and posts
 * the bundle. A success status closes the screen.
 */
package com.jalnovia.banbanapp.activity.office;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.baseactivity.TitleActivity;
import com.dalvevex.app.common.bean.CommonParams;
import com.jalnovia.banbanapp.bean.office.SecOfcMeetBean;
import com.jalnovia.banbanapp.bean.office.SecOfcMeetSummary;
import com.jalnovia.banbanapp.store.SharedManager;
import com.jalnovia.banbanapp.tools.DialogUtils;
import com.jalnovia.banbanapp.tools.HttpUtils;
import com.jalnovia.banbanapp.tools.LogUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MeetSummaryRedact extends TitleActivity implements View.OnClickListener {

    private LinearLayout meet_summary_question_lyout;       //问题容器
    private EditText meet_summary_context;             //议题描述
    /**
     * Rows in the order they were added to the container. Loaded questions come first because
     * setData runs in onCreate, before any add tap can happen, and onClickRightTxt relies on this
     * to match rows to question IDs.
     */
    private List<View> inflates = new ArrayList<>();     //塞数据的集合
    private List<SecOfcMeetSummary> secMeetList;              //问题的集合
    private List<SecOfcMeetSummary> _secMeetList = new ArrayList<>();       //上传集合
    private SecOfcMeetBean meetBean = new SecOfcMeetBean();          //上传数据
    /**
     * Running question number shown on each row. It only grows, so added rows keep counting after
     * the loaded ones: three loaded rows and then one added row gives the label 问题4.
     */
    private int id = 0;
    private int flage = 0;      //标识编辑还是创建   0：创建
    private SecOfcMeetSummary secSummary;
    private int meetId;
    private String houseNumber;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meet_summary_redact);
        setTitle("会议总结");
        setRightTvText("完成");
        setRightTextSize(16);
        setRightTextColor("#4987ED");
        initView();
        setData();
    }

    public void initView() {
        // -1 means the intent had no meetId, and onClickRightTxt then sends houseNumber as the
        // meet ID instead.
        meetId = getIntent().getIntExtra("meetId", -1);
        houseNumber = getIntent().getStringExtra("houseNumber");
        secMeetList = (List<SecOfcMeetSummary>) getIntent().getSerializableExtra("QUES");
        secSummary = (SecOfcMeetSummary) getIntent().getSerializableExtra("MEET");
        meet_summary_context = findViewById(R.id.meet_summary_context);
        meet_summary_question_lyout = findViewById(R.id.meet_summary_question_lyout);
        LinearLayout add_meet_summary_question = findViewById(R.id.add_meet_summary_question);
        add_meet_summary_question.setOnClickListener(this);
    }

    //给EditText赋值
    public void setData() {
        if (secSummary != null) {
            meet_summary_context.setText(secSummary.getContent());
        }
        if (secMeetList != null) {
            // Remembers how many rows were loaded, so the upload can tell loaded rows, which carry
            // a question ID, from rows added later.
            flage = secMeetList.size();
            for (int i = 0; i < flage; i++) {
                View view = LinearLayout.inflate(MeetSummaryRedact.this, R.layout.meet_summary_list_edt, null);
                inflates.add(view);
                TextView meet_summary_add_num = view.findViewById(R.id.meet_summary_add_num);
                EditText meet_summary_add_cont = view.findViewById(R.id.meet_summary_add_cont);
                meet_summary_add_num.setText("问题" + ++id + ":");
                meet_summary_add_cont.setText(secMeetList.get(i).getContent());
                meet_summary_question_lyout.addView(view);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_meet_summary_question:      //添加问题
                // An added row starts with empty content and sits after the loaded rows in
                // inflates, so it is sent without a question ID.
                View view = LinearLayout.inflate(MeetSummaryRedact.this, R.layout.meet_summary_list_edt, null);
                inflates.add(view);
                TextView meet_summary_add_num = view.findViewById(R.id.meet_summary_add_num);
                meet_summary_add_num.setText("问题" + ++id + ":");
                meet_summary_question_lyout.addView(view);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClickRightTxt() {
        assert inflates != null;
        _secMeetList.clear();
        // flage is counted down in the loop below and restored afterwards, so a second tap (for
        // example after a failed request) maps the IDs again from the start.
        int loadedCount = flage;
        for (View view : inflates) {
            EditText meet_summary_add_cont = view.findViewById(R.id.meet_summary_add_cont);
            SecOfcMeetSummary _sec = new SecOfcMeetSummary();
            if (flage > 0) {
                _sec.setContent(meet_summary_add_cont.getText().toString());
                // size - flage walks the loaded list from its first entry. With three loaded
                // questions, flage values 3, 2, 1 give indexes 0, 1, 2 for the first three rows,
                // and later rows fall to the else branch.
                _sec.setQuestionId(secMeetList.get(secMeetList.size() - flage).getQuestionId());
                // Type "1" marks a question row, and "0" marks the overall summary that is added
                // after the loop.
                _sec.setType("1");
                flage--;
            } else {
                _sec.setContent(meet_summary_add_cont.getText().toString());
                _sec.setType("1");
            }
            _secMeetList.add(_sec);
        }
        flage = loadedCount;
        SecOfcMeetSummary _sec = new SecOfcMeetSummary();
        // The overall summary always goes last in the list, and it carries a question ID only when
        // a summary was passed in through the intent.
        if (secSummary != null) {  //编辑
            _sec.setType("0");
            _sec.setContent(meet_summary_context.getText().toString());
            _sec.setQuestionId(secSummary.getQuestionId());
        } else {
            _sec.setType("0");
            _sec.setContent(meet_summary_context.getText().toString());
        }
        _secMeetList.add(_sec);
        meetBean.setListSecOfcMeetQuestion(_secMeetList);
        if (meetId == -1) {
            meetBean.setMeetId(houseNumber);
        } else {
            meetBean.setMeetId(meetId + "");
        }
        initJson();
    }

    //请求数据
    public void initJson() {
        // Posts meetBean under the "object" key, with the current user and company set on the
        // common parameters, so onClickRightTxt must fill meetBean before calling this.
        HttpUtils.getInstance().request("ofcmeet/questionSumUp", new HttpUtils.PutParmartListener() {
            @Override
            public void putObject(Map parmars, CommonParams commonParams) {
                commonParams.setOriginatorId((long) SharedManager.getuesrID());
                commonParams.setOrgId(SharedManager.getCompanyId());
                parmars.put("object", meetBean);
            }
        }, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure the rows and the screen stay as they are, so the user can tap the
                // right-hand text again.
                call.cancel();
                e.printStackTrace();
                DialogUtils.dismissProgressDialog();
            }

            @Override
            public void onResponse(String json, int id) {
                LogUtil.yu("ffff" + json);
                // The rows are dropped only after a successful reply.
                String status = null, message = null;
                DialogUtils.dismissProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // If parsing fails, status stays null and the reply is handled as a failure.
                    status = jsonObject.getString("status");
                    message = jsonObject.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if ("0000".equals(status)) {
                    inflates.clear();
                    showToast("创建成功");
                    finish();
                } else {
                    showToast(message);
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        meet_summary_question_lyout.removeAllViews();
        if (secMeetList != null) {
            secMeetList.clear();
        }
        _secMeetList.clear();
        inflates.clear();
    }
}
