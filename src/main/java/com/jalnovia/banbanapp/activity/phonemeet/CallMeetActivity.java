/*
 * Runs the in-call screen of a phone conference. Its list of members, the user's own node, the
 * conference number, the title and a status come from intent extras; the list is reordered so the
 * current user is first, and the presenter draws it through getAllMember and getmRv. With status 1
 * it asks a server for the conference state and passes the parsed reply to the presenter;
 * otherwise the presenter places the call. Lifecycle callbacks post numbered MessageEvents on
 * EventBus. Back actions move the task to the background instead of finishing.
 */
package com.jalnovia.banbanapp.activity.phonemeet;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.baidupush.PhoneStatReceiver;
import com.jalnovia.banbanapp.baseactivity.MvpActivity;
import com.dalvevex.app.common.bean.MessageEvent;
import com.jalnovia.banbanapp.bean.meet.CallMeetJson;
import com.jalnovia.banbanapp.custom.treeview.Node;
import com.jalnovia.banbanapp.mvp.presenter.phonemeet.CallMeetPresenter;
import com.jalnovia.banbanapp.mvp.view.phonemeet.CallMeetView;
import com.jalnovia.banbanapp.store.SharedManager;
import com.jalnovia.banbanapp.tools.GsonUtils;
import com.jalnovia.banbanapp.tools.LogUtil;
import com.jalnovia.banbanapp.tools.PictureUtils;
import com.google.gson.JsonObject;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CallMeetActivity extends MvpActivity<CallMeetPresenter> implements CallMeetView, View.OnClickListener {
    private RecyclerView mCallMeetMrv;
    private View mCallMeetRemove;
    private View mCallMeetAdd;
    private TextView mCallMeetTvEnd;
    private ImageView title_fanhui;
    private TextView call_meet_tv_title;
    private TextView mCallMeetTvTime;
    /**
     * Reset to false on every onStart and set through setHide; while true, onPause skips posting
     * code 444.
     */
    private boolean hide;

    @Override
    public CallMeetPresenter createPresenter() {
        return new CallMeetPresenter(this, this);
    }

    private String startTime;
    /**
     * The same instance is handed out by getAllMember, so the presenter sees and can change this
     * list directly.
     */
    private ArrayList<Node> allMember = new ArrayList<>();
    private Node mynode;
    private int status;
    private String number;
    private PhoneStatReceiver receiver;
    private String meetTitle;
    private ImageView call_meet_bj_iv;
    /**
     * Request body reused across calls to request; built on first use.
     */
    private JsonObject jsonObject;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_meet);
        LogUtil.yu("onCreate");
        initTitle();
        // Intent data must be read and views bound before initData, which uses both.
        doIntent();
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onStart() {
        super.onStart();
        hide = false;
        postMessage(333);
        LogUtil.yu("onStart");
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtil.yu("onRestart");
        // Refreshes the conference state through the presenter whenever the screen comes back from
        // being stopped.
        mpresenter.queryConfState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.yu("onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!hide) {
            postMessage(444);
        }
        LogUtil.yu("onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.yu("onStop");
    }

    @Override
    protected void onDestroy() {
        // Posted before super.onDestroy, while the activity is still fully alive.
        postMessage(222);
        super.onDestroy();
        LogUtil.yu("onDestroy");
    }

    private void doIntent() {
        startTime = getIntent().getStringExtra("time");
        status = getIntent().getIntExtra("status", 0);
        number = getIntent().getStringExtra("vrm");
        ArrayList<Node> members = (ArrayList<Node>) getIntent().getSerializableExtra("date");
        mynode = (Node) getIntent().getSerializableExtra("address");
        meetTitle = getIntent().getStringExtra("videoname");
        // The caller must supply a "date" list extra, which is copied into allMember.
        allMember.addAll(members);
    }

    private void initTitle() {
        setHeaadViewVisibile(false);
    }

    private void initView() {
        mCallMeetTvTime = findViewById(R.id.call_meet_tv_time);
        mCallMeetMrv = findViewById(R.id.call_meet_mrv);
        mCallMeetMrv.setLayoutManager(new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false));
        mCallMeetRemove = findViewById(R.id.call_meet_remove);
        mCallMeetAdd = findViewById(R.id.call_meet_add);
        mCallMeetTvEnd = findViewById(R.id.call_meet_tv_end);
        call_meet_bj_iv = findViewById(R.id.call_meet_bj_iv);
        title_fanhui = findViewById(R.id.title_fanhui);
        call_meet_tv_title = findViewById(R.id.call_meet_tv_title);
    }


    private void initData() {
        call_meet_tv_title.setText(meetTitle);
        PictureUtils.setImageResource(call_meet_bj_iv, R.drawable.beijing_bohao);
        Node temp = null;
        int index = 0;
        // Finds the first member whose phone equals the stored user phone and moves it to the
        // front. Example: [A, B, U, C] with U at index 2 becomes [U, A, B, C]. If U is already
        // first or absent, index stays 0 and nothing moves.
        for (int i = 0; i < allMember.size(); i++) {
            Node node = allMember.get(i);
            if (node.getPhone().equals(SharedManager.getUserPhone())) {
                temp = node;
                index = i;
                break;
            }
        }
        if (index != 0) {
            allMember.remove(index);
            allMember.add(0, temp);
        }
        // Called after the reorder so the grid shows the user first.
        mpresenter.setData();
        // Status 1 joins an existing conference by number; any other value lets the presenter dial
        // a new call.
        if (status == 1) {
            request(number);
            mpresenter.setConf(number);
        } else {
            mpresenter.callPhone();
        }

    }

    @Override  //查询会议状态
    public void request(final String meetNumber) {
        if (jsonObject == null) {
            jsonObject = new JsonObject();
        }
        // Drops the previous number so the reused object holds only the current "confno".
        jsonObject.remove("confno");
        jsonObject.addProperty("confno",meetNumber);
 requestData("http://203.0.113.10/uas/20151201/accounts/calls/getconfstate.json", jsonObject, new StringCallback() {
     @Override
     public void onError(Call call, Exception e, int id) {
         LogUtil.yu("失败");
         e.printStackTrace();
     }

     @Override
     public void onResponse(String response, int id) {
         Log.d("status成功--->",response);
         // The parsed state goes to the presenter; a failed request is only logged and changes
         // nothing.
         CallMeetJson callJson = GsonUtils.getGsonHelper(). fromJson(response, CallMeetJson.class);
            mpresenter.setMeetStatus(callJson);
     }
 });
}

    @Override
    public void setHide(boolean b) {
        hide = b;
    }

    private void initListener() {
        mCallMeetRemove.setOnClickListener(this);
        mCallMeetAdd.setOnClickListener(this);
        mCallMeetTvEnd.setOnClickListener(this);
        title_fanhui.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_fanhui:
                toBack();
                break;
            case R.id.call_meet_remove:
                mpresenter.remove();
                break;
            case R.id.call_meet_add:
                // Opens member selection with the user's own node; onMemberEvent handles any
                // member list that is later posted on EventBus.
                mpresenter.skipActivity(SelectMemberAcgtivity.class, mynode);
                break;
            case R.id.call_meet_tv_end:
                mpresenter.endMeet();
                break;
        }
    }

    @Override
    public void onMessageEvent(MessageEvent messgeEvent) {
        super.onMessageEvent(messgeEvent);
        // Code 4444 makes the presenter show its dialog; code 1 closes this screen.
        if (messgeEvent!= null && messgeEvent.getCode() == 4444) {
            mpresenter.showDialog();
        } else if (messgeEvent != null && messgeEvent.getCode() ==1) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMemberEvent(List<Node> members) {
        LogUtil.yuW("onMemberEvent收到消息" + members.size() + "当前集合大小" + allMember.size());
        mpresenter.meetAddMember(members);
        allMember.clear();
        allMember.addAll(members);
        mpresenter.setData();
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onTimeEvent(String time) {
        if (time != null) {
            mCallMeetTvTime.setText(time);
        }
    }


    @Override
    public ArrayList<Node> getAllMember() {
        return allMember;
    }

    @Override
    public RecyclerView getmRv() {
        return mCallMeetMrv;
    }

    @Override
    public String getMeetTitle() {
        return meetTitle;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of Back is consumed (returns true), so it behaves like the on-screen
        // back arrow; other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            toBack();
            return true;
        } else {

            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * moveTaskToBack(true) hides the task without finishing the activity, so onDestroy and its
     * code 222 are not triggered here.
     */
    private void toBack() {
        mpresenter.del();
        moveTaskToBack(true);
    }

    @Override
    public void postMessage(int code) {
        // Every event from this screen is marked with setShow(true).
        MessageEvent messageEvent = new MessageEvent(code);
        messageEvent.setShow(true);
        EventBus.getDefault().post(messageEvent);
    }
}
