/*
 * Runs a single chat screen, either a one-to-one chat or a group discussion depending on the isIm
 * extra, over the ECDevice messaging SDK. onCreate first resolves the conversation id from the
 * intent, then builds the views, loads the latest ten stored messages and hooks up listeners;
 * scrolling to the top pages older messages in from ChatMessageDaoUtils. Outgoing text, image,
 * voice and location messages are shown at once, sent through the chat manager and stored, while
 * incoming ones arrive through the ReceiveMsg callback, with voice and images shown only after
 * their download completes. The video button fetches an account and room from the server, logs in
 * through the SIP SDK, and then reacts to "com.im.action" broadcasts that call the room and open
 * ChooseVideoActivity.
 */
package com.jalnovia.banbanapp.activity.imchat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.office.BaiBanActivity;
import com.jalnovia.banbanapp.activity.office.MeetSummaryActivity;
import com.jalnovia.banbanapp.activity.office.OfficeInformationActivity;
import com.jalnovia.banbanapp.adapter.ImChatAdapter;
import com.jalnovia.banbanapp.baseactivity.TitleActivity;
import com.jalnovia.banbanapp.bean.ChatBean;
import com.jalnovia.banbanapp.bean.CheckNnBean;
import com.dalvevex.app.common.bean.CommonParams;
import com.jalnovia.banbanapp.bean.SaveCciBean;
import com.jalnovia.banbanapp.bean.db.ChatMessage;
import com.jalnovia.banbanapp.bean.db.ImPersonBean;
import com.jalnovia.banbanapp.bean.im.NewOfficeBean;
import com.jalnovia.banbanapp.context.Constants;
import com.jalnovia.banbanapp.context.MyApplication;
import com.jalnovia.banbanapp.custom.task.AudioRecordButton;
import com.jalnovia.banbanapp.custom.task.ImageRecordButton;
import com.jalnovia.banbanapp.custom.voice.AudioManager;
import com.jalnovia.banbanapp.greendao.ChatMessageDaoUtils;
import com.jalnovia.banbanapp.greendao.ImPersonDaoUtils;
import com.jalnovia.banbanapp.store.SharedManager;
import com.jalnovia.banbanapp.tools.AppTools;
import com.jalnovia.banbanapp.tools.DialogUtils;
import com.jalnovia.banbanapp.tools.HttpUtils;
import com.jalnovia.banbanapp.tools.LogUtil;
import com.jalnovia.banbanapp.tools.PWUtils;
import com.jalnovia.banbanapp.tools.TimeUtils;
import com.jalnovia.banbanapp.tools.imtool.GroupChatHelper;
import com.jalnovia.banbanapp.tools.imtool.ImUtils;
import com.jalnovia.banbanapp.tools.imtool.MediaManager;
import com.jalnovia.banbanapp.tools.imtool.ReceiveMsg;
import com.cci.sipsdk.CCISipSdk;
import com.google.gson.Gson;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECDeskManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECImageMessageBody;
import com.yuntongxun.ecsdk.im.ECLocationMessageBody;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.ECVoiceMessageBody;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Serves as the click handler for every control wired in Register and initView, as ReceiveMsg's
 * target for incoming messages, and as the download listener passed to downloadMediaMessage, so
 * media completions come back to onDownloadMessageComplete.
 */
public class ImChatActivity extends TitleActivity implements View.OnClickListener, ReceiveMsg.ReceiveMessage, ECChatManager.OnDownloadMessageListener {

    /**
     * These values match the literal extra keys read in doIntent ("phoneNumber", "photourl",
     * "chat_name"), so callers can use either form when building the intent.
     */
    public static final String PHONE_NUMBER = "phoneNumber";
    public static final String PHOTO_URL = "photourl";
    public static final String CHAT_NAME = "chat_name";

    /**
     * True for a one-to-one chat, false for a group; it selects the branch in doIntent,
     * onClickRightTxt, the whiteboard and video handlers, sedHttp and onLoginSuccess.
     */
    private boolean isIm;
    /**
     * Conversation id used as the send target, the database key and the value compared with each
     * incoming message's session id; in a one-to-one chat its leading characters are the other
     * user's id.
     */
    private String groupId;
    /**
     * Taken from the application in onCreate; used for login, call setup and audio settings in the
     * video flow.
     */
    private CCISipSdk mSipSdk;


