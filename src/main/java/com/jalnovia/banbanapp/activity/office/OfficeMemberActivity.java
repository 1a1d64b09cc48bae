/*
 * Shows how many members of one meeting confirmed, signed in or asked to be absent, and lists the
 * people in each group. The meeting id comes from the launching intent and is sent once to
 * "ofcmeet/showMeetMemberCount" behind a progress dialog. Gson parses the reply into
 * officeMemberBean, and setData fills the three tab labels and two totals and shows the attend
 * list. Each later tab tap reads another list from that same stored bean, so a tab switch never
 * sends a new request. Taps made before a reply arrives are ignored.
 */
package com.jalnovia.banbanapp.activity.office;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.adapter.office.OfficeMemberAbsentAdapter;
import com.jalnovia.banbanapp.adapter.office.OfficeMemberAttendAdapter;
import com.jalnovia.banbanapp.adapter.office.OfficeMemberSignAdapter;
import com.jalnovia.banbanapp.baseactivity.TitleActivity;
import com.jalnovia.banbanapp.bean.office.OfficeMeber;
import com.jalnovia.banbanapp.bean.office.OfficeMemberBean;
import com.jalnovia.banbanapp.tools.DialogUtils;
import com.jalnovia.banbanapp.tools.HttpUtils;
import com.jalnovia.banbanapp.tools.LogUtil;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class OfficeMemberActivity extends TitleActivity implements View.OnClickListener {
    /**
     * Defaults to 0 when the intent has no "meetId" extra, and 0 is then sent to the server as it
     * is.
     */
    private int meetId;
    private TextView office_member_entry_tv;
    private TextView office_member_sign_tv;
    private TextView office_member_approve_tv;
    private LinearLayout top;
    private View office_line1;
    private View office_line2;
    private View office_line3;
    private LinearLayout top_below;
    private TextView office_member_sum;
    private TextView office_member_sign;
    private LinearLayout top_below_below;
    private ListView office_member;
    /**
     * Stays null until a reply is parsed; onClick uses that null to ignore taps.
     */
    private OfficeMemberBean officeMemberBean;
    /**
     * Each list field holds the list that was last bound to the ListView.
     */
    private List<OfficeMemberBean.DataBean.MeetMemberCountBean.ListSignBean> listSign;
    private List<OfficeMemberBean.DataBean.MeetMemberCountBean.ListAbsentBean> listAbsent;
    private List<OfficeMemberBean.DataBean.MeetMemberCountBean.ListAttendBean> listAttend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_office_member);
        setTitle("会议人数");
        // The order matters: initData sends meetId, so doIntent must run first, and setData writes
        // into the views, so initView must run before the reply comes back.
        doIntent();
        initView();
        initData();
    }

    private void initView() {
        office_member_entry_tv = findViewById(R.id.office_member_entry_tv);
        office_member_sign_tv = findViewById(R.id.office_member_sign_tv);
        office_member_approve_tv = findViewById(R.id.office_member_approve_tv);
        top = findViewById(R.id.top);
        office_line1 = findViewById(R.id.office_line1);
        office_line2 = findViewById(R.id.office_line2);
        office_line3 = findViewById(R.id.office_line3);
        top_below = findViewById(R.id.top_below);
        office_member_sum = findViewById(R.id.office_member_sum);
        office_member_sign = findViewById(R.id.office_member_sign);
        top_below_below = findViewById(R.id.top_below_below);
        office_member = findViewById(R.id.office_member);

        office_member_entry_tv.setOnClickListener(this);
        office_member_sign_tv.setOnClickListener(this);
        office_member_approve_tv.setOnClickListener(this);

    }

    private void doIntent() {
        meetId = getIntent().getIntExtra("meetId", 0);
    }

    private void initData() {
        // The dialog is closed in three places: on a network error, on a null bean in setData, or
        // after setData has filled the views.
        DialogUtils.showProgressDialog(OfficeMemberActivity.this,"正在拼命加载中...");
        final OfficeMeber om=new OfficeMeber();
        om.setMeetId(meetId);
        HttpUtils.getInstance().requestData("ofcmeet/showMeetMemberCount", new HttpUtils.PutObjectListener() {
            @Override
            public void putObject(Map map) {
                // The request body carries only the meeting id, under the key "object".
                map.put("object",om);
            }
        }, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // After an error the labels keep their layout text and the bean stays null, so the
                // tabs stay inactive.
                call.cancel();
                e.printStackTrace();
                DialogUtils.dismissProgressDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtil.yu("成功:"+response);
                Gson gson=new Gson();
                // If parsing yields null, setData only closes the dialog.
                officeMemberBean = gson.fromJson(response,OfficeMemberBean.class);
                setData(officeMemberBean);
            }
        });
    }

    private void setData(OfficeMemberBean officeMemberBean) {
        if(officeMemberBean==null){
            DialogUtils.dismissProgressDialog();
            return;
        }
        // getData() and getMeetMemberCount() are called one after another without any null check,
        // so both must be non-null.
        OfficeMemberBean.DataBean.MeetMemberCountBean meetMemberCount = officeMemberBean.getData().getMeetMemberCount();
        // Each tab label ends with its count in parentheses; an attend count of 5 gives the
        // confirm label with "(5)" after it.
        office_member_entry_tv.setText("确认参加("+meetMemberCount.getAttendCount()+")");
        office_member_sign_tv.setText("到会签到("+meetMemberCount.getSignCount()+")");
        office_member_approve_tv.setText("缺席审批("+meetMemberCount.getAbsentCount()+")");
        // Adding "" turns the count into a String, so the text overload of setText is called.
        office_member_sum.setText(""+meetMemberCount.getTotalCount());
        office_member_sign.setText(""+meetMemberCount.getSignCount());

        listAttend = meetMemberCount.getListAttend();
        // The screen opens on the attend list, the same list the first tab shows.
        attendAdapter = new OfficeMemberAttendAdapter(OfficeMemberActivity.this,listAttend);

        office_member.setAdapter(attendAdapter);
        DialogUtils.dismissProgressDialog();
    }

    /**
     * A new adapter is built on every tab tap, and each field keeps the latest one.
     */
    private OfficeMemberAttendAdapter attendAdapter;
    private OfficeMemberSignAdapter signAdapter;
    private OfficeMemberAbsentAdapter absentAdapter;

    @Override
    public void onClick(View v) {
        if(officeMemberBean==null){
            return;
        }
        switch (v.getId()){
            // Every case follows one pattern: the tapped label and its underline turn #3f81ec, the
            // other two labels turn #9BAEBD, and their underlines turn #E1E6Eb. Then an adapter is
            // built from the matching list in the stored bean.
            case R.id.office_member_entry_tv:
                office_member_entry_tv.setTextColor(Color.parseColor("#3f81ec"));
                office_member_sign_tv.setTextColor(Color.parseColor("#9BAEBD"));
                office_member_approve_tv.setTextColor(Color.parseColor("#9BAEBD"));
                office_line2.setBackgroundColor(Color.parseColor("#E1E6Eb"));
                office_line1.setBackgroundColor(Color.parseColor("#3f81ec"));
                office_line3.setBackgroundColor(Color.parseColor("#E1E6Eb"));

                listAttend = officeMemberBean.getData().getMeetMemberCount().getListAttend();
                attendAdapter = new OfficeMemberAttendAdapter(OfficeMemberActivity.this,listAttend);
                office_member.setAdapter(attendAdapter);
                break;
            case R.id.office_member_sign_tv:
                office_member_sign_tv.setTextColor(Color.parseColor("#3f81ec"));
                office_member_entry_tv.setTextColor(Color.parseColor("#9BAEBD"));
                office_member_approve_tv.setTextColor(Color.parseColor("#9BAEBD"));
                office_line1.setBackgroundColor(Color.parseColor("#E1E6Eb"));
                office_line2.setBackgroundColor(Color.parseColor("#3f81ec"));
                office_line3.setBackgroundColor(Color.parseColor("#E1E6Eb"));

                // The sign tab uses the second underline (office_line2) and the sign list.
                listSign = officeMemberBean.getData().getMeetMemberCount().getListSign();
                signAdapter = new OfficeMemberSignAdapter(OfficeMemberActivity.this,listSign);
                office_member.setAdapter(signAdapter);
                break;
            case R.id.office_member_approve_tv:
                office_member_approve_tv.setTextColor(Color.parseColor("#3f81ec"));
                office_member_sign_tv.setTextColor(Color.parseColor("#9BAEBD"));
                office_member_entry_tv.setTextColor(Color.parseColor("#9BAEBD"));
                office_line2.setBackgroundColor(Color.parseColor("#E1E6Eb"));
                office_line3.setBackgroundColor(Color.parseColor("#3f81ec"));
                office_line1.setBackgroundColor(Color.parseColor("#E1E6Eb"));

                // The absent tab uses the third underline (office_line3) and the absent list.
                listAbsent = officeMemberBean.getData().getMeetMemberCount().getListAbsent();
                absentAdapter = new OfficeMemberAbsentAdapter(OfficeMemberActivity.this,listAbsent);
                office_member.setAdapter(absentAdapter);
                break;
            default:
                break;
        }
    }
}
