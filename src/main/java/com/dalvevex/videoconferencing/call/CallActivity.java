package com.dalvevex.videoconferencing.call;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.ainemo.sdk.otf.NemoSDK;
import com.ainemo.sdk.otf.NemoSDKListener;
import com.ainemo.sdk.otf.VideoInfo;
import com.cyrinex.app.organization.bean.FragmentBean;
import com.cyrinex.app.organization.home.OrgHomeFragment;
import com.cyrinex.app.organization.home.OrgHomePresenter;
import com.dalvevex.app.common.base.baseactivity.BaseActivity;
import com.dalvevex.app.common.bean.UserBean;
import com.dalvevex.app.common.cache.UserPrefs;
import com.dalvevex.app.common.utils.FragmentUtils;
import com.dalvevex.videoconferencing.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The call screen: dials the meeting the extras name (MY_NUMBER, displayName, hostUserId,
 * videoXiaoyuId, isHost or isInvited) through the video SDK, shows the call in {@link VideoFragment}
 * and hands the SDK's events to it. It also hosts the organisation tree of the invite drawer and
 * keeps the people picked there. Started again with no extras (from the floating window), it shows
 * the running call.
 */
public class CallActivity extends BaseActivity implements NemoSDKListener, OrgHomeFragment.OnHomeFragmentListener {
    public ArrayList<UserBean> selectList = new ArrayList<>();
    private VideoFragment videoFragment;
    private CallListener callListener;
    private boolean meetingEnding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vc_activity_call);
        Intent intent = getIntent();
        String number = intent.getStringExtra("MY_NUMBER");
        String displayName = intent.getStringExtra("displayName");
        videoFragment = new VideoFragment();
        videoFragment.setCallNumber(number);
        videoFragment.setDisplayName(displayName != null ? displayName : UserPrefs.getUserName());
        videoFragment.setHostUserId(intent.getIntExtra("hostUserId", 0));
        videoFragment.setVideoXiaoyuId(intent.getIntExtra("videoXiaoyuId", 0));
        videoFragment.setIsHost(intent.getIntExtra("isHost", 0));
        videoFragment.setIsInvited(intent.getIntExtra("isInvited", 0));
        callListener = videoFragment;
        getSupportFragmentManager().beginTransaction().add(R.id.fl_call, videoFragment).commitNow();
        videoFragment.showOutgoingView();
        NemoSDK.getInstance().setNemoSDKListener(this);
        NemoSDK.getInstance().makeCall(number, displayName);
    }

    public void setMeetingEnding(boolean meetingEnding) {
        this.meetingEnding = meetingEnding;
    }

    /** Back asks to end or leave the meeting, unless it is already ending. */
    @Override
    public void onBackPressed() {
        if (!meetingEnding) {
            videoFragment.confirmEndOrLeave();
        }
    }

    @Override
    public void onCallStateChange(CallState state, String reason) {
        if (state == CallState.CONNECTED) {
            videoFragment.showInCallView();
            videoFragment.refreshMicState();
        } else if (state == CallState.DISCONNECTED) {
            videoFragment.releaseResource();
            finish();
        }
    }

    @Override
    public void onVideoDataSourceChange(List<VideoInfo> infos) {
        callListener.onVideoDataSourceChange(infos);
        // The people in the call: the remote streams and this device.
        videoFragment.showCallNumber(String.valueOf(infos.size() + 1));
    }

    @Override
    public void onConfMgmtStateChanged(int callIndex, String operation, boolean isMuteDisable) {
        videoFragment.onConfMgmtStateChanged(callIndex, operation, isMuteDisable);
    }

    @Override
    public void onNetworkIndicatorLevel(int level) {
        videoFragment.onNetworkIndicatorLevel(level);
    }

    @Override
    protected void onDestroy() {
        NemoSDK.getInstance().setNemoSDKListener(null);
        super.onDestroy();
    }

    @Override
    public void addFragment(String orgName, Long orgId, Long parentId, boolean removeTop, int type) {
        String tag = "Org" + orgId;
        OrgHomeFragment fragment = (OrgHomeFragment) videoFragment.getChildFragmentManager().findFragmentByTag(tag);
        if (fragment == null) {
            fragment = OrgHomeFragment.newInstance(orgName, orgId, removeTop, type);
            fragment.setPresenter(new OrgHomePresenter(fragment));
        }
        FragmentUtils.addFragmentToBackStack(videoFragment.getChildFragmentManager(), fragment, R.id.fl_container_invitation, tag);
        videoFragment.departmentAdapter.addData(new FragmentBean(tag, orgName, parentId, orgId));
    }

    @Override
    public void setSignSelectData(UserBean data) {
        selectList.add(data);
    }

    @Override
    public void setMultSelectData(UserBean musterBean, boolean isSelect) {
        if (isSelect) {
            selectList.add(musterBean);
        } else {
            selectList.remove(musterBean);
        }
    }

    @Override
    public ArrayList<UserBean> getSelectList() {
        return selectList;
    }

    @Override
    public int getLimit() {
        return -1;
    }

    @Override
    public boolean isRange() {
        return true;
    }

    /** People already in the call are not picked again: the current user's row takes no tap. */
    @Override
    public boolean isRemoveSelf() {
        return false;
    }

    @Override
    public void loadData() {
    }

    @Override
    public void loadEnd() {
    }

    /** What the call screen is told of the call's streams and shared content. */
    public interface CallListener {
        void onVideoDataSourceChange(List<VideoInfo> infos);

        void onContentStateChanged(ContentState state);

        void onNewContentReceive(Bitmap bitmap);

        void onLockPeopleChanged(boolean lockPeople, boolean lockHeld, boolean isAudioOnly);
    }
}
