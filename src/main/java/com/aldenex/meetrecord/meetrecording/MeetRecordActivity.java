/*
 * Runs a live meeting transcription screen. For a host it records microphone PCM and streams it
 * over a WebSocket; host and guests both receive recognized text, time syncs and meeting state on
 * that same socket. Socket callbacks run on OkHttp threads, where they set fields such as
 * currentText or recordTime and post numbered messages to handler, which changes lists and views
 * on the main thread. Transcript rows in recordContents open at each 30-second mark of the time
 * counter: final text is appended to the last row and interim text sits in its zhongjian field.
 * Key points, tags and images go to the presenter with text offsets built from recognizedText plus
 * textBase. A permission grant starts the connect loop, onOpen sends the meeting and user ids, and
 * the server's SET_USER_UUID acknowledgement starts the host's recording.
 */
package com.aldenex.meetrecord.meetrecording;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.hubert.guide.model.HighLight;
import com.dalvevex.app.common.bean.SocketBean;
import com.dalvevex.app.common.cache.AppPrefs;
import com.dalvevex.app.common.cache.UserPrefs;
import com.dalvevex.app.common.mvp.BaseViewImplActivity;
import com.dalvevex.app.common.mvp2.HttpClientHolder;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.dalvevex.app.common.utils.Base64Utils;
import com.dalvevex.app.common.utils.JsonMapUtils;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.utils.QrCodeUtils;
import com.dalvevex.app.common.utils.ToastUtils;
import com.dalvevex.app.common.utils.ContextUtils;
import com.dalvevex.app.common.utils.permission.PermissionCallback;
import com.google.gson.Gson;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.aldenex.meetrecord.R;
import com.dalvevex.app.common.adapter.MultiTypeAdapter;
import com.dalvevex.login.bean.BaseQREntity;
import com.aldenex.meetrecord.bean.JoinMeetRecordEntity;
import com.aldenex.meetrecord.bean.MeetRecordDetailBean;
import com.aldenex.meetrecord.bean.RecordContentBean;
import com.aldenex.meetrecord.bean.TagBean;
import com.aldenex.meetrecord.bean.TagParam;
import com.aldenex.meetrecord.c.ThreadPoolManager;
import com.aldenex.meetrecord.channeltype.LineItemAdapter;
import com.aldenex.meetrecord.channeltype.MeetRecordType;
import com.aldenex.meetrecord.channeltype.MeetTagItemType;
import com.aldenex.meetrecord.meetsave.MeetSaveActivity;
import com.aldenex.meetrecord.view.AlterDialog;
import com.aldenex.meetrecord.view.MyPopWindow;
import com.aldenex.meetrecord.view.ScaleImageView;
import com.aldenex.meetrecord.view.VoiceViewJ;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

/**
 * Reached through ARouter by this path; callers pass the meeting id as the "meetId" extra, which
 * onCreate reads.
 */
@Route(path = "/meetrecord/MeetRecordActivity", extras = 1234)
public class MeetRecordActivity extends BaseViewImplActivity<RecordContract.RecordRequests> implements View.OnClickListener, RecordContract.RecordView, Runnable {
    //录音控件
    private VoiceViewJ voiceView;
    /**
     * Renders recordContents as RecordContentBean rows using MeetRecordType.
     */
    private MultiTypeAdapter contentAdapter;
    /**
     * Raw list holding only RecordContentBean items, which the handler casts back. The last
     * element is the row that receives new text, tags and key-point spans.
     */
    private List recordContents = new ArrayList<>();
    //是否开始
    private boolean started = false;
    //是否正在录音
    private volatile boolean recording = false;

    /**
     * Created lazily by initAudioRecord and reused across pause and resume; stopped on pause and
     * released in onDestroy.
     */
    private AudioRecord audioRecord;

    /**
     * Set by the permission callbacks; the connect loop and the play button check it before
     * touching the socket or the microphone.
     */
    private boolean permissionGranted = false;

    /**
     * Written by AudioSender.computeVolume on the recording thread and read by voiceHandler on the
     * main thread, which folds it into 0..100.
     */
    private int voiceLevel;
    private int value = 0;
    private Thread recordThread;
    /**
     * Set by pauseMeeting and cleared by resumeMeeting. While true, the case 5 tick does not
     * reschedule, and key points, tags and image picking are refused.
     */
    private boolean paused = false;
    private TextView statusView;
    /**
     * Meeting id from the launching intent; it goes into the QR payload, the SET_MEETING_ID frame
     * and every presenter call.
     */
    private String meetId;
    /**
     * Chosen per role in handler case 10 on each connect attempt.
     */
    private String socketUrl;
    private TextView timeView;
    private ImageView playImage;
    /**
     * Assigned only in SocketListener.onOpen, so it stays null until the first connection opens;
     * AudioSender reads it from its own thread.
     */
    private WebSocket webSocket;
    private RecyclerView contentRecycler;
    private LinearLayout importantLayout;
    private TextView idView;
    private ScaleImageView scaleImageView;
    private LinearLayout invitationLayout;
    private LinearLayout hostLayout;
    private TextView saveView;
    /**
     * Timestamped JPEG path under getStorageDir; run() writes the QR code there and then decodes
     * it for scaleImageView.
     */
    private String filePath;
    private LinearLayout rightLayout;
    /**
     * Mixed list of TagBean items and one Integer divider, each rendered by its own registered
     * item type.
     */
    private List tagList = new ArrayList<>();
    private FrameLayout backFrame;
    private RecyclerView tagRecycler;
    private MultiTypeAdapter tagAdapter;
    /**
     * A single listener instance is handed to every connect and reconnect attempt.
     */
    private SocketListener socketListener;
    /**
     * startIndex and endIndex are absolute transcript offsets of a key point (local length plus
     * textBase when it is positive), sent as the tag's text range.
     */
    private int startIndex;
    private int endIndex;
    private long startTime;

