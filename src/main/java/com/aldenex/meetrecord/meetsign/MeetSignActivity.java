/*
 * Plays a meeting's transcoded audio from a URL and shows its transcript as timed paragraphs, with
 * tag markers and highlighted key-point ranges. onCreate reads meetId and meetName from the
 * intent, installs the presenter, and initView asks it for the play URL and the current user's
 * record. The presenter answers through showVideoUrl, showNewRecord and showPersons. One
 * MediaPlayer is built in prepareMediaPlayer, released in onStop and rebuilt in onStart. While
 * audio plays, a loop on a single-thread executor posts messages to ProgressHandler, which updates
 * the seek bar and time labels on the main thread; tag chips jump the transcript to the paragraphs
 * where a tag occurs.
 */
package com.aldenex.meetrecord.meetsign;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalvevex.app.common.cache.UserPrefs;
import com.dalvevex.app.common.mvp.BaseViewImplActivity;
import com.dalvevex.app.common.utils.ContextUtils;
import com.dalvevex.app.common.utils.JsonMapUtils;
import com.dalvevex.app.common.utils.ToastUtils;
import com.google.gson.Gson;
import com.aldenex.meetrecord.R;
import com.dalvevex.app.common.adapter.MultiTypeAdapter;
import com.aldenex.meetrecord.bean.MeetNewRecordBean;
import com.aldenex.meetrecord.bean.MeetPersonBean;
import com.aldenex.meetrecord.bean.MeetRecordTagBean;
import com.aldenex.meetrecord.bean.RecordContentBean;
import com.aldenex.meetrecord.bean.VideoUrlBean;
import com.aldenex.meetrecord.c.MediaUtils;
import com.aldenex.meetrecord.channeltype.MeetBottomItemType;
import com.aldenex.meetrecord.channeltype.MeetNewSignItemType;
import com.aldenex.meetrecord.channeltype.MeetTagAdapter;
import com.aldenex.meetrecord.view.photoView.TagPopWindow;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @description: 转码完成后对转码后的内容就行播放
 */

public class MeetSignActivity extends BaseViewImplActivity<MeetSignContract.MeetSignPresenter> implements View.OnClickListener, MeetTagAdapter.OnTagClickListener, MeetSignContract.MeetSignView {

    private ImageView importantImage, backFiveImage, playImage, forwardImage, shareIcon, shareImage, editImage, deleteImage, moreImage, backImage;

