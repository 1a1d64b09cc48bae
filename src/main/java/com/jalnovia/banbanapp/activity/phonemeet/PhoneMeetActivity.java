/*
 * Sets up a phone conference before it starts. The member list is built either from a previous
 * meeting's members passed in the intent or from just the current user; the presenter shows it in
 * a three-column grid. New member lists arrive as EventBus List<Node> events and replace the shown
 * list. Starting opens CallMeetActivity through the presenter, posts an event code chosen by
 * status, and finishes this screen.
 */
package com.jalnovia.banbanapp.activity.phonemeet;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.baseactivity.MvpActivity;
import com.dalvevex.app.common.bean.MessageEvent;
import com.jalnovia.banbanapp.bean.meet.MeetListJson;
import com.jalnovia.banbanapp.custom.treeview.Node;
import com.jalnovia.banbanapp.mvp.presenter.phonemeet.PhoneMeetPresenter;
import com.jalnovia.banbanapp.mvp.view.phonemeet.PhoneMeetView;
import com.jalnovia.banbanapp.store.SharedManager;
import com.jalnovia.banbanapp.tools.LogUtil;
import com.jalnovia.banbanapp.tools.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhoneMeetActivity extends MvpActivity<PhoneMeetPresenter> implements PhoneMeetView, View.OnClickListener {
    private EditText phone_meet_et_theme;
    private ImageView activity_phone_meet_iv_right;
    private RecyclerView activity_phone_meet_mrv;
    /**
     * Shared with the presenter through setData and getAllMembers, and passed on to member
     * selection and the call screen.
     */
    private ArrayList<Node> members = new ArrayList<>();
    private TextView activity_phone_meet_tv_time;
    private TextView activity_phone_meet_tv_start;
    /**
     * The current user's node, built by createSelf from stored user data.
     */
    private Node node;
    private int status;
    private String startTime;
    private String number;
    /**
     * Non-null when the screen reopens a previous meeting; this choice decides which branch
     * initData takes.
     */
    private ArrayList<MeetListJson.ResultBean.MemsBean> meetMembers;
    private String meetTitle;

    @Override
    public PhoneMeetPresenter createPresenter() {
        return new PhoneMeetPresenter(this, this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_meet_list);
        initTitle();
        doIntent();
        initView();
        // Listeners and views must exist before initData, which sets texts and calls setEnable.
        register();
        initData();
    }

    private void doIntent() {
        meetTitle = getIntent().getStringExtra("title");
        startTime = getIntent().getStringExtra("date");
        number = getIntent().getStringExtra("vrm");
        status = getIntent().getIntExtra("status", 0);
        meetMembers = (ArrayList<MeetListJson.ResultBean.MemsBean>) getIntent().getSerializableExtra("member");
    }

    private void initTitle() {
        setTitleContentColor("#ffffff");
        setHeadBg(R.drawable.top_bg_lib);
        setTitle("电话会议");
        setLeftBg(R.drawable.fanhui);
    }

    private void initView() {
        phone_meet_et_theme = findViewById(R.id.phone_meet_et_theme);
        activity_phone_meet_iv_right = findViewById(R.id.activity_phone_meet_iv_right);
        activity_phone_meet_mrv = findViewById(R.id.activity_phone_meet_mrv);
        activity_phone_meet_tv_time = findViewById(R.id.activity_phone_meet_tv_time);
        activity_phone_meet_tv_start = findViewById(R.id.activity_phone_meet_tv_start);
        activity_phone_meet_mrv.setLayoutManager(new GridLayoutManager(this, 3));

    }

    private void register() {
        activity_phone_meet_iv_right.setOnClickListener(this);
        activity_phone_meet_tv_start.setOnClickListener(this);
    }

    private void initData() {
        // Repeat meeting: the list comes only from meetMembers, and node is still built so it can
        // be passed to the next screens. The start button is relabelled and enabled by member
        // count.
        if (meetMembers != null) {
            phone_meet_et_theme.setText(meetTitle);
            createSelf();
            firlterMember();
            setEnable();
            activity_phone_meet_tv_start.setText("再次发起电话会议");
        } else {
            createSelf();
            members.add(node);
            // New meeting: the list holds only the user, and the topic defaults to a phrase built
            // from the user's name.
            phone_meet_et_theme.setText(SharedManager.getUserName() + "发起的电话会议");
        }
        mpresenter.setData(members);
    }


    private void createSelf() {
        node = new Node(SharedManager.getuesrID(), 0, SharedManager.getUserName(), SharedManager.getUserName());
        node.setPhone(SharedManager.getUserPhone());
        node.setUserId(SharedManager.getuesrID());
        node.setPhotoUrl(SharedManager.getUserPhoto());
    }

    private void firlterMember() {
        // Each previous member becomes a level-0 Node whose name fills both name arguments, with
        // phone, id and photo copied over.
        for (MeetListJson.ResultBean.MemsBean mb : meetMembers) {
            Node node = new Node(mb.getUserId(), 0, mb.getUserName(), mb.getUserName());
            node.setPhone(mb.getUserPhone());
            node.setUserId(mb.getUserId());
            node.setPhotoUrl(mb.getUserPhotoUrl());
            members.add(node);
        }
    }

    @Override
    public void onMessageEvent(MessageEvent messgeEvent) {
        super.onMessageEvent(messgeEvent);
        // Code 111 is only logged here.
        if (messgeEvent != null && messgeEvent.getCode() == 111) {
            boolean show = messgeEvent.isShow();
            LogUtil.yu("是否显示" + show);
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMemberEvent(List<Node> members) {
        LogUtil.yuW("onMemberEvent收到消息" + members.size());
        this.members.clear();
        this.members.addAll(members);
        mpresenter.setData(this.members);
        setEnable();
    }

    @Override
    public void setEnable() {
        // A call needs someone besides the user. Example: [self] gives size 1 and disables start;
        // [self, A] gives size 2 and enables it.
        activity_phone_meet_tv_start.setEnabled(members.size() > 1 ? true : false);
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_phone_meet_iv_right:    //添加成员
                // With status 1, adding members is blocked with a toast until the meeting is
                // joined.
                if (status == 1) {
                    ToastUtils.showContentImage("请先确认加入会议",R.drawable.toast_cahao);
                } else {
                    mpresenter.skipActivity(SelectMemberAcgtivity.class, members, node, status, startTime, number);
                }
                break;
            case R.id.activity_phone_meet_tv_start:  //发起会议
                // getMeetTitle trims, so a topic of only spaces is rejected too.
                if (TextUtils.isEmpty(getMeetTitle())) {
                    Toast.makeText(this, "会议主题不能为空!", Toast.LENGTH_SHORT).show();
                } else {
                    mpresenter.skipActivity(CallMeetActivity.class, members, node, status, startTime, number);
                    // Status 1 posts code 555 carrying startTime and then resets status to 0; any
                    // other status posts code 111. This screen then finishes.
                    if (status == 1) {
                        postMessage(555);
                        status = 0;
                    } else {
                        postMessage(111);
                    }
                    finish();
                }
                break;
        }
    }


    public void postMessage(int code) {
        MessageEvent messageEvent = new MessageEvent(code);
        // Only code 555 carries a message payload.
        if (code == 555) {
            messageEvent.setMessage(startTime);
        }
        messageEvent.setShow(true);
        EventBus.getDefault().post(messageEvent);
    }

    @Override
    public RecyclerView getmRv() {
        return activity_phone_meet_mrv;
    }

    @Override
    public String getMeetTitle() {
        // Read live from the input field each time, trimmed.
        return phone_meet_et_theme.getText().toString().trim();
    }

    @Override
    public ArrayList<Node> getAllMembers() {
        return members;
    }
}
