/*
 * Fragment where the user picks participants and creates a video meeting that they host. The list
 * field holds the candidate rows: the logged-in user marked selected, plus any users preset with
 * setUserList before the view is built, and the participant picker's result replaces it through
 * refreshUserList. Creating runs as a chain. A throttled tap shows the loading dialog and starts
 * the NemoSDK external login. Login success builds member entries from the selected rows and asks
 * the presenter to create the meeting, onMeetingCreated stores the number and requests a host
 * check, and onHostChecked either shows the ended-meeting message or opens CallActivity.
 */
package com.dalvevex.videoconferencing.join;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ainemo.sdk.otf.ConnectNemoCallback;
import com.ainemo.sdk.otf.LoginResponseData;
import com.ainemo.sdk.otf.NemoSDK;
import com.alibaba.android.arouter.utils.TextUtils;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.bean.UserBean;
import com.dalvevex.app.common.cache.UserPrefs;
import com.dalvevex.app.common.mvp.BaseViewImplFragment;
import com.dalvevex.app.common.mvp.SimpleObserver;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.app.common.utils.ToastUtils;
import com.dalvevex.app.common.widget.BaseHead;
import com.dalvevex.videoconferencing.AppConfig;
import com.dalvevex.videoconferencing.R;
import com.dalvevex.videoconferencing.bean.CallParams;
import com.dalvevex.videoconferencing.bean.CreateMeetingBean;
import com.dalvevex.videoconferencing.bean.CreateMeetingParams;
import com.dalvevex.videoconferencing.bean.IsHostBean;
import com.dalvevex.videoconferencing.bean.SecOfcXiaoyuMember;
import com.dalvevex.videoconferencing.call.CallActivity;
import com.jakewharton.rxbinding3.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 选择参与人页面
 */
public class CreateMeetingFragment extends BaseViewImplFragment<JoinContract.JoinPresenterContract> implements JoinContract.JoinView {
    private ImageView bgImage;
    /**
     * Rows shown on screen; each UserBean's select flag mirrors its checkbox and is what
     * getCheckedUsers and the create flow read.
     */
    private ArrayList<UserBean> list = new ArrayList<>();
    private TextView createText;
    private TextView selectAttendeeText;
    private String meetingNumber;//创建的会议号码
    private LinearLayout addItemLayout;
    private ScrollView scrollView;
    /**
     * Users supplied before the view exists; read only in initViews, so setting it after
     * onViewCreated does not change the shown rows.
     */
    private ArrayList<UserBean> userList;
    private String TAG = "CreateMeetingFragment";