    private LinearLayout bottomLayout, rightLayout, noDataLayout;
    private TextView timeText, totalTimeText, placeholderText, remarkText, dateText, totalText, content_text, sourceText, speedText, titleText, personNameText;
    private FrameLayout backFrame;
    private RecyclerView recyclerView, recycler_view, tagRecyclerView;
    /**
     * Paragraphs shown by recordAdapter, rebuilt by showNewRecord; an index in this list is what
     * the positionList values of tag chips point to.
     */
    private List recordContents = new ArrayList<>();
    private SeekBar progressBar;//播放进度
    private SeekBar volumeSeekBar;
    private MediaPlayer mediaPlayer;//音频管理
    /**
     * Seek target in milliseconds, computed from the seek bar percentage in onProgressChanged and
     * applied in onStopTrackingTouch.
     */
    private int position = 0;
    /**
     * True from player creation until onPrepared; play taps are ignored while it is set.
     */
    private boolean preparing = true;//准备状态
    private boolean isPlaying = false;//播放状态
    private BottomSheetDialog bottomSheetDialog;//弹框
    /**
     * Indexed by speedIndex; the label shows speedIndex + 1, which matches these values 1, 2 and
     * 3.
     */
    private float[] speeds = {1f, 2f, 3f};
    private MultiTypeAdapter recordAdapter, personAdapter, tagAdapter;
    private int speedIndex = 0;
    private List personList = new ArrayList<>();
    /**
     * Single thread, so progress loops run one after another; a loop queued while an earlier one
     * is still running waits for it to finish.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();
    /**
     * Created during activity construction on the main thread, so its messages are handled on the
     * main thread and may touch views.
     */
    ProgressHandler progressHandler = new ProgressHandler(this);
    private String meetId;
    /**
     * Empty until showVideoUrl sets it; onStart uses it to decide whether a player can be rebuilt.
     */
    private String url = "";
    private String meetName;
    private long startOffset = 0;
    private long endOffset = 0;
    private boolean showTags = true;
    /**
     * Chips shown in the horizontal tag list; the key-point entry comes first when it exists.
     */
    private List tagList = new ArrayList<>();
    private MeetTagAdapter tagItemType;
    /**
     * keyIds of tag entries already counted, stored as both key and value; the containsValue
     * checks make each keyId add at most one paragraph position.
     */
    private HashMap<String, String> tagIdMap = new HashMap<>();
    private ArrayList<String> keyIdList = new ArrayList<>();
    private TagPopWindow tagPopWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mt_activity_sign);
        adjustStatusBar();
        // The extras must be read before initView, which uses meetName for the title and meetId
        // for both presenter requests.
        meetId = getIntent().getStringExtra("meetId");
        meetName = getIntent().getStringExtra("meetName");
        // The presenter is set before initView because initView calls mPresenter.
        setPresenter(new MeetSignPresenterImpl(this));
        initView();
    }

    /**
     * 调整系统状态布局，和标题布局融为一体
     */
    protected void adjustStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(getResources().getColor(R.color.white));
            // 状态栏字体设置为深色
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        //透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            final int FLAG_TRANSLUCENT_STATUS = 0x04000000;
            attributes.flags |= FLAG_TRANSLUCENT_STATUS;
        }
    }

    /**
     * Builds a new player for the current url and starts asynchronous preparation. If
     * setDataSource throws an IOException it is only printed; the player then never prepares,
     * preparing stays true and play taps are ignored.
     */
    private void prepareMediaPlayer() {
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.setLooping(false);
            preparing = true;

            mediaPlayer.prepareAsync();

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    preparing = false;
                    // Duration comes in milliseconds and is passed as whole seconds; both
                    // arguments are the total, so the label shows the full length.
                    totalTimeText.setText(MediaUtils.formatDuration(mediaPlayer.getDuration() / 1000, mediaPlayer.getDuration() / 1000));
                }
            });

            mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mediaPlayer) {

                }
            });

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // On reaching the end, the flag and icon are reset so the next tap takes the
                    // start branch; the progress loop stops by itself once isPlaying() turns
                    // false.
                    isPlaying = false;
                    mediaPlayer.pause();
                    playImage.setBackgroundResource(R.drawable.mt_icon_play_big);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing below Android M; initView hides the speed label on those versions.
     */
    public void setPlaybackSpeed(float speed) {
        if (mediaPlayer == null) return;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (mediaPlayer.isPlaying()) {
                // setPlaybackParams with a nonzero speed starts a paused player, so the other
                // branch pauses it again to keep it stopped.
                mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(speed));
            } else {
                mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(speed));
                mediaPlayer.pause();
            }
        }
    }

    /**
     * After release, mediaPlayer is null. Play, speed and seek controls then return early until
     * onStart or showVideoUrl builds a new player.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // On the first start url is still empty, so showVideoUrl builds the player; later starts
        // rebuild the one released in onStop.
        if (mediaPlayer == null && !TextUtils.isEmpty(url)) {
            prepareMediaPlayer();
        }
    }

    @Override
    protected void onStop() {
        //退出Activity时需要释放资源
        super.onStop();
        if (mediaPlayer != null) {
            // Stop and release, then null the field so play, speed, seek and the progress loop
            // stop touching the released player.
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            isPlaying = false;
            playImage.setBackgroundResource(R.drawable.mt_icon_play_big);
        }
    }

    private void play() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
            // Volume is set to full on every start. Progress updates begin only after start(),
            // because the update loop exits at once if isPlaying() is false.
            mediaPlayer.setVolume(1, 1);
            startProgressUpdates();
        }
    }

    private void startProgressUpdates() {
        // The Thread is used only as a Runnable; the executor runs its run method on its own
        // worker thread, and the Thread itself is never started.
        Thread progressThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Posts one message every 100 ms for as long as the player exists and reports
                    // playing.
                    while (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        // Message code 100 is the only one ProgressHandler acts on.
                        progressHandler.sendEmptyMessage(100);
                        Thread.sleep(100);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // A new executor is made only if none exists or the current one has been shut down.
        if (executorService == null || executorService.isShutdown()) {
            executorService = Executors.newSingleThreadExecutor();
        }
        executorService.execute(progressThread);
    }


    @Override
    public void onTagClick(MeetRecordTagBean t, View target) {
        // A tag without a color falls back to a fixed default color string.
        if (TextUtils.isEmpty(t.color)) {
            tagPopWindow.setTagColor("1E8FF4");
        } else {
            tagPopWindow.setTagColor(t.color);
        }
        // A tag that occurs in several paragraphs opens a popup listing those positions, shown or
        // hidden against the chip, and redraws the chips; a single position scrolls straight to
        // it; an empty list does nothing.
        if (t.positionList.size() > 1) {
            tagPopWindow.setTags(t.positionList);
            tagPopWindow.toggle(target);
            tagAdapter.updateData(tagList);
        } else if (t.positionList.size() == 1) {
            recyclerView.scrollToPosition(t.positionList.get(0));
        }
    }

    /**
     * Takes a paragraph index, in the same index space as recordContents and positionList.
     */
    public void scrollToPosition(int position) {
        recyclerView.scrollToPosition(position);
    }

    private void initView() {
        // Every listed view sends clicks to onClick, which acts only on play, speed, the two seek
        // buttons, the right panel and the back frame; clicks on the others are ignored.
        backImage = (ImageView) findViewById(R.id.img_back);
        backImage.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.txt_all);
        titleText.setOnClickListener(this);
        personNameText = (TextView) findViewById(R.id.txt_person_name);
        personNameText.setOnClickListener(this);
        rightLayout = (LinearLayout) findViewById(R.id.lin_right);
        rightLayout.setOnClickListener(this);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setOnClickListener(this);
        importantImage = findViewById(R.id.img_important);
        importantImage.setOnClickListener(this);
        timeText = findViewById(R.id.txt_time);
        timeText.setOnClickListener(this);
        totalTimeText = (TextView) findViewById(R.id.txt_all_time);
        totalTimeText.setOnClickListener(this);
        progressBar = findViewById(R.id.seek_bar);
        progressBar.setOnClickListener(this);
        backFiveImage = (ImageView) findViewById(R.id.img_back_five);
        backFiveImage.setOnClickListener(this);
        playImage = (ImageView) findViewById(R.id.img_play);
        playImage.setOnClickListener(this);
        forwardImage = (ImageView) findViewById(R.id.img_qianjin);
        forwardImage.setOnClickListener(this);
        speedText = (TextView) findViewById(R.id.txt_beisu);
        speedText.setOnClickListener(this);
        noDataLayout = (LinearLayout) findViewById(R.id.lin_no_data);
        noDataLayout.setVisibility(View.GONE);
        backFrame = findViewById(R.id.frame_back);
        backFrame.setOnClickListener(this);
        tagRecyclerView = findViewById(R.id.tag_recycler_view);
        // The popup is made before tagItemType exists; its dismiss listener uses tagItemType only
        // later, when the popup closes.
        initTagPopWindow();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            speedText.setVisibility(View.GONE);
        }
        timeText.setText("00:00");
        titleText.setText(meetName);
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.d("info", "progress:" + progress);
                if (mediaPlayer == null) return;
                // Maps the bar percentage to milliseconds, for example a duration of 200000 ms at
                // progress 25 gives 50000. It also runs when ProgressHandler sets the progress, so
                // position follows playback.
                position = mediaPlayer.getDuration() * progress / 100;
                Log.d("info", "position:" + position);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.d("aaaa", "onStartTrackingTouch");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mediaPlayer == null) return;
                // Seeking happens only when the user releases the bar, not on every move.
                mediaPlayer.seekTo(position);
                int getDuration = mediaPlayer.getDuration();
                // Releasing at 100 percent makes position equal to the duration; one progress
                // update is pushed and the play icon is shown again.
                if (getDuration == position) {
                    progressHandler.sendEmptyMessage(100);
                    playImage.setBackgroundResource(R.drawable.mt_icon_play_big);
                }
                Log.d("aaaa", "onStopTrackingTouch:" + position + "getDuration:" + getDuration);
            }
        });
        recordAdapter = new MultiTypeAdapter(recordContents);
        recordAdapter.register(RecordContentBean.class, new MeetNewSignItemType(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(recordAdapter);
        tagAdapter = new MultiTypeAdapter(tagList);
        tagItemType = new MeetTagAdapter(this, this);
        tagAdapter.register(MeetRecordTagBean.class, tagItemType);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tagRecyclerView.setLayoutManager(linearLayoutManager);
        tagRecyclerView.setAdapter(tagAdapter);
        personNameText.setText(UserPrefs.getUserName());
        // Two requests go out here; their results come back through showVideoUrl and
        // showNewRecord.
        mPresenter.loadVideoUrl(meetId);
        // The record shown first is the logged-in user's.
        loadRecordByUser(UserPrefs.getUserId());
    }

    private void initTagPopWindow() {
        tagPopWindow = new TagPopWindow(getContext());
        tagPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clears the chip selection to -1 and redraws so no chip stays highlighted after
                // the popup closes.
                tagItemType.position = -1;
                tagAdapter.updateData(tagList);
            }
        });
    }

    private void loadRecordByUser(int userId) {
        Log.e("getData----", "true");
        // The user id is sent as a string; the result arrives in showNewRecord.
        mPresenter.tagUser(meetId, userId + "", true);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.img_play) {
            ContextUtils.applyConfig(getContext(), "6023");
            // Without a player, or while it is still preparing, the tap does nothing. With a
            // player but an empty url, a toast asks the user to wait for transcoding.
            if (mediaPlayer == null) return;
            if (!TextUtils.isEmpty(url)) {
                if (preparing) return;
                if (!isPlaying) {
                    isPlaying = true;
                    playImage.setBackgroundResource(R.drawable.mt_icon_pause);
                    play();
                } else {
                    isPlaying = false;
                    if (mediaPlayer != null) {
                        mediaPlayer.pause();
                    }
                    playImage.setBackgroundResource(R.drawable.mt_icon_play_big);
                }
            } else {
                ToastUtils.showErrorToast("转码需要一定的时间, 请耐心等待10到20分钟");
            }

        } else if (view.getId() == R.id.txt_beisu) {
            //播放倍数
            if (mediaPlayer == null) return;
            // The speed changes only while playing and cycles through index 0, 1, 2 and back to 0.
            if (mediaPlayer.isPlaying()) {
                ContextUtils.applyConfig(getContext(), "6024");
                if (speedIndex < 2) {
                    speedIndex++;
                } else {
                    speedIndex = 0;
                }
                setPlaybackSpeed(speeds[speedIndex]);
                speedText.setText((speedIndex + 1) + "倍数");
            }
        } else if (view.getId() == R.id.img_back_five) {
            //后退5秒
            ContextUtils.applyConfig(getContext(), "6025");
            if (mediaPlayer == null) return;
            // Seeks 5000 ms back from the current position.
            mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() - 5000);
        } else if (view.getId() == R.id.img_qianjin) {
            //前进5秒
            if (mediaPlayer == null) return;
            ContextUtils.applyConfig(getContext(), "6026");
            // Seeks 5000 ms forward from the current position.
            mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() + 5000);
        } else if (view.getId() == R.id.lin_right) {
            ContextUtils.applyConfig(getContext(), "6021");
            showPersonDialog();
        } else if (view.getId() == R.id.frame_back) {
            finish();
        }
    }

    private void showPersonDialog() {
        // The dialog exists only after showPersons has run; until then the tap does nothing.
        if (bottomSheetDialog != null)
            bottomSheetDialog.show();
    }

    /**
     * Copies fields between types by name by writing the source to JSON with Gson and reading it
     * back as bClass; returns null if the conversion throws.
     */
    public static <S, T> T convertBean(S a, Class<T> bClass) {
        T tempB = null;
        try {
            Gson gson = new Gson();
            tempB = gson.fromJson(gson.toJson(a), bClass);
            Log.d("", "modelA2B A=" + a.getClass() + " B=" + bClass + " 转换后=" + tempB);
        } catch (Exception e) {
            Log.e("", "modelA2B Exception=" + a.getClass() + " " + bClass + " " + e.getMessage());
        }
        return tempB;
    }

    @Override
    public void showNewRecord(MeetNewRecordBean recordBean) {
        // A null record is ignored and the loading dialog stays open.
        if (recordBean == null) return;
        closeLoadingDialog();
        // All derived state is cleared, so a record for another person fully replaces the previous
        // one.
        recordContents.clear();
        tagList.clear();
        keyIdList.clear();
        tagIdMap.clear();
        String allText = recordBean.getAllText();
        List<MeetNewRecordBean.TagListBean> list = recordBean.getTagList();
        List<MeetNewRecordBean.TextParagraphBean> paragraph = recordBean.getTextParagraph();
        // Chip models keyed by tagId, plus one key-point entry for highlight ranges, so repeated
        // tags collect positions on one chip.
        HashMap<String, MeetRecordTagBean> tagModelMap = new HashMap<>();
        for (int j = 0; j < paragraph.size(); j++) {
            RecordContentBean contentBean;
            MeetNewRecordBean.TextParagraphBean textParagraphBean = paragraph.get(j);
            contentBean = new RecordContentBean();
            contentBean.time = formatTime(paragraph.get(j).getTimeStart());
            // TextBeginIndex is 1-based and becomes a 0-based start; TextLastIndex is used as the
            // exclusive end. For example "1" and "10" give substring(0, 10), the first ten
            // characters.
            int begin = Integer.parseInt(textParagraphBean.getTextBeginIndex()) - 1;
            int end = Integer.parseInt(textParagraphBean.getTextLastIndex());
            if (j == paragraph.size() - 1) {//最后一段
                if (begin > end) {
                    contentBean.content = "";
                } else {
                    // The last paragraph takes all text from its start to the end of allText.
                    contentBean.content = allText.substring(begin, allText.length());
                }
            } else {
                if (begin > end) {
                    contentBean.content = "";
                } else if (allText.length() >= end && begin < allText.length()) {
                    Log.e("index-----", "start: " + begin + "end:" + end);
                    contentBean.content = allText.substring(begin, end);
                } else {
                    // When end lies past the text, the paragraph is cut at the text's end.
                    contentBean.content = allText.substring(begin, allText.length());
                }
            }
            for (int i = 0; i < list.size(); i++) {
                MeetNewRecordBean.TagListBean bean = list.get(i);
                // Tags are read in list order, and the loop stops at the first one starting after
                // this paragraph's end.
                if (end < bean.getTextStartIndex()) {
                    break;
                }
                int start = bean.getTextStartIndex();
                int last = bean.getTextEndIndex();
                // Type "0" is a point tag: a "$" marker goes into the paragraph text at its
                // offset, and the chip records this paragraph.
                if (bean.getTagType().equals("0")) {//标签
                    // keyIdList holds start offsets already seen, so each offset is handled at
                    // most once across all paragraphs. The offset is recorded after the range
                    // check below.
                    if (keyIdList.contains(start + "")) continue;
                    // Only offsets inside [begin, end) belong to this paragraph.
                    if (start < begin || start >= end) continue;
                    keyIdList.add(start + "");
                    Map map = JsonMapUtils.getMap(bean.getTagContent());
                    RecordContentBean.MyTag myTag = new RecordContentBean.MyTag();
                    myTag.tagColor = map.get("tagColor").toString();
                    StringBuffer buffer = new StringBuffer(contentBean.content);
                    // If the character at that offset is already a "$" marker, the recorded index
                    // points one past it.
                    if (String.valueOf(contentBean.content.charAt(start - begin)).equals("$")) {
                        myTag.index = start - begin + 1;
                    } else {
                        myTag.index = start - begin;
                    }
                    buffer.insert(start - begin, "$");
                    contentBean.content = buffer.toString();
                    contentBean.MyTagList.add(myTag);
                    MeetRecordTagBean meetRecordTagBean = null;
                    // An existing chip for this tagId is reused, so its positions accumulate
                    // across paragraphs.
                    if (tagModelMap.containsKey(map.get("tagId").toString())) {
                        meetRecordTagBean = tagModelMap.get(map.get("tagId").toString());
                    } else {
                        meetRecordTagBean = new MeetRecordTagBean();
                        meetRecordTagBean.tagId = map.get("tagId").toString();
                        meetRecordTagBean.tagName = map.get("tagName").toString();
                        meetRecordTagBean.color = map.get("tagColor").toString();
                    }
                    if (!tagIdMap.containsValue(bean.getKeyId())) {
                        // recordContents.size() is this paragraph's index, because contentBean is
                        // added only after the tag loop.
                        meetRecordTagBean.positionList.add(recordContents.size());
                        tagIdMap.put(bean.getKeyId(), bean.getKeyId());
                    }
                    tagModelMap.put(map.get("tagId").toString(), meetRecordTagBean);
                    continue;
                }
                // Zero-length ranges are skipped.
                if (start == last) continue;
                RecordContentBean.MyIndex myIndex = new RecordContentBean.MyIndex();
                // Range lies wholly inside the paragraph; offsets become relative, e.g. begin 10
                // with range 12 to 18 gives 2 to 8.
                if (start >= begin && last <= end) {
                    myIndex.startIndex = start - begin;
                    myIndex.endIndex = last - begin;
                    contentBean.MyIndexList.add(myIndex);
                    MeetRecordTagBean meetRecordTagBean = null;
                    if (tagModelMap.containsKey("要点")) {
                        meetRecordTagBean = tagModelMap.get("要点");
                    } else {
                        meetRecordTagBean = new MeetRecordTagBean();
                        meetRecordTagBean.tagName = "要点";
                    }
                    if (!tagIdMap.containsValue(bean.getKeyId())) {
                        meetRecordTagBean.positionList.add(recordContents.size());
                        tagIdMap.put(bean.getKeyId(), bean.getKeyId());
                    }
                    tagModelMap.put("要点", meetRecordTagBean);
                } else if (start >= begin && start < end && last > end) {
                    myIndex.startIndex = start - begin;
                    myIndex.endIndex = contentBean.content.length();
                    contentBean.MyIndexList.add(myIndex);
                    MeetRecordTagBean meetRecordTagBean = null;
                    if (tagModelMap.containsKey("要点")) {
                        meetRecordTagBean = tagModelMap.get("要点");
                    } else {
                        meetRecordTagBean = new MeetRecordTagBean();
                        meetRecordTagBean.tagName = "要点";
                    }
                    if (!tagIdMap.containsValue(bean.getKeyId())) {
                        meetRecordTagBean.positionList.add(recordContents.size());
                        tagIdMap.put(bean.getKeyId(), bean.getKeyId());
                    }
                    tagModelMap.put("要点", meetRecordTagBean);
                } else if (start < begin && last > begin && last <= end) {
                    myIndex.startIndex = 0;
                    myIndex.endIndex = last - begin;
                    contentBean.MyIndexList.add(myIndex);
                    MeetRecordTagBean meetRecordTagBean = null;
                    if (tagModelMap.containsKey("要点")) {
                        meetRecordTagBean = tagModelMap.get("要点");
                    } else {
                        meetRecordTagBean = new MeetRecordTagBean();
                        meetRecordTagBean.tagName = "要点";
                    }
                    if (!tagIdMap.containsValue(bean.getKeyId())) {
                        meetRecordTagBean.positionList.add(recordContents.size());
                        tagIdMap.put(bean.getKeyId(), bean.getKeyId());
                    }
                    tagModelMap.put("要点", meetRecordTagBean);
                } else if (start < begin && last > end) {
                    myIndex.startIndex = 0;
                    myIndex.endIndex = contentBean.content.length();
                    contentBean.MyIndexList.add(myIndex);
                    MeetRecordTagBean meetRecordTagBean = null;
                    if (tagModelMap.containsKey("要点")) {
                        meetRecordTagBean = tagModelMap.get("要点");
                    } else {
                        meetRecordTagBean = new MeetRecordTagBean();
                        meetRecordTagBean.tagName = "要点";
                    }
                    if (!tagIdMap.containsValue(bean.getKeyId())) {
                        meetRecordTagBean.positionList.add(recordContents.size());
                        tagIdMap.put(bean.getKeyId(), bean.getKeyId());
                    }
                    tagModelMap.put("要点", meetRecordTagBean);
                }
            }
            // Added only after all tags are processed, so size() above gave this paragraph's
            // index.
            recordContents.add(contentBean);
        }
        Log.e("mapSize---", tagModelMap.keySet().size() + "");
        // The key-point chip is placed first; the other chips follow in HashMap iteration order,
        // which has no fixed order.
        if (tagModelMap.containsKey("要点")) {
            MeetRecordTagBean pointBean = tagModelMap.get("要点");
            tagList.add(pointBean);
            tagModelMap.remove("要点");
        }
        for (MeetRecordTagBean t : tagModelMap.values()) {
            tagList.add(t);
        }
        // The empty-state layout is shown only when no paragraphs were built.
        if (recordContents.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            noDataLayout.setVisibility(View.GONE);
        }
        recordAdapter.updateData(recordContents);
        // The tag bar is hidden when no chip exists.
        if (tagList.size() == 0) {
            tagRecyclerView.setVisibility(View.GONE);
        } else {
            tagRecyclerView.setVisibility(View.VISIBLE);
            tagAdapter.updateData(tagList);
        }
    }

    /**
     * Turns milliseconds into zero-padded HH:mm:ss; for example 3723000 gives 01:02:03, and hours
     * past 99 print all their digits.
     */
    public String formatTime(long time) {
        long hour = time / (60 * 60 * 1000);
        long min = (time - hour * 60 * 60 * 1000) / (60 * 1000);
        long s = (time - hour * 60 * 60 * 1000 - min * 60 * 1000) / 1000;
        String formattedTime = "";
        if (hour < 10) {
            formattedTime += "0" + hour;
        } else {
            formattedTime += hour;
        }
        if (min < 10) {
            formattedTime += ":" + "0" + min;
        } else {
            formattedTime += ":" + min;
        }
        if (s < 10) {
            formattedTime += ":" + "0" + s;
        } else {
            formattedTime += ":" + s;
        }
        return formattedTime;
    }

    @Override
    public void showVideoUrl(VideoUrlBean videoUrlBean) {
        if (videoUrlBean != null) {
            // A null bean is ignored; otherwise a new player is built for the returned URL.
            url = videoUrlBean.getPlayURL();
            prepareMediaPlayer();
        }
    }

    @Override
    public void showPersons(List<MeetPersonBean> personBeans) {
        if (personBeans == null) return;
        // The sheet is built only on the first call; later calls with other lists change nothing.
        if (bottomSheetDialog == null) {
            bottomSheetDialog = new BottomSheetDialog(this);
            View sheetView = LayoutInflater.from(this).inflate(R.layout.mt_bottom_selected, null);
            sheetView.findViewById(R.id.bottom_btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomSheetDialog.dismiss();
                }
            });
            RecyclerView recyclerView = sheetView.findViewById(R.id.bottom_recycler_view);
            personAdapter = new MultiTypeAdapter(personList);
            personAdapter.register(MeetPersonBean.class, new MeetBottomItemType(this));
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(personAdapter);
            // An empty person is put first, ahead of the returned people.
            MeetPersonBean person = new MeetPersonBean();
            personList.add(person);
            personList.addAll(personBeans);
            personAdapter.updateData(personList);
            bottomSheetDialog.setContentView(sheetView);
        }
    }

    public void onPersonSelected(MeetPersonBean personBean) {
        // getConfUserId must hold a number, or parseInt throws; the loading dialog shown here is
        // closed in showNewRecord.
        personNameText.setText(personBean.getConfUserName());
        Log.e("onSeletedPerson-----------------", "true");
        if (bottomSheetDialog != null)
            bottomSheetDialog.dismiss();
        showLoadingDialog();
        loadRecordByUser(Integer.parseInt(personBean.getConfUserId()));
    }

    /**
     * Holds the activity weakly, so messages still queued do not keep a finished activity in
     * memory.
     */
    private static class ProgressHandler extends Handler {
        private WeakReference<Activity> activityRef;

        ProgressHandler(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MeetSignActivity activity = (MeetSignActivity) activityRef.get();
            // Only code 100 is handled, and only while a player exists.
            if (msg.what == 100 && activity.mediaPlayer != null) {
                // Progress is a whole percentage, e.g. 30000 ms of 120000 ms gives 25.
                activity.progressBar.setProgress(activity.mediaPlayer.getCurrentPosition() * 100 / activity.mediaPlayer.getDuration());
                activity.timeText.setText(MediaUtils.formatDuration(activity.mediaPlayer.getCurrentPosition() / 1000, activity.mediaPlayer.getDuration() / 1000));
                activity.totalTimeText.setText(MediaUtils.formatDuration(activity.mediaPlayer.getDuration() / 1000, activity.mediaPlayer.getDuration() / 1000));
            }
        }
    }
}
