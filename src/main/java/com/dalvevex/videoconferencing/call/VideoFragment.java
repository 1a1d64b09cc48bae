/*
 * Runs the in-call screen of a video conference: it inflates the call layout, wires the toolbar,
 * drawer and video views, and forwards user choices to the NemoSDK singleton (camera, mic,
 * speaker, audio-only, video mute, DTMF, hangup) and to a CallContract presenter for signed
 * conference-control requests such as muting, inviting, meeting status, leaving and ending.
 * Interface callbacks push remote layout lists, the main cell, mic and conference-management
 * state, network level and shared content into the views. The main cell's feccOri bitmask decides
 * which far-end camera controls appear. Touches on the arrow buttons, zoom icons and joystick
 * become local action codes, which sendFeccCommand orders and the listener from setupFeccListener
 * maps to FECCCommand values for the main cell's participant. Timers and statistics panels run as
 * Handler runnables that re-post themselves until removed, and a side drawer holds the participant
 * list and a department-breadcrumb invitation page.
 */
package com.dalvevex.videoconferencing.call;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ainemo.module.call.data.FECCCommand;
import com.ainemo.module.call.data.NewStatisticsInfo;
import com.ainemo.sdk.model.AIParam;
import com.ainemo.sdk.otf.NemoSDK;
import com.ainemo.sdk.otf.NemoSDKListener;
import com.ainemo.sdk.otf.VideoInfo;
import com.ainemo.shared.UserActionListener;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.bean.UserBean;
import com.dalvevex.app.common.data.UserPrefs;
import com.dalvevex.app.common.mvp.BaseViewImplFragment;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.utils.RunningAppUtils;
import com.dalvevex.app.common.utils.DialogUtils;
import com.dalvevex.app.common.utils.FragmentUtils;
import com.dalvevex.app.common.utils.ToastUtils;
import com.dalvevex.videoconferencing.AppConfig;
import com.dalvevex.videoconferencing.R;
import com.dalvevex.videoconferencing.adapter.MeetingStatusAdapter;
import com.dalvevex.videoconferencing.bean.InviteParams;
import com.dalvevex.videoconferencing.bean.LoadLinkInfoBean;
import com.dalvevex.videoconferencing.bean.LoadLinkInfoParams;
import com.dalvevex.videoconferencing.bean.MeetingStatusBean;
import com.dalvevex.videoconferencing.bean.MeetingStatusList;
import com.dalvevex.videoconferencing.bean.MuteParams;
import com.dalvevex.videoconferencing.bean.SecOfcXiaoyuMember;
import com.dalvevex.videoconferencing.service.FloatingWindowService;
import com.dalvevex.videoconferencing.utils.DurationFormatter;
import com.dalvevex.videoconferencing.utils.GalleryLayoutBuilder;
import com.dalvevex.videoconferencing.utils.LayoutMode;
import com.dalvevex.videoconferencing.utils.RequestSigner;
import com.dalvevex.videoconferencing.utils.SpeakerLayoutBuilder;
import com.dalvevex.videoconferencing.utils.VolumeBrightnessController;
import com.dalvevex.videoconferencing.view.CallRosterView;
import com.dalvevex.videoconferencing.view.CallStatisticsView;
import com.dalvevex.videoconferencing.view.DtmfPadController;
import com.dalvevex.videoconferencing.view.GalleryVideoView;
import com.dalvevex.videoconferencing.view.StatisticsInfoPanel;
import com.dalvevex.videoconferencing.view.VideoCell;
import com.dalvevex.videoconferencing.view.VideoCellGesture;
import com.dalvevex.videoconferencing.view.VideoGroupView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.cyrinex.app.organization.bean.FragmentBean;
import com.cyrinex.app.organization.home.DepartmentAdapter;
import com.cyrinex.app.organization.home.OrgHomeFragment;
import com.cyrinex.app.organization.home.OrgHomePresenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Fragment that owns the whole call UI and acts as view for CallPresenter, click handler for most
 * toolbar views, and ServiceConnection for the floating window service. Fields set through the
 * public setters (call number, host flag, invite mode, conference id, display name) are read
 * during onCreate and onViewCreated, so values set after those points are not picked up by the
 * requests and texts built there. The instance is retained across configuration changes, so its
 * fields and presenter outlive a recreated view.
 */
@RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
public class VideoFragment extends BaseViewImplFragment<CallContract.Presenter> implements ServiceConnection,
        View.OnClickListener, CallActivity.CallListener,
        CallContract.View, VolumeBrightnessController.Listener,
        VideoGroupView.BGCellLayoutInfoListener,
        VideoGroupView.ForceLayoutListener
{
    private static final String TAG = "VideoFragment";
    /**
     * Period in milliseconds of both statistics loops; refreshStatistics and showStatisticsInfo
     * each re-post their runnable this long after a successful read.
     */
    private static final int STATS_REFRESH_DELAY = 2000;
    /**
     * Amount added to the call and recording timers per tick; the runnables re-post themselves
     * with a literal 1000 ms delay, so each tick adds exactly the time that passed between posts.
     */
    private static final int TICK_INTERVAL = 1000;
    private static final int BLINK_INTERVAL = 500;
    /**
     * Marker searched for in every URL the conference-control web view tries to open; everything
     * after it is parsed as an integer participant id and handed to forceLayout instead of being
     * loaded.
     */
    private static final String FORCE_LAYOUT_PREFIX = "xylink:forcelayout?pid=";

    // 远端摄像头控制的用户动作
    private static final int ACTION_TURN_LEFT = 12;
    /**
     * Each action code is a local key only: setupFeccListener translates it into a FECCCommand.
     * The arrow buttons send a TURN code on long press and a STEP code on a single tap, and
     * releasing sends the matching STOP code for that axis (TURN_STOP for left/right,
     * TURN_TILTING_STOP for up/down, ZOOM_TURN_STOP for zoom).
     */
    private static final int ACTION_TURN_RIGHT = 13;
    private static final int ACTION_TURN_STOP = 14;
    private static final int ACTION_STEP_LEFT = 15;
    private static final int ACTION_STEP_RIGHT = 16;
    private static final int ACTION_TURN_UP = 20;
    private static final int ACTION_TURN_DOWN = 21;
    private static final int ACTION_STEP_UP = 22;
    private static final int ACTION_STEP_DOWN = 23;
    private static final int ACTION_TURN_TILTING_STOP = 24;
    private static final int ACTION_ZOOM_IN = 34;
    private static final int ACTION_ZOOM_OUT = 35;
    private static final int ACTION_STEP_ZOOM_IN = 36;
    private static final int ACTION_STEP_ZOOM_OUT = 37;
    private static final int ACTION_ZOOM_TURN_STOP = 38;

    private VideoGroupView videoGroupView;
    private GalleryVideoView galleryVideoView;
    private ImageView sharedContentView;
    private RelativeLayout videoContainer;
    private ImageView network;
    private TextView networkStateTimer;
    private TextView tvCallNumber;
    private LinearLayout bottomContainer;
    private RelativeLayout switchCameaLayout;
    private ImageButton hangupImageView;
    private ImageButton switchCamera;
    private RelativeLayout outgoingContainer;
    private LinearLayout ll_top_hide_show;
    private LinearLayout ll_video_function;
    private CallRosterView callRosterView;
    private CallStatisticsView callStatisticsView;
    private Button saveDump;
    private Button rosterBtn;
    private Button statsBtn;

    private TextView videoRecordingTimer;
    private ImageView videoRecordingIcon;

    private ImageButton floatingButton;
    private ImageButton switchSpeaker;
    private TextView switchSpeakerText;
    private ImageView closeVideo;
    private TextView videoMuteText;

    private LinearLayout confWebviewContainer;
    private View viewContainer;
    private WebView confControlWebview;
    private TextView muteMicLabel;
    private ImageView muteMic;
    private ImageButton companyButton;
    private LinearLayout ll_participants;
    private LinearLayout ll_invitation_list;
    private LinearLayout ll_copy;
    private RecyclerView rv_participants;
    private RecyclerView mRv;
    private Button btn_invitation;
    private TextView tv_all_mute;
    private TextView tv_end_meeting;
    private TextView tv_display_name;
    private TextView tv_share_url;
    private TextView tv_share_name;
    private TextView tv_share_number;
    private LinearLayout ll_invitation;
    private RelativeLayout rl_mic_mute;
    private RelativeLayout rl_close_video;
    private RelativeLayout rl_participants;
    private RelativeLayout rl_chair_meetings;
    private RelativeLayout rl_inviting_staff;
    private RelativeLayout ll_drop_call;
    private Button btn_copy_text;
    private TextView tv_participants_number;
    private TextView tv_chair_meetings_number;
    private TextView tv_number;
    private RelativeLayout handUpView;
    private ImageButton handUpBtn;
    private TextView handUpTxt;

    private LinearLayout videoRecordingLayout;
    private TextView audioOnlyText;
    private ImageView audioOnlyButton;

    private TextView keyboardButton;
    private TextView switchLayoutText;
    private RelativeLayout dtmfLayout;
    private LinearLayout dtmfContainer;

    private ImageButton feccLeftIcon;
    private ImageButton feccRightIcon;
    private ImageButton feccUpIcon;
    private ImageButton feccDownIcon;
    private LinearLayout feccLayout;

    private ImageView controlBgLeft;
    private ImageView controlBgRight;
    private ImageView controlBgUp;
    private ImageView controlBgDown;
    private ImageView controlBgIcon;
    private ImageView controlJoystick;
    private ImageView zoomInIcon;
    private ImageView zoomOutIcon;

    private LoadLinkInfoBean loadLinkInfo;

    private DtmfPadController dtmfPadView;

    /**
     * Both flags are written only by updateFeccLayout from the main cell's feccOri bits. The
     * joystick moves its knob and sends direction commands on an axis only while that axis's flag
     * is true.
     */
    private boolean pan = false;    //横向旋转
    private boolean tilt = false;    //纵向旋转
    /**
     * Last code passed through sendFeccCommand, including stops and steps; it starts as a
     * horizontal stop so the first vertical turn sends no extra stop.
     */
    private int lastCommand = ACTION_TURN_STOP;
    /**
     * Stays null until onMainCellChanged runs. Every visibility check and sendFarEndCommand test
     * it first, so no far-end command is sent before a main cell exists.
     */
    private VideoInfo mainVideoInfo = null;
    private boolean controlsVisible = true;
    private boolean lockHeld;
    private boolean lockPeople;
    private boolean pause = false;
    /**
     * Toggled by the hand button while the mic is muted and cleared by every conference-management
     * change; refreshMicState uses it to choose between the hand-up and hand-down icon.
     */
    private boolean isHandUp;
    /**
     * Copied from isMuteDisable in onConfMgmtStateChanged. When true, refreshMicState swaps the
     * mic button for the hand-up control.
     */
    private boolean muteAllParticipant;
    private boolean hostFlag;
    /**
     * Both hold values from the last entry of the most recent onVideoDataSourceChange list,
     * because the loop there overwrites them once per entry; an empty list leaves the previous
     * values.
     */
    private int feccOri;
    private int participantId;
    private VolumeBrightnessController volumeBrightnessController;

    private VideoInfo localVideoInfo;
    private UserActionListener userActionListener;

    /**
     * Mirror of the last value passed to setMicphoneMuted; it is written only when the video views
     * exist.
     */
    private AtomicBoolean isMicphoneMuted = new AtomicBoolean(false);
    /**
     * Copied from the SDK's mic state in refreshMicState and cleared by releaseAndUnmute.
     * setMicphoneMuted picks its icon from this field, not from its argument.
     */
    private boolean isMicMuted = true;
    private boolean isFrontCamera = true;
    /**
     * Camera index handed to the SDK: 1 while isFrontCamera is true, 0 otherwise. onStart
     * re-applies it so a switch survives stop and start.
     */
    private int cameraIndex = 1;
    private boolean audioOnlyMode = false;
    private boolean videoMute = false;
    private boolean speakerModeOn = true;
    /**
     * Latest remote layout list from onVideoDataSourceChange, kept as the same list object the
     * callback received. DTMF digits go to the remote id of its first entry.
     */
    private List<VideoInfo> layoutInfos = new ArrayList<>();
    /**
     * Scratch list of fragment ids collected by skipFragment; it is emptied at the end of every
     * call.
     */
    private List<String> dels = new ArrayList<>();
    private MeetingStatusAdapter adapter;
    private DrawerLayout drawerLayout;
    /**
     * Recomputed by showMeetingStatus (true when no device reports muteStatus 0) and flipped by
     * onToggleMuteRequested. The mute-all button uses it to decide between sending mute-all and
     * unmute-all.
     */
    private boolean allMute;

    private boolean recordingTimerFlag = true;
    /**
     * Main-thread handler shared by both statistics loops and the control-hiding tasks; each
     * cancel method removes only its own runnable from it.
     */
    Handler handler = new Handler();
    /**
     * Elapsed recording time in milliseconds, raised by 1000 on every recordingTimerRunnable tick.
     */
    long time = 0;
    /**
     * Value 1 shows the chair entry (mute-all and end-meeting controls, row taps mute or unmute a
     * participant); any other value shows the plain participants entry.
     */
    private int isHost;
    private String callNumber;
    private int videoXiaoyuId;
    private String meetingName;
    private String displayName = UserPrefs.getUserName();
    /**
     * Value 2 makes onCreate invite the current user into the conference and silences the success
     * toast in onInviteSuccess.
     */
    private int isInvited; //1是安全官（主持人）发起的，2是安全官的小鱼
    /**
     * Matched against each device's external user id in showMeetingStatus to move the host to the
     * top of the list; it is also passed to the participant adapter.
     */
    private int hostUserId;

    /**
     * Breadcrumb of department pages in the invitation drawer; the last item is the page currently
     * shown.
     */
    public DepartmentAdapter departmentAdapter;

    //网络计时器
    private Handler mHandler = new Handler();
    /**
     * Call duration in milliseconds shown next to the network icon; networkTimerRunnable adds 1000
     * per tick while networkTimerPause is false.
     */
    private long networkTimerMillis = 0;
    private boolean networkTimerPause = false;
    private String networkTimerDuration = "";
    Random random = new Random();
    private int randomOffset = random.nextInt(1000);
    /**
     * Page loaded into the conference-control web view each time its container is opened; loading
     * happens only while the string is non-empty and the web view has not been released.
     */
    final String url = "https://devcdn.xylink.com/custom-host/index.html?cloudNo=YOUR_CLOUD_NO&extId=YOUR_EXT_ID&host=https://dev.xylink.com";

    /**
     * Starts in speaker mode; the switch-layout button flips it and switchLayout applies it to
     * both views and to the SDK layout builder.
     */
    private LayoutMode layoutMode = LayoutMode.MODE_SPEAKER;

    /**
     * initViews calls setupFeccListener, which replaces whatever listener is stored here, so a
     * listener set before the view is created is overwritten. Every FECC touch handler calls the
     * stored listener without a null check.
     */
    public void setUserActionListener(UserActionListener userActionListener) {
        this.userActionListener = userActionListener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.vc_call_fragment_layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        startNetworkTimer();
        initViews(view);
        initDepartment();
        initFragment(UserPrefs.getCompanyName(), UserPrefs.getCompanyId());
        if (isHost == 1) {
            rl_participants.setVisibility(View.GONE);
            rl_chair_meetings.setVisibility(View.VISIBLE);
        } else {
            rl_participants.setVisibility(View.VISIBLE);
            rl_chair_meetings.setVisibility(View.GONE);
        }
        super.onViewCreated(view, savedInstanceState);
        com.jaeger.library.StatusBarUtil.setTranslucentForImageViewInFragment(getActivity(), 0, null);
    }

    /**
     * Participant count text last given to showCallNumber, kept so the drawer header can show it
     * later. While it equals "1", the drop-call button offers to end the whole meeting instead of
     * leaving it.
     */
    private String displayedNumber = "1";

    /**
     * Can be called before the view exists: the number is stored at once, and the two labels are
     * updated only when they have been found. Both labels are set together because only one of the
     * two drawer entries is visible, depending on the host flag.
     */
    public void showCallNumber(String number) {
        Log.e("pat", "number=" + number);
        displayedNumber = number;
        if (tv_participants_number != null) {
            tv_participants_number.setText(number);
            tv_chair_meetings_number.setText(number);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPresenter(new CallPresenter(this));
        setRetainInstance(true);

        if (isInvited == 2) {
            List<SecOfcXiaoyuMember> secOfcXiaoyuMembers = new ArrayList<>();

            SecOfcXiaoyuMember secOfcXiaoyuMember = new SecOfcXiaoyuMember();
            secOfcXiaoyuMember.name = UserPrefs.getUserName();
            secOfcXiaoyuMember.memberId = UserPrefs.getUserId() + "";
            secOfcXiaoyuMember.isHost = "2";

            secOfcXiaoyuMembers.add(secOfcXiaoyuMember);

            RequestBean<InviteParams> params = new RequestBean<>();
            InviteParams inviteParams = new InviteParams();
            inviteParams.list = secOfcXiaoyuMembers;
            inviteParams.videoXiaoyuId = videoXiaoyuId;
            inviteParams.isInvited = isInvited;
            params.setObject(inviteParams);
            mPresenter.inviteParticipants(inviteParams);
        }

        LoadLinkInfoParams linkInfo = new LoadLinkInfoParams();
        linkInfo.videoXiaoyuId = videoXiaoyuId;
        mPresenter.showLinkInfo(linkInfo);

    }

    /**
     * The child fragment tag is "Org" plus the company id, for example "Org42". An existing
     * fragment with that tag is reused, so a recreated view does not stack a second copy. The
     * fragment is placed in the invitation container, and a breadcrumb item with the same tag
     * becomes the root of the department path.
     */
    private void initFragment(String name, String tag) {
        String fragmentTag = "Org" + tag;
        OrgHomeFragment fragment = (OrgHomeFragment) getChildFragmentManager().findFragmentByTag(fragmentTag);
        if (fragment == null) {
            fragment = OrgHomeFragment.newInstance(name, 0L, true, 2);
            fragment.setPresenter(new OrgHomePresenter(fragment));
        }
        FragmentUtils.replaceFragmentWithTag(getChildFragmentManager(), fragment, R.id.fl_container_invitation, fragmentTag);
        departmentAdapter.addData(new FragmentBean(fragmentTag, name, 0L, 0L));
    }

    /**
     * The breadcrumb is a horizontal list. A tap on the last item does nothing because that page
     * is already shown; a tap on any earlier item returns to it through skipFragment.
     */
    private void initDepartment() {
        mRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mRv.setHasFixedSize(true);
        departmentAdapter = new DepartmentAdapter(null);
        departmentAdapter.bindToRecyclerView(mRv);

        //点击事件处理
        mRv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                if (position != departmentAdapter.getData().size() - 1) {
                    skipFragment(position);
                }
            }
        });
    }

    /**
     * Trims the breadcrumb back to the tapped item. For [Root, A, B, C] with A tapped (position
     * 1), B and C are removed, their ids are collected in dels, and the adapter is left with
     * [Root, A]. Each collected id is then popped inclusively from the fragment's own
     * FragmentManager, but only when its back stack has at least as many entries as there are ids
     * to pop.
     */
    private void skipFragment(int position) {
        List<FragmentBean> itemList = departmentAdapter.getData();
        FragmentBean fragmentBean = itemList.get(position);
        boolean del = false;
        //点击之后的item的Fragment都要被释放
        Iterator<FragmentBean> iterator = itemList.iterator();
        while (iterator.hasNext()) {
            FragmentBean item = iterator.next();
            if (del) {
                dels.add(item.id);
                iterator.remove();
            }
            if (fragmentBean.equals(item))
                del = true; //直接从下一个来处理
        }
        //重新设置Fragment
        departmentAdapter.setNewData(itemList);
        //同步管理Fragment栈，释放不用的Fragment
        if (getFragmentManager().getBackStackEntryCount() >= dels.size()) {
            for (String s : dels) {
                getFragmentManager().popBackStackImmediate(s, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }
        //清空临时数据
        dels.clear();
    }

    /**
     * Finds every view, attaches listeners and prepares the helper controllers. The drawer is
     * locked closed, so a swipe does not open it; it opens only through openDrawer in the
     * invitation, chair and participant click branches.
     */
    private void initViews(View view) {
        drawerLayout = view.findViewById(R.id.drawer_layout);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        tv_participants_number = view.findViewById(R.id.tv_participants_number);
        tv_chair_meetings_number = view.findViewById(R.id.tv_chair_meetings_number);
        tv_number = view.findViewById(R.id.tv_number);

        ll_invitation = view.findViewById(R.id.ll_invitation);
        ll_invitation_list = view.findViewById(R.id.ll_invitation_list);
        ll_participants = view.findViewById(R.id.ll_participants);
        btn_invitation = view.findViewById(R.id.btn_invitation);
        mRv = view.findViewById(R.id.recycler_view);
        rv_participants = view.findViewById(R.id.rv_participants);
        tv_all_mute = view.findViewById(R.id.tv_all_mute);
        tv_end_meeting = view.findViewById(R.id.tv_end_meeting);
        tv_display_name = view.findViewById(R.id.tv_display_name);
        ll_copy = view.findViewById(R.id.ll_copy);

        tv_share_url = view.findViewById(R.id.tv_share_url);
        tv_share_name = view.findViewById(R.id.tv_share_name);
        tv_share_number = view.findViewById(R.id.tv_share_number);

        rl_mic_mute = view.findViewById(R.id.rl_mic_mute);
        rl_close_video = view.findViewById(R.id.rl_close_video);
        rl_participants = view.findViewById(R.id.rl_participants);
        rl_chair_meetings = view.findViewById(R.id.rl_chair_meetings);
        rl_inviting_staff = view.findViewById(R.id.rl_inviting_staff);
        ll_drop_call = view.findViewById(R.id.ll_drop_call);
        btn_copy_text = view.findViewById(R.id.btn_copy_text);

        videoRecordingTimer = view.findViewById(R.id.video_recording_timer);
        videoRecordingIcon = view.findViewById(R.id.video_recording_icon);
        videoRecordingLayout = view.findViewById(R.id.conversation_recording_layout);
        audioOnlyButton = view.findViewById(R.id.audio_only_btn);
        audioOnlyText = view.findViewById(R.id.audio_only_text);
        closeVideo = view.findViewById(R.id.close_video);
        videoMuteText = view.findViewById(R.id.video_mute_text);
        switchSpeakerText = view.findViewById(R.id.switch_speaker_text);
        switchSpeaker = view.findViewById(R.id.switch_speaker_mode);
        viewContainer = view.findViewById(R.id.view_container);
        confWebviewContainer = view.findViewById(R.id.conf_webview_container);
        companyButton = view.findViewById(R.id.contol_conf);
        confControlWebview = view.findViewById(R.id.conf_control_webview);
        muteMicLabel = view.findViewById(R.id.mute_mic_btn_label);
        handUpView = view.findViewById(R.id.handup_view);
        handUpBtn = view.findViewById(R.id.handup_btn);
        handUpTxt = view.findViewById(R.id.handup_label);
        muteMic = view.findViewById(R.id.mute_mic_btn);
        hangupImageView = view.findViewById(R.id.conn_mt_cancelcall_btn);
        switchCamera = view.findViewById(R.id.switch_camera);
        floatingButton = view.findViewById(R.id.iv_floating);
        outgoingContainer = view.findViewById(R.id.outgoing_container);
        videoContainer = view.findViewById(R.id.video_container);
        network = view.findViewById(R.id.network_state);
        videoGroupView = view.findViewById(R.id.remote_video_view);
        galleryVideoView = view.findViewById(R.id.gallery_video_view);
        sharedContentView = view.findViewById(R.id.shared_content);
        bottomContainer = view.findViewById(R.id.ll_bottom);
        switchCameaLayout = view.findViewById(R.id.switch_camera_layout);
        networkStateTimer = view.findViewById(R.id.network_state_timer);
        tvCallNumber = view.findViewById(R.id.tv_call_number);
        ll_top_hide_show = view.findViewById(R.id.ll_top_hide_show);
        ll_video_function = view.findViewById(R.id.ll_video_function);
        callRosterView = view.findViewById(R.id.conversation_roster);
        callStatisticsView = view.findViewById(R.id.conversation_statics);
        saveDump = view.findViewById(R.id.save_dump);
        rosterBtn = view.findViewById(R.id.roster_btn);
        statsBtn = view.findViewById(R.id.stats_btn);
        ViewStub statsInfoViewStub = view.findViewById(R.id.view_statistics_info);

        tv_all_mute.setOnClickListener(this);
        tv_end_meeting.setOnClickListener(this);
        btn_invitation.setOnClickListener(this);
        rl_chair_meetings.setOnClickListener(this);
        rl_inviting_staff.setOnClickListener(this);
        switchCamera.setOnClickListener(this);
        floatingButton.setOnClickListener(this);
        hangupImageView.setOnClickListener(this);
        rl_mic_mute.setOnClickListener(this);
        handUpBtn.setOnClickListener(this);
        rl_participants.setOnClickListener(this);
        btn_copy_text.setOnClickListener(this);
        // The conference-control page needs JavaScript; its navigations are intercepted later in
        // the contol_conf click branch.
        confControlWebview.getSettings().setJavaScriptEnabled(true);
        companyButton.setOnClickListener(this);
        viewContainer.setOnClickListener(this);
        switchSpeaker.setOnClickListener(this);
        rl_close_video.setOnClickListener(this);
        ll_drop_call.setOnClickListener(this);
        videoGroupView.setFrameCellLongClickListener(frameCellLongClickListener);
        audioOnlyButton.setOnClickListener(this);

        tvCallNumber.setText(callNumber);
        // The group view is initialised before any layout, listener or local-preview call is made
        // on it below.
        videoGroupView.init();

        // Closing the statistics view also stops its 2 s refresh loop and empties the data, so
        // reopening starts from a fresh read.
        callStatisticsView.setOnCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callStatisticsView.setVisibility(View.GONE);
                cancelStatisticsRefresh();
                callStatisticsView.clearData();
                Log.i(TAG, "callStatisticsView1");
            }
        });
        saveDump.setOnClickListener(this);
        rosterBtn.setOnClickListener(this);
        statsBtn.setOnClickListener(this);
        // The info panel is built lazily from a ViewStub; closing it removes the pending refresh
        // so the SDK is no longer polled.
        statisticsInfoPanel = new StatisticsInfoPanel(statsInfoViewStub, new StatisticsInfoPanel.OnCloseListener() {
            @Override
            public void onClose() {
                cancelStatisticsInfoRefresh();
            }
        });

        videoGroupView.setLocalFullScreen(false, false);
        videoGroupView.setOnHoldMode(false);

        // Shows all three control groups if any of them is hidden; if all are already visible, it
        // only hides the FECC pad, which starts hidden because no main cell is known yet.
        toggleBottomContainer();

        //fecc
        feccLeftIcon = view.findViewById(R.id.fecc_left);
        feccRightIcon = view.findViewById(R.id.fecc_right);
        feccUpIcon = view.findViewById(R.id.fecc_up);
        feccDownIcon = view.findViewById(R.id.fecc_down);
        feccLayout = view.findViewById(R.id.fecc_control);
        controlBgIcon = view.findViewById(R.id.fecc_control_bg);
        controlBgLeft = view.findViewById(R.id.fecc_control_bg_left);
        controlBgRight = view.findViewById(R.id.fecc_control_bg_right);
        controlBgUp = view.findViewById(R.id.fecc_control_bg_up);
        controlBgDown = view.findViewById(R.id.fecc_control_bg_down);
        controlJoystick = view.findViewById(R.id.fecc_pan);
        zoomInIcon = view.findViewById(R.id.zoom_in_add);
        zoomOutIcon = view.findViewById(R.id.zoom_out_plus);
        // The group view reports main-cell changes to onMainCellChanged and force-layout requests
        // to onForceLayout through these two listeners.
        videoGroupView.setBGCellLayoutInfoListener(this);
        videoGroupView.setForceLayoutListener(this);
        setupFeccControls();

        // Each buildLocalLayoutInfo call creates a new VideoInfo and stores it in localVideoInfo,
        // so after these two lines the field holds the instance given to the gallery view.
        videoGroupView.setLocalLayoutInfo(buildLocalLayoutInfo());
        galleryVideoView.setLocalVideoInfo(buildLocalLayoutInfo());
        // Must run before any FECC touch can arrive, since every FECC handler calls
        // userActionListener directly.
        setupFeccListener();

        keyboardButton = view.findViewById(R.id.keyboard);
        // The keyboard button toggles the control groups and then opens the DTMF pad.
        keyboardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "show keyboard true");
                toggleBottomContainer();
                showDtmfPad();
            }
        });
        switchLayoutText = view.findViewById(R.id.switch_layout);
        // Flips between speaker and gallery mode and applies the result at once.
        switchLayoutText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (layoutMode == LayoutMode.MODE_SPEAKER) {
                    layoutMode = LayoutMode.MODE_GALLERY;
                } else {
                    layoutMode = LayoutMode.MODE_SPEAKER;
                }
                switchLayout();
            }
        });
        dtmfLayout = view.findViewById(R.id.dtmf_layout);
        dtmfContainer = view.findViewById(R.id.dtmf);

        // Each key pressed on the pad is sent as DTMF to the first remote layout entry; with no
        // remote entries the key is dropped.
        dtmfPadView = new DtmfPadController(dtmfContainer, new DtmfPadController.OnDtmfKeyListener() {
            @Override
            public void onDigitPressed(String key) {

                Log.i(TAG  , "onDtmfKey key::" + key);
                if(layoutInfos != null && layoutInfos.size() > 0) {
                    Log.i(TAG, "sendDtmf 1："+layoutInfos.get(0).getRemoteID()+":key:"+key);
                    NemoSDK.getInstance().sendDtmf(layoutInfos.get(0).getRemoteID(),key);
                }
            }
        });
        // The two radio buttons switch the invitation drawer between the contact-list tab and the
        // copy-link tab.
        RadioButton rbMailList = view.findViewById(R.id.rb_mail_list);
        rbMailList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_invitation_list.setVisibility(View.VISIBLE);
                ll_copy.setVisibility(View.GONE);
            }
        });
        RadioButton rbLink = view.findViewById(R.id.rb_link);
        rbLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_invitation_list.setVisibility(View.GONE);
                ll_copy.setVisibility(View.VISIBLE);
            }
        });

        //调节音量和亮度
        volumeBrightnessController = new VolumeBrightnessController(getActivity(), view.findViewById(R.id.operation_volume_brightness), 0);
        volumeBrightnessController.setListener(this);
        // Remembers the volume read at start-up; it stays -1 until this line runs, and onResume
        // checks it.
        currentVolume = volumeBrightnessController.getVolume();
        // Applies the initial layout mode so that the visible view and the SDK layout builder
        // agree from the start.
        switchLayout();
        rv_participants.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Only hosts can act on a row. A tap builds a one-item list with the device id and type 1,
        // signs its JSON form together with the call number, operation and HTTP method, and sends
        // mute when the row's muteStatus is 0, unmute otherwise.
        rv_participants.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                if (isHost == 1) {
                    List<MuteParams> muteParams = new ArrayList<>();
                    MuteParams participantMute = new MuteParams();
                    participantMute.id = adapter.getData().get(position).getDevice().getId();
                    participantMute.type = 1;
                    muteParams.add(participantMute);

                    Gson json = new Gson();
                    if (adapter.getData().get(position).getMuteStatus() == 0) {
                        mPresenter.muteParticipants(callNumber, AppConfig.enterpriseId, new RequestSigner().signConferenceControl(json.toJson(muteParams), callNumber, "mute", "PUT"), muteParams);
                    } else {
                        mPresenter.unmuteParticipants(callNumber, AppConfig.enterpriseId, new RequestSigner().signConferenceControl(json.toJson(muteParams), callNumber, "unmute", "PUT"), muteParams);
                    }
                }
            }
        });

        tv_display_name.setText(displayName);

    }

    /**
     * Asks the presenter for the current participant list with an empty body signed for a GET
     * "meetingStatus" request.
     */
    public void requestMeetingStatus() {
        mPresenter.fetchMeetingStatus(callNumber, AppConfig.enterpriseId, new RequestSigner().signConferenceControl("", callNumber, "meetingStatus", "GET"));
    }

    private void showDtmfPad() {
        dtmfLayout.setVisibility(View.VISIBLE);
        if (dtmfPadView != null) {
            dtmfPadView.show();
        }
    }

    /**
     * Removes any pending tick before posting, so at most one tick is queued however often this is
     * called. networkTimerRunnable calls it again on every run, and onDestroy removes the runnable
     * to end the loop.
     */
    private void startNetworkTimer() {
        mHandler.removeCallbacks(networkTimerRunnable);
        mHandler.postDelayed(networkTimerRunnable, 1000);
    }

    /**
     * Adds one second per run and shows the formatted total; after 65 runs the label shows the
     * formatting of 65000 ms. It re-posts itself even while paused, so the loop keeps running
     * until onDestroy.
     */
    private Runnable networkTimerRunnable = new Runnable() {
        @Override
        public void run() {
            if (!networkTimerPause) {
                networkTimerMillis += TICK_INTERVAL;
                networkTimerDuration = DurationFormatter.formatDuration(networkTimerMillis);
                networkStateTimer.setText(networkTimerDuration);
            }
            startNetworkTimer();
        }
    };

    /**
     * Adds one second to the recording time and re-posts itself on the timer view every 1000 ms;
     * stopRecordingUi removes it from that same view.
     */
    private Runnable recordingTimerRunnable = new Runnable() {
        @Override
        public void run() {
            //计时器在这里递增并设置文本
            time += TICK_INTERVAL;
            videoRecordingTimer.setText(getActivity().getString(R.string.vc_recording_text) + " " + DurationFormatter.formatDuration(time));
            videoRecordingTimer.postDelayed(this, 1000);
        }
    };


    /**
     * Flipping between VISIBLE and INVISIBLE every 500 ms gives one full on-off cycle per second;
     * INVISIBLE keeps the icon's space, so the layout does not jump.
     */
    private Runnable recordingBlinkRunnable = new Runnable() {
        //模仿闪烁效果
        @Override
        public void run() {
            videoRecordingIcon.setVisibility(videoRecordingIcon.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
            videoRecordingIcon.postDelayed(this, 500);
        }
    };

    /**
     * One step of the statistics loop: refreshStatistics posts this runnable again after 2000 ms
     * as long as the SDK returns data.
     */
    private Runnable statsRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            refreshStatistics();
        }
    };

    /**
     * One step of the statistics-info loop; showStatisticsInfo re-posts it every 2000 ms while the
     * SDK returns data.
     */
    private Runnable statsInfoRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            showStatisticsInfo();
        }
    };


    /**
     * Each arrow button gets a TURN code for long press and a STEP code for a single tap. The zoom
     * icons are bound only when present in the layout, and the joystick background is bound with
     * the same code pairs through bindJoystick.
     */
    private void setupFeccControls() {
        bindFeccButton(feccLeftIcon, ACTION_TURN_LEFT, ACTION_STEP_LEFT);
        bindFeccButton(feccRightIcon, ACTION_TURN_RIGHT, ACTION_STEP_RIGHT);
        bindFeccButton(feccUpIcon, ACTION_TURN_UP, ACTION_STEP_UP);
        bindFeccButton(feccDownIcon, ACTION_TURN_DOWN, ACTION_STEP_DOWN);

        if (zoomInIcon != null)
            bindZoomIn(zoomInIcon);
        if (zoomOutIcon != null)
            bindZoomOut(zoomOutIcon);
        bindJoystick(controlBgIcon, controlJoystick, ACTION_TURN_LEFT, ACTION_STEP_LEFT);
        bindJoystick(controlBgIcon, controlJoystick, ACTION_TURN_RIGHT, ACTION_STEP_RIGHT);
        bindJoystick(controlBgIcon, controlJoystick, ACTION_TURN_UP, ACTION_STEP_UP);
        bindJoystick(controlBgIcon, controlJoystick, ACTION_TURN_DOWN, ACTION_STEP_DOWN);
    }

    /**
     * Returns one coordinate: an x value for left and right, a y value for up and down. For the
     * right button with right edge 300 and a joystick 80 wide, the target x is 300 - 80 + 40 =
     * 260. For down the target y is the button's bottom minus the joystick height plus 30; left
     * and up use the button's own x or y.
     */
    private float getFeccTargetPosition(ImageButton button) {
        float endX = 0;
        if (button == feccRightIcon) {
            endX = feccRightIcon.getRight() - controlJoystick.getWidth() + 40;
        } else if (button == feccLeftIcon) {
            endX = feccLeftIcon.getX();
        } else if (button == feccUpIcon) {
            endX = feccUpIcon.getY();
        } else if (button == feccDownIcon) {
            endX = feccDownIcon.getBottom() - controlJoystick.getHeight() + 30;
        }
        return endX;
    }

    /**
     * Slides the joystick toward the pressed arrow in 100 ms and shows that direction's highlight
     * plus the base background. It is used for long presses, where the knob stays out until
     * release.
     */
    private void animateJoystickTo(ImageButton button) {
        ObjectAnimator animatorLocation = null;
        float endX = getFeccTargetPosition(button);

        //按下的时候,控制杆滑向左右上下，同时对应的背景进行显示
        if (button == feccLeftIcon) {
            controlBgLeft.setVisibility(View.VISIBLE);
            animatorLocation = ObjectAnimator.ofFloat(controlJoystick, "x", endX);
        } else if (button == feccRightIcon) {
            controlBgRight.setVisibility(View.VISIBLE);
            animatorLocation = ObjectAnimator.ofFloat(controlJoystick, "x", endX);
        } else if (button == feccUpIcon) {
            controlBgUp.setVisibility(View.VISIBLE);
            animatorLocation = ObjectAnimator.ofFloat(controlJoystick, "y", endX);
        } else if (button == feccDownIcon) {
            controlBgDown.setVisibility(View.VISIBLE);
            animatorLocation = ObjectAnimator.ofFloat(controlJoystick, "y", endX);
        }
        animatorLocation.setDuration(100);
        animatorLocation.start();
        controlBgIcon.setVisibility(View.VISIBLE);//控制杆的背景进入fecc模式
    }

    /**
     * Plays a 200 ms there-and-back slide for a tap: three keyframes run from the joystick's
     * layout position to the target and back. The direction highlight is shown when the animation
     * starts and hidden when it ends, while the base background stays visible.
     */
    private void animateJoystickBack(ImageButton button) {
        ObjectAnimator animatorLocation = null;
        float endX = getFeccTargetPosition(button);
        if (button == feccLeftIcon) {
            animatorLocation = ObjectAnimator.ofFloat(controlJoystick, "x", controlJoystick.getLeft(), endX, controlJoystick.getLeft());
            animatorLocation.setDuration(200);
        } else if (button == feccRightIcon) {
            animatorLocation = ObjectAnimator.ofFloat(controlJoystick, "x", controlJoystick.getLeft(), endX, controlJoystick.getLeft());
            animatorLocation.setDuration(200);
        } else if (button == feccUpIcon) {
            animatorLocation = ObjectAnimator.ofFloat(controlJoystick, "y", controlJoystick.getTop(), endX, controlJoystick.getTop());
            animatorLocation.setDuration(200);
        } else if (button == feccDownIcon) {
            animatorLocation = ObjectAnimator.ofFloat(controlJoystick, "y", controlJoystick.getTop(), endX, controlJoystick.getTop());
            animatorLocation.setDuration(200);
        }
        animatorLocation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                //控制这个背景控件显示还是隐藏
                if (button == feccLeftIcon) {
                    controlBgIcon.setVisibility(View.VISIBLE);
                    controlBgLeft.setVisibility(View.VISIBLE);
                } else if (button == feccRightIcon) {
                    controlBgIcon.setVisibility(View.VISIBLE);
                    controlBgRight.setVisibility(View.VISIBLE);
                } else if (button == feccUpIcon) {
                    controlBgIcon.setVisibility(View.VISIBLE);
                    controlBgUp.setVisibility(View.VISIBLE);
                } else if (button == feccDownIcon) {
                    controlBgIcon.setVisibility(View.VISIBLE);
                    controlBgDown.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                controlBgIcon.setVisibility(View.VISIBLE);
                if (button == feccLeftIcon) {
                    controlBgLeft.setVisibility(View.GONE);
                } else if (button == feccRightIcon) {
                    controlBgRight.setVisibility(View.GONE);
                } else if (button == feccUpIcon) {
                    controlBgUp.setVisibility(View.GONE);
                } else if (button == feccDownIcon) {
                    controlBgDown.setVisibility(View.GONE);
                }

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorLocation.start();
    }

    /**
     * Returns the joystick to its layout position (getLeft/getTop) on both axes in 100 ms, undoing
     * any setX/setY made while dragging, and hides all four direction highlights while keeping the
     * base visible.
     */
    private void resetFeccButtons() {
        ObjectAnimator animatorLocation = null;
        ObjectAnimator animatorLocationY = null;
        float endX = controlJoystick.getLeft();
        float endY = controlJoystick.getTop();

        animatorLocation = ObjectAnimator.ofFloat(controlJoystick, "x", endX);
        animatorLocation.setDuration(100);
        animatorLocation.start();
        animatorLocationY = ObjectAnimator.ofFloat(controlJoystick, "y", endY);
        animatorLocationY.setDuration(100);
        animatorLocationY.start();
        controlBgIcon.setVisibility(View.VISIBLE);
        //重置的时候所有fecc控制杆的光圈都隐藏不可见
        controlBgUp.setVisibility(View.GONE);
        controlBgDown.setVisibility(View.GONE);
        controlBgRight.setVisibility(View.GONE);
        controlBgLeft.setVisibility(View.GONE);
    }

    //按钮事件，上下左右
    private void bindFeccButton(ImageButton button, int command, int cancelCommand) {
        // The GestureDetector sees every event first and turns long press into the TURN command
        // with the joystick slide, and a confirmed single tap into the STEP command with the
        // there-and-back animation. If the detector does not consume a release or cancel, the
        // joystick is reset and the stop for the button's axis is sent, so long-pressing left and
        // lifting sends TURN_LEFT then TURN_STOP. Returning true for every event keeps the whole
        // gesture flowing to this button.
        GestureDetector detector = new GestureDetector(button.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public void onLongPress(MotionEvent e) {
                        sendFeccCommand(command);
                        animateJoystickTo(button);
                    }

                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        sendFeccCommand(cancelCommand);
                        animateJoystickBack(button);
                        return true;
                    }
                });


        button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (detector.onTouchEvent(event)) {
                    return true;
                }
                final int action = event.getAction() & MotionEvent.ACTION_MASK;
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    resetFeccButtons();
                    if (command == ACTION_TURN_LEFT || command == ACTION_TURN_RIGHT
                            || cancelCommand == ACTION_STEP_LEFT || cancelCommand == ACTION_STEP_RIGHT) {
                        sendFeccCommand(ACTION_TURN_STOP);
                    } else if (command == ACTION_TURN_UP || command == ACTION_TURN_DOWN
                            || cancelCommand == ACTION_STEP_UP || cancelCommand == ACTION_STEP_DOWN) {
                        sendFeccCommand(ACTION_TURN_TILTING_STOP);
                    }
                    return true;
                }
                return true;
            }
        });
    }

    /**
     * Long press starts a continuous zoom-in, a tap sends one zoom-in step, and release sends the
     * zoom stop. These calls go straight to the listener, bypassing sendFeccCommand, so
     * lastCommand is not changed by zooming.
     */
    private void bindZoomIn(ImageView button) {
        GestureDetector detector = new GestureDetector(button.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public void onLongPress(MotionEvent e) {

                        Log.i(TAG, "createZoomInGestureDetector onLongPress...");
                        userActionListener.onUserAction(ACTION_ZOOM_IN, null);
                    }

                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        Log.i(TAG, "createZoomInGestureDetector onSingleTapConfirmed...");
                        userActionListener.onUserAction(ACTION_STEP_ZOOM_IN, null);
                        return true;
                    }
                });

        button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (detector.onTouchEvent(event)) {
                    return true;
                }
                final int action = event.getAction() & MotionEvent.ACTION_MASK;
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    Log.i(TAG, "createZoomInGestureDetector ACTION_UP...");
                    userActionListener.onUserAction(ACTION_ZOOM_TURN_STOP, null);
                    return true;
                }
                return true;
            }
        });
    }

    /**
     * Zoom-out twin of bindZoomIn: long press zooms out continuously, a tap sends one step, and
     * release sends the zoom stop, also bypassing sendFeccCommand.
     */
    private void bindZoomOut(ImageView button) {
        GestureDetector detector = new GestureDetector(button.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public void onLongPress(MotionEvent e) {

                        Log.i(TAG, "createZoomOutGestureDetector onLongPress...");
                        userActionListener.onUserAction(ACTION_ZOOM_OUT, null);
                    }

                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        Log.i(TAG, "createZoomOutGestureDetector onSingleTapConfirmed...");
                        userActionListener.onUserAction(ACTION_STEP_ZOOM_OUT, null);
                        return true;
                    }

                });

        button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (detector.onTouchEvent(event)) {
                    return true;
                }
                final int action = event.getAction() & MotionEvent.ACTION_MASK;
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    Log.i(TAG, "createZoomOutGestureDetector ACTION_UP...");
                    userActionListener.onUserAction(ACTION_ZOOM_TURN_STOP, null);
                    return true;
                }
                return true;
            }
        });
    }

    /**
     * Turns drags on the round joystick base into pan and tilt commands and moves the knob under
     * the finger. Positions are taken relative to the base's centre, with the centre at half the
     * base's width on both axes. DOWN does nothing by itself, but returning true keeps the later
     * MOVE and UP events coming to this view.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void bindJoystick(ImageView imageViewPlus, ImageView imageViewPlusLeft, int command, int cancelCommand) {
        imageViewPlus.setLongClickable(true);
        imageViewPlus.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                final int action = event.getAction() & MotionEvent.ACTION_MASK;

                switch (action) {

                    // A second finger lifting falls through to the same release handling as UP and
                    // CANCEL: the knob image and position are reset and both axes are stopped
                    // before the axis-specific stop is sent again.
                    case MotionEvent.ACTION_POINTER_UP:

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        controlJoystick.setImageResource(R.drawable.vc_fecc_middle_icon);
                        resetFeccButtons();
                        sendFeccCommand(ACTION_TURN_STOP);
                        sendFeccCommand(ACTION_TURN_TILTING_STOP);

                        if (command == ACTION_TURN_LEFT || command == ACTION_TURN_RIGHT
                                || cancelCommand == ACTION_STEP_LEFT || cancelCommand == ACTION_STEP_RIGHT) {
                            sendFeccCommand(ACTION_TURN_STOP);
                        } else if (command == ACTION_TURN_UP || command == ACTION_TURN_DOWN
                                || cancelCommand == ACTION_STEP_UP || cancelCommand == ACTION_STEP_DOWN) {
                            sendFeccCommand(ACTION_TURN_TILTING_STOP);
                        }
                        return true;
                    // Nothing happens on touch down; movement alone picks the direction.
                    case MotionEvent.ACTION_DOWN:

                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (event.getPointerCount() >= 1) {
                            controlJoystick.setImageResource(R.drawable.vc_fecc_middle_icon_press);

                            int imageViewPlusRadius = imageViewPlus.getWidth() / 2;

                            int controlJoystickPlusRadius = imageViewPlusLeft.getWidth() / 2;

                            //controlJoystick应该活动的最大值。
                            float maxValue = imageViewPlusRadius - controlJoystickPlusRadius;

                            float x = event.getX(0);
                            float y = event.getY(0);

                            // Example with a base 200 px wide (radius 100) and a knob 60 px wide
                            // (radius 30), so maxValue is 70: a touch at (180, 110) gives offsets
                            // 80 and 10. Since x is right of centre and |80| > |10|, TURN_RIGHT is
                            // sent if pan is allowed. A mostly vertical drag sends up or down only
                            // when tilt is allowed; an exact diagonal matches no branch and sends
                            // nothing.
                            float tempX = x - imageViewPlusRadius;
                            float absX = Math.abs(x - imageViewPlusRadius);
                            float absY = Math.abs(y - imageViewPlusRadius);
                            float tempY = y - imageViewPlusRadius;

                            // 根据触点相对中心点的偏移方向，决定转动方向并显示对应的背景
                            if (x > imageViewPlusRadius && absX > absY && pan) {
                                controlBgIcon.setVisibility(View.VISIBLE);
                                controlBgRight.setVisibility(View.VISIBLE);
                                controlBgLeft.setVisibility(View.GONE);
                                controlBgUp.setVisibility(View.GONE);
                                controlBgDown.setVisibility(View.GONE);
                                sendFeccCommand(ACTION_TURN_RIGHT);
                            } else if (x < imageViewPlusRadius && absX > absY && pan) {
                                controlBgIcon.setVisibility(View.VISIBLE);
                                controlBgLeft.setVisibility(View.VISIBLE);
                                controlBgRight.setVisibility(View.GONE);
                                controlBgUp.setVisibility(View.GONE);
                                controlBgDown.setVisibility(View.GONE);
                                sendFeccCommand(ACTION_TURN_LEFT);
                            } else if (y > imageViewPlusRadius && absY > absX && tilt) {
                                controlBgIcon.setVisibility(View.VISIBLE);
                                controlBgLeft.setVisibility(View.GONE);
                                controlBgRight.setVisibility(View.GONE);
                                controlBgUp.setVisibility(View.GONE);
                                controlBgDown.setVisibility(View.VISIBLE);
                                sendFeccCommand(ACTION_TURN_DOWN);
                            } else if (y < imageViewPlusRadius && absY > absX && tilt) {
                                controlBgIcon.setVisibility(View.VISIBLE);
                                controlBgLeft.setVisibility(View.GONE);
                                controlBgRight.setVisibility(View.GONE);
                                controlBgDown.setVisibility(View.GONE);
                                controlBgUp.setVisibility(View.VISIBLE);
                                sendFeccCommand(ACTION_TURN_UP);
                            }

                            // In the example, a touch at (180, 110) lies 80.6 px from the centre,
                            // inside the 70 + 25 = 95 limit, so the knob's x becomes 180 - 30 =
                            // 150. A touch at (200, 100) lies 100 px away and is clamped to 100 +
                            // 95 * 100 / 100 = 195, giving setX(195 - 30 + 15) = 180. Each axis
                            // moves only when that axis is enabled.
                            double controlJoystickPlusDistance = Math.sqrt(tempX * tempX + tempY * tempY);

                            if (controlJoystickPlusDistance > (maxValue + 25)) {
                                //触点超出活动范围时，把控制杆限制在半径为 maxValue + 25 的圆上
                                float tempImageViewPlusLeftX = imageViewPlusRadius + (maxValue + 25) * tempX / (float) controlJoystickPlusDistance;
                                float tempImageViewPlusLeftY = imageViewPlusRadius + (maxValue + 25) * tempY / (float) controlJoystickPlusDistance;

                                if (pan) {
                                    imageViewPlusLeft.setX(tempImageViewPlusLeftX - controlJoystickPlusRadius+15);
                                }
                                if (tilt) {
                                    imageViewPlusLeft.setY(tempImageViewPlusLeftY - controlJoystickPlusRadius);
                                }

                            } else {


                                if (pan) {
                                    imageViewPlusLeft.setX(x - controlJoystickPlusRadius);
                                }
                                if (tilt) {
                                    imageViewPlusLeft.setY(y - controlJoystickPlusRadius);
                                }
                            }

                            v.invalidate();
                            return true;

                        }
                        break;

                }
                return true;
            }
        });
    }

    /**
     * Keeps at most one axis turning. With lastCommand TURN_LEFT, a TURN_UP first sends TURN_STOP
     * and then TURN_UP; with lastCommand TURN_DOWN, a TURN_RIGHT first sends TURN_TILTING_STOP.
     * Steps and stops pass straight through but still become lastCommand.
     */
    private void sendFeccCommand(int command) {
        // 切换转动方向前，先停止另一方向上的转动
        if (command != ACTION_TURN_LEFT && command != ACTION_TURN_RIGHT) {
            if (command == ACTION_TURN_UP || command == ACTION_TURN_DOWN) {
                if (lastCommand == ACTION_TURN_LEFT || lastCommand == ACTION_TURN_RIGHT) {
                    userActionListener.onUserAction(ACTION_TURN_STOP, null);
                }
            }
        } else {
            if (lastCommand == ACTION_TURN_UP || lastCommand == ACTION_TURN_DOWN) {
                userActionListener.onUserAction(ACTION_TURN_TILTING_STOP, null);
            }
        }
        lastCommand = command;
        userActionListener.onUserAction(command, null);
    }

    /**
     * Used by the gallery view: a single tap hides all three control groups when they are all
     * visible and shows all three otherwise, without touching the FECC pad. Double taps are left
     * unconsumed.
     */
    private VideoCellGesture.VideoCellTouchListener cellTouchListener = new VideoCellGesture.VideoCellTouchListener() {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e, VideoCell cell) {
            Log.i(TAG, "onSingleTapConfirmed, cell.layoutInfo : " + cell.getLayoutInfo());
            //当底部控制栏显示时点击屏幕隐藏，  如果不可见状态，则显示
            if (videoContainer.getVisibility() == View.VISIBLE && bottomContainer.getVisibility() == View.VISIBLE && switchCameaLayout.getVisibility() == View.VISIBLE) {
                videoContainer.setVisibility(View.INVISIBLE);
                bottomContainer.setVisibility(View.INVISIBLE);
                switchCameaLayout.setVisibility(View.INVISIBLE);
                controlsVisible = false;
            } else {
                controlsVisible = true;
                videoContainer.setVisibility(View.VISIBLE);
                bottomContainer.setVisibility(View.VISIBLE);
                switchCameaLayout.setVisibility(View.VISIBLE);
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e, VideoCell cell) {
            return false;
        }
    };

    /**
     * Used by the speaker view: hiding the controls also hides the FECC pad, while showing them
     * goes through toggleBottomContainer, which re-evaluates whether the pad may appear for the
     * current main cell.
     */
    private View.OnClickListener frameCellClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.i(TAG, "videoFrameCellClickListener==::" + controlsVisible);

            if (videoContainer.getVisibility() == View.VISIBLE && bottomContainer.getVisibility() == View.VISIBLE && switchCameaLayout.getVisibility() == View.VISIBLE) {
                videoContainer.setVisibility(View.INVISIBLE);
                bottomContainer.setVisibility(View.INVISIBLE);
                switchCameaLayout.setVisibility(View.INVISIBLE);
                controlsVisible = false;
                setFeccVisible(false);
            } else {
                controlsVisible = true;
                toggleBottomContainer();
            }
        }
    };
    /**
     * Returning false leaves the long press unconsumed, so the view may still deliver a click when
     * the finger lifts.
     */
    private View.OnLongClickListener frameCellLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            videoGroupView.onFrameCellLongClick();
            return false;
        }
    };
    /**
     * Hides all three control groups at once; cancelHideControls removes any pending run of it
     * from the shared handler.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            videoContainer.setVisibility(View.INVISIBLE);
            bottomContainer.setVisibility(View.INVISIBLE);
            switchCameaLayout.setVisibility(View.INVISIBLE);
        }
    };

    private void cancelHideControls() {
        handler.removeCallbacks(runnable);
    }

    /**
     * When any group is hidden, all three are shown, a pending hide is cancelled and the FECC pad
     * is shown only if a main cell exists, hostFlag is false, audioOnlyMode differs from the
     * cell's audio-mute state, the cell's video is not muted and its feccOri has the pan or tilt
     * bit. When all are visible, the pad is hidden and the controls stay shown.
     */
    private void toggleBottomContainer() {
        if (videoContainer.getVisibility() != View.VISIBLE || bottomContainer.getVisibility() != View.VISIBLE || switchCameaLayout.getVisibility() != View.VISIBLE) {
            videoContainer.setVisibility(View.VISIBLE);
            bottomContainer.setVisibility(View.VISIBLE);
            switchCameaLayout.setVisibility(View.VISIBLE);
            cancelHideControlsTask();
            setFeccVisible(mainVideoInfo != null && !hostFlag && audioOnlyMode != mainVideoInfo.isAudioMute() && !mainVideoInfo.isVideoMute() && (hasPanFlag(mainVideoInfo.getFeccOri()) || hasTiltFlag(mainVideoInfo.getFeccOri())));
        } else {
            cancelHideControls();
            setFeccVisible(false);
        }
    }


    private void cancelHideControlsTask() {
        handler.removeCallbacks(hideControlsTask);
    }

    /**
     * Same hiding step as runnable above, cancelled through cancelHideControlsTask, which
     * toggleBottomContainer and onDestroy call.
     */
    private Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            videoContainer.setVisibility(View.INVISIBLE);
            bottomContainer.setVisibility(View.INVISIBLE);
            switchCameaLayout.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * These setters store call parameters read later: the call number for the header label and
     * every signed request, the conference id for invite, link, leave and end requests, the host
     * flag for which drawer entry appears, the invite mode for onCreate, and the host id for
     * ordering the participant list.
     */
    public void setCallNumber(String callNumber) {
        this.callNumber = callNumber;
    }

    public void setVideoXiaoyuId(int videoXiaoyuId) {
        this.videoXiaoyuId = videoXiaoyuId;
    }

    public void setIsHost(int isHost) {
        this.isHost = isHost;
    }

    public void setIsInvited(int isInvited) {
        this.isInvited = isInvited;
    }

    public void setHostUserId(int hostUserId) {
        this.hostUserId = hostUserId;
    }

    /**
     * Read by initViews for the drawer label and by buildLocalLayoutInfo for the local preview
     * name; before this is called it holds the user name stored in UserPrefs when the fragment was
     * constructed.
     */
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * lockHeld follows every call, but lockPeople is only ever set to true here, so once raised it
     * stays raised for this fragment.
     */
    @Override
    public void onLockPeopleChanged(boolean lockPeople, boolean lockHeld, boolean isAudioOnly) {
        this.lockHeld = lockHeld;
        if (lockPeople) {
            this.lockPeople = lockPeople;
            Log.i(TAG, "notificationLockPeople==::" + this.lockPeople);
        }
    }

    /**
     * The argument goes to both video views, while the toolbar icon and text follow the
     * audioOnlyMode field. While audio-only is on, the close-video control is disabled;
     * setVideoMuteUi disables the audio-only button in the same way, so the toolbar does not allow
     * both modes to be switched on from their buttons.
     */
    private void setAudioOnlyUi(boolean useSwitchCall) {
        Log.i(TAG, "CellStateViewZED setSwitchCallState=" + useSwitchCall);

        videoGroupView.setAudioOnlyMode(useSwitchCall);
        galleryVideoView.setAudioOnlyMode(useSwitchCall);

        if (audioOnlyMode) {
            closeVideo.setEnabled(false);
            audioOnlyButton.setImageResource(R.drawable.vc_ic_toolbar_audio_only_pressed);
            audioOnlyText.setText(getActivity().getString(R.string.vc_close_switch_call_module));
        } else {
            closeVideo.setEnabled(true);
            audioOnlyText.setText(getActivity().getString(R.string.vc_switch_call_module));
            audioOnlyButton.setImageResource(R.drawable.vc_ic_toolbar_audio_only);
        }
    }

    /**
     * The argument goes to both video views with the muted-video caption, while the toolbar icon,
     * label and the audio-only button's enabled state follow the videoMute field.
     */
    private void setVideoMuteUi(boolean useMuteLocalVideo) {
        videoGroupView.setMuteLocalVideo(useMuteLocalVideo, getActivity().getString(R.string.vc_call_video_mute));
        galleryVideoView.setMuteLocalVideo(useMuteLocalVideo, getActivity().getString(R.string.vc_call_video_mute));

        if (videoMute) {
            audioOnlyButton.setEnabled(false);
            closeVideo.setImageResource(R.drawable.vc_ic_toolbar_camera);
            videoMuteText.setText(getActivity().getResources().getString(R.string.vc_open_video));

        } else {
            audioOnlyButton.setEnabled(true);
            closeVideo.setImageResource(R.drawable.vc_ic_toolbar_camera_muted);
            videoMuteText.setText(getActivity().getResources().getString(R.string.vc_close_video));
        }
    }

    /**
     * Does nothing until the video views exist. The icon comes from isMicMuted rather than from
     * the argument, so callers update that field first, as refreshMicState and releaseAndUnmute
     * do. Both branches set the same label text.
     */
    public void setMicphoneMuted(boolean muted) {
        if (videoGroupView != null) {
            Log.e(TAG, "setMicphoneMuted1==::" + muted);
            isMicphoneMuted.set(muted);
            videoGroupView.setMuteLocalAudio(muted);
            galleryVideoView.setMuteLocalAudio(muted);
            if (isMicMuted) {
                Log.e(TAG, "setMicphoneMuted2==::" + isMicMuted);
                muteMic.setImageResource(R.drawable.vc_ic_toolbar_mic_muted);
                muteMicLabel.setText(getActivity().getResources().getString(R.string.vc_mute_mic));
            } else {
                Log.e(TAG, "setMicphoneMuted3==::" + isMicMuted);
                muteMic.setImageResource(R.drawable.vc_ic_toolbar_mic);
                muteMicLabel.setText(getActivity().getResources().getString(R.string.vc_mute_mic));
            }

        }


    }

    /**
     * Exactly one of the two views is visible at a time, and the SDK gets the matching layout
     * builder so that its layout lists suit the visible view. Gallery mode also hides the FECC
     * pad.
     */
    private void switchLayout() {
        Log.i(TAG, "switchLayout, layoutMode : " + layoutMode);
        if (layoutMode == LayoutMode.MODE_SPEAKER) {
            videoGroupView.setVisibility(View.VISIBLE);
            galleryVideoView.setVisibility(View.GONE);
            NemoSDK.getInstance().setLayoutBuilder(new SpeakerLayoutBuilder());
        } else {
            setFeccVisible(false);
            videoGroupView.setVisibility(View.GONE);
            galleryVideoView.setVisibility(View.VISIBLE);
            NemoSDK.getInstance().setLayoutBuilder(new GalleryLayoutBuilder());
        }
    }

    /**
     * The cell listeners are attached on every resume, after both views exist.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (videoGroupView != null) {
            videoGroupView.setFrameCellClickListener(frameCellClickListener);
        }
        if (galleryVideoView != null) {
            galleryVideoView.setOnVideoCellListener(cellTouchListener);
        }
        if (currentVolume >= 0) {
            Log.i(TAG, "print onResume-->currentVolume=" + currentVolume);
            volumeBrightnessController.setVolume(0);
        }
    }

    /**
     * Shared content is shown only in the ON_START state and hidden for any other state; the image
     * itself arrives through onNewContentReceive.
     */
    @Override
    public void onContentStateChanged(NemoSDKListener.ContentState state) {
        if (NemoSDKListener.ContentState.ON_START == state) {
            sharedContentView.setVisibility(View.VISIBLE);
        } else {
            sharedContentView.setVisibility(View.GONE);
        }
    }

    /**
     * Resumes rendering, takes the camera and re-applies the current camera index so a front/back
     * switch survives a stop. If the floating window service is running, this fragment unbinds
     * from it on returning to the screen.
     */
    @Override
    public void onStart() {
        videoGroupView.onResume();
        galleryVideoView.resumeRender();
        super.onStart();
        NemoSDK.getInstance().requestCamera();
        cameraIndex = isFrontCamera ? 1 : 0;
        NemoSDK.getInstance().switchCamera(cameraIndex);

        if (RunningAppUtils.isServiceRunning(getContext(), FloatingWindowService.class.getName())) {
            getContext().unbindService(this);
        }
    }

    /**
     * Mirror of onStart: rendering pauses and the camera is released while the screen is not
     * visible.
     */
    @Override
    public void onStop() {
        super.onStop();
        videoGroupView.onPause();
        galleryVideoView.pauseRender();
        NemoSDK.getInstance().releaseCamera();
    }

    /**
     * When the fragment is shown again after the view exists, the mic is switched on through
     * enableMic(false, true), the same form onClick uses with false for an open mic, and the call
     * number label is refreshed.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (videoGroupView == null) {
            return;
        }
        if (!hidden) {
            NemoSDK.getInstance().enableMic(false, true);
            tvCallNumber.setText(callNumber);
        }
    }

    /**
     * With mute-all active the mic button is replaced by the hand control: a muted mic shows
     * hand-up or hand-down depending on isHandUp, and an open mic shows end-speech. Otherwise the
     * mic button returns and its icon is set from the SDK's current mute state.
     */
    public void refreshMicState() {
        if (muteAllParticipant) {
            rl_mic_mute.setVisibility(View.GONE);
            handUpView.setVisibility(View.VISIBLE);
            isMicMuted = NemoSDK.getInstance().isMicMuted();

            if (isMicMuted) {
                if (isHandUp) {
                    handUpBtn.setImageResource(R.drawable.vc_ic_toolbar_handdown);
                    handUpTxt.setText(getActivity().getString(R.string.vc_hand_down));
                } else {
                    handUpBtn.setImageResource(R.drawable.vc_ic_toolbar_hand_up);
                    handUpTxt.setText(getActivity().getString(R.string.vc_hand_up));
                }
            } else {
                handUpBtn.setImageResource(R.drawable.vc_ic_toolbar_end_speech);
                handUpTxt.setText(getActivity().getString(R.string.vc_end_speech));
            }
        } else {
            rl_mic_mute.setVisibility(View.VISIBLE);
            handUpView.setVisibility(View.GONE);
            isMicMuted = NemoSDK.getInstance().isMicMuted();
            Log.e(TAG, "setMicphoneMuted==::" + isMicMuted);
            setMicphoneMuted(isMicMuted);
        }
    }

    /**
     * Levels 1 to 4 select the four signal drawables; any other level leaves the current icon
     * unchanged. Calls before the view exists are ignored.
     */
    public void onNetworkIndicatorLevel(int level) {
        Log.i(TAG, "onNetworkIndicatorLevel" + level);
        if (network != null) {
            switch (level) {
                case 1:
                    Log.i(TAG, "onNetworkIndicatorLevel=" + level);
                    network.setImageResource(R.drawable.vc_network_state_one);
                    break;
                case 2:
                    Log.i(TAG, "onNetworkIndicatorLevel=" + level);
                    network.setImageResource(R.drawable.vc_network_state_two);
                    break;
                case 3:
                    Log.i(TAG, "onNetworkIndicatorLevel=" + level);
                    network.setImageResource(R.drawable.vc_network_state_three);
                    break;
                case 4:
                    Log.i(TAG, "onNetworkIndicatorLevel=" + level);
                    network.setImageResource(R.drawable.vc_network_state_four);
                    break;
                default:
                    break;
            }
        }
    }

    public void onRecordStatusNotification(int callIndex, boolean isStart, String displayName) {
        Log.i(TAG, " zed onRecordStatusNotification" + isStart);
    }

    /**
     * The mute-all flag is recorded first so refreshMicState chooses the right controls. Operation
     * "mute" or "unmute", matched without regard to case, forces the mic and both views'
     * local-audio marks; any other operation applies isMuteDisable to the mic. A raised hand is
     * cleared in every case.
     */
    public void onConfMgmtStateChanged(int callIndex, String operation, boolean isMuteDisable) {
        Log.e("pat", "onConfMgmtStateChanged---isMuteDisable=" + isMuteDisable);
        muteAllParticipant = isMuteDisable;
        Log.e(TAG, "onConfMgmtStateChanged called, callIndex=" + callIndex + ", opearation=" + operation + ", isMuteDisable=" + isMuteDisable);
        if (operation.equalsIgnoreCase("mute")) {
            NemoSDK.getInstance().enableMic(true, false);
            if (videoGroupView != null) {
                videoGroupView.setMuteLocalAudio(true);
            }
            if (galleryVideoView != null) {
                galleryVideoView.setMuteLocalAudio(true);
            }
        } else if (operation.equalsIgnoreCase("unmute")) {
            NemoSDK.getInstance().enableMic(false, false);
            if (videoGroupView != null) {
                videoGroupView.setMuteLocalAudio(false);
            }
            if (galleryVideoView != null) {
                galleryVideoView.setMuteLocalAudio(false);
            }
        } else {
            NemoSDK.getInstance().enableMic(isMuteDisable, true);
        }
        isHandUp = false;
        Log.e(TAG, "isMicMutedNow=" + NemoSDK.getInstance().isMicMuted());
        refreshMicState();
    }

    /**
     * The outgoing-call view and the in-call toolbars are swapped in this method and in
     * showInCallView; calls before the views exist are ignored.
     */
    public void showOutgoingView() {
        if (outgoingContainer != null && ll_top_hide_show != null && ll_video_function != null) {
            outgoingContainer.setVisibility(View.VISIBLE);
            ll_top_hide_show.setVisibility(View.GONE);
            ll_video_function.setVisibility(View.GONE);
        }
    }

    public void showInCallView() {
        if (outgoingContainer != null && ll_top_hide_show != null && ll_video_function != null) {
            outgoingContainer.setVisibility(View.GONE);
            ll_top_hide_show.setVisibility(View.VISIBLE);
            ll_video_function.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both views receive the new remote list, and the same list becomes layoutInfos for DTMF. The
     * loop leaves participantId and feccOri holding the values of the last entry.
     */
    @Override
    public void onVideoDataSourceChange(List<VideoInfo> infos) {
        if (videoGroupView != null) {
            videoGroupView.setLayoutInfo(infos, false, false);
        }

        if (galleryVideoView != null) {
            galleryVideoView.setRemoteVideoInfos(infos);
        }
        layoutInfos = infos;

        for (int i = 0; i < infos.size(); i++) {
            participantId = infos.get(i).getParticipantId();
            feccOri = infos.get(i).getFeccOri();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Destroys both video views and drops the web view reference, so later control-button clicks
     * skip loading the page. If video was muted, the flag is cleared and the toolbar returns to
     * its video-on state.
     */
    public void releaseResource() {
        confControlWebview = null;
        videoGroupView.destroy();
        galleryVideoView.destroy();


        if (videoMute) {
            videoMute = false;
            setVideoMuteUi(videoMute);
        }
    }

    public void releaseCallViews() {
        videoGroupView.destroy();
        galleryVideoView.destroy();

        if (audioOnlyMode) {
            setAudioOnlyUi(audioOnlyMode);
            audioOnlyMode = false;
        }
    }

    /**
     * Ends the statistics-info loop by removing its pending step from the shared handler.
     */
    private void cancelStatisticsInfoRefresh() {
        handler.removeCallbacks(statsInfoRefreshRunnable);
    }

    /**
     * Removes both recording runnables from the views they were posted on, hides the recording bar
     * and asks the SDK to stop recording.
     */
    public void stopRecordingUi() {
        recordingTimerFlag = false;
        videoRecordingTimer.removeCallbacks(recordingTimerRunnable);
        videoRecordingIcon.removeCallbacks(recordingBlinkRunnable);
        recordingTimerFlag = !recordingTimerFlag;
        videoRecordingLayout.setVisibility(View.GONE);
        NemoSDK.getInstance().stopRecord();
    }

    /**
     * isMicMuted is cleared before calling setMicphoneMuted because that method chooses its icon
     * from the field, so the toolbar ends showing an open mic.
     */
    public void releaseAndUnmute() {
        videoGroupView.destroy();
        galleryVideoView.destroy();
        Log.i(TAG, "isMicphoneMuted==4" + isMicMuted);
        if (isMicMuted) {       //取消静音
            isMicMuted = false;
            setMicphoneMuted(isMicMuted);
        }
    }

    /**
     * Hangs up, stops the network timer, cancels the control-hiding task and unbinds the floating
     * window service if it is running, so no callback of this fragment outlives it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        NemoSDK.getInstance().hangup();
        statsBtn.setVisibility(View.GONE);
        mHandler.removeCallbacks(networkTimerRunnable);
        cancelHideControlsTask();
        if (RunningAppUtils.isServiceRunning(getContext(), FloatingWindowService.class.getName())) {
            getContext().unbindService(this);
        }
    }

    /**
     * Builds the local preview entry with the local preview data source id and the current display
     * name; each call returns a new object and makes it the stored local entry.
     */
    private VideoInfo buildLocalLayoutInfo() {
        VideoInfo info = new VideoInfo();
        info.setLayoutVideoState("kLayoutStateReceived");
        info.setDataSourceID("LocalPreviewID");
        info.setRemoteName(displayName);
        Log.d(TAG, "getLayoutVideoState buildLocalLayoutInfo: " + info.toString());
        localVideoInfo = info;
        return info;
    }

    @Override
    public void onNewContentReceive(Bitmap bitmap) {
        sharedContentView.setImageBitmap(bitmap);
    }

    /**
     * Single click dispatcher for the toolbar and drawer views, chosen by view id.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.switch_camera) {//切换摄像头
            // Each press flips between front (index 1) and back (index 0).
            isFrontCamera = !isFrontCamera;
            cameraIndex = isFrontCamera ? 1 : 0;
            NemoSDK.getInstance().switchCamera(cameraIndex);
        } else if (id == R.id.conn_mt_cancelcall_btn) {//挂断
            NemoSDK.getInstance().hangup();
            getActivity().finish();
        } else if (id == R.id.rl_mic_mute) {//静音
            // The new state is the opposite of what the SDK reports, not of a local flag, so the
            // button stays correct after mute changes made elsewhere.
            lastClickId = 0;
            boolean mute = !NemoSDK.getInstance().isMicMuted();
            NemoSDK.getInstance().enableMic(mute, true);
            refreshMicState();
        } else if (id == R.id.handup_btn) {
            // With the mic muted the button raises or lowers the hand; with the mic open it ends
            // the current speech. refreshMicState then redraws the control.
            if (NemoSDK.getInstance().isMicMuted()) {
                if (isHandUp) {
                    NemoSDK.getInstance().handDown();
                    isHandUp = false;
                } else {
                    NemoSDK.getInstance().handUp();
                    isHandUp = true;
                }
            } else {
                NemoSDK.getInstance().endSpeech();
            }
            refreshMicState();
        } else if (id == R.id.contol_conf) {
            // Opening the container loads the control page and installs the interceptor for its
            // navigations; a second press hides the container without reloading.
            if (confWebviewContainer.getVisibility() == View.GONE) {
                confWebviewContainer.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(url)) {
                    if (confControlWebview != null) {
                        confControlWebview.loadUrl(url);
                        confControlWebview.setWebViewClient(new WebViewClient() {
                            // Returns true in every case, so the web view never navigates by
                            // itself. Force-layout links are turned into an SDK call, for example
                            // the prefix followed by 57 becomes forceLayout(57), and every other
                            // URL is loaded explicitly into the same view.
                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                if (url != null) {
                                    if (url.contains(FORCE_LAYOUT_PREFIX)) {
                                        String participantId = url.substring(url.indexOf(FORCE_LAYOUT_PREFIX) + FORCE_LAYOUT_PREFIX.length(), url.length());
                                        Log.i("participantId", "拦截的ID" + "===2==" + participantId);
                                        NemoSDK.getInstance().forceLayout(Integer.parseInt(participantId));
                                    } else {
                                        view.loadUrl(url);
                                    }
                                }
                                return true;
                            }
                        });
                    }
                }
            } else {
                confWebviewContainer.setVisibility(View.GONE);
            }
        } else if (id == R.id.view_container) {
            confWebviewContainer.setVisibility(View.GONE);
        } else if (id == R.id.switch_speaker_mode) {//扬声器
            // Speaker mode starts on; each press flips it, updates the label and informs the SDK.
            speakerModeOn = !speakerModeOn;
            if (speakerModeOn) {
                switchSpeakerText.setText(getActivity().getString(R.string.vc_close_switch_speaker_mode));
            } else {
                switchSpeakerText.setText(getActivity().getString(R.string.vc_switch_speaker_mode));
            }
            NemoSDK.getInstance().switchSpeakerOnModle(speakerModeOn);
        } else if (id == R.id.rl_close_video) {//关闭视频
            // Toggles local video, updates the toolbar and hides the recording bar as well.
            videoMute = !videoMute;
            setVideoMuteUi(videoMute);
            Log.i(TAG, "videoMute==1" + videoMute);
            NemoSDK.getInstance().setVideoMute(videoMute);
            videoRecordingLayout.setVisibility(View.GONE);
        } else if (id == R.id.ll_drop_call) {
            confirmEndOrLeave();
        } else if (id == R.id.audio_only_btn) {
            // Toggles audio-only mode in the toolbar first and then in the SDK.
            audioOnlyMode = !audioOnlyMode;
            Log.i(TAG, "audio_only_btn==" + audioOnlyMode);
            setAudioOnlyUi(audioOnlyMode);
            NemoSDK.getInstance().switchCallMode(audioOnlyMode);
        } else if (id == R.id.rl_inviting_staff) {
            // Opens the drawer on the invitation page instead of the participant list.
            ll_invitation.setVisibility(View.VISIBLE);
            ll_participants.setVisibility(View.GONE);
            drawerLayout.openDrawer(GravityCompat.END);
        } else if (id == R.id.save_dump) {
            volumeBrightnessController.saveDump();
        } else if (id == R.id.roster_btn) {
            volumeBrightnessController.toggleRoster();
        } else if (id == R.id.stats_btn) {
            // The first refresh starts the 2 s statistics loop, which runs until the view is
            // closed or the SDK returns no data.
            refreshStatistics();
            callStatisticsView.setVisibility(View.VISIBLE);
        } else if (id == R.id.rl_chair_meetings) {
            // Host variant of the participant drawer: the list is requested, and the mute-all and
            // end-meeting controls are shown; the rl_participants branch shows the same list
            // without them.
            requestMeetingStatus();
            tv_number.setText(getActivity().getString(R.string.vc_entered_call, displayedNumber));
            tv_all_mute.setVisibility(View.VISIBLE);
            tv_end_meeting.setVisibility(View.VISIBLE);
            ll_invitation.setVisibility(View.GONE);
            ll_participants.setVisibility(View.VISIBLE);
            drawerLayout.openDrawer(GravityCompat.END);
        } else if (id == R.id.btn_invitation) {
            // The selection lives in CallActivity; with nothing selected a toast is shown and no
            // request is made. Each selected user becomes a member with isHost "2", and the
            // request carries isInvited 1, unlike the self-invite sent from onCreate.
            List<UserBean> selectList = ((CallActivity) getActivity()).selectList;
            if (selectList.size() == 0) {
                ToastUtils.showErrorToast(getActivity().getString(R.string.vc_select_participants));
                return;
            }

            List<SecOfcXiaoyuMember> secOfcXiaoyuMembers = new ArrayList<>();
            if (selectList != null && selectList.size() != 0) {
                for (int i = 0; i < selectList.size(); i++) {
                    SecOfcXiaoyuMember secOfcXiaoyuMember = new SecOfcXiaoyuMember();
                    secOfcXiaoyuMember.name = selectList.get(i).getUserName();
                    secOfcXiaoyuMember.memberId = selectList.get(i).getUserId() + "";
                    secOfcXiaoyuMember.isHost = "2";

                    secOfcXiaoyuMembers.add(secOfcXiaoyuMember);
                }
            }

            RequestBean<InviteParams> params = new RequestBean<>();
            InviteParams inviteParams = new InviteParams();
            inviteParams.list = secOfcXiaoyuMembers;
            inviteParams.videoXiaoyuId = videoXiaoyuId;
            inviteParams.isInvited = 1;
            params.setObject(inviteParams);
            mPresenter.inviteParticipants(inviteParams);
        } else if (id == R.id.tv_all_mute) {
            // The label flips at once, before the request completes; allMute itself changes later,
            // through showMeetingStatus or onToggleMuteRequested.
            if (!allMute) {
                tv_all_mute.setText(getActivity().getString(R.string.vc_unmute_all));
                mPresenter.muteAll(callNumber, AppConfig.enterpriseId, new RequestSigner().signConferenceControl("", callNumber, "muteall", "PUT"));
            } else {
                tv_all_mute.setText(getActivity().getString(R.string.vc_mute_all));
                mPresenter.unmuteAll(callNumber, AppConfig.enterpriseId, new RequestSigner().signConferenceControl("", callNumber, "unmuteall", "PUT"));
            }
        } else if (id == R.id.tv_end_meeting) {
            // Ending needs confirmation: the activity is marked as ending, the dialog is dismissed
            // and a signed PUT "end" request is sent with the conference id.
            DialogUtils.showSweetDialog(getActivity(), 0, getActivity().getString(R.string.vc_is_close_meeting))
                    .showCancelButton(true)
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            ((CallActivity) getActivity()).setMeetingEnding(true);
                            DialogUtils.dismissSweetDialog();
                            LoadLinkInfoParams linkParams = new LoadLinkInfoParams();
                            linkParams.videoXiaoyuId = videoXiaoyuId;
                            mPresenter.endMeeting(linkParams, callNumber, AppConfig.enterpriseId, new RequestSigner().signConferenceControl("", callNumber, "end", "PUT"));
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            DialogUtils.dismissSweetDialog();
                        }
                    });
        } else if (id == R.id.rl_participants) {
            tv_number.setText(getActivity().getString(R.string.vc_entered_call, displayedNumber));
            tv_all_mute.setVisibility(View.GONE);
            tv_end_meeting.setVisibility(View.GONE);
            requestMeetingStatus();
            ll_invitation.setVisibility(View.GONE);
            ll_participants.setVisibility(View.VISIBLE);
            drawerLayout.openDrawer(GravityCompat.END);
        } else if (id == R.id.btn_copy_text) {
            // Builds the invitation text from the loaded link info (name, client link and
            // conference number) and places it on the clipboard. Until showLoadLinkInfo has
            // delivered the info, the button does nothing.
            ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            if (loadLinkInfo == null) {
                return;
            }
            clipboardManager.setText(loadLinkInfo.getName() + getActivity().getString(R.string.vc_invited_join_call) + "\n" + getActivity().getString(R.string.vc_join_the_call) + "\n\n" + getActivity().getString(R.string.vc_client_link) + "\n" + loadLinkInfo.getShareUrl() + "\n\n" + getActivity().getString(R.string.vc_mobile_link) + "\n" + getActivity().getString(R.string.vc_conference_id) + loadLinkInfo.getCloudMeetingNumber());
            ToastUtils.showErrorToast(getResources().getString(R.string.vc_copy_success));
        } else if (id == R.id.iv_floating) {
            openFloatingWindow();
        }
    }

    /**
     * 确认结束/离开会议
     */
    public void confirmEndOrLeave() {
        // With a participant count of "1", confirming ends the meeting for everyone. Otherwise
        // confirming leaves: a known conference id goes through the presenter's leave request,
        // while an id of 0 hangs up locally and closes the activity.
        if ("1".equals(displayedNumber)) {
            DialogUtils.showSweetDialog(getActivity(), 0, getActivity().getString(R.string.vc_is_close_meeting))
                    .showCancelButton(true)
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            ((CallActivity) getActivity()).setMeetingEnding(true);
                            DialogUtils.dismissSweetDialog();
                            LoadLinkInfoParams params = new LoadLinkInfoParams();
                            params.videoXiaoyuId = videoXiaoyuId;
                            mPresenter.endMeeting(params, callNumber, AppConfig.enterpriseId, new RequestSigner().signConferenceControl("", callNumber, "end", "PUT"));
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            DialogUtils.dismissSweetDialog();
                        }
                    });
        } else {
            DialogUtils.showSweetDialog(getActivity(), 0, getActivity().getString(R.string.vc_is_leave_meeting))
                    .showCancelButton(true)
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            ((CallActivity) getActivity()).setMeetingEnding(true);
                            if (videoXiaoyuId != 0) {
                                LoadLinkInfoParams params = new LoadLinkInfoParams();
                                params.videoXiaoyuId = videoXiaoyuId;
                                mPresenter.leaveMeeting(params);
                            } else {
                                NemoSDK.getInstance().hangup();
                                statsBtn.setVisibility(View.GONE);
                                getActivity().finish();
                            }
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            DialogUtils.dismissSweetDialog();
                        }
                    });
        }

    }

    /**
     * The map goes to the view even when it is null, but the next step is posted only for a
     * non-null map, so a null reply ends the 2 s loop. Removing before posting keeps at most one
     * step queued.
     */
    private void refreshStatistics() {

        Map map = NemoSDK.getInstance().getStatistics();

        Log.i(TAG, "====JSOn1" + map);
        callStatisticsView.updateStatistics(map);
        if (map == null) {
            return;
        }
        handler.removeCallbacks(statsRefreshRunnable);
        handler.postDelayed(statsRefreshRunnable, STATS_REFRESH_DELAY);
    }

    /**
     * Built in initViews from the statistics ViewStub; showStatisticsInfo shows and updates it.
     */
    private StatisticsInfoPanel statisticsInfoPanel;

    /**
     * A null info object neither shows the panel nor re-posts, which ends the loop; otherwise the
     * panel is refreshed every 2000 ms.
     */
    private void showStatisticsInfo() {
        NewStatisticsInfo statisticsInfo = NemoSDK.getInstance().getStatisticsInfo();
        if (statisticsInfo == null) {
            return;
        }
        statisticsInfoPanel.show();
        statisticsInfoPanel.update(statisticsInfo);

        handler.removeCallbacks(statsInfoRefreshRunnable);
        handler.postDelayed(statsInfoRefreshRunnable, STATS_REFRESH_DELAY);
    }

    private void cancelStatisticsRefresh() {
        handler.removeCallbacks(statsRefreshRunnable);
    }


    /**
     * Parses a JSON object into a raw HashMap with Gson and logs every key and value before
     * returning it; with Gson, values stored as Object come back as Double for numbers, nested
     * maps and lists for objects and arrays.
     */
    public static Map<String, Object> parseJsonToMap(String json) {

        Gson gson = new Gson();
        Type type = TypeToken.get(new HashMap<String, Object>().getClass()).getType();
        Map<String, Object> data = gson.fromJson(json, type);

        Set<Map.Entry<String, Object>> entrySet = data.entrySet();
        for (Map.Entry<String, Object> entry : entrySet) {
            String key = entry.getKey();
            Object value = entry.getValue();
            Log.i(TAG, "parseJsonToMapKey" + key);
            Log.i(TAG, "parseJsonToMapValue" + value);
        }

        return data;
    }

    private int lastClickId;


    //主窗口cell更改时会收到通知，并更新上下左右按钮的控制
    @Override
    public void onMainCellChanged(VideoInfo mainCell) {
        // Recomputes three things from the new main cell: FECC pad visibility with the same
        // conditions as toggleBottomContainer, zoom visibility from the zoom bit, and the pan and
        // tilt axes. For feccOri 0x16 the pan (0x02), tilt (0x04) and zoom (0x10) bits are all
        // set, so every control is offered. A null cell hides the pad and zoom and turns both axes
        // off.
        mainVideoInfo = mainCell;
        if (mainVideoInfo != null)
            Log.i(TAG, "main cell " + mainCell.getRemoteName() + ":layoutInfo:" + mainCell.toString());

        setFeccVisible(mainVideoInfo != null && !hostFlag && audioOnlyMode != mainVideoInfo.isAudioMute() && !mainVideoInfo.isVideoMute() && (hasPanFlag(mainVideoInfo.getFeccOri()) || hasTiltFlag(mainVideoInfo.getFeccOri())));
        setZoomVisible(mainVideoInfo != null && hasZoomFlag(mainVideoInfo.getFeccOri()));
        updateFeccLayout(mainVideoInfo != null && hasPanFlag(mainVideoInfo.getFeccOri()), layoutInfos != null && mainVideoInfo != null && hasTiltFlag(mainVideoInfo.getFeccOri()));
    }

    @Override
    public void onFeccStateChanged(boolean mute, boolean videoOff) {
    }

    /**
     * Commands are addressed to the main cell's participant; without a main cell nothing is sent.
     */
    private void sendFarEndCommand(FECCCommand command) {
        if (mainVideoInfo != null) {
            NemoSDK.getInstance().farEndHardwareControl(mainVideoInfo.getParticipantId(), command, 10);
            Log.i(TAG, "user Fragment farEndHardwareControl22==" + mainVideoInfo.getParticipantId() + "==command==" + command);

        }

    }

    /**
     * INVISIBLE rather than GONE keeps the pad's space, so showing and hiding it does not shift
     * the other controls.
     */
    public void setFeccVisible(boolean visible) {
        Log.i(TAG, " zedName rook setFECCButtonVisible==" + visible);
        if (feccLayout != null) {
            feccLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Shows or hides both zoom icons and swaps the up/down arrows between their normal and
     * disabled images. In onMainCellChanged, updateFeccLayout runs right after this and sets the
     * up/down images again, so the final arrow images come from there.
     */
    public void setZoomVisible(boolean visible) {
        if (zoomInIcon != null && zoomOutIcon != null) {
            zoomOutIcon.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            zoomInIcon.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);

            if (feccUpIcon != null && feccDownIcon != null) {
                if (visible) {
                    feccUpIcon.setImageResource(R.drawable.vc_fecc_up);
                    feccDownIcon.setImageResource(R.drawable.vc_fecc_down);
                } else {
                    feccUpIcon.setImageResource(R.drawable.vc_fecc_up_disabled);
                    feccDownIcon.setImageResource(R.drawable.vc_fecc_down_disabled);
                }
            }
        }
    }

    //界面切换时fecc也有不同的UI控制
    public void updateFeccLayout(boolean panSupported, boolean tiltSupported) {
        // Stores the axis flags used by the joystick and resets the four highlight images. Pan
        // without tilt gives disabled up/down images, and tilt without pan gives disabled
        // left/right images. Both visibility branches make the up/down buttons visible, and
        // left/right are made visible when pan is true and not hidden here otherwise; so pan true,
        // tilt false leaves all four arrows visible with up/down drawn as disabled.
        this.pan = panSupported;
        this.tilt = tiltSupported;

        if (controlBgLeft != null)
            controlBgLeft.setImageResource(R.drawable.vc_fecc_left_bg);

        if (controlBgRight != null)
            controlBgRight.setImageResource(R.drawable.vc_fecc_right_bg);

        if (controlBgUp != null)
            controlBgUp.setImageResource(R.drawable.vc_fecc_up_bg);

        if (controlBgDown != null)
            controlBgDown.setImageResource(R.drawable.vc_fecc_down_bg);


        if (pan && !tilt) {
            if (feccUpIcon != null)
                feccUpIcon.setImageResource(R.drawable.vc_fecc_up_disabled);
            if (feccDownIcon != null)
                feccDownIcon.setImageResource(R.drawable.vc_fecc_down_disabled);
            if (controlBgIcon != null)
                controlBgIcon.setImageResource(R.drawable.vc_bg_toolbar_fecc_pan);
        } else {
            if (controlBgIcon != null)
                controlBgIcon.setImageResource(R.drawable.vc_bg_toolbar_fecc_pan);
            if (feccDownIcon != null)
                feccDownIcon.setImageResource(R.drawable.vc_fecc_down);
            if (feccUpIcon != null)
                feccUpIcon.setImageResource(R.drawable.vc_fecc_up);
        }

        if (tilt && !pan) {
            if (feccLeftIcon != null)
                feccLeftIcon.setImageResource(R.drawable.vc_fecc_left_disabled);
            if (feccRightIcon != null)
                feccRightIcon.setImageResource(R.drawable.vc_fecc_right_disabled);
        } else {
            if (feccLeftIcon != null)
                feccLeftIcon.setImageResource(R.drawable.vc_fecc_left);
            if (feccRightIcon != null)
                feccRightIcon.setImageResource(R.drawable.vc_fecc_right);
        }

        if (pan) {
            if (feccLeftIcon != null)
                feccLeftIcon.setVisibility(View.VISIBLE);
            if (feccRightIcon != null)
                feccRightIcon.setVisibility(View.VISIBLE);
        }

        if (tilt) {
            if (feccUpIcon != null)
                feccUpIcon.setVisibility(View.VISIBLE);
            if (feccDownIcon != null)
                feccDownIcon.setVisibility(View.VISIBLE);
        } else {
            if (feccUpIcon != null)
                feccUpIcon.setVisibility(View.VISIBLE);
            if (feccDownIcon != null)
                feccDownIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Forwards force-layout requests from the group view straight to the SDK.
     */
    @Override
    public void onForceLayout(int participantId) {
        NemoSDK.getInstance().forceLayout(participantId);
    }

    /**
     * Maps each local action code to one FECCCommand and sends it to the main cell's participant;
     * codes not listed are ignored.
     */
    public void setupFeccListener() {
        setUserActionListener(new UserActionListener() {
            @Override
            public void onUserAction(int action, Bundle args) {
                switch (action) {
                    case ACTION_TURN_LEFT:
                        sendFarEndCommand(FECCCommand.FECC_TURN_LEFT);
                        break;
                    case ACTION_STEP_LEFT:
                        sendFarEndCommand(FECCCommand.FECC_STEP_LEFT);
                        break;
                    case ACTION_TURN_RIGHT:
                        sendFarEndCommand(FECCCommand.FECC_TURN_RIGHT);
                        break;
                    case ACTION_STEP_RIGHT:
                        sendFarEndCommand(FECCCommand.FECC_STEP_RIGHT);
                        break;
                    case ACTION_TURN_STOP:
                        sendFarEndCommand(FECCCommand.FECC_TURN_STOP);
                        break;
                    case ACTION_TURN_UP:
                        sendFarEndCommand(FECCCommand.TILT_CAMERA_TURN_UP);
                        break;
                    case ACTION_STEP_UP:
                        sendFarEndCommand(FECCCommand.TILT_CAMERA_STEP_UP);
                        break;
                    case ACTION_TURN_DOWN:
                        sendFarEndCommand(FECCCommand.TILT_CAMERA_TURN_DOWN);
                        break;
                    case ACTION_STEP_DOWN:
                        sendFarEndCommand(FECCCommand.TILT_CAMERA_STEP_DOWN);
                        break;
                    case ACTION_TURN_TILTING_STOP:
                        sendFarEndCommand(FECCCommand.TILT_CAMERA_TURN_STOP);
                        break;
                    case ACTION_ZOOM_IN:
                        sendFarEndCommand(FECCCommand.FECC_ZOOM_IN);
                        break;
                    case ACTION_ZOOM_OUT:
                        sendFarEndCommand(FECCCommand.FECC_ZOOM_OUT);
                        break;
                    case ACTION_STEP_ZOOM_IN:
                        sendFarEndCommand(FECCCommand.FECC_STEP_ZOOM_IN);
                        break;
                    case ACTION_STEP_ZOOM_OUT:
                        sendFarEndCommand(FECCCommand.FECC_STEP_ZOOM_OUT);
                        break;
                    case ACTION_ZOOM_TURN_STOP:
                        sendFarEndCommand(FECCCommand.FECC_ZOOM_TURN_STOP);
                        break;
                    default:
                        break;
                }
            }
        });

    }

    public void onAiParamReceived(AIParam aiParam, boolean isLocal) {
        Log.i(TAG, "aiParam:" + aiParam);
        if (aiParam == null || aiParam.getParticipantId() < 0) {
            return;
        }
    }

    /**
     * Forwards the speaker mute state unchanged to the SDK.
     */
    @Override
    public void onSpeakerMuteChanged(boolean mute) {
        NemoSDK.getInstance().setSpeakerMute(mute);
    }

    /**
     * allMute is true when no device reports muteStatus 0, so an empty list also counts as all
     * muted and the button offers unmute-all. A new adapter is built on every reply, and the
     * meeting name is kept for the floating window's scrolling text.
     */
    @Override
    public void showMeetingStatus(MeetingStatusBean bean) {
        boolean everyoneMuted = true;
        for (int i = 0; i < bean.getDeviceStatusList().size(); i++) {
            if (bean.getDeviceStatusList().get(i).getMuteStatus() == 0) {
                everyoneMuted = false;
                break;
            }
        }
        allMute = everyoneMuted;
        tv_all_mute.setText(allMute ? getActivity().getString(R.string.vc_unmute_all) : getActivity().getString(R.string.vc_mute_all));

        List<MeetingStatusList> statusList = bean.getDeviceStatusList();

        //调换主持人到第一个参会人员
        if (statusList.size() > 1) {
            // The entry whose external user id equals hostUserId is swapped to the front, so [A,
            // B, H, C] becomes [H, B, A, C]. That entry's participant id is also stored as the
            // host's participant id in UserPrefs. A one-entry list is left as it is.
            for (int j = 0; j < statusList.size(); j++) {

                if (!TextUtils.isEmpty(statusList.get(j).getDevice().getExternalUserId())&&statusList.get(j).getDevice().getExternalUserId().equals(String.valueOf(hostUserId))) {

                    UserPrefs.setParticipantId(String.valueOf(statusList.get(j).getDevice().getParticipantId()));
                    Collections.swap(statusList, 0, j);


                }
            }
        }
        adapter = new MeetingStatusAdapter(statusList, hostUserId);
        rv_participants.setAdapter(adapter);

        meetingName = bean.getMeetingName();
    }

    /**
     * The self-invite made in invite mode 2 finishes silently; other invites show a toast and
     * close the drawer.
     */
    @Override
    public void onInviteSuccess() {
        if (isInvited != 2) {
            ToastUtils.showErrorToast(getActivity().getString(R.string.vc_invite_success));
            drawerLayout.closeDrawers();
        }
    }

    /**
     * Hangs up, hides the statistics button and closes the activity.
     */
    @Override
    public void onHangupRequested() {
        NemoSDK.getInstance().hangup();
        statsBtn.setVisibility(View.GONE);
        getActivity().finish();
    }

    /**
     * Refreshes the participant list through the same signed status request as the drawer buttons.
     */
    @Override
    public void onRefreshRequested() {
        requestMeetingStatus();
    }

    /**
     * Flips the local mute-all flag and redraws the mic or hand controls.
     */
    @Override
    public void onToggleMuteRequested() {
        allMute = !allMute;
        refreshMicState();
    }

    /**
     * Stores the link info for the copy button and fills the three share labels.
     */
    @Override
    public void showLoadLinkInfo(LoadLinkInfoBean info) {
        loadLinkInfo = info;
        tv_share_url.setText(info.getShareUrl());
        tv_share_name.setText(info.getName() + getActivity().getString(R.string.vc_invited_join_call));
        tv_share_number.setText(info.getCloudMeetingNumber());
    }

    /**
     * Set when the floating window service connects and cleared when it disconnects.
     */
    private FloatingWindowService.FloatingWindowOperation floatingService;

    /**
     * Without overlay permission the system settings page is opened with request code 1999. With
     * permission, and only if the service is not already running, the service is bound with
     * auto-create and the app's main entry activity is started, or the home screen when that entry
     * is unknown, so the call continues behind the floating window.
     */
    private void openFloatingWindow() {
        if (!Settings.canDrawOverlays(getContext())) {
            ToastUtils.showStatusResource(R.string.vc_toast_permission_lack);
            startActivityForResult(new Intent(
                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:"
                    + getContext().getPackageName())), 1999);
        } else {
            if (!RunningAppUtils.isServiceRunning(getContext(), FloatingWindowService.class.getName())) {
                getContext().bindService(new Intent(getContext(), FloatingWindowService.class), this, Context.BIND_AUTO_CREATE);
                ComponentName component = AppUtils.getMainEntryComponent(getContext());
                if (component != null) {
                    Intent intent = new Intent();
                    intent.setComponent(component);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * For request 1999 the permission is checked again, and the failure message is shown only if
     * overlays are still not allowed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1999:
                if (!Settings.canDrawOverlays(getContext())) {
                    ToastUtils.showSuccessToast(getString(R.string.permission_draw_over_faild));
                }
                break;
            default:
                break;
        }
    }

    /**
     * The binder is used as the service's operation interface. The meeting name is passed on only
     * if showMeetingStatus has already supplied it, and mute changes made from the floating window
     * call back into refreshMicState.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        floatingService = (FloatingWindowService.FloatingWindowOperation) binder;
        if (floatingService != null) {

            if (!TextUtils.isEmpty(meetingName)) {
                floatingService.setRollText(meetingName);
            }

            floatingService.setCallback(new FloatingWindowService.Callback() {
                @Override
                public void muteStateChanged() {
                    refreshMicState();
                }
            });
        }
    }

    /**
     * Clears the reference so no call reaches a dead service.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
        floatingService = null;
    }

    @Override
    public void onBindingDied(ComponentName name) {

    }

    /**
     * The three flag tests read single bits of feccOri: 0x0002 for pan, 0x0004 for tilt and 0x0010
     * for zoom. For example, 0x0006 passes pan and tilt but not zoom.
     */
    private boolean hasPanFlag(int flag) {
        return (flag & 0x0002) != 0;
    }

    private boolean hasTiltFlag(int flag) {
        return (flag & 0x0004) != 0;
    }

    private boolean hasZoomFlag(int flag) {
        return (flag & 0x0010) != 0;
    }


    /**
     * Volume read in initViews; it stays -1 until then, and onResume adjusts the volume only once
     * it is 0 or more.
     */
    private int currentVolume = -1;
}