    public static CreateMeetingFragment newInstance() {
        return new CreateMeetingFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.vc_fragment_create_meeting;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    public void setUserList(ArrayList<UserBean> users) {
        userList = users;
    }

    public ArrayList<UserBean> getCheckedUsers() {
        // Keeps rows whose select flag is set, in list order; right after initViews the logged-in
        // user is the first of them.
        ArrayList<UserBean> checkedUsers = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSelect()) {
                checkedUsers.add(list.get(i));
            }
        }
        return checkedUsers;
    }

    private void initViews(View rootView) {
        UserBean userBean = new UserBean(UserPrefs.getUserPhone(), UserPrefs.getUserName(), UserPrefs.getUserId(), UserPrefs.getUserPhoto());
        userBean.setSelect(true);
        // The logged-in user goes in before any preset users, so it heads the initial rows, and
        // addUserItems disables its checkbox so it stays selected.
        list.add(userBean);

        bgImage = rootView.findViewById(R.id.iv_bg);
        scrollView = rootView.findViewById(R.id.scrollView);
        addItemLayout = rootView.findViewById(R.id.ll_add_item);
        createText = rootView.findViewById(R.id.tv_create);
        selectAttendeeText = rootView.findViewById(R.id.tv_select_attendee);
        selectAttendeeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<UserBean> users = getCheckedUsers();
                // The currently checked users are passed so the picker starts from them; request
                // code 10003 is matched in JoinMeetingActivity.onActivityResult, which feeds the
                // returned list to refreshUserList.
                RouteNavigator.OrgRouter.openOrgHomeWithLimit(getActivity(), getString(R.string.select_participants), 2, false, users, 10003, 20);

            }
        });

        // throttleFirst lets the first tap through and drops further taps for three seconds, so a
        // double tap does not start two logins and two meeting creations.
        RxView.clicks(createText)
                .throttleFirst(3, TimeUnit.SECONDS)
                .subscribe(new SimpleObserver() {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);

                        ArrayList<UserBean> users = getCheckedUsers();
                        // The dialog is closed in onHostChecked, when the login fails, or by
                        // JoinMeetingActivity on back press.
                        showLoadingDialog();
                        createMeetingWithUsers(users);
                    }
                });

        // Rows are drawn only when preset users exist; with none, the views keep their layout
        // state while list holds just the owner.
        if (userList == null || userList.size() == 0) {
        } else {
            list.addAll(userList);
            refreshUserList(list);
        }
    }

    /**
     * Entries are filtered by their select flag again in onSuccess, so either the full row list or
     * getCheckedUsers output can be passed.
     */
    public void createMeetingWithUsers(ArrayList<UserBean> users) {
        // The user id is sent as a string. onFailed closes the loading dialog, as the join screen
        // does; the user may tap create again.
        NemoSDK.getInstance().loginExternalAccount(UserPrefs.getUserName(),
                UserPrefs.getUserId() + "", new ConnectNemoCallback() {
                    @Override
                    public void onFailed(int errorCode) {
                        Log.e(TAG, "匿名登录失败，错误码：" + errorCode);
                        closeLoadingDialog();
                    }

                    @Override
                    public void onSuccess(LoginResponseData extraData, boolean reset) {
                        Log.e(TAG, "匿名登录成功，号码为：" + extraData);
                        List<SecOfcXiaoyuMember> list = new ArrayList<>();

                        // A null or empty users list still creates a meeting request, just with an
                        // empty member list.
                        if (users == null || users.size() == 0) {

                        } else {
                            for (int i = 0; i < users.size(); i++) {
                                if (users.get(i).isSelect()) {
                                    SecOfcXiaoyuMember ofcXiaoyuMember = new SecOfcXiaoyuMember();
                                    ofcXiaoyuMember.name = users.get(i).getUserName();
                                    ofcXiaoyuMember.memberId = users.get(i).getUserId() + "";
                                    // Example: rows me (id 7, selected), A (id 9, selected) and B
                                    // (unselected) give two members, me with isHost "1" and A with
                                    // "2"; B is dropped.
                                    ofcXiaoyuMember.isHost = users.get(i).getUserId() == UserPrefs.getUserId() ? "1" : "2";
                                    list.add(ofcXiaoyuMember);
                                }
                            }
                        }
                        RequestBean<CreateMeetingParams> requestBean = new RequestBean<>();
                        CreateMeetingParams createMeetingParams = new CreateMeetingParams();
                        createMeetingParams.enterpriseId = AppConfig.enterpriseId;
                        createMeetingParams.token = AppConfig.token;
                        createMeetingParams.meetingName = UserPrefs.getUserName() + "创建的视频会议";
                        createMeetingParams.list = list;
                        createMeetingParams.autoMute =2;
                        requestBean.setObject(createMeetingParams);

                        // The params object itself goes to the presenter; the created meeting
                        // comes back in onMeetingCreated.
                        mPresenter.createMeeting(createMeetingParams);
                    }

                    @Override
                    public void onNetworkTopologyDetectionFinished(LoginResponseData loginResponseData) {
                        Log.e(TAG, "net detect onNetworkTopologyDetectionFinished 1");
                    }
                });
    }

    /**
     * 刷新用户列表
     * @param userList 新的数据
     */
    public void refreshUserList(ArrayList<UserBean> userList) {
        // The argument replaces the rows outright, so whatever the caller passes, including
        // whether it still holds the logged-in user, is what create and getCheckedUsers see from
        // now on; an empty list shows the background image and hides the scroll view.
        list = userList;
        if (list == null || list.size() == 0) {
            bgImage.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
            selectAttendeeText.setText(getResources().getString(R.string.vc_selection_participants));
        } else {
            bgImage.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            selectAttendeeText.setText(getResources().getString(R.string.vc_add_participants));
            // Old rows are cleared before inflating new ones so repeated refreshes do not stack
            // duplicate rows.
            addItemLayout.removeAllViews();
            addUserItems();
        }
    }

    public void addUserItems() {
        for (int i = 0; i < list.size(); i++) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.vc_item_create_meeting, null, false);
            BaseHead head = view.findViewById(R.id.head);
            head.setHead(list.get(i).getUserIcon(), list.get(i).getNikeName(), 40);
            TextView nameText = view.findViewById(R.id.tv_name);
            nameText.setText(list.get(i).getUserName());
            CheckBox checkBox = view.findViewById(R.id.cb_select_tree);
            checkBox.setChecked(list.get(i).isSelect());
            // The logged-in user's checkbox is disabled so they cannot deselect themselves from
            // the meeting they create.
            if (list.get(i).getUserId() == UserPrefs.getUserId()) {
                checkBox.setEnabled(false);
            }

            // The index is captured for the click listener, so list must keep the same order until
            // the next refresh rebuilds the rows.
            int position = i;
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    list.get(position).setSelect(checkBox.isChecked());
                }
            });
            addItemLayout.addView(view);
        }
    }

    @Override
    public void onMeetingCreated(CreateMeetingBean data) {
        Log.e("lin", "getMeetingNumber=" + data.getResult().getMeetingNumber());
        // Kept in a field because onHostChecked, which runs after the host check, needs it for the
        // CallActivity extras.
        meetingNumber = data.getResult().getMeetingNumber();//会议号码
        CallParams callParams = new CallParams();
        callParams.callNumber = meetingNumber;
        mPresenter.checkHost(callParams);
    }

    @Override
    public void onHostChecked(IsHostBean data) {
        closeLoadingDialog();
        // A non-empty meeting text containing the ended-meeting marker is shown as an error toast
        // and no call is opened; any other reply starts the call screen.
        if (!TextUtils.isEmpty(data.getMeeting()) && data.getMeeting().indexOf("该会议已结束") != -1) {
            ToastUtils.showErrorToast(data.getMeeting());
        } else {
            Intent intent = new Intent(getActivity(), CallActivity.class);
            intent.putExtra("MY_NUMBER", meetingNumber);
            intent.putExtra("displayName", UserPrefs.getUserName());
            intent.putExtra("hostUserId", data.getHostUserId());
            // An isInvited value of 2 takes videoXiaoyuId from the top level of the reply and
            // passes isInvited; any other value reads videoXiaoyuId and isHost from the info
            // object.
            if (data.getIsInvited() == 2) {
                intent.putExtra("videoXiaoyuId", data.getVideoXiaoyuId());
                intent.putExtra("isInvited", data.getIsInvited());
            } else {
                intent.putExtra("videoXiaoyuId", data.getInfo().getVideoXiaoyuId());
                intent.putExtra("isHost", data.getInfo().getIsHost());
            }
            startActivity(intent);
        }
    }
}