    private RecyclerView list_imchat;
    /**
     * Passed to the adapter in initView, so the adapter renders this same list; each change here
     * is followed by a notify call. It is set to null in onDestroy.
     */
    private List<ChatBean> beans = new ArrayList<>();
    private ImChatAdapter adapter;
    private EditText input_chat_content;
    private TextView btn_chat_send;
    private String title = "标题当";
    /**
     * Timestamp of the oldest row on screen; it is the cursor handed to queryChatMsgByTime when
     * the user scrolls to the top, and it moves back after each page.
     */
    private long historyTime;
    private LinearLayout ll_input_send;
    private ImageView iv_voide;
    /**
     * True while the text box is shown, false while the hold-to-talk button replaces it; flipped
     * only by changStatus.
     */
    private boolean isInputStatus = true;
    private ImageRecordButton iv_voice;
    private ImageView biaoqing_iv;
    private LinearLayout mDotsLayout;
    private ViewPager mViewPager;
    private int mVoiceRecodeTime = 0;
    private static final int MIX_TIME = 1000;
    private boolean isVoiceToShort = false;
    /**
     * Tracks whether the bottom "more" panel is open; showOrHide flips it together with the
     * panel's visibility.
     */
    private boolean isShowBottom = false;
    private LinearLayout ll_im_chat_bottom;
    /**
     * Checked by voiceStop: only the value 2 makes a finished SDK recording send voiceMessage.
     */
    private int stopType = 1;
    private Context context = this;
    /**
     * Video account, password and room code filled in by sedHttp from the server response and then
     * used by onLoginCCi, onRegisterSuccess and onLoginSuccess.
     */
    private String sUser="";
    private String sPass="";
    private String roomID="";
    private String meetName;
    private String[] members;
    private int meetId;
    /**
     * Counts forbid-speak callbacks in jinYan so that only the one that brings it to 1 shows a
     * toast.
     */
    private int i = 0;
    private List<View> views=new ArrayList<>();
    private int columns = 6; // 每行多少个表情
    private int rows = 4; // 每页几行表情
    /**
     * Defaults to "0", which hides the data and summary entries in initView; a group chat
     * overwrites it from the intent, and a null value leaves them visible.
     */
    private String yiti="0";
    private LinearLayout tv_im_office_baiban;
    private TextView tv_im_office_task;
    private LinearLayout tv_im_office_data;
    private LinearLayout tv_im_office_sum;
    private LinearLayout tv_im_office_video;
    private LinearLayout tv_im_office_pic;
    private LinearLayout ll_im_chat_location;
    /**
     * Request code for ShowMapViewActivity; onActivityResult matches on it to read latitude,
     * longitude and title.
     */
    public static final int REQUEST_CODE_LOCATION = 0x0006;
    private ImageView iv_chat_more;
    private Button ysp_imchat;
    private Bitmap bitmap;
    /**
     * 滑动监听事件
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // A negative dy means the list moved toward its top; a jump of more than 50 pixels in
            // one callback closes the soft keyboard.
            if (dy < -50) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(recyclerView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            //第一个可见条目在数据集合中的位置
            int firstVisibleItemPosition = manager.findFirstVisibleItemPosition();
            // Loads one more page only once scrolling has stopped with the first row at position
            // 0, so a fling past the top triggers a single query.
            if (firstVisibleItemPosition == 0 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                //加载更多
                List<ChatMessage> list = daoUtils.queryChatMsgByTime(groupId, historyTime);
                if (list != null && list.size() > 0) {
                    // After reversing, the element at index 0 supplies the new historyTime, which
                    // is the cursor for the next page.
                    Collections.reverse(list);
                    historyTime = list.get(0).getTime();
                    for (int i = 0; i < list.size(); i++) {
                        ChatMessage chatMessage = list.get(i);
                        LogUtil.yuE("最新查询结果" + chatMessage.getTime() + chatMessage.getMsg());
                        // Inserting at i rather than at 0 keeps the reversed order: with 5 results
                        // and 10 rows already shown, the new rows fill indices 0–4 and the old
                        // ones move to 5–14.
                        beans.add(i, new ChatBean(chatMessage.getName(), chatMessage.getMsg(), chatMessage.getUrl(),
                                TimeUtils.getDateStr(chatMessage.getTime()), chatMessage.getName().equals(SharedManager.getUserName()), chatMessage.getMsgType()));
                    }
                    adapter.notifyDataSetChanged();
                    // Scrolling to list.size() - 1 puts the last inserted row in view, so the
                    // reader stays near where the old top used to be instead of jumping to index
                    // 0.
                    list_imchat.scrollToPosition(list.size() - 1);
                }

            }
        }
    };
    ECChatManager.OnStopVoiceRecordingListener voiceStop = new ECChatManager.OnStopVoiceRecordingListener() {
        @Override
        public void onRecordingComplete() {

            // The duration 1 passes the under-one-second check in send, so the message goes out as
            // a one-second clip.
            if (stopType == 2) {
                send(voiceMessage, 1);
            }
            LogUtil.yu("结束了");

        }
    };
    /**
     * The voice message being built, set in sendVoiceMsg and also read by voiceStop.
     */
    private ECMessage voiceMessage;
    private ImPersonDaoUtils personDaoUtils;
    private boolean isBaiBan = true;
    private ChatMessageDaoUtils daoUtils;
    private List<String> staticFacesList;
    private String mFilePath;
    /**
     * Set by newOffice when the server accepts the two-person discussion; a one-to-one chat
     * refuses to start video until it is true.
     */
    private boolean isSuccess = false;
    private ArrayList<ImageItem> images = new ArrayList<>();
    /**
     * 视频登录状态广播
     */
    BroadcastReceiver br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.zty("解析广播");
            String msg = intent.getStringExtra("msg");
            // The "msg" extra chooses the step: "Success" places the call, "Failure" turns the
            // progress dialog into an error, "Connected" opens the video screen; anything else is
            // only logged.
            if (msg.equals("Success")) {
                onRegisterSuccess(intent.getStringExtra("reason"), intent.getIntExtra("code", -1));
            } else if (msg.equals("Failure")) {
                onRegisterFailure(intent.getStringExtra("reason"), intent.getIntExtra("code", -1));
            } else if (msg.equals("Connected")) {
                onLoginSuccess(intent.getStringExtra("reason"));
            } else {
                LogUtil.zty(msg);
            }
        }
    };
    /**
     * absolutePath1 holds the recorded file for the voice message in flight, stored on successful
     * send; absolutePath holds the local target of the latest incoming download and is reset to ""
     * when it completes.
     */
    private String absolutePath1,absolutePath;
    private SweetAlertDialog sweetAlertDialog;
    /**
     * Reason from the last registration failure; undateStatus logs it while offline and clears it
     * once online.
     */
    private String statuString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imchat);
        // Both DAO helpers must exist before doIntent, which looks up and inserts the conversation
        // partner through personDaoUtils.
        daoUtils = ChatMessageDaoUtils.getChatMessageDaoUtils();
        personDaoUtils = ImPersonDaoUtils.getDaoUtils();
        // Makes this screen the receiver of incoming messages; onDestroy clears it again.
        ReceiveMsg.getRecMsg().setReceiveMessage(this);
        ECDevice.setOnChatReceiveListener(ReceiveMsg.getRecMsg());
        mSipSdk = MyApplication.getInstance().getCCISIPSDK();
        try {
            // Must run before initView: the adapter is created with groupId, and initView reads
            // yiti to decide which panel entries to show.
            doIntent();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        initView();
        initData();
        Register();
        // Receives the video login broadcasts; onDestroy unregisters it.
        IntentFilter intentFilter = new IntentFilter("com.im.action");
        registerReceiver(br, intentFilter);

        try {
            // Any exception from preparing the recorder is caught here so the screen still opens.
            requestPerssion();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prepares an AudioManager recording in a "voice_recorder_audios" folder on external storage
     * and cancels it right away, so nothing is recorded.
     */
    private void requestPerssion() {

        String dir = Environment.getExternalStorageDirectory() + "/voice_recorder_audios";
        AudioManager audioManager = AudioManager.getInstance(dir);

        audioManager.prepareAudio();

        audioManager.cancel();


    }

    @Override
    protected void onClickRightTxt() {
        super.onClickRightTxt();
        // In a one-to-one chat the right button reads "清空" and deletes every stored message of
        // this conversation before clearing the list; in a group it opens the member list for this
        // groupId.
        if (isIm) {
            daoUtils.deleteChatMsg(groupId);
            beans.clear();
            adapter.notifyDataSetChanged();
        } else {
            Intent intent = new Intent(this, ShowMemberActivity.class);
            intent.putExtra("houseNumber", groupId);
            startActivity(intent);
        }
    }

    /**
     * 添加监听
     */
    private void Register() {
        input_chat_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                LogUtil.yu(s.toString() + "开始:" + start + "之前:" + before + "一共：" + count);
                // Whitespace-only text counts as empty: the send button hides and the "more" icon
                // shows, and the reverse once real text is typed.
                if (s.toString().trim().equals("")) {
                    btn_chat_send.setVisibility(View.GONE);
                    iv_chat_more.setVisibility(View.VISIBLE);

                } else {
                    btn_chat_send.setVisibility(View.VISIBLE);
                    iv_chat_more.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Tapping the input box or giving it focus closes the bottom panel so it does not sit
        // under the keyboard; isShowBottom is left unchanged.
        input_chat_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_im_chat_bottom.setVisibility(View.GONE);
            }
        });

        input_chat_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                LogUtil.yu("是否有wyhk:" + hasFocus + "是否显示:" + hasFocus);
                ll_im_chat_bottom.setVisibility(View.GONE);

            }
        });
        //更多
        iv_chat_more.setOnClickListener(this);
        //资料
        tv_im_office_data.setOnClickListener(this);
        //任务
        tv_im_office_task.setOnClickListener(this);
        //总结
        tv_im_office_sum.setOnClickListener(this);
        //视频
        tv_im_office_video.setOnClickListener(this);
        //相册
        tv_im_office_pic.setOnClickListener(this);
        //白板
        tv_im_office_baiban.setOnClickListener(this);
        ll_im_chat_bottom.setOnClickListener(this);
        //位置
        ll_im_chat_location.setOnClickListener(this);
    }

    /**
     * Fills isIm, groupId, title and the group fields from the intent, records a new conversation
     * partner in the database, and sets up the right-hand title button.
     */
    private void doIntent() throws SQLException {
        Intent intent = getIntent();
        isIm = intent.getBooleanExtra("isIm", false);
        if (isIm) {
            //单聊
            String group = intent.getStringExtra("groupId");
            // An 18-character groupId extra is used as it is; anything else, including null, is
            // rebuilt from the other user's details.
            if (group != null && group.length() == 18) {
                groupId = group;
            } else {
                int userId = intent.getIntExtra("userId", 0);
                String phone = intent.getStringExtra("phoneNumber");
                // Joins the user id, the phone and "1"; for example user 42 with an 11-character
                // phone gives a 14-character id whose last 12 characters are the phone plus "1",
                // which later code strips to get 42 back.
                groupId = userId + phone + "1";


            }
            title = intent.getStringExtra("chat_name");
            String photourl = intent.getStringExtra("photourl");
            LogUtil.yu("图像" + photourl);
            setTitle(title);

            //将对象添加到数据库
            List<ImPersonBean> imPersonBeans = personDaoUtils.queryOnePerson(groupId);
            if (imPersonBeans == null || imPersonBeans.size() <= 0) {
                LogUtil.yu("准备插入数据" + imPersonBeans.size());
                // The partner row is added only when none exists for this groupId; its sixth
                // argument is the first seven characters of groupId parsed as a long.
                personDaoUtils.addChatPerson(new ImPersonBean(groupId, title, photourl, System.currentTimeMillis(), Long.parseLong(groupId.substring(0, 7)), null, SharedManager.getuesrID()));
            }
            // Registers the two-person discussion with the server; its success gates the video
            // button in this chat.
            newOffice(groupId);
        } else {
            //群聊
            groupId = intent.getStringExtra("groupId");//组id
            meetName = intent.getStringExtra("meetName");//标题
            meetId = intent.getIntExtra("meetId", 0);
            boolean isNotify = intent.getBooleanExtra("isNotify", false);
            yiti = intent.getStringExtra("yiti");
            String photourl = intent.getStringExtra("photourl");
            LogUtil.yu("讨论图像" + photourl);
            // From a notification only the group id is known, so the title comes from the group's
            // details when the lookup returns 200, otherwise from meetName.
            if (isNotify) {
                //通知的话只能获得id
                GroupChatHelper.getHelper().QueryGroupDetail(groupId, new ECGroupManager.OnGetGroupDetailListener() {
                    @Override
                    public void onGetGroupDetailComplete(ECError ecError, ECGroup ecGroup) {

                        if (ecError.errorCode == 200) {
                            String mName = ecGroup.getName();
                            // Group names are stored as title<>image; split[0] becomes the title
                            // and split[1] the image part of the partner's photo URL.
                            String[] split = mName.split("<>");
                            if (split != null) {
                                title = split[0];
                                setTitle(title);

                                List<ImPersonBean> imPersonBeans = personDaoUtils.queryOnePerson(groupId);
                                if (imPersonBeans == null || imPersonBeans.size() <= 0) {
                                    LogUtil.yu("讨论组准备插入数据" + imPersonBeans.size());
                                    personDaoUtils.addChatPerson(new ImPersonBean(groupId, title, "http://picture-bucket.example/" + split[1], System.currentTimeMillis(), SharedManager.getuesrID(), null, SharedManager.getuesrID()));
                                }
                            }
                        } else {
                            // If the lookup fails, the title falls back to meetName, which may be
                            // null for notification launches.
                            title = meetName;
                            setTitle(meetName);
                        }
                    }
                });
            } else {
                title = meetName;
                setTitle(meetName);
            }


            // Group member ids, passed to jinYan when muting the whole group.
            members = intent.getStringArrayExtra("members");
        }


        // Groups get a menu icon and one-to-one chats a "清空" text button; onClickRightTxt acts on
        // whichever was set.
        if (!isIm) {
            setRightBtn(R.drawable.left_caidan);

        } else {
            setRightTvText("清空");
            setRightTextColor("#3f81ec");

        }
    }

    private void initView() {
        list_imchat = ((RecyclerView) findViewById(R.id.list_imchat));
        ll_input_send = ((LinearLayout) findViewById(R.id.ll_input_send));
        input_chat_content = ((EditText) findViewById(R.id.input_chat_content));
        btn_chat_send = ((TextView) findViewById(R.id.btn_chat_send));
        iv_chat_more = findViewById(R.id.iv_chat_more);

        iv_voide = ((ImageView) findViewById(R.id.iv_chat_voide));
        iv_voide.setOnClickListener(this);
        btn_chat_send.setOnClickListener(this);
        list_imchat.setLayoutManager(new LinearLayoutManager(this));

        // groupId must already be set because the adapter receives it at construction.
        adapter = new ImChatAdapter(this, beans, groupId);
        list_imchat.setAdapter(adapter);

        //滑动监听事件
        list_imchat.addOnScrollListener(onScrollListener);
        iv_voice = findViewById(R.id.image_voice);
        iv_voice.setAudioFinishRecorderListener(new AudioRecordButton.AudioFinishRecorderListener() {
            @Override
            public void onFinished(float seconds, String filePath) {
                // Each finished hold-to-talk recording is handed to sendVoiceMsg with its length
                // in seconds and file path.
                sendVoiceMsg(seconds, filePath);
            }
        });

        biaoqing_iv = ((ImageView) findViewById(R.id.biaoqing_iv));
        mViewPager = findViewById(R.id.face_viewpager);
        mDotsLayout = findViewById(R.id.face_dots_container);
        tv_im_office_data = ((LinearLayout) findViewById(R.id.tv_im_office_data));
        tv_im_office_task = ((TextView) findViewById(R.id.tv_im_office_task));
        tv_im_office_sum = ((LinearLayout) findViewById(R.id.tv_im_office_sum));
        tv_im_office_video = ((LinearLayout) findViewById(R.id.tv_im_office_video));
        tv_im_office_pic = ((LinearLayout) findViewById(R.id.tv_im_office_pic));
        tv_im_office_baiban = ((LinearLayout) findViewById(R.id.tv_im_office_baiban));
        ll_im_chat_bottom = ((LinearLayout) findViewById(R.id.ll_im_chat_bottom));
        ll_im_chat_location = ((LinearLayout) findViewById(R.id.tv_im_office_weizhi));
        ysp_imchat = findViewById(R.id.ysp_imchat);
        // MyApplication.YSP is set once a video meeting has been joined; while true this button
        // reopens the video screen, and onResume refreshes it.
        if (MyApplication.YSP) {
            ysp_imchat.setVisibility(View.VISIBLE);
        } else {
            ysp_imchat.setVisibility(View.GONE);
        }
        // Data and summary show only when yiti is not "0": "0" hides them, any other value or null
        // shows them.
        if (yiti != null&&yiti.equals("0")) {
            tv_im_office_data.setVisibility(View.GONE);
            tv_im_office_sum.setVisibility(View.GONE);
        } else {
            tv_im_office_data.setVisibility(View.VISIBLE);
            tv_im_office_sum.setVisibility(View.VISIBLE);
        }
        ysp_imchat.setOnClickListener(this);

    }

    //初始化数据
    private void initData() {
        beans.clear();

        // Loads up to ten messages for this conversation, reverses them for display and records
        // the first one's time as historyTime, the starting cursor for paging.
        List<ChatMessage> chatMessages1 = daoUtils.queryCurrentChatMsg(groupId, 10);
        if (chatMessages1 != null && chatMessages1.size() > 0) {
            Collections.reverse(chatMessages1);
            historyTime = chatMessages1.get(0).getTime();
            for (int i = 0; i < chatMessages1.size(); i++) {
                ChatMessage chatMessage = chatMessages1.get(i);
                // If the own-message comparison throws, for example when the stored user name is
                // null, the row is still added, marked as another user's message.
                try {
                    beans.add(new ChatBean(chatMessage.getName(), chatMessage.getMsg(), chatMessage.getUrl(),
                            TimeUtils.getDateStr(chatMessage.getTime()), SharedManager.getUserName().equals(chatMessage.getName()), chatMessage.getMsgType()));
                } catch (Exception e) {
                    beans.add(new ChatBean(chatMessage.getName(), chatMessage.getMsg(), chatMessage.getUrl(),
                            TimeUtils.getDateStr(chatMessage.getTime()), false, chatMessage.getMsgType()));

                    e.printStackTrace();
                }

            }
            adapter.notifyDataSetChanged();
            // Scrolls to the last row so the newest message is visible when the screen opens.
            list_imchat.smoothScrollToPosition(adapter.getItemCount() - 1);

        }
    }

    //更新数据变化
    private void notifyItemDataChange(ChatBean bean) {
        // Adds one row at the end, notifies only that insert and scrolls to it; used for both sent
        // and received messages.
        beans.add(bean);
        adapter.notifyItemInserted(beans.size() - 1);
        list_imchat.smoothScrollToPosition(adapter.getItemCount() - 1);

    }


    //设置别名(自己的名字和头像)
    private void setUserDataAndName(ECMessage message) {
        // User data has the form photo<>name<>meetId; receivers split it on "<>" and read index 0
        // as the photo and index 1 as the name, e.g. "a.png<>u1<>0".
        message.setUserData(SharedManager.getUserPhoto() + "<>" + SharedManager.getUserName() + "<>" + meetId);
    }

    //发送文字
    private void sendImMsg(String msg) {
        // A message of 2000 or more characters is only answered with a toast and not sent.
        if (msg.length() >= 2000) {
            //字数过大
            showToast("消息字数超过最大限制，无法发送！");
        } else {
            ECMessage message = ECMessage.createECMessage(ECMessage.Type.TXT);
            message.setTo(groupId);
            setUserDataAndName(message);
            message.setMsgId(msg);
            ECTextMessageBody messageBody = new ECTextMessageBody(msg);
            message.setBody(messageBody);
            // The result is only logged; submit has already shown and stored the row.
            ECDevice.getECChatManager().sendMessage(message, new ECDeskManager.OnSendDeskMessageListener() {
                @Override
                public void onSendMessageComplete(ECError ecError, ECMessage ecMessage) {
                    if (ecError.errorCode == 200) {
                        LogUtil.yu("发送消息成功");
                    } else {
                        LogUtil.yu("发送消息失败");
                    }
                }

                @Override
                public void onProgress(String msgId, int totalByte, int progressByte) {

                }
            });


        }
    }

    //发送图片
    private void sendImageMsg(final String imagePath) {

        // 创建一个即时消息实例（用于封装即时消息的实体类，包含发送即时消息的基本属性，包括发送接收方、消息内容、主题、扩展、消息ID、状态报告等属性。）
        ECMessage msg = ECMessage.createECMessage(ECMessage.Type.IMAGE);
        setUserDataAndName(msg);
        // 设置给谁发送
        msg.setTo(groupId);
        // 创建一个图片消息体
        ECImageMessageBody msgBody = new ECImageMessageBody();
        //设置文件名

        int index = imagePath.lastIndexOf("/");
        // Keeps the part after the last "/", e.g. "/sdcard/DCIM/a.jpg" becomes "a.jpg"; a path
        // without "/" gives index -1, so the whole path is used.
        String fileName = imagePath.substring(index + 1);
        msgBody.setFileName(fileName);
        msgBody.setFileExt(ImUtils.getExtensionName(fileName));

        msgBody.setLocalUrl(imagePath);
        // 将图片消息体添加到即时消息实体中
        msg.setBody(msgBody);

        Date date = new Date();
        // Type 2 marks an image row; it is shown before sending, with the local path as its
        // content.
        ChatBean chatBean = new ChatBean(SharedManager.getUserName(), imagePath, SharedManager.getUserPhoto(), TimeUtils.date2Str(date), true, 2);
        notifyItemDataChange(chatBean);

        // 发送消息
        ECDevice.getECChatManager().sendMessage(msg, new ECChatManager.OnSendMessageListener() {
            @Override
            public void onSendMessageComplete(ECError ecError, ECMessage ecMessage) {
                // Both outcomes store the same record, so the image stays in history even when
                // sending fails.
                if (ecError.errorCode == 200) {
                    LogUtil.yu("图片消息发送成功");
                    daoUtils.addChatMsg(new ChatMessage(null, imagePath, groupId, SharedManager.getUserName(), SharedManager.getUserPhoto(), new Date().getTime(), 2, SharedManager.getuesrID()));
                } else {
                    LogUtil.yu("图片消息发送失败");
                    daoUtils.addChatMsg(new ChatMessage(null, imagePath, groupId, SharedManager.getUserName(), SharedManager.getUserPhoto(), new Date().getTime(), 2, SharedManager.getuesrID()));
                }

            }

            @Override
            public void onProgress(String msgId, int totalByte, int progressByte) {

            }
        });
    }

    //发送语音消息
    private void sendVoiceMsg(float seconds, String filePath) {
        try {
            // Builds the voice message with duration 0; send sets the real duration once it has
            // checked the length.
            voiceMessage = ECMessage.createECMessage(ECMessage.Type.VOICE);

            voiceMessage.setTo(groupId);
            setUserDataAndName(voiceMessage);
            // 创建一个文件对象
            File file = new File(filePath);
            // 创建语音消息体
            ECVoiceMessageBody messageBody = new ECVoiceMessageBody(file, 0);
            // 将语音消息体添加到即时消息内容实体中
            voiceMessage.setBody(messageBody);

            // Caches the chat manager in the field; send itself fetches its own from ECDevice.
            manager = ECDevice.getECChatManager();

            // Remembers this recording's path for the database record written after a successful
            // send.
            absolutePath1 = file.getAbsolutePath();
            send(voiceMessage, seconds);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ECChatManager manager;

    /**
     * Sends a voice message after checking its length; a 0.6-second clip only shows a toast, while
     * 3.7 seconds shows a row and sends with duration 3.
     */
    private void send(final ECMessage ms, float seconds) {
        isVoiceToShort = false;
        if (seconds < 1) {
            showToast("语音录制时间太短" + ",已取消发送");

        } else {
            final ECVoiceMessageBody body = (ECVoiceMessageBody) ms.getBody();
            // 刷新语音列表
            Date date = new Date();
            // Type 1 marks a voice row; its content is the body's local file path.
            ChatBean chatBean = new ChatBean(SharedManager.getUserName(), body.getLocalUrl(), SharedManager.getUserPhoto(), TimeUtils.date2Str(date), true, 1);
            notifyItemDataChange(chatBean);
            // The cast truncates, so 1.9 seconds is sent as 1.
            body.setDuration((int) seconds);
            ECDevice.getECChatManager().sendMessage(ms, new ECChatManager.OnSendMessageListener() {
                @Override
                public void onSendMessageComplete(ECError ecError, ECMessage ecMessage) {

                    // Only a successful send is stored, unlike images and locations, which are
                    // stored either way.
                    if (ecError.errorCode == 200) {
                        LogUtil.yu("发送消息成功");
                        Date date = new Date();
                        daoUtils.addChatMsg(new ChatMessage(null, absolutePath1, groupId, SharedManager.getUserName(), SharedManager.getUserPhoto(), date.getTime(), 1, SharedManager.getuesrID()));
                    } else {
                        LogUtil.yu("发送消息失败");
                    }

                }

                @Override
                public void onProgress(String msgId, int totalByte, int progressByte) {

                    LogUtil.yu("[IMChattingHelper - onProgress] msgId：" + msgId + " ,total：" + totalByte + " ,progress:" + progressByte);

                }
            });
        }


    }


    @Override
    public void receiveMsg(ECMessage ecMessage) {

        // Text and location are handled here at once; voice and image only start a download and
        // are shown or stored in onDownloadMessageComplete.
        ECMessage.Type msgtype = ecMessage.getType();
        if (msgtype == ECMessage.Type.TXT) {
            String text = ((ECTextMessageBody) ecMessage.getBody()).getMessage();
            Log.d("ImChat", text);
            String data = ecMessage.getUserData();
            Log.d("ImChat", data);
            // Split into photo, name and meetId as written by setUserDataAndName; a message
            // without those parts would make strings[1] fail.
            String[] strings = data.split("<>");


            LogUtil.yu("我是文字");
            //分发返回
            if (ecMessage.getSessionId().equals(groupId)) {
                // Messages for the open conversation are shown and stored under groupId; those for
                // other conversations are only stored under their own session id, after savePerson
                // makes sure a partner row exists.
                ChatBean chatBean = new ChatBean(strings[1], text, strings[0], TimeUtils.getDateStr(ecMessage.getMsgTime()), false, 0);
                notifyItemDataChange(chatBean);
                daoUtils.addChatMsg(new ChatMessage(null, text, groupId, strings[1], strings[0], ecMessage.getMsgTime(), 0, SharedManager.getuesrID()));

            } else {

                //讨论组
                savePerson(strings, ecMessage.getSessionId());

                daoUtils.addChatMsg(new ChatMessage(null, text, ecMessage.getSessionId(), strings[1], strings[0], ecMessage.getMsgTime(), 0, SharedManager.getuesrID()));
            }


        } else if (msgtype == ECMessage.Type.VOICE) {

            ECVoiceMessageBody ecVoiceMessageBody = (ECVoiceMessageBody) ecMessage.getBody();
            // 下载附件，对应外部应用http链接

            if (!TextUtils.isEmpty(ecVoiceMessageBody.getRemoteUrl())) {
                // The local name is the md5 of the current time in milliseconds plus ".amr" inside
                // the voice folder; download goes to this path.
                absolutePath = new File(ImUtils.getVoicePathName(), ImUtils.md5(String.valueOf(System.currentTimeMillis())) + ".amr").getAbsolutePath();
                ecVoiceMessageBody.setLocalUrl(absolutePath);
                ECChatManager ecChatManager = ECDevice.getECChatManager();
                // Passing this activity routes completion to onDownloadMessageComplete; a voice
                // message with an empty remote URL is dropped.
                ecChatManager.downloadMediaMessage(ecMessage, this);
            }

        } else if (msgtype == ECMessage.Type.IMAGE) {
            // 解析媒体消息
            final ECImageMessageBody ecFileMessageBody = (ECImageMessageBody) ecMessage.getBody();
            ecFileMessageBody.getThumbnailFileUrl();
            String remoteUrl = ecFileMessageBody.getRemoteUrl();
            // The extension is taken from the remote URL, so the local file keeps the sender's
            // image type; images with an empty remote URL are ignored.
            if (!TextUtils.isEmpty(remoteUrl)) {
                //使用RemoteUrl获取后缀名
                String fileExt = ImUtils.getExtensionName(remoteUrl);
                //全路径名称（包含文件名 + 后缀）
                absolutePath = new File(ImUtils.getImagePathName(), ImUtils.md5(String.valueOf(System.currentTimeMillis())) + "." + fileExt).getAbsolutePath();
                //设置文件路径
                ecFileMessageBody.setLocalUrl(absolutePath);
                ECChatManager ecChatManager = ECDevice.getECChatManager();
                ecChatManager.downloadMediaMessage(ecMessage, this);
            }

        } else if (msgtype == ECMessage.Type.LOCATION) {
            // The title, latitude and longitude are joined with "=--=", the same format
            // sendLocation uses, e.g. "Park=--=31.2=--=121.5".
            ECLocationMessageBody body = (ECLocationMessageBody) ecMessage.getBody();
            // 获得经纬度
            double latitude = body.getLatitude();
            double longitude = body.getLongitude();

            String address = body.getTitle();//显示的地址
            String data = ecMessage.getUserData();
            String[] strings = data.split("<>");

            try {
                //分发返回
                if (ecMessage.getSessionId().equals(groupId)) {
                    ChatBean chatBean = new ChatBean(strings[1], address + "=--=" + latitude + "=--=" + longitude, strings[0], TimeUtils.getDateStr(ecMessage.getMsgTime()), false, 3);
                    notifyItemDataChange(chatBean);
                } else {
                    //讨论组
                    savePerson(strings, ecMessage.getSessionId());

                }
                // Stored under the message's own session id in both branches; any exception, such
                // as user data lacking a name part, skips the store.
                daoUtils.addChatMsg(new ChatMessage(null, address + "=--=" + latitude + "=--=" + longitude, ecMessage.getSessionId(), strings[1], strings[0], ecMessage.getMsgTime(), 3, SharedManager.getuesrID()));
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }


    //会话管理类的通知
    @Override
    public void onDownloadMessageComplete(ECError ecError, final ECMessage ecMessage) {
        // Failed downloads and null messages are ignored, so nothing is shown or stored for them.
        if (ecError.errorCode != 200) {
            return;
        }
        if (ecMessage == null) {
            return;
        }
        ECMessage.Type type = ecMessage.getType();

        if (type == ECMessage.Type.VOICE) {
            String data = ecMessage.getUserData();
            String[] strings = data.split("<>");


            //分发返回
            if (ecMessage.getSessionId().equals(groupId)) {
                // The row shows the downloaded file's local path, the one set in receiveMsg.
                ChatBean chatBean = new ChatBean(strings[1], ((ECVoiceMessageBody) ecMessage.getBody()).getLocalUrl(), strings[0], TimeUtils.getDateStr(ecMessage.getMsgTime()), false, 1);
                notifyItemDataChange(chatBean);
            } else {
                //讨论组
                savePerson(strings, ecMessage.getSessionId());
            }
            daoUtils.addChatMsg(new ChatMessage(null, ((ECVoiceMessageBody) ecMessage.getBody()).getLocalUrl(), ecMessage.getSessionId(), strings[1], strings[0], ecMessage.getMsgTime(), 1, SharedManager.getuesrID()));
            LogUtil.yu("语音下载成功");
            // The path is cleared only after the message has been stored with it.
            absolutePath = "";
        } else if (type == ECMessage.Type.IMAGE) {
            String data = ecMessage.getUserData();
            String[] strings = data.split("<>");

            //分发返回
            if (groupId.equals(ecMessage.getSessionId())) {
                // Same flow as voice: show only when this conversation is open, always store, then
                // clear absolutePath.
                ChatBean chatBean = new ChatBean(strings[1], ((ECImageMessageBody) ecMessage.getBody()).getLocalUrl(), strings[0], TimeUtils.getDateStr(ecMessage.getMsgTime()), false, 2);
                notifyItemDataChange(chatBean);
            } else {
                //讨论组
                savePerson(strings, ecMessage.getSessionId());

            }
            daoUtils.addChatMsg(new ChatMessage(null, ((ECImageMessageBody) ecMessage.getBody()).getLocalUrl(), ecMessage.getSessionId(), strings[1], strings[0], ecMessage.getMsgTime(), 2, SharedManager.getuesrID()));
            LogUtil.yu("图片下载成功");
            absolutePath = "";
        }

    }

    /**
     * 会话对象的储存
     */
    private void savePerson(String[] strings, String groupId) {
        try {
            // groupId here is the parameter, the incoming message's session id, which hides the
            // field; exceptions are caught so a bad message cannot stop the caller.
            List<ImPersonBean> imPersonBeans = personDaoUtils.queryOnePerson(groupId);
            if (imPersonBeans == null || imPersonBeans.size() <= 0) {
                LogUtil.yu("进来了：" + imPersonBeans.size());
                // Only when no partner row exists: ids starting with "g" are looked up as groups
                // and named from the part of the group name before "<>"; other ids are stored with
                // the sender's name and photo from the user data.
                if (groupId != null && groupId.startsWith("g")) {

                    //讨论组
                    ECGroupManager ecGroupManager = ECDevice.getECGroupManager();
                    // The lookup is asynchronous, so the partner row appears after this method
                    // returns and only if the query returns 200.
                    ecGroupManager.getGroupDetail(groupId, new ECGroupManager.OnGetGroupDetailListener() {
                        @Override
                        public void onGetGroupDetailComplete(ECError ecError, ECGroup ecGroup) {
                            if (ecError.errorCode == 200) {
                                String mName = ecGroup.getName();
                                String[] split = mName.split("<>");
                                if (split != null && split.length > 0) {
                                    personDaoUtils.addChatPerson(new ImPersonBean(groupId, split[0], "http://picture-bucket.example/" + split[1], System.currentTimeMillis(), SharedManager.getuesrID(), null, SharedManager.getuesrID()));
                                }
                            } else {
                                LogUtil.yu("群组详情查询失败");
                            }


                        }
                    });
                } else {
                    //单聊
                    personDaoUtils.addChatPerson(new ImPersonBean(groupId, strings[1], strings[0], System.currentTimeMillis(), SharedManager.getuesrID(), null, SharedManager.getuesrID()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onProgress(String msgId, int totalByte, int progressByte) {
        // Download progress is only logged.
        LogUtil.yu("下载：" + msgId + "总大小" + totalByte + "已完成:" + progressByte);
    }

    /**
     * The trimmed text is checked for emptiness; the row is shown and stored before sendImMsg
     * runs, so neither depends on the send's outcome or its length check.
     */
    private void submit() {
        // validate
        String content = input_chat_content.getText().toString().trim();

        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "content不能为空", Toast.LENGTH_SHORT).show();
            return;
        } else {
            Date date = new Date();
            ChatBean chatBean = new ChatBean(SharedManager.getUserName(), content, SharedManager.getUserPhoto(), TimeUtils.date2Str(date), true, 0);
            notifyItemDataChange(chatBean);
            //发送
            sendImMsg(content);

            daoUtils.addChatMsg(new ChatMessage(null, content, groupId, SharedManager.getUserName(), SharedManager.getUserPhoto(), date.getTime(), 0, SharedManager.getuesrID()));

            //清空输入框
            input_chat_content.setText("");

        }

    }

    @Override
    public void onClick(View v) {

        // Dispatches clicks by view id for every control registered in Register and initView.
        switch (v.getId()) {
            case R.id.iv_chat_voide://录音
                //  输入与录音切换
                LogUtil.yu("点击了");
                changStatus();
                break;
            case R.id.btn_chat_send://发送
                submit();
                break;
            case R.id.iv_chat_more: //更多
                showOrHide();
                break;
            case R.id.tv_im_office_baiban://白板
                String departName;
                if (isIm) {
                    // Strips the last 12 characters to get the other user's id and builds a key
                    // with the smaller id first, e.g. users 42 and 77 both get "42#77"; groups use
                    // groupId as it is.
                    String substring = groupId.substring(0, groupId.length() - 12);
                    if (SharedManager.getuesrID() > Integer.parseInt(substring)) {
                        departName = substring + "#" + SharedManager.getuesrID();
                    } else {
                        departName = SharedManager.getuesrID() + "#" + substring;
                    }
                } else {
                    departName = groupId;
                }
                Intent baiBanIntent = new Intent(this, BaiBanActivity.class);
                baiBanIntent.putExtra("Baiban", departName);
                startActivity(baiBanIntent);
                break;
            case R.id.tv_im_office_video://视频
                // A new video meeting starts only while YSP is false; the application flags are
                // reset and the saved fast value is cleared first.
                if (!MyApplication.YSP) {

                    MyApplication.getInstance().setIm(true);
                    MyApplication.getInstance().setDialog(false);
                    MyApplication.getInstance().isCall(false);
                    SharedManager.saveFast("");


                    if (isIm) {
                        // A one-to-one chat needs the discussion from newOffice to have been
                        // saved; groups go straight to sedHttp.
                        if (isSuccess) sedHttp();
                        else {
                            showToast("网络差，视频开启失败！");
                        }

                    } else {
                        sedHttp();
                    }
                } else {
                    showToast("您已开启了一个视频会议");
                }

                break;
            case R.id.tv_im_office_pic://相册
                Intent intent = new Intent(this, ImageGridActivity.class);
                // Opens the image picker; onActivityResult matches requestCode 100 together with
                // ImagePicker.RESULT_CODE_ITEMS.
                startActivityForResult(intent, 100);
                break;
            case R.id.tv_im_office_weizhi://位置

                startActivityForResult(new Intent(this, ShowMapViewActivity.class), REQUEST_CODE_LOCATION);
                break;

            case R.id.tv_im_office_data://资料
                Intent informationIntent = new Intent(this, OfficeInformationActivity.class);
                informationIntent.putExtra("houseNumber", groupId);
                startActivity(informationIntent);
                break;
            case R.id.tv_im_office_sum://总结
                Intent summaryIntent = new Intent(this, MeetSummaryActivity.class);
                summaryIntent.putExtra("houseNumber", groupId);

                startActivity(summaryIntent);
                break;

            case R.id.ysp_imchat://召唤视频
                // Opens the video screen named after this chat without a new login.
                Intent videoIntent = new Intent(context, ChooseVideoActivity.class);
                videoIntent.putExtra("videoname", title);

                startActivity(videoIntent);
                break;
        }
    }

    private void newOffice(String hourNumber) {
        // Removes the last 12 characters of groupId to get the other user's id, which must parse
        // as an int.
        String substring = groupId.substring(0, groupId.length() - 12);
        //双人会议模式
        ArrayList<Integer> memberIds = new ArrayList<>();
        memberIds.add(SharedManager.getuesrID());
        memberIds.add(Integer.parseInt(groupId.substring(0, groupId.length() - 12)));
        NewOfficeBean officeBean = new NewOfficeBean();
        NewOfficeBean.SecOfcDiscussionBean discussionBean = new NewOfficeBean.SecOfcDiscussionBean();
        discussionBean.setDiscussionName("666");
        officeBean.setSecOfcDiscussion(discussionBean);
        officeBean.setSetDiscussionMem(memberIds);
        // Uses the same smaller-id-first key as the whiteboard and video code, so both users
        // register the same house number.
        if (SharedManager.getuesrID() > Integer.parseInt(substring)) {
            discussionBean.setHouseNumber(substring + "#" + SharedManager.getuesrID());
        } else {
            discussionBean.setHouseNumber(SharedManager.getuesrID() + "#" + substring);
        }
        // Sends the discussion to "ofcmeet/saveDiscussion"; errors cancel the call and leave
        // isSuccess false.
        HttpUtils.getInstance().request("ofcmeet/saveDiscussion", new HttpUtils.PutParmartListener() {
            @Override
            public void putObject(Map map, CommonParams commonParams) {
                map.put("object", officeBean);
            }
        }, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                call.cancel();
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response, int id) {
                DialogUtils.dismissProgressDialog();
                // Success is decided by the response containing "0000" anywhere in its text.
                if (response.contains("0000")) {
                    LogUtil.yu("双人议题保存成功");
                    isSuccess = true;
                } else {
                    LogUtil.yu("双人议题保存失败");
                }
            }
        });

    }

    private void showDialog() {
        // Shows the popup_imchat layout as a popup through PWUtils.
        PWUtils.onCreatePop(ImChatActivity.this, R.layout.popup_imchat);

    }

    private void jinYan() {

        // Calls jinYanAll for every id in members; its listener may fire once per member.
        GroupChatHelper.getHelper().jinYanAll(groupId, members, new ECGroupManager.OnForbidMemberSpeakStatusListener() {
            @Override
            public void onForbidMemberSpeakStatusComplete(ECError ecError, String groupId, String member) {
                if (ecError.errorCode == 200) {
                    // Both success and failure raise the counter, so whichever callback arrives
                    // first decides the single toast.
                    i++;
                    if (i == 1)
                        showToast("禁言成功!");
                } else {
                    i++;
                    if (i == 1)
                        showToast("禁言失败");
                }

            }
        });
    }

    /*
      显示或隐藏底部更多栏
     */
    private void showOrHide() {

        // When opening, the keyboard is hidden through AppTools.hideKey if AppTools.getStatus()
        // reports true.
        if (isShowBottom) {
            //隐藏
            isShowBottom = false;
            ll_im_chat_bottom.setVisibility(View.GONE);
        } else {
            if (AppTools.getStatus()) {
                AppTools.hideKey(input_chat_content);
            }
            isShowBottom = true;
            ll_im_chat_bottom.setVisibility(View.VISIBLE);
        }


    }

    public void hideSoftInputView() {
        InputMethodManager manager = ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE));
        // Hides the keyboard only when the window's soft input mode is not SOFT_INPUT_STATE_HIDDEN
        // and a view has focus.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void changStatus() {
        // Going to voice mode clears focus and hides the keyboard before swapping the text box for
        // the record button; going back only swaps them.
        if (isInputStatus) {
            //状态处于输入中  隐藏键盘显示录音
            input_chat_content.clearFocus();
            hideSoftInputView();
            isInputStatus = false;
            input_chat_content.setVisibility(View.GONE);
            iv_voice.setVisibility(View.VISIBLE);
        } else {
            //状态处于按住说话,显示输入框隐藏录音
            isInputStatus = true;
            iv_voice.setVisibility(View.GONE);
            input_chat_content.setVisibility(View.VISIBLE);
        }
        // Closes the bottom panel through showOrHide so isShowBottom stays in step with its
        // visibility.
        if (isShowBottom) {
            showOrHide();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //选择图片的返回码
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            // Picker results without data or with another request code only show a toast.
            if (data != null && requestCode == 100) {
                images.clear();
                // Each picked image is sent separately, in the order the picker returned them.
                images.addAll((ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items"));
                for (ImageItem imageItem : images) {
                    sendImageMsg(imageItem.path);
                }
            } else {
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
            }
        }
        //选择位置
        if (resultCode != RESULT_CANCELED) {
            // Any result not cancelled is checked here, so the picker's result passes too but
            // matches no case.
            switch (requestCode) {
                case REQUEST_CODE_LOCATION:
                    // Missing coordinates default to 0.
                    double lat = data.getDoubleExtra("latitude", 0);
                    double lon = data.getDoubleExtra("longitude", 0);
                    String address = data.getStringExtra("location_title");
                    LogUtil.yu("看看经纬:" + lat + "========" + lon);
                    sendLocation(address, lat, lon);
                    break;
            }
        }

    }

    //位置发送
    private void sendLocation(final String address, double lat, double lon) {
        // Shows the location row at once, then sends; the record is stored whether the send
        // succeeds or fails.
        ECMessage msg = ECMessage.createECMessage(ECMessage.Type.LOCATION);

        msg.setTo(groupId);
        setUserDataAndName(msg);
        ECLocationMessageBody msgBody = new ECLocationMessageBody(lat, lon);
        msgBody.setTitle(address);
        msg.setBody(msgBody);

        Date date = new Date();
        // Type 3 marks a location row; its content is title=--=latitude=--=longitude.
        ChatBean chatBean = new ChatBean(SharedManager.getUserName(), address + "=--=" + lat + "=--=" + lon, SharedManager.getUserPhoto(), TimeUtils.date2Str(date), true, 3);
        notifyItemDataChange(chatBean);
        ECChatManager chatManager = ECDevice.getECChatManager();
        chatManager.sendMessage(msg, new ECChatManager.OnSendMessageListener() {
            @Override
            public void onSendMessageComplete(ECError ecError, ECMessage ecMessage) {
                if (ecError.errorCode == 200) {

                    LogUtil.yu("位置消息发送成功");
                    daoUtils.addChatMsg(new ChatMessage(null, address + "=--=" + lat + "=--=" + lon, groupId, SharedManager.getUserName(), SharedManager.getUserPhoto(), new Date().getTime(), 3, SharedManager.getuesrID()));
                } else {
                    LogUtil.yu("位置消息发送失败");
                    daoUtils.addChatMsg(new ChatMessage(null, address + "=--=" + lat + "=--=" + lon, groupId, SharedManager.getUserName(), SharedManager.getUserPhoto(), new Date().getTime(), 3, SharedManager.getuesrID()));
                }
            }

            @Override
            public void onProgress(String msgId, int totalByte, int progressByte) {

            }
        });

    }


    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {


        super.onResume();
        // YSP can change while another screen is on top, e.g. onLoginSuccess sets it, so the
        // button is refreshed here; microphone permission is then requested with code 100 whenever
        // it is not granted.
        if (MyApplication.YSP) {
            ysp_imchat.setVisibility(View.VISIBLE);
        }else{
            ysp_imchat.setVisibility(View.GONE);
        }
        //添加录音权限
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            //申请权限
            ActivityCompat.requestPermissions(this,
                    new String[]{
                            android.Manifest.permission.RECORD_AUDIO,
                    },
                    100);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clearing the receiver stops ReceiveMsg from calling into this screen once it is gone.
        ReceiveMsg.getRecMsg().setReceiveMessage(null);
        MediaManager.release();
        beans.clear();
        beans = null;
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(br);
        iv_voice.removeListener();

        System.gc();
    }


    private void sedHttp() {

       // Shows a non-cancellable progress dialog that stays up until a server error, a non-"0000"
       // status, or the broadcast steps dismiss or change it.
       sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        sweetAlertDialog.setCancelable(false);
        sweetAlertDialog.setTitleText("正在开启视频,请稍后...").show();
        CheckNnBean checkNnBean = new CheckNnBean();
        String departName;
        // The house number uses the same smaller-id-first key for one-to-one chats and groupId for
        // groups.
        if (isIm) {
            String substring = groupId.substring(0, groupId.length() - 12);
            if (SharedManager.getuesrID() > Integer.parseInt(substring)) {
                departName = substring + "#" + SharedManager.getuesrID();
            } else {
                departName = SharedManager.getuesrID() + "#" + substring;
            }
            checkNnBean.houseNumber = departName;

        } else {
            checkNnBean.houseNumber = groupId;
        }
        checkNnBean.userId = (long) SharedManager.getuesrID();

        // Posts to "SecVideoMeet/enterVideoMeet"; the reply carries the video account, password
        // and room code.
        HttpUtils.getInstance().requestData("SecVideoMeet/enterVideoMeet", new HttpUtils.PutObjectListener() {
            @Override
            public void putObject(Map map) {
                map.put("object", checkNnBean);
            }
        }, new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                call.cancel();
                e.printStackTrace();
                sweetAlertDialog.dismiss();

            }

            @Override
            public void onResponse(String response, int id) {
                LogUtil.yu("土====" + response);
                Gson gson = new Gson();
                SaveCciBean content = gson.fromJson(response, SaveCciBean.class);
                // On status "0000" the credentials are stored in fields and login starts;
                // otherwise a toast shows and the dialog closes.
                if (content.getStatus().equals("0000")) {
                    sUser = content.getData().getResult().getVideoAccount();
                    sPass = content.getData().getResult().getVideoAccountPassword();
                    roomID = content.getData().getResult().getVideoRoomCode();
                    LogUtil.zty("sUser++  " + sUser + "  roomID++  " + roomID);
                    onLoginCCi();
                } else {
                    showToast("网络状态差请稍候再试");
                    sweetAlertDialog.dismiss();

                }


            }
        });


    }

    private void onLoginCCi() {
        LogUtil.zty("走了几次onLoginCCi");
        // Login is skipped when the account is blank; the outcome arrives later through the
        // broadcast handled by br.
        if (sUser.trim().length() > 0 ) {

            if (mSipSdk.login(context, 1, sUser, sPass) == 0) {

            }

            // Only logs the current online state and any last failure reason.
            undateStatus();
        }


    }

    /**
     * Sets quality 0 and the loudspeaker before calling the room; the returned session id goes
     * into Constants.SessionId, and "-1" is logged as a failed call.
     */
    public void onRegisterSuccess(String reason, int code) {//注册成功后呼叫房间，获取会话id
        mSipSdk.setVideoQuality(0);
        mSipSdk.setLoudspeakerStatus(true);
        undateStatus();
        LogUtil.zty("走进onRegisterSuccess了么");
        String card = mSipSdk.call(roomID, true);
        Constants.SessionId = card;
        if (card.equals("-1")) Log.i("ImVideo", "呼叫失败");
    }

    public void onRegisterFailure(String reason, int code) {
        LogUtil.zty("走进onRegisterFailure了么");
        // Turns the progress dialog into an error dialog with an OK button and keeps the reason
        // for undateStatus.
        sweetAlertDialog.setTitleText("网络状态差,登录失败!");
       sweetAlertDialog.setConfirmText("OK").changeAlertType(SweetAlertDialog.ERROR_TYPE);
        statuString = reason;
        undateStatus();
    }

    public void onLoginSuccess(String reason) {
        // Closes the dialog, saves the room id and the group key (pair key for one-to-one, groupId
        // for groups), then opens ChooseVideoActivity with the chat title.
        sweetAlertDialog.dismiss();
        Intent intent = new Intent(context, ChooseVideoActivity.class);
        SharedManager.saveRoomId(roomID);
        if (isIm) {
            String substring = groupId.substring(0, groupId.length() - 12);
            if (SharedManager.getuesrID() > Integer.parseInt(substring)) {
                substring = substring + "#" + SharedManager.getuesrID();
            } else {
                substring = SharedManager.getuesrID() + "#" + substring;
            }
            SharedManager.saveGroupId(substring);
        } else {
            SharedManager.saveGroupId(groupId);
        }

        intent.putExtra("videoname", title);
        LogUtil.zty(roomID);
        startActivity(intent);

        // Setting YSP makes the video button refuse a second meeting and makes the shortcut button
        // visible on the next resume.
        MyApplication.YSP = true;

    }

    void undateStatus() {
        Log.i("ImVideo", "isonline-----ture/false" + MyApplication.getInstance().isOnline());
        // Online clears the stored failure reason; offline logs it if one exists, otherwise just
        // "非在线".
        if (MyApplication.getInstance().isOnline()) {
            LogUtil.zty("在线");
            statuString = null;
        } else {

            // 最近一次登录失败的信息
            if (statuString != null) {
                LogUtil.zty("登出: " + statuString);
            } else {
                LogUtil.zty("非在线");
            }

        }

    }

}