    /**
     * True between the first and second press of the key-point tag; new rows opened meanwhile
     * start as important.
     */
    private boolean isImportant = false;
    /**
     * Latest text from a TEXT frame, written on the socket thread and consumed by handler cases 2
     * and 3.
     */
    private String currentText = "";
    /**
     * Concatenation of every final text segment so far; its length is the local base for all tag
     * and key-point offsets.
     */
    private StringBuffer recognizedText;
    private int pendingIndex = 0;
    /**
     * Minimum AudioRecord buffer size in bytes; it sizes both the recorder and each chunk
     * AudioSender sends.
     */
    private int bufferSize;
    private boolean isReady = true;
    private TextView titleView;
    private ImageView backImage;
    private ImageView noDataView;
    /**
     * Base64 of the JSON join payload; filled before the QR task runs, because run() encodes it.
     */
    private String qrCodeData;
    private ThreadPoolManager.TaskExecutor qrCodeTask;
    /**
     * Cleared when the user drags the transcript and set again when scrolling stops on the last
     * row; cases 5 and 7 scroll to the end only while it holds.
     */
    private boolean autoScroll = true;
    private boolean meetingRunning = false;
    private long time;
    private long pauseTime = 0L;
    /**
     * Host's elapsed seconds, advanced once per case 5 tick. While still 0 it can be seeded from a
     * SYNC_TIME frame, which lets a rejoining host continue the server's count.
     */
    private long recordTime = 0;
    private long syncTimestamp = 0;
    private long importantStartDate;
    private TextView invitationView;
    /**
     * Guest's elapsed seconds, taken from each SYNC_TIME frame rather than counted locally.
     */
    private long guestRecordTime = 0;
    /**
     * Set when the host confirms cancelling, so onEndDateUpdated opens MeetSaveActivity only while
     * it is false.
     */
    private boolean ended = false;
    private MyPopWindow popWindow;
    /**
     * Record time in milliseconds at which the current key point began, kept separately for host
     * and guest because each role has its own clock.
     */
    private long hostImportantStart = 0L;
    private long guestImportantStart = 0L;
    /**
     * 0 for none, 1 for an image upload, 2 for a tag; onMeetUpdated picks its toast from it and
     * then resets it to 0.
     */
    private int pendingOp = 0;
    private MeetTagItemType tagItemType;
    /**
     * Seconds shown in the popup while a key point is open; case 8 advances it every second.
     */
    private int importantSeconds = 0;
    /**
     * Set by onOpen and cleared by startConnect; the case 10 retry chain runs only while it is
     * false.
     */
    private boolean socketConnected = false;
    /**
     * Attempts made by case 10; once it passes 20 the chain stops with a network toast.
     */
    private int retryCount = 0;
    private AlterDialog alterDialog;
    private SweetAlertDialog sweetAlertDialog;
    /**
     * importantStartIndex and importantEndIndex are offsets into the last row's content plus
     * zhongjian, stored in MyIndex to colour the span in that row.
     */
    private int importantStartIndex = -1;
    private int importantEndIndex = -1;
    /**
     * Stays -1 until the first TEXT frame, then keeps that frame's textBg. It is added to local
     * lengths only when positive, so offsets become absolute in the server's transcript.
     */
    private int textBase = -1;
    /**
     * contentStartIndex and contentEndIndex are offsets into recognizedText plus currentText,
     * clamped in onClickImportant.
     */
    private int contentStartIndex;
    private int contentEndIndex;
    /**
     * Absolute offset of the latest single-point tag, sent as both its start and its end.
     */
    private int tagTextIndex = 0;
    /**
     * Final text of the current row only; replaced by a fresh buffer each time a 30-second row
     * opens, so each row's content holds just its own text.
     */
    private StringBuffer currentSegment;
    /**
     * Time of the last accepted key-point press, giving a one-second debounce.
     */
    private long lastClickTime = 0;
    /**
     * Set by onFailure before reconnecting, so the next onOpen shows a success toast once.
     */
    private boolean reconnecting = false;
    /**
     * True when the latest tag click recoloured the previous marker instead of inserting a new
     * "$".
     */
    private boolean tagMerged = false;
    /**
     * Guest time that last opened a row, so a repeated SYNC_TIME with the same 30-second value
     * adds no second row.
     */
    private long lastGuestTime = -1L;
    /**
     * Static, so one wake lock reference is shared by all instances of this screen.
     */
    private static PowerManager.WakeLock wakeLock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter must be set before initView, because initView calls mPresenter.loadTags
        // and loadMeetDetail.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mt_activity_record);
        setupStatusBar();
        setPresenter(new RecordPresenter(this));
        meetId = getIntent().getStringExtra("meetId");
        // recognizedText and socketListener are created before requestPermissions, because a grant
        // calls startConnect, whose case 10 hands socketListener to OkHttp.
        recognizedText = new StringBuffer();
        socketListener = new SocketListener();
        requestPermissions();
        setKeepScreenOn(this, true);
        initView();
    }

    /**
     * With on, it acquires a screen-bright wake lock with ON_AFTER_RELEASE into the static field.
     * With off, it releases that lock and nulls the field. onCreate calls it with true and
     * onDestroy with false.
     */
    public static void setKeepScreenOn(Context context, boolean on) {
        if (on) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "==KeepScreenOn==");
            wakeLock.acquire();
        } else {
            if (wakeLock != null) {
                wakeLock.release();
                wakeLock = null;
            }
        }
    }

    /**
     * Sets filePath and qrCodeData first, because run() reads both on the executor thread that
     * execute hands this activity to.
     */
    private void prepareQrCode() {
        filePath = getStorageDir(this) + File.separator + "dalvevex_" + System.currentTimeMillis() + ".jpg";
        qrCodeData = buildQrCodeData();
        qrCodeTask = ThreadPoolManager.getInstance().getSecondaryExecutor();
        qrCodeTask.execute(this);
    }

    /**
     * Wraps the meeting id in a type-2001 BaseQREntity, serialises it with Gson and Base64-encodes
     * the JSON string; both forms are logged.
     */
    private String buildQrCodeData() {
        BaseQREntity entity = new BaseQREntity();
        entity.setType(2001);
        JoinMeetRecordEntity jmrEntity = new JoinMeetRecordEntity();
        jmrEntity.meetingId = meetId;
        entity.setParams(jmrEntity);
        String json = new Gson().toJson(entity);
        LogUtils.logError("qr_json:" + json);
        String base64 = Base64Utils.encodeBase64(json);
        LogUtils.logError("qr_base64:" + base64);
        return base64;
    }

    /**
     * Prefers the app-specific external files directory when storage is mounted and that directory
     * resolves, and otherwise falls back to internal files storage.
     */
    private String getStorageDir(Context context) {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            File externalFilesDir = context.getExternalFilesDir(null);
            if (externalFilesDir != null) {
                return externalFilesDir.getAbsolutePath();
            }
        }
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * On Lollipop and later it colours the status bar white and requests dark status icons. On
     * KitKat, which has no status bar colour API, it sets the translucent status flag instead.
     */
    protected void setupStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(getResources().getColor(R.color.white));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
    }

    /**
     * Asks for microphone and storage together. Success flags the grant and starts the connect
     * loop; failure only clears the flag, so the play button or case 10 asks again later.
     */
    private void requestPermissions() {
        getPermission(new PermissionCallback() {
            @Override
            public void onPermissionSuccess() {
                permissionGranted = true;
                startConnect();
            }

            @Override
            public void onPermissionFaild() {
                permissionGranted = false;
            }
        }, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Binds views and click listeners, adapts the layout to the role, sets up both adapters,
     * starts QR generation and asks the presenter for tags and meeting details.
     */
    private void initView() {
        backImage = findViewById(R.id.img_back);
        backFrame = findViewById(R.id.frame_back);
        titleView = findViewById(R.id.txt_all);
        rightLayout = findViewById(R.id.lin_right);
        voiceView = findViewById(R.id.voice_View);
        timeView = findViewById(R.id.txt_time);
        playImage = findViewById(R.id.img_play);
        contentRecycler = findViewById(R.id.recycler_view_content);
        tagRecycler = findViewById(R.id.tag_recycler_view);
        importantLayout = findViewById(R.id.lin_important);
        idView = findViewById(R.id.txt_showId);
        scaleImageView = findViewById(R.id.img_scale);
        invitationLayout = findViewById(R.id.lin_back);
        statusView = findViewById(R.id.txt_status);
        hostLayout = findViewById(R.id.lin_host);
        saveView = findViewById(R.id.txt_save);
        invitationView = findViewById(R.id.txt_invitation);
        noDataView = findViewById(R.id.img_no_data);
        scaleImageView.setOnClickListener(this);
        invitationLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        backFrame.setOnClickListener(this);
        saveView.setOnClickListener(this);
        invitationView.setOnClickListener(this);
        playImage.setOnClickListener(this);
        invitationLayout.setOnClickListener(this);
        idView.setText("ID:" + UserPrefs.getMtShowId());
        initPopWindow();
        // Dragging turns auto-scroll off; when scrolling settles on the last item it turns back
        // on, so new text follows the end only if the user is already there.
        contentRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastPosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    autoScroll = false;
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                        lastPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    }
                    // lastPosition keeps its previous value when the layout manager is not linear,
                    // so the check then uses the last known position.
                    if (lastPosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                        autoScroll = true;
                    }
                }
            }
        });
        // Guests lose the host controls, the voice meter and the right-hand action and see a
        // status label instead, because their text comes only from the server.
        if (UserPrefs.getMtHost()) {
            playImage.setOnClickListener(this);
            hostLayout.setVisibility(View.VISIBLE);
        } else {
            hostLayout.setVisibility(View.GONE);
            statusView.setVisibility(View.VISIBLE);
            rightLayout.setVisibility(View.GONE);
            voiceView.setVisibility(View.GONE);
        }
        contentAdapter = new MultiTypeAdapter(recordContents);
        MeetRecordType meetRecordType = new MeetRecordType(this);
        contentAdapter.register(RecordContentBean.class, meetRecordType);
        contentRecycler.setLayoutManager(new LinearLayoutManager(this));
        contentRecycler.setAdapter(contentAdapter);
        tagAdapter = new MultiTypeAdapter(tagList);
        tagItemType = new MeetTagItemType(this);
        tagAdapter.register(TagBean.class, tagItemType);
        // The Integer divider added in showTags needs its own item type in the same adapter.
        tagAdapter.register(Integer.class, new LineItemAdapter());
        LinearLayoutManager tagLayoutManager = new LinearLayoutManager(this);
        tagLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tagRecycler.setLayoutManager(tagLayoutManager);
        tagRecycler.setAdapter(tagAdapter);
        prepareQrCode();
        mPresenter.loadTags();
        mPresenter.loadMeetDetail(meetId);
    }

    /**
     * Shown once per user: the key userId + "record" is stored in AppPrefs before display, so a
     * later call returns early. Posting to contentRecycler defers the highlight until the queued
     * layout work has run and tagRecycler has bounds.
     */
    private void showGuide() {
        List guideList = AppPrefs.getFirstLoginList();
        if (guideList.contains(UserPrefs.getUserId() + "record")) {
            return;
        }
        guideList.add(UserPrefs.getUserId() + "record");
        AppPrefs.setFirstLoginList(guideList);
        contentRecycler.post(new Runnable() {
            @Override
            public void run() {
                com.app.hubert.guide.model.HighlightOptions guidePage = new com.app.hubert.guide.model.HighlightOptions.Builder().setOnHighlightDrewListener(new com.app.hubert.guide.listener.OnHighlightDrewListener() {
                    @Override
                    public void onHighlightDrew(Canvas canvas, RectF contentRect) {
                        Paint paint = new Paint();
                        paint.setColor(Color.WHITE);
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(5f);
                        paint.setPathEffect(new DashPathEffect(new float[]{20, 20}, 0));

                        // Draws a dashed white frame 5 px outside the highlighted area, with 20 px
                        // dashes and 20 px gaps.
                        canvas.drawRect(contentRect.left - 5f, contentRect.top - 5f, contentRect.right + 5f, contentRect.bottom + 5f, paint);
                    }
                }).build();
                com.app.hubert.guide.core.Builder guideController = com.app.hubert.guide.NewbieGuide.with(MeetRecordActivity.this).alwaysShow(true).setLabel("v51");
                guideController.addGuidePage(com.app.hubert.guide.model.GuidePage.newInstance()
                        .addHighLightWithOptions(tagRecycler, HighLight.Shape.ROUND_RECTANGLE, guidePage)
                        .setLayoutRes(R.layout.mt_record_guide_layout, new int[]{}));
                guideController.show();

                AppPrefs.setRecordFirst(false);
            }
        });
    }

    private void initPopWindow() {
        popWindow = new MyPopWindow(getContext());
        popWindow.setOutsideTouchable(false);
        popWindow.setTouchable(false);
        popWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.mt_icon_dialog));
    }

    /**
     * Sends the host's elapsed seconds and the current epoch milliseconds as a SYNC_TIME frame;
     * case 5 calls it on every tick, and it does nothing before a socket exists.
     */
    private void syncTime() {
        if (webSocket != null) {
            String time = recordTime + "";
            String currentTimestamp = currentTimestamp();
            SocketBean bean = new SocketBean("SYNC_TIME", time, currentTimestamp);
            webSocket.send(bean.toJsonString(bean));
        }
    }

    /**
     * Created as an activity field on the main thread, so handleMessage updates the voice meter
     * there; negative levels are mirrored and the result is capped at 100.
     */
    private Handler voiceHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (voiceLevel < 0) {
                voiceLevel = Math.abs(voiceLevel);
            }
            if (voiceLevel > 100) {
                voiceLevel = 100;
            }
            voiceView.setCurrentVoice(voiceLevel);
        }
    };
    /**
     * Main-thread dispatcher keyed by msg.what: 2 final text, 3 interim text, 4 start, 5 host
     * tick, 6 guest started, 7 guest time sync, 8 key-point timer, 9 meeting ended, 10 connect
     * retry, 11 reconnect.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Reschedules itself every second only while isImportant holds, so closing the key
                // point ends the chain; after 65 ticks the popup reads 00:01:05.
                case 8:
                    if (isImportant) {
                        importantSeconds++;
                        popWindow.setContentText("正在记录要点:" + formatTime(importantSeconds * 1000));
                        Message msg1 = handler.obtainMessage(8);
                        handler.sendMessageDelayed(msg1, 1000);
                    }
                    break;
                // Final recognition result: it is appended to recognizedText and to the current
                // row's segment, which replaces the row's interim text.
                case 2:
                    contentRecycler.setVisibility(View.VISIBLE);
                    noDataView.setVisibility(View.GONE);
                    Log.d("NLPService", recognizedText.toString());
                    recognizedText.append(currentText);
                    if (currentSegment == null) {
                        currentSegment = new StringBuffer();
                    }
                    RecordContentBean lastBlock;
                    // Text that arrives before any tick has opened a row gets an untimed row,
                    // marked important if a key point is already open.
                    if (recordContents.size() == 0) {
                        lastBlock = new RecordContentBean();
                        lastBlock.time = "";
                        if (isImportant) {
                            lastBlock.isImportant = true;
                        }
                        recordContents.add(lastBlock);
                    } else {
                        lastBlock = (RecordContentBean) recordContents.get(recordContents.size() - 1);

                        // When a 30-second row opened while interim text still sat in the previous
                        // row's zhongjian, that text is cut from this final result so it does not
                        // show in both rows.
                        if (recordContents.size() > 1) {
                            RecordContentBean previousBlock = (RecordContentBean) recordContents.get(recordContents.size() - 2);

                            if (!TextUtils.isEmpty(previousBlock.zhongjian) && currentText.contains(previousBlock.zhongjian)) {

                                currentText = currentText.replace(previousBlock.zhongjian, "");
                            }
                        }
                    }

                    if (!TextUtils.isEmpty(lastBlock.zhongjian) && lastBlock.zhongjian.contains("$")) {
                        int index1 = lastBlock.zhongjian.indexOf("$");
                        StringBuffer contentBufferClone1 = new StringBuffer(currentText);
                        contentBufferClone1.insert(index1 > contentBufferClone1.length() ? contentBufferClone1.length() : index1, "$");
                    }

                    // With segment "abc" and final text "de", content becomes "abcde" and
                    // zhongjian is emptied.
                    currentSegment.append(currentText);
                    lastBlock.zhongjian = "";
                    lastBlock.content = currentSegment.toString();
                    contentAdapter.updateData(recordContents);
                    break;
                // Interim result: it replaces the last row's zhongjian. A "$" tag marker already
                // in zhongjian is re-inserted at the same offset, clamped to the new length;
                // "ab$c" followed by "abcd" gives "ab$cd", and followed by "a" gives "a$".
                case 3:
                    contentRecycler.setVisibility(View.VISIBLE);
                    noDataView.setVisibility(View.GONE);
                    RecordContentBean interimBlock;
                    if (recordContents.size() == 0) {
                        interimBlock = new RecordContentBean();
                    } else {
                        interimBlock = (RecordContentBean) recordContents.get(recordContents.size() - 1);
                    }
                    if (interimBlock.zhongjian.contains("$")) {
                        int index1 = interimBlock.zhongjian.indexOf("$");
                        StringBuffer contentBufferClone1 = new StringBuffer(currentText);
                        contentBufferClone1.insert(index1 > contentBufferClone1.length() ? contentBufferClone1.length() : index1, "$");
                        interimBlock.zhongjian = contentBufferClone1.toString();
                    } else {
                        interimBlock.zhongjian = currentText;
                    }
                    contentAdapter.updateData(recordContents);
                    break;
                // Host start: startRecording returns at once if audio is already running, then the
                // pause icon shows and the case 5 tick chain begins.
                case 4:
                    startTime = System.currentTimeMillis();
                    if (UserPrefs.getMtHost()) {
                        startRecording();
                    }
                    playImage.setBackgroundResource(R.drawable.mt_icon_pause);
                    Message msg1 = handler.obtainMessage(5);
                    handler.sendMessage(msg1);
                    break;
                case 5:
                    Log.d("NLPService", "isCanToBottom--------" + autoScroll);
                    // Posted so the scroll runs after the adapter update queued by this message.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (autoScroll) {
                                contentRecycler.scrollToPosition(contentAdapter.getItemCount() - 1);
                            }
                        }
                    });
                    // At every 30-second multiple of recordTime, including 0, a new row opens with
                    // its time label (90 gives "00:01:30") and a fresh segment. During an open key
                    // point the row starts important with an open MyIndex.
                    if (recordTime % 30 == 0) {
                        currentSegment = new StringBuffer();
                        RecordContentBean newBlock = new RecordContentBean();
                        newBlock.time = formatTime(recordTime * 1000);
                        if (isImportant) {
                            newBlock.isImportant = true;
                            RecordContentBean.MyIndex index1 = new RecordContentBean.MyIndex();
                            newBlock.MyIndexList.add(index1);
                        }
                        recordContents.add(newBlock);
                    }
                    timeView.setText(formatTime(recordTime * 1000));
                    syncTime();
                    // The tick reschedules only while running and not paused. recordTime is
                    // incremented after the label is drawn, so the next tick shows one second
                    // more.
                    if (!paused) {
                        if (recording) {
                            Message msg2 = handler.obtainMessage(5);
                            recordTime++;
                            handler.sendMessageDelayed(msg2, 1000);
                        }
                    }
                    break;
                // Guest side once RESUME_MEETING arrives: it shows the meeting as running.
                case 6:
                    importantSeconds++;
                    statusView.setText("会议进行中...");
                    break;
                // Guest tick, driven by each SYNC_TIME frame instead of a local timer, and opening
                // rows at the same 30-second marks as the host.
                case 7:
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (autoScroll) {
                                contentRecycler.scrollToPosition(contentAdapter.getItemCount() - 1);
                            }
                        }
                    });
                    if (guestRecordTime % 30 == 0) {
                        // A repeated frame at the same boundary returns before relabelling, so no
                        // duplicate empty row is added.
                        if (lastGuestTime == guestRecordTime) {
                            return;
                        }
                        lastGuestTime = guestRecordTime;
                        currentSegment = new StringBuffer();
                        RecordContentBean newBlock = new RecordContentBean();
                        newBlock.time = formatTime(guestRecordTime * 1000);
                        if (isImportant) {
                            newBlock.isImportant = true;
                            RecordContentBean.MyIndex index1 = new RecordContentBean.MyIndex();
                            newBlock.MyIndexList.add(index1);
                        }
                        recordContents.add(newBlock);
                    }
                    timeView.setText(formatTime(guestRecordTime * 1000));
                    break;
                // Guest end of meeting; the finishing check keeps a dialog from being shown on a
                // closing activity.
                case 9:
                    if (!isFinishing()) {
                        statusView.setText("会议结束");
                        statusView.setTextColor(Color.parseColor("#999999"));
                        statusView.setBackgroundColor(Color.parseColor("#1A999999"));
                        showEndDialog();
                    }
                    break;

                case 10:
                    //未连接时建立语音WebSocket，每秒重试一次
                    if (!socketConnected) {
                        // Each pass opens a new attempt with the same listener and re-posts itself
                        // one second later; the chain ends once onOpen sets socketConnected or
                        // after more than 20 passes.
                        retryCount++;
                        if (retryCount > 20) {
                            ToastUtils.showErrorToast("网络延迟，请检查您的网络");
                            return;
                        }
                        if (permissionGranted) {
                            if (UserPrefs.getMtHost()) {
                                socketUrl = "wss://voice.example/" + "voice_socket";
                            } else {
                                socketUrl = "wss://voice.example/" + "voice_guest";
                            }
                            Log.d("NLPService", "sttApi---" + socketUrl);
                            Request request = new Request.Builder().url(socketUrl).build();
                            HttpClientHolder.getOkHttpClient().newWebSocket(request, socketListener);
                        } else {
                            requestPermissions();
                        }
                        Message retryMsg = handler.obtainMessage(10);
                        handler.sendMessageDelayed(retryMsg, 1000);
                    }
                    break;
                // Posted by onFailure while audio was streaming: it toasts and restarts the
                // connect chain; reconnecting is already set, so onOpen reports success.
                case 11:
                    ToastUtils.showErrorToast("网络连接中断,正在重连");
                    startConnect();
                    break;
            }
        }
    };

    /**
     * Splits milliseconds into hours, minutes and seconds and pads each to two digits; 3725000
     * gives 1 h, 2 min, 5 s and so "01:02:05". Hours of 100 or more keep all their digits.
     */
    public String formatTime(long time) {
        long hour, minute, second;
        hour = time / (1000 * 60 * 60);
        time = time - hour * (1000 * 60 * 60);
        minute = (time / (1000 * 60));
        time = time - (minute * (1000 * 60));
        second = time / 1000;
        String hourS, minuteS, secondS;
        if (hour < 10) {
            hourS = "0" + hour;
        } else {
            hourS = "" + hour;
        }
        if (minute < 10) {
            minuteS = hourS + ":0" + minute;
        } else {
            minuteS = hourS + ":" + minute;
        }
        if (second < 10) {
            secondS = minuteS + ":0" + second;
        } else {
            secondS = minuteS + ":" + second;
        }

        return secondS;

    }

    /**
     * Setting paused stops the case 5 chain at its next tick, and the frame tells the server and
     * guests to pause.
     */
    private void pauseMeeting() {
        paused = true;
        SocketBean bean = new SocketBean("PAUSE_MEETING", "", "");
        webSocket.send(bean.toJsonString(bean));
    }

    /**
     * Sends only after a pause, with the fixed label "frame_start_time" and the current epoch
     * milliseconds, then clears paused.
     */
    private void resumeMeeting() {
        if (paused) {
            currentTimestamp();
            String uuid = "frame_start_time";
            String timestamp = currentTimestamp();
            SocketBean bean = new SocketBean("RESUME_MEETING", uuid, timestamp);
            webSocket.send(bean.toJsonString(bean));
            paused = false;
        }

    }

    /**
     * Sends END_MEETING, logging instead of propagating any exception from the send.
     */
    private void endMeeting() {
        Log.e("NLPService", "--------------------------------------END_MEETING");
        SocketBean bean = new SocketBean("END_MEETING", "", "");
        try {
            webSocket.send(bean.toJsonString(bean));
        } catch (Exception e) {
            Log.e("e", e.toString());
        }
    }

    /**
     * Current epoch milliseconds as a decimal string, also logged.
     */
    private String currentTimestamp() {
        Long timestamp = System.currentTimeMillis();
        Log.d("NLPService", "time----" + timestamp.toString());
        return timestamp.toString();
    }


    /**
     * Clears the connected flag and posts case 10 at once, which then retries every second until a
     * socket opens.
     */
    private void startConnect() {
        socketConnected = false;
        Message msg1 = handler.obtainMessage(10);
        handler.sendMessage(msg1);
    }

    @Override
    public void showMeetDetail(MeetRecordDetailBean bean) {
        titleView.setText(bean.getMeetingName());
    }

    /**
     * Presenter callback after an image upload or tag save; pendingOp selects the toast and is
     * then reset to 0.
     */
    @Override
    public void onMeetUpdated() {
        closeLoadingDialog();
        if (pendingOp == 1) {
            ToastUtils.showErrorToast("图片上传成功");
        } else if (pendingOp == 2) {
            ToastUtils.showErrorToast("标记成功");
        }
        pendingOp = 0;
    }

    /**
     * Rebuilds the strip in a fixed order: the key-point tag, the image tag (hosts only), the
     * Integer divider, then the server's tags. Hosts therefore get server tags from position 3 and
     * guests from position 2.
     */
    @Override
    public void showTags(List<TagBean> datas) {
        tagList.clear();
        TagBean pointTag = new TagBean();
        pointTag.setTagName("要点");
        TagBean imageTag = new TagBean();
        imageTag.setTagName("图片");
        tagList.add(pointTag);
        if (UserPrefs.getMtHost()) {
            tagList.add(imageTag);
        }
        tagList.add(Integer.valueOf(1));
        tagList.addAll(datas);
        tagAdapter.updateData(tagList);
        // The guide highlights tagRecycler, so it waits until the tags are in place.
        showGuide();
    }

    /**
     * Presenter callback after the save button records the end date. The save screen opens unless
     * the host cancelled, and this screen finishes in both cases.
     */
    @Override
    public void onEndDateUpdated() {
        closeLoading();
        if (!ended) {
            Intent intent = new Intent(this, MeetSaveActivity.class);
            intent.putExtra("meetId", meetId);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Presenter callback after a cancelled meeting is deleted; it only closes the screen, with no
     * save step.
     */
    @Override
    public void onTagDeleted() {
        finish();
    }

    /**
     * Runs on recordThread from startRecording and streams raw 16-bit mono PCM as binary frames
     * until recording is cleared or a read fails.
     */
    class AudioSender implements Runnable {

        @Override
        public void run() {
            short[] buffer = new short[bufferSize];
            // A direct little-endian buffer of bufferSize bytes; AudioRecord.read fills it from
            // position 0 without moving its position.
            ByteBuffer dst = ByteBuffer.allocateDirect(bufferSize);
            dst.order(ByteOrder.LITTLE_ENDIAN);
            int len = 0;
            Log.d("NLPService", "isRecord=" + recording);
            while (recording) {
                len = audioRecord.read(dst, dst.capacity());
                // A direct buffer need not have a backing array, so its bytes are copied out.
                byte[] data = new byte[dst.capacity()];
                // duplicate() reads through its own position, so dst stays at 0 for the send
                // below.
                dst.duplicate().get(data);
                ByteBuffer bb = dst.asReadOnlyBuffer();
                computeVolume(data);
                // A read error ends the loop and the thread; recording itself is left unchanged.
                if (len == AudioRecord.ERROR_INVALID_OPERATION || len == AudioRecord.ERROR_BAD_VALUE) {
                    Log.d("NLPService", "Could not read audio data.");
                    break;
                }
                boolean send = false;
                if (dst != null) {
                    if (webSocket != null) {
                        if (dst != null)
                            send = webSocket.send(ByteString.of(dst));
                    }
                }
                Log.d("NLPService", "send=" + send);
                Log.d("NLPService", "isRecord=" + recording);
                // Resets position and limit so the next read fills the buffer from the start.
                dst.clear();
            }
            Log.d("NLPService", "isRecord---" + recording + "停止发送录音");
        }

        /**
         * Pairs bytes into samples, low byte first, and keeps a running average where each new
         * sample halves the weight of the rest. The result is scaled by 5000/65535, so an average
         * of 1000 gives 76; it is capped at 100 and a redraw is posted.
         */
        void computeVolume(byte[] buffer) {
            int sum = 0;
            for (int i = 0; i < buffer.length; i += 2) {
                if (i + 1 >= buffer.length) {
                    break;
                }
                int temp = buffer[i] + (buffer[i + 1] << 8);
                if (sum == 0)
                    sum += temp;
                else
                    sum = (sum + temp) / 2;
            }
            voiceLevel = sum * 50 * 100 / 65535;
            if (voiceLevel > 100) {
                voiceLevel = 100;
            }
            voiceHandler.sendEmptyMessage(0);
        }
    }

    /**
     * OkHttp calls these on its own threads; view and list changes are routed through handler
     * messages.
     */
    class SocketListener extends WebSocketListener {
        private void output(final String txt) {
            Log.d("NLPService", txt);
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            // Stops the case 10 retry chain and keeps this socket for sends and for AudioSender.
            socketConnected = true;
            if (reconnecting) {
                ToastUtils.showErrorToast("重连成功");
                reconnecting = false;
            }
            output("onOpen: webSocket connect success");
            MeetRecordActivity.this.webSocket = webSocket;
            output("isHost:" + UserPrefs.getMtHost());
            String txt = "SET_MEETING_ID:" + meetId;
            output(txt);
            String txt1 = "SET_USER_UUID:" + UserPrefs.getMtUserId();
            output(txt1);
            String uuid = "";
            String timestamp = meetId;

            // Sends SET_MEETING_ID, then SET_USER_UUID; both frames carry their value in the third
            // SocketBean argument with the second left empty.
            SocketBean bean = new SocketBean("SET_MEETING_ID", uuid, timestamp);

            webSocket.send(bean.toJsonString(bean));
            String uuid1 = UserPrefs.getMtUserId();
            String timestamp1 = "";
            SocketBean bean1 = new SocketBean("SET_USER_UUID", timestamp1, uuid1);

            webSocket.send(bean1.toJsonString(bean1));
        }

        @Override
        public void onMessage(final WebSocket webSocket, final String text) {
            // Each text frame is JSON with code, message, type and data; a non-zero code shows the
            // server's message as a toast.
            Map<String, Object> resultData = JsonMapUtils.getMap(text);
            if (Integer.parseInt(resultData.get("code").toString()) != 0) {
                ToastUtils.showErrorToast(resultData.get("message").toString());
            }
            // The host starts recording only after the server acknowledges SET_USER_UUID, matched
            // on the exact message text, so audio never precedes the meeting and user ids.
            if (resultData.get("message").equals("成功处理指令: SET_USER_UUID")) {
                Log.d("isHose", UserPrefs.getMtHost() + "----");
                if(UserPrefs.getMtHost()){
                    Message msg1 = handler.obtainMessage(4);
                    handler.sendMessage(msg1);
                }
            }
            // The data field is itself JSON. textBg is taken only from the first TEXT frame, and
            // an INCOMPLETE type routes to interim handling (3), any other type to final handling
            // (2).
            if (resultData.get("type").equals("TEXT")) {
                Map<String, Object> dataData = JsonMapUtils.getMap(resultData.get("data").toString());
                output("resultData.get(type)-->" + dataData.get("type"));
                currentText = dataData.get("text").toString();
                if(textBase < 0) {
                    textBase = Integer.parseInt(dataData.get("textBg").toString());
                }
                if (dataData.get("type").equals("INCOMPLETE")) {
                    Message msg = handler.obtainMessage(3);
                    handler.sendMessage(msg);
                } else {
                    Message msg = handler.obtainMessage(2);
                    handler.sendMessage(msg);
                }
            }
            // A host adopts the server's count only while its own is still 0; a guest takes every
            // value along with its timestamp and redraws through case 7.
            if (resultData.get("type").equals("SYNC_TIME")) {
                Map<String, Object> dataData = JsonMapUtils.getMap(resultData.get("data").toString());
                if (UserPrefs.getMtHost() && recordTime == 0) {
                    recordTime = Long.parseLong(dataData.get("recordTime").toString());
                    output("进来了----");
                }
                if (!UserPrefs.getMtHost()) {
                    output("参会人进来了----");
                    guestRecordTime = Long.parseLong(dataData.get("recordTime").toString());
                    syncTimestamp = Long.parseLong(dataData.get("recordTimestamp").toString());
                    Message msg = handler.obtainMessage(7);
                    handler.sendMessage(msg);
                }
                output("recordTime---->" + recordTime);
            }
            // meetingRunning gates key points, tags and image picking; a guest is told the host
            // has not joined.
            if (resultData.get("type").equals("WAIT_MEETING_START")) {
                meetingRunning = false;
                output("WAIT_MEETING_START-->false");
                if (!UserPrefs.getMtHost()) {
                    ToastUtils.showErrorToast("主持人未加入会议室");
                    Message msg1 = handler.obtainMessage(12);
                    handler.sendMessage(msg1);
                }
            }
            // Guests see the started status after a 500 ms delay.
            if (resultData.get("type").equals("RESUME_MEETING")) {
                meetingRunning = true;
                if (!UserPrefs.getMtHost()) {
                    ToastUtils.showErrorToast("会议开始");
                    Message msg1 = handler.obtainMessage(6);
                    handler.sendMessageDelayed(msg1, 500);
                    ToastUtils.dismiss();
                }
                output("RESUME_MEETING-->true");
            }
            if (resultData.get("type").equals("PAUSE_MEETING")) {
                meetingRunning = false;
                if (!UserPrefs.getMtHost()) {
                    ToastUtils.showToastWithDuration(R.string.mt_stop, 3000);
                }
                output("PAUSE_MEETING-->true");
            }
            // Guests get the end dialog through case 9; the host cancels its own socket.
            if (resultData.get("type").equals("STOP_MEETING")) {
                meetingRunning = false;
                if (!UserPrefs.getMtHost()) {
                    Message msg1 = handler.obtainMessage(9);
                    handler.sendMessage(msg1);
                } else {
                    if (webSocket != null) {
                        webSocket.cancel();
                    }
                }
                output("STOP_MEETING-->true");
            }

            output("onMessage1: " + text);
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {

            output("onMessage2 byteString: " + bytes);
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {

            output("onClosing: " + code + "/" + reason);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {

            output("onClosed: " + code + "/" + reason);
        }

        /**
         * Reconnects only if audio was streaming: clearing recording ends the sender loop, and
         * case 11 restarts the connect chain. A failure at any other time is only logged.
         */
        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            if (recording) {
                reconnecting = true;
                recording = false;
                Message msg = handler.obtainMessage(11);
                handler.sendMessage(msg);
            }
            output("onFailure: " + t.getMessage() + "======Throwable:" + t.toString());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the wake lock and stops the sender loop before the recorder is released. Only
        // guests cancel and drop the socket here.
        setKeepScreenOn(this, false);
        recording = false;
        if (!UserPrefs.getMtHost()) {
            if (webSocket != null) {
                webSocket.cancel();
            }
            webSocket = null;
        }
        if (audioRecord != null) {
            audioRecord.release();
        }
        audioRecord = null;
    }

    /**
     * Toggles a key point on the last row. It needs at least one row, a one-second gap since the
     * last accepted press, and a running, unpaused meeting.
     */
    public void onClickImportant(View view) {
        trackEvent("6010");
        if (recordContents.size() == 0) return;
        RecordContentBean bgc = (RecordContentBean) recordContents.get(recordContents.size() - 1);
        if (Calendar.getInstance().getTimeInMillis() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = Calendar.getInstance().getTimeInMillis();
        if (meetingRunning && !paused) {
            if (!isImportant) {
                Log.d("view--------", "onClickImportant: " + view.getId());
                // With textBase 500 and 120 local characters the absolute start is 620; without a
                // positive base it is just 120.
                if(textBase > 0) {
                    startIndex = textBase + recognizedText.length();
                } else {
                    startIndex = recognizedText.length();
                }
                contentStartIndex = (recognizedText.toString() + currentText).length();
                // Offset into the last row's visible text, including interim text, where the
                // highlight begins.
                importantStartIndex = (bgc.content + bgc.zhongjian).length();
                importantStartDate = System.currentTimeMillis();
                if (UserPrefs.getMtHost()) {
                    hostImportantStart = recordTime * 1000;
                } else {
                    guestImportantStart = guestRecordTime * 1000;
                }
                isImportant = true;
                bgc.isImportant = true;
                RecordContentBean.MyIndex index = new RecordContentBean.MyIndex();
                index.startIndex = importantStartIndex;
                bgc.MyIndexList.add(index);
                contentAdapter.updateData(recordContents);

                tagItemType.setImportantChecked(isImportant);
                tagAdapter.updateData(tagList);
            } else {
                if(textBase > 0) {
                    endIndex = textBase + recognizedText.length();
                } else {
                    endIndex = recognizedText.length();
                }
                contentEndIndex = recognizedText.length() + currentText.length();
                importantEndIndex = (bgc.content + bgc.zhongjian).length();
                Log.d("importantContentBean", "   colorEndIndex:" + importantEndIndex);
                Log.d("importantContentBean", "   content:" + bgc.content + bgc.zhongjian);
                TagParam tagParam = new TagParam();
                tagParam.setMeetingId(meetId);
                tagParam.setTagType("1");
                tagParam.setTagStartDate(importantStartDate);
                tagParam.setTagEndDate(System.currentTimeMillis());
                tagParam.setTextStartIndex(startIndex);
                // The end offset also counts the current row's interim text, so text still being
                // recognized is included in the span.
                tagParam.setTextEndIndex(endIndex + bgc.zhongjian.length());

                // Ensures a non-empty span: start 40 and end 40 give end 41. The end is then
                // capped at the total length, and if the span is still inverted it becomes the
                // final character.
                if (contentEndIndex == 0) {
                    contentEndIndex = 1;
                }
                if (contentEndIndex <= contentStartIndex) {
                    contentEndIndex = contentStartIndex + 1;
                }

                if (contentEndIndex > (recognizedText.toString() + currentText).length()) {
                    contentEndIndex = (recognizedText.toString() + currentText).length();
                }
                if (contentEndIndex - contentStartIndex < 0) {
                    contentStartIndex = (recognizedText.toString() + currentText).length() - 1;
                    contentEndIndex = (recognizedText.toString() + currentText).length();
                }
                Log.d("index", "contentStartIndex: " + contentStartIndex);
                Log.d("index", "contentEndIndex: " + contentEndIndex);
                tagParam.setTagContent("");

                if (UserPrefs.getMtHost()) {
                    tagParam.setRecordStartDate(hostImportantStart);
                    tagParam.setRecordEndDate(recordTime * 1000);
                } else {
                    tagParam.setRecordStartDate(guestImportantStart);
                    tagParam.setRecordEndDate(guestRecordTime * 1000);
                }

                isImportant = false;
                bgc.isImportant = false;
                List<RecordContentBean.MyIndex> myIndexList = bgc.MyIndexList;
                // Closes the row's last MyIndex. If the row has none, because the point began in
                // an earlier row opened without one, an end-only entry is added.
                if (myIndexList.size() > 0) {
                    myIndexList.get(myIndexList.size() - 1).endIndex = importantEndIndex;
                } else {
                    RecordContentBean.MyIndex index = new RecordContentBean.MyIndex();
                    index.endIndex = importantEndIndex;
                    bgc.MyIndexList.add(index);
                }
                contentAdapter.updateData(recordContents);
                tagItemType.setImportantChecked(isImportant);
                tagAdapter.updateData(tagList);
                mPresenter.addTag(tagParam);
            }
        }
        Log.d("importantContentBean--------", bgc.toString());
    }

    /**
     * Single-image picking without cropping; onActivityResult handles the result through request
     * code 1.
     */
    public void openImagePicker() {
        trackEvent("6011");
        if (meetingRunning && !paused) {
            ImagePicker imagePicker = ImagePicker.getInstance();
            imagePicker.setCrop(false);
            imagePicker.setMultiMode(false);
            imagePicker.setSelectLimit(1);
            Intent intent = new Intent(this, ImageGridActivity.class);
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Drops a point tag at the end of the last row's visible text, sent with equal start and end
     * offsets.
     */
    public void onTagClick(TagBean bean) {
        pendingOp = 2;
        trackEvent("6012");
        if (recordContents.size() == 0) return;
        RecordContentBean bgc = (RecordContentBean) recordContents.get(recordContents.size() - 1);
        if (meetingRunning && !paused) {
            if (recognizedText.length() > 0) {
                if(textBase > 0) {
                    tagTextIndex = textBase + recognizedText.length();
                } else {
                    tagTextIndex = recognizedText.length();
                }
                TagParam tagParam = new TagParam();
                tagParam.setMeetingId(meetId);
                tagParam.setTagType("0");
                tagParam.setUserTagId(bean.getUserTagId());
                long recordTime1;
                if (UserPrefs.getMtHost()) {
                    recordTime1 = recordTime * 1000;
                } else {
                    recordTime1 = guestRecordTime * 1000;
                }
                tagParam.setTagTime(System.currentTimeMillis());
                tagParam.setRecordTime(recordTime1);

                // A "$" marker is inserted at this offset. With content "hello" the index is 5 and
                // content becomes "hello$"; a second click with no new text gives index 6, which
                // matches last tag 5 as index - 1, so that tag is recoloured instead of adding a
                // marker.
                int index = (bgc.content + bgc.zhongjian).length();

                RecordContentBean.MyTag myTag = new RecordContentBean.MyTag();
                myTag.index = index;
                myTag.tagColor = bean.getTagColor();

                tagMerged = false;
                if (bgc.MyTagList.size() > 0) {
                    int index1 = bgc.MyTagList.get(bgc.MyTagList.size() - 1).index;
                    Log.d("index::", "index1: " + index1 + "  tagIndex:" + index);
                    if (index1 == index || index1 == index - 1) {
                        tagMerged = true;
                        bgc.MyTagList.get(bgc.MyTagList.size() - 1).tagColor = bean.getTagColor();
                    } else {
                        bgc.MyTagList.add(myTag);
                    }
                } else {
                    bgc.MyTagList.add(myTag);
                }
                StringBuffer contentBufferClone = new StringBuffer(bgc.content);
                StringBuffer zhongjianBuffer = new StringBuffer(bgc.zhongjian);
                // When the index lies past the final content, the point is in interim text: the
                // marker goes into zhongjian, where case 3 keeps it at the same offset, and the
                // absolute offset also counts the interim length.
                if (index > bgc.content.length()) {
                    tagTextIndex += zhongjianBuffer.length();
                    if (!tagMerged) {
                        zhongjianBuffer.insert(index - bgc.content.length(), "$");
                        bgc.zhongjian = zhongjianBuffer.toString();
                    }
                } else {
                    if (!tagMerged) {
                        contentBufferClone.insert(index, "$");
                        bgc.content = contentBufferClone.toString();
                    }
                }

                tagParam.setTextStartIndex(tagTextIndex);
                tagParam.setTextEndIndex(tagTextIndex);

                mPresenter.addTag(tagParam);
                contentAdapter.updateData(recordContents);
            }
        }
    }

    @Override
    public void onClick(View view) {
        WindowManager windowMn = getWindowManager();
        DisplayMetrics outMn = new DisplayMetrics();

        windowMn.getDefaultDisplay().getMetrics(outMn);
        int viewHeight = outMn.heightPixels;
        if (view.getId() == R.id.txt_invitation) {
            invitationLayout.setVisibility(View.VISIBLE);
        } else if (view.getId() == R.id.txt_save) {
            //结束录音
            recording = false;
            showLoading();
            Log.e("NLPService", "--------------------------------------END_MEETING");
            SocketBean bean = new SocketBean("END_MEETING", "", "");
            webSocket.send(bean.toJsonString(bean));
            trackEvent("6014");
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date();
            mPresenter.updateEndDate(meetId, formatter.format(date));
        } else if (view.getId() == R.id.frame_back) {
            if (UserPrefs.getMtHost()) {
                showCancelDialog();
            } else {
                finish();
            }
        } else if (view.getId() == R.id.img_play) {
            trackEvent("6009");
            // Starting needs a connected socket. Case 4 runs one second later to begin the tick
            // chain, and its own startRecording call then returns at once because recording is
            // already set. resumeMeeting sends only after a pause.
            if (permissionGranted) {
                if (!recording) {
                    playImage.setBackgroundResource(R.drawable.mt_icon_pause);
                    if (webSocket != null) {
                        startRecording();
                        Message msg1 = handler.obtainMessage(4);
                        handler.sendMessageDelayed(msg1, 1000);
                    }
                    resumeMeeting();
                } else {
                    //暂停
                    pauseMeeting();
                    playImage.setBackgroundResource(R.drawable.mt_icon_play_big);
                    recording = false;
                    pauseTime = System.currentTimeMillis();
                    Log.d("NLPService", "pauseTime1: " + pauseTime);
                    if (audioRecord != null) {
                        audioRecord.stop();
                    }
                }
            } else {
                requestPermissions();
            }
        } else if (view.getId() == R.id.lin_back) {
            invitationLayout.setVisibility(View.GONE);
        }
    }

    /**
     * On confirm the host marks the meeting ended, sends END_MEETING and has the presenter delete
     * it, which finishes the screen through onTagDeleted.
     */
    private void showCancelDialog() {
        sweetAlertDialog = new SweetAlertDialog(getContext(), 0);
        sweetAlertDialog.setTitleText("提示");
        sweetAlertDialog.setContentText("是否取消会议");
        sweetAlertDialog.setCancelText("放弃");
        sweetAlertDialog.show();
        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog1) {
                ended = true;
                sweetAlertDialog1.dismissWithAnimation();
                recording = false;
                SocketBean bean = new SocketBean("END_MEETING", "", "");
                try {
                    webSocket.send(bean.toJsonString(bean));
                } catch (Exception e) {
                    Log.e("e", e.toString());
                }
                trackEvent("6014");
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date();
                formatter.format(date);
                mPresenter.deleteTag(meetId);
            }
        });
    }

    /**
     * Has no cancel button, so the guest can only confirm, which closes the screen.
     */
    private void showEndDialog() {
        sweetAlertDialog = new SweetAlertDialog(getContext(), 0);
        sweetAlertDialog.setTitleText("提示");
        sweetAlertDialog.setContentText("会议已结束，点击确定退出");
        sweetAlertDialog.showCancelButton(false);
        sweetAlertDialog.show();
        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog1) {
                MeetRecordActivity.this.finish();
            }
        });
    }

    /**
     * Hands the event id to ContextUtils.applyConfig together with the context.
     */
    private void trackEvent(String id) {
        ContextUtils.applyConfig(getContext(), id);
    }

    /**
     * Runs on the QR executor thread: it writes an 800 by 800 QR image of qrCodeData to filePath,
     * passing the launcher icon bitmap, and on success decodes the file on the UI thread.
     */
    @Override
    public void run() {
        boolean result = QrCodeUtils.createQrCode(qrCodeData, 800, 800,
                BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher), filePath);
        if (result) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    scaleImageView.setImageBitmap(BitmapFactory.decodeFile(filePath));
                }
            });
        }
    }


    /**
     * Shows a permission toast and asks again when not granted, returns if audio is already
     * running, and creates the recorder the first time.
     */
    private void startRecording() {
        Log.d("NLPService", "startRecordAndFile");
        if (!permissionGranted) {
            ToastUtils.showErrorToast("请开启权限");
            requestPermissions();
        }
        if (recording) {
            return;
        }
        if (audioRecord == null) {
            initAudioRecord();
        }
        audioRecord.startRecording();
        // recording must be true before the thread starts, or the sender loop would exit on its
        // first check.
        recording = true;
        recordThread = new Thread(new AudioSender());
        recordThread.start();
    }


    /**
     * 初始化audioRecord
     */
    private void initAudioRecord() {
        // 48 kHz mono 16-bit PCM from the microphone, using the platform's minimum buffer size for
        // the recorder and for each sent chunk.
        bufferSize = AudioRecord.getMinBufferSize(48000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 48000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
    }

    /**
     * For a host, super is skipped for every key, so Back opens the cancel dialog instead of
     * finishing directly; guests keep the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (UserPrefs.getMtHost()) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                showCancelDialog();
            }
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //添加图片返回
        if (requestCode == 1 && resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            // Request code 1 comes from openImagePicker. A non-empty selection sets pendingOp to 1
            // so onMeetUpdated shows the upload toast.
            ArrayList images = (ArrayList) data.getSerializableExtra("extra_result_items");
            if (images != null && images.size() > 0) {
                pendingOp = 1;
                mPresenter.uploadImages(images, meetId);
            }
        }
    }
}
