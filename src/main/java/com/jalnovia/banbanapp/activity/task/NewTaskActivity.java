/*
 * Collects a new task's fields into a NewTaskInfo and posts it to "secTask/addTask" when the
 * title-bar button is tapped. The fields are title, location, content, a recorded voice note,
 * uploaded images, start and end times, urgency, execution mode, single or periodic schedule,
 * assignees, copy recipients and a reminder. People are picked in AddMemberActivity, which is
 * opened with plain startActivity. The chosen nodes come back through the shared
 * Constants.getInstance().infos list, and onResume reads that list according to the `current`
 * field set just before launching. Image, period and reminder choices return through
 * onActivityResult. Voice and image uploads fill voice_path and listUrl through HttpUtils
 * listeners, and submit later reads them.
 */
package com.jalnovia.banbanapp.activity.task;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.picker.TimePicker;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.organization.AddMemberActivity;
import com.jalnovia.banbanapp.adapter.task.NewTaskAdapter;
import com.jalnovia.banbanapp.adapter.task.TaskImageAdapter;
import com.jalnovia.banbanapp.baseactivity.TitleActivity;
import com.dalvevex.app.common.bean.CommonParams;
import com.jalnovia.banbanapp.bean.task.NewTaskInfo;
import com.jalnovia.banbanapp.context.Constants;
import com.jalnovia.banbanapp.custom.task.AudioRecordButton;
import com.jalnovia.banbanapp.custom.task.ImageRecordButton;
import com.jalnovia.banbanapp.custom.treeview.Node;
import com.jalnovia.banbanapp.custom.voice.AudioManager;
import com.jalnovia.banbanapp.store.SharedManager;
import com.jalnovia.banbanapp.tools.DialogUtils;
import com.jalnovia.banbanapp.tools.HttpUtils;
import com.jalnovia.banbanapp.tools.LogUtil;
import com.jalnovia.banbanapp.tools.PWUtils;
import com.jalnovia.banbanapp.tools.TimeUtils;
import com.jalnovia.banbanapp.tools.imtool.MediaManager;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class NewTaskActivity extends TitleActivity implements View.OnClickListener {
    /*************************************** 任务标题控件 ******************************************/
    private EditText new_task_et_task_title;
    private EditText new_task_et_task_local;
    private ImageRecordButton new_task_luying;
    private EditText new_task_et_task_content;
    private RecyclerView task_recyclerView;
    private NewTaskAdapter adapter;
    private RadioGroup rg_yz;
    private RadioButton rb_danci,rb_week;
    private TextView new_task_tv_zhiying_person;
    private TaskImageAdapter taskImageAdapter;
    private LinearLayout week_select;
    private TextView tv_time;
    private RecyclerView task_file_recycler;//文件图片
    private ImageView new_task_iv_add;//添加文件
    /**
     * Captured once when the activity is created; both date pickers open on this day, not on the
     * current day when they are shown.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * True while the task is in single-person mode. onResume then rejects more than one assignee.
     * Choosing the overlay or progressive mode, or tapping the sign icon, sets it false.
     */
    private boolean isPenson = true;
    private TextView new_task_tv_start_time,new_task_tv_end_time;
    /**
     * Empty means not chosen. submit checks for that. A pick produces "year-month-day
     * hour:minute:00", built in two steps by the date and time pickers.
     */
    private String start_time = "",end_time = "";
    /*************************************** 标记形成 ******************************************/
    private LinearLayout Linear_mark_formation;
    /*************************************** 语音录入 ******************************************/
    private TextView new_task_tv_zhongyao_chengdu;//紧急或者重要
    private TextView new_task_tv_chaosongren;
    private ImageView new_task_iv_sign;
    /*************************************** 直接执行语音录入 ******************************************/
    private LinearLayout yuyinll;
    private TextView yuyin;
    private ImageView iv_clear;
    private RadioButton rd_one, rd_double;
    /*************************************** 任务执行步骤 ******************************************/
    private List<Node> infos = new ArrayList<>();
    /**
     * Local paths of the picked images, backing TaskImageAdapter; replaced, not appended to, on
     * each new pick.
     */
    private ArrayList<String> result = new ArrayList<>();
    /**
     * Which selection onResume should read from the shared list: 0 step members (only when not in
     * single-person mode), 1 copy recipients, 2 assignees. 3 is set before result-based screens so
     * that onResume reads nothing.
     */
    private int current = 0;
    /**
     * Request code for ReminderSettingActivity, whose answer onActivityResult turns into the
     * reminder minutes.
     */
    private final int NOTiFI_TIME = 111;
    /*************************************** 通过模式：单一，叠加，递进 ******************************************/
    private RadioGroup rg;
    private RadioButton rb_dijin, rb_one, rb_double;
    /*************************************** 任务提醒 ******************************************/
    private TextView tv_notify_time;
    /************************************* 任务信息 ***************************************/
    NewTaskInfo taskInfo = new NewTaskInfo();
    private int emergency = 0;//紧急程度：1重要，2紧急，3重要紧急，0未选择
    private int taskType = 1;//任务模式：1单一，2叠加，3递进
    /*************************************** 语音消息 ******************************************/
    private ImageView iv_yuyin;
    private View line_view;
    /**
     * Remote URL of the voice note. It is set only when the upload succeeds, emptied by the clear
     * button, and sent as the task's voiceUrl.
     */
    private String voice_path;//语音url
    private String mFilePath;
    /**
     * listSize is the number of images still expected to upload and currentSize the number already
     * uploaded; upListener compares them to decide when to close the progress dialog.
     */
    private int listSize = 0, currentSize = 0;
    /**
     * Resources returned by successful image uploads. It stays null until images are first picked,
     * so a task with no images passes null to setResourceList.
     */
    private List<NewTaskInfo.SecTaskResource> listUrl;
    /**
     * Local path of the last recording, used for playback; empty means there is nothing to play.
     */
    private String voiceLocalPath = "";
    /**
     * Both the image picker and WeekSelectActivity use this request code. onActivityResult tells
     * them apart by result code: RESULT_CODE_ITEMS is the image picker, RESULT_OK is the period selection.
     */
    private final int REQUEST_CODE = 100;
    private ArrayList<ImageItem> images = new ArrayList<>();//图片选择中，返回的图片数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_task);
        // Views must be bound before register attaches listeners to them, so initView runs first.
        initView();
        setTitle("新建任务");
        setRightTvText("创建");
        register();
        requestPerssion();
    }


    private void initView() {
        yuyinll = findViewById(R.id.task_yuyin_Linear);
        iv_clear = findViewById(R.id.task_yuyin_img_bnt);
        iv_yuyin = findViewById(R.id.task_yuyin_img);
        rd_one = findViewById(R.id.task_radioButton_one);
        rd_double = (RadioButton) findViewById(R.id.task_radioButton_double);
        yuyin = findViewById(R.id.task_yuyin_text);
        Linear_mark_formation = findViewById(R.id.Linear_mark_formation);
        tv_notify_time = findViewById(R.id.task_notify_tv_time);
        new_task_et_task_title = findViewById(R.id.new_task_et_task_title);
        new_task_et_task_local = findViewById(R.id.new_task_et_task_local);
        new_task_luying = findViewById(R.id.new_task_luying);
        new_task_et_task_content = findViewById(R.id.new_task_et_task_content);
        task_recyclerView = findViewById(R.id.task_recyclerView);
        new_task_tv_zhiying_person = findViewById(R.id.new_task_tv_zhiying_person);
        new_task_tv_start_time = findViewById(R.id.new_task_tv_start_time);
        new_task_tv_end_time = (TextView) findViewById(R.id.new_task_tv_end_time);
        new_task_tv_zhongyao_chengdu = findViewById(R.id.new_task_tv_zhongyao_chengdu);
        new_task_tv_chaosongren = findViewById(R.id.new_task_tv_chaosongren);
        //添加文件
        task_file_recycler = findViewById(R.id.task_file_recycler);
        task_file_recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));//横向滚动
        new_task_iv_add = findViewById(R.id.new_task_iv_add);
        new_task_iv_sign = findViewById(R.id.new_task_iv_sign);

        rg = findViewById(R.id.task_radio_group);
        rb_one = (RadioButton) findViewById(R.id.task_radioButton_one);
        rb_double = (RadioButton) findViewById(R.id.task_radioButton_double);
        rb_dijin = findViewById(R.id.task_radioButton_dijin);
        //单次或周期
        rg_yz = findViewById(R.id.task_yingzi);
        rb_danci = findViewById(R.id.task_yingzi_danci);
        rb_week = (RadioButton) findViewById(R.id.task_yingzi_week);
        //选择周期
        tv_time = findViewById(R.id.week_time_tv);
        week_select = findViewById(R.id.week_select);
        line_view = findViewById(R.id.line_week);

        // Single-run is the default nature (1) until the periodic radio switches it to 2.
        taskInfo.setTaskNature(1);
    }

    /**
     * Acquire permission
     */
    private void requestPerssion() {
        // Opens a recorder in a directory on external storage and then cancels and releases it at
        // once, so nothing is kept; any exception is printed and ignored, and the screen still
        // opens.
        try {
            String dir = Environment.getExternalStorageDirectory() + "/demo_recorder_audios";
            AudioManager manager = AudioManager.getInstance(dir);
            manager.prepareAudio();
            manager.cancel();
            manager.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void register() {
        iv_clear.setOnClickListener(this);//清除立即执行的语音
        iv_yuyin.setOnClickListener(this);//播放语音
        tv_notify_time.setOnClickListener(this);
        new_task_iv_sign.setOnClickListener(this);
        new_task_iv_add.setOnClickListener(this);
        new_task_tv_start_time.setOnClickListener(this);
        new_task_tv_end_time.setOnClickListener(this);
        new_task_tv_chaosongren.setOnClickListener(this);
        new_task_tv_zhongyao_chengdu.setOnClickListener(this);
        new_task_tv_zhiying_person.setOnClickListener(this);
        //录音回调
        new_task_luying.setAudioFinishRecorderListener(new AudioRecordButton.AudioFinishRecorderListener() {
            @Override
            public void onFinished(final float seconds, String filePath) {
                LogUtil.yu(seconds + "=========" + filePath);
                // Recordings with an empty path, or of 0.8 s or less, are rejected with a toast.
                // For 3.7 s, the label reads 3" because the seconds are truncated to int.
                if(!filePath.equals("") && seconds>0.8f){
                    yuyinll.setVisibility(View.VISIBLE);
                    voiceLocalPath = filePath;
                    yuyin.setText("录音时长" + (int) seconds + "\"");
                    // 上传语音
                    HttpUtils.getInstance().upFile(filePath);
                    HttpUtils.getInstance().setUpListener(new HttpUtils.UpListener() {
                        @Override
                        public void onUpSuccess(String url) {
                            LogUtil.yu("上传成功:" + url);
                            voice_path = url;
                            taskInfo.setVoiceTime((int) seconds+"");
                        }

                        @Override
                        public void onUpFailure() {
                            LogUtil.yu("上传失败");
                        }
                    });
                } else {
                    showToast("录音时间过短，请重新录入!");
                }
            }
        });
        // 监听选择任务执行模式
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each case restyles the three mode buttons so that only the chosen one is blue
                // with white text, and sets taskType to 1, 2 or 3.
                switch (checkedId) {
                    case R.id.task_radioButton_one:
                        taskType = 1;
                        rb_one.setBackgroundResource(R.drawable.new_task_left_zhixing_bg_blue);
                        rb_double.setBackgroundResource(R.drawable.new_task_right_zhixing_bg_write2);
                        rb_dijin.setBackgroundResource(R.drawable.new_task_right_zhixing_bg_write);
                        Linear_mark_formation.setVisibility(View.GONE);
                        rb_one.setTextColor(Color.WHITE);
                        rb_double.setTextColor(0xFF485567);
                        rb_dijin.setTextColor(0xFF485567);
                        // Going back to single mode drops any assignees already chosen, because
                        // several may have been picked while multiple people were allowed.
                        isPenson = true;
                        new_task_tv_zhiying_person.setText("");
                        taskInfo.setUserlist(null);
                        break;
                    case R.id.task_radioButton_double:
                        Linear_mark_formation.setVisibility(View.GONE);
                        rb_one.setBackgroundResource(R.drawable.new_task_left_zhixing_bg_write);
                        rb_double.setBackgroundResource(R.drawable.new_task_right_zhixing_bg_blue2);
                        rb_dijin.setBackgroundResource(R.drawable.new_task_right_zhixing_bg_write);
                        rb_one.setTextColor(0xFF485567);
                        rb_double.setTextColor(Color.WHITE);
                        rb_dijin.setTextColor(0xFF485567);
                        // current = 0 makes the next onResume treat the shared list as step
                        // members; if that list is empty, onResume switches back to single mode.
                        current = 0;
                        taskType = 2;
                        isPenson = false;
                        break;
                    case R.id.task_radioButton_dijin:
                        Linear_mark_formation.setVisibility(View.GONE);
                        rb_one.setBackgroundResource(R.drawable.new_task_left_zhixing_bg_write);
                        rb_double.setBackgroundResource(R.drawable.new_task_right_zhixing_bg_write2);
                        rb_dijin.setBackgroundResource(R.drawable.new_task_right_zhixing_bg_blue);
                        rb_one.setTextColor(0xFF485567);
                        rb_double.setTextColor(0xFF485567);
                        rb_dijin.setTextColor(Color.WHITE);
                        current = 0;
                        taskType = 3;
                        isPenson = false;
                        break;

                }

            }
        });
        // 监听单次任务还是周期任务
        rg_yz.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.task_yingzi_danci:
                        //单次
                        taskInfo.setTaskNature(1);
                        rb_week.setTextColor(0xFF485567);
                        rb_danci.setTextColor(Color.WHITE);
                        rb_danci.setBackgroundResource(R.drawable.new_task_left_zhixing_bg_blue);
                        rb_week.setBackgroundResource(R.drawable.new_task_right_zhixing_bg_write);
                        week_select.setVisibility(View.GONE);
                        line_view.setVisibility(View.GONE);
                        taskInfo.setMonList(null);
                        taskInfo.setWeekLis(null);
                        taskInfo.setDayList(null);
                        break;
                    case R.id.task_yingzi_week:
                        //周期
                        taskInfo.setTaskNature(2);
                        rb_week.setTextColor(Color.WHITE);
                        rb_danci.setTextColor(0xFF485567);
                        rb_danci.setBackgroundResource(R.drawable.new_task_left_zhixing_bg_write);
                        rb_week.setBackgroundResource(R.drawable.new_task_right_zhixing_bg_blue);
                        week_select.setVisibility(View.VISIBLE);
                        line_view.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        // The period row is only visible after periodic mode is chosen; tapping it opens
        // WeekSelectActivity.
        week_select.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every branch clears the shared Constants list after reading it, so returning to this
        // screen again does not apply the same selection twice.
        if (current == 0) {
            if(!isPenson){
                boolean isNull = Constants.getInstance().infos.isEmpty();
                // No step members came back while a multi-person mode is set, so the screen falls
                // back to single mode (taskType 1 and single-mode styling).
                if (isNull){
                    taskType = 1;
                    rb_one.setBackgroundResource(R.drawable.new_task_left_zhixing_bg_blue);
                    rb_double.setBackgroundResource(R.drawable.new_task_right_zhixing_bg_write2);
                    rb_dijin.setBackgroundResource(R.drawable.new_task_right_zhixing_bg_write);
                    Linear_mark_formation.setVisibility(View.GONE);
                    rb_one.setTextColor(Color.WHITE);
                    rb_double.setTextColor(0xFF485567);
                    rb_dijin.setTextColor(0xFF485567);
                    isPenson = true;
                } else {
                    infos.clear();
                    infos.addAll(Constants.getInstance().infos);
                    // The layout manager is set on every resume, while the adapter is created once
                    // and afterwards only notified, because it holds the same infos list that was
                    // just refilled.
                    task_recyclerView.setLayoutManager(new LinearLayoutManager(NewTaskActivity.this, LinearLayoutManager.HORIZONTAL, false));
                    if (adapter == null) {
                        adapter = new NewTaskAdapter(NewTaskActivity.this, infos);
                        task_recyclerView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    Constants.getInstance().infos.clear();
                }
            }

        } else if (current == 1) {
            boolean isNull = Constants.getInstance().infos.isEmpty();
            if (!isNull) {
                List<Integer> copyList = new ArrayList<>();
                String name = "";
                // Copy recipients' names are joined with "、" and the trailing separator is kept;
                // for nodes A and B the label reads "A、B、". The text is reset inside the loop, so
                // the last pass shows all names.
                for (int i = 0; i < Constants.getInstance().infos.size(); i++) {
                    Node node = Constants.getInstance().infos.get(i);
                    name += (node.getUserName() + "、");
                    new_task_tv_chaosongren.setText(name);
                    copyList.add(Integer.valueOf(node.getUserId()));
                }
                taskInfo.setCopyUserList(copyList);
                Constants.getInstance().infos.clear();
            }
        } else if (current == 2) {//负责人
            boolean isNull = Constants.getInstance().infos.isEmpty();
            // In single-person mode, more than one selection is refused. The method returns before
            // reading or clearing the list, and the list is emptied only when the dialog button is
            // pressed.
            if (isPenson && !isNull){//单人模式下选中人数大于1时，将选中数作废
                int size = Constants.getInstance().infos.size();
                if (size > 1) {
                    DialogUtils.showMsgDialog(NewTaskActivity.this, "单人模式下，只能选择一个人，请重新选择！", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {//清空选择的人
                            dialog.dismiss();
                            Constants.getInstance().infos.clear();
                            new_task_tv_zhiying_person.setText("");
                        }
                    });
                    return;
                }
            }
            List<Integer> userList = new ArrayList<>();
            String name = "";
            for (int i = 0; i < Constants.getInstance().infos.size(); i++) {
                Node node = Constants.getInstance().infos.get(i);
                name += (node.getUserName() + "、");
                userList.add(Integer.valueOf(node.getUserId()));
            }
            // Nothing selected leaves the earlier assignees in place. Otherwise the trailing "、"
            // is cut, so "A、B、" becomes "A、B".
            if (!name.equals("")) {
                taskInfo.setUserlist(userList);
                new_task_tv_zhiying_person.setText(name.substring(0,name.length()-1));
            }
            Constants.getInstance().infos.clear();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.task_yuyin_img://播放语音
                // With no recording the tap does nothing. Otherwise the animated background runs
                // until playback completes, and then the static icon is restored.
                if (!voiceLocalPath.equals("")) {
                    iv_yuyin.setBackgroundResource(R.drawable.task_voice_play);
                    AnimationDrawable pAnimation = (AnimationDrawable) iv_yuyin.getBackground();
                    pAnimation.start();
                    MediaManager.playSound(voiceLocalPath, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            iv_yuyin.setBackgroundResource(R.mipmap.task_yuyin_three);
                        }
                    });
                }
                break;
            case R.id.task_yuyin_img_bnt://清除语音
                // Both paths are emptied, so the task is sent with an empty voiceUrl and the play
                // button does nothing.
                voice_path = "";
                voiceLocalPath = "";
                yuyin.setText("");
                yuyinll.setVisibility(View.GONE);
                break;
            case R.id.new_task_iv_sign:
                // Toggles between single and overlay mode. Entering overlay shows the mark
                // section, sets current = 0 and opens the member picker so that onResume loads
                // step members.
                if (isPenson) {
                    Linear_mark_formation.setVisibility(View.VISIBLE);
                    isPenson = false;
                    current = 0;
                    taskType = 2;
                    startActivity(new Intent(this, AddMemberActivity.class));
                } else {
                    taskType = 1;
                    Linear_mark_formation.setVisibility(View.GONE);
                    isPenson = true;
                }
                break;
            case R.id.new_task_tv_zhiying_person://负责人添加
                // current = 2 makes onResume read the returned selection as assignees.
                current = 2;
                startActivity(new Intent(NewTaskActivity.this, AddMemberActivity.class));
                break;
            case R.id.week_select://选择周期
                // The week selector and the image picker share REQUEST_CODE; current = 3 keeps
                // onResume from reading the shared list for either.
                current = 3;
                startActivityForResult(new Intent(this, WeekSelectActivity.class),REQUEST_CODE);
                break;
            case R.id.task_notify_tv_time://提醒
                current = 3;
                Intent notify = new Intent(this, ReminderSettingActivity.class);
                startActivityForResult(notify, NOTiFI_TIME);
                break;
            case R.id.new_task_tv_start_time://开始时间
                DatePicker picker1;
                picker1 = new DatePicker(this);
                picker1.setRange(2016, 2100);
                // Calendar.MONTH is zero-based, so January (0) is passed as 1 to the picker.
                picker1.setSelectedItem(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
                picker1.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                    @Override
                    public void onDatePicked(String year, String month, String day) {
                        // Picking a date resets start_time to the date plus a space, and the time
                        // picker then appends "hour:minute:00"; until a time is picked, start_time
                        // holds only the date and the space.
                        start_time = year+"-"+month+"-"+day+" ";
                        TimePicker picker = new TimePicker(NewTaskActivity.this, 3);
                        picker.setTopLineVisible(false);
                        picker.setOnTimePickListener(new TimePicker.OnTimePickListener() {
                            @Override
                            public void onTimePicked(String hour, String minute) {
                                start_time = start_time+hour+":"+minute+":00";
                                new_task_tv_start_time.setText(start_time);
                            }
                        });
                        picker.show();
                    }
                });
                picker1.show();
                break;
            case R.id.new_task_tv_end_time://结束时间
                DatePicker picker2;
                picker2 = new DatePicker(this);
                picker2.setRange(2016, 2100);
                picker2.setSelectedItem(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
                picker2.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                    @Override
                    public void onDatePicked(String year, String month, String day) {
                        // Same two-step build as the start time. For 2024, 5, 6 followed by 09 and
                        // 30, the result would be "2024-5-6 09:30:00" if the picker passes those
                        // strings unpadded.
                        end_time = year+"-"+month+"-"+day+" ";
                        TimePicker picker = new TimePicker(NewTaskActivity.this, 3);
                        picker.setTopLineVisible(false);
                        picker.setOnTimePickListener(new TimePicker.OnTimePickListener() {
                            @Override
                            public void onTimePicked(String hour, String minute) {
                                end_time = end_time+hour+":"+minute+":00";
                                new_task_tv_end_time.setText(end_time);
                            }
                        });
                        picker.show();
                    }
                });
                picker2.show();
                break;
            case R.id.new_task_tv_zhongyao_chengdu://任务紧急程度
                // The three popup items route back into this onClick, where each case closes the
                // popup and sets emergency.
                View popup_view = PWUtils.onCreateSetLocation(this, Gravity.BOTTOM, R.layout.popup_task_item, new_task_tv_zhongyao_chengdu);
                popup_view.findViewById(R.id.popup_task_zhongyao).setOnClickListener(NewTaskActivity.this);
                popup_view.findViewById(R.id.popup_task_jinji).setOnClickListener(NewTaskActivity.this);
                popup_view.findViewById(R.id.popup_task_zhongyao_jinji).setOnClickListener(NewTaskActivity.this);
                break;
            case R.id.new_task_tv_chaosongren://抄送人
                // current = 1 makes onResume read the returned selection as copy recipients.
                current = 1;
                startActivity(new Intent(this, AddMemberActivity.class));
                break;
            case R.id.new_task_iv_add://选择图片
                // The image picker's answer arrives in onActivityResult with RESULT_CODE_ITEMS;
                // current = 3 keeps onResume from reading the shared list.
                current = 3;
                Intent intent = new Intent(NewTaskActivity.this, ImageGridActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.popup_task_zhongyao://重要
                // Each urgency choice closes the popup, updates the label and sets emergency to 1,
                // 2 or 3; submit refuses the task while emergency is 0.
                PWUtils.closePopup();
                new_task_tv_zhongyao_chengdu.setText(R.string.zhongyao);
                emergency = 1;
                break;
            case R.id.popup_task_jinji://紧急
                PWUtils.closePopup();
                new_task_tv_zhongyao_chengdu.setText(R.string.jinji);
                emergency = 2;
                break;
            case R.id.popup_task_zhongyao_jinji://重要紧急
                PWUtils.closePopup();
                new_task_tv_zhongyao_chengdu.setText(R.string.zhongyao_jinji);
                emergency = 3;
                break;
        }
    }

    /*************************************** 点击完成，创建新任务 ******************************************/
    @Override
    protected void onClickRightTxt() {
        // Runs the title bar's own handling and then validates and sends the task.
        super.onClickRightTxt();
        submit();
    }

    /**
     * Checks run in a fixed order: title, content, time order, empty start, empty end, then
     * urgency. Each failure shows a message and returns without sending.
     */
    private void submit() {
        //标题
        String title = new_task_et_task_title.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            Toast.makeText(this, "请输入任务标题", Toast.LENGTH_SHORT).show();
            return;
        }
        //地点
        String local = new_task_et_task_local.getText().toString().trim();
        //内容
        String content = new_task_et_task_content.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "请输入备注内容，按住右侧话筒可添加录音。", Toast.LENGTH_SHORT).show();
            return;
        }

        //时间
        if (TimeUtils.compare_date(start_time,end_time) == 1){
            showToast("起始时间请小于结束时间");
        }else {
            if(start_time.equals("")){
                showToast("开始时间为空，请选择时间");
            }else {
                if (end_time.equals("")){
                    showToast("结束时间为空，请选择时间");
                }else {
                    if(emergency==0) {
                        showToast("请选择任务紧急程度");
                    } else {
                        taskInfo.setCompanyId(SharedManager.getCompanyId());
                        // The chosen start time is stored as createTime, and the end time as both
                        // deadline and periodTime.
                        taskInfo.setCreateTime(start_time);
                        taskInfo.setCreateUserId(SharedManager.getuesrID());
                        taskInfo.setDeadline(end_time);
                        taskInfo.setPeriodTime(end_time);
                        taskInfo.setEmergency(emergency);//紧急程度：1重要，2紧急，3重要紧急
                        taskInfo.setTaskContent(content);
                        taskInfo.setTaskTitle(title);
                        taskInfo.setTaskType(taskType);//任务模式：1单一，2叠加，3递进
                        taskInfo.setTaskAddress(local);
                        taskInfo.setVoiceUrl(voice_path);//语音url
                        // Holds only the image resources whose uploads have already succeeded.
                        taskInfo.setResourceList(listUrl);
                        /*******************************  对抄送人负责人进行合理判断  ***********************************/
                        List<Integer> copyUserList = taskInfo.getCopyUserList();
                        // Copy recipients are allowed only if at least one assignee exists.
                        // Assignees are then removed from the copy list; copy [3, 5] with
                        // assignees [5] becomes [3].
                        if (copyUserList!=null && copyUserList.size()>0){
                            List<Integer> userlist = taskInfo.getUserlist();
                            if (userlist == null || userlist.size() == 0) {
                                showToast(getString(R.string.task_user_empty));
                                return;
                            } else {
                                // 抄送人中去掉已是负责人的人
                                copyUserList.removeAll(userlist);
                            }
                        }
                        /*******************************  end  ***********************************/
                        newTask();
                    }
                }
            }
        }
    }

    private void newTask() {
        // The progress dialog is closed in both callbacks, so it never outlives the request.
        DialogUtils.showProgressDialog(this, "正在发布新任务...");
        HttpUtils.getInstance().request("secTask/addTask",
                new HttpUtils.PutParmartListener() {
                    @Override
                    public void putObject(Map map, CommonParams params) {
                        // The whole NewTaskInfo is put under the "object" key of the request map.
                        map.put("object", taskInfo);
                    }
                }, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        DialogUtils.dismissProgressDialog();
                        call.cancel();
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        DialogUtils.dismissProgressDialog();
                        LogUtil.yu("发布新任务：" + response);
                        // Success is recognised only by "0000" somewhere in the raw response. Any
                        // other response leaves the screen open with no message.
                        if (response.contains("0000")) {
                            showToast("任务发布成功");
                            finish();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result from any screen is ignored here.
        if (resultCode != RESULT_CANCELED) {
            // The else below belongs to the inner if, so "没有数据" shows only when the picker
            // returned its result code without data or under another request code; RESULT_OK
            // answers never reach it.
            if (resultCode == ImagePicker.RESULT_CODE_ITEMS) if (data != null && requestCode == REQUEST_CODE) {
                // A new pick replaces the earlier one: the upload list, counters, paths and images
                // are reset before the new uploads start.
                listUrl = new ArrayList<>();
                currentSize = 0;
                result.clear();
                images.clear();
                images.addAll((ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items"));
                listSize = images.size();
                DialogUtils.showProgressDialog(this,"正在上传任务文件请稍候...");
                for (ImageItem imageItem : images) {
                    result.add(imageItem.path);
                    // Each image is uploaded separately. upListener counts the replies against
                    // listSize, and only then is the progress dialog shown here closed.
                    HttpUtils.getInstance().upBitmap(imageItem.path);
                    HttpUtils.getInstance().setUPFileListener(upListener);
                }
                if (taskImageAdapter == null){
                    taskImageAdapter = new TaskImageAdapter(this,result);
                    task_file_recycler.setAdapter(taskImageAdapter);
                } else {
                    taskImageAdapter.notifyDataSetChanged();
                }
            } else {
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
            }
        }
        if (resultCode == RESULT_OK && requestCode == NOTiFI_TIME) {
            // The reminder screen returns minutes under "end_time"; the value is parsed as an int
            // and shown as minutes before the deadline.
            String stringExtra = data.getStringExtra("end_time");
            taskInfo.setReminderTime(Integer.parseInt(stringExtra));
            tv_notify_time.setText("任务截至前" + stringExtra + "分钟");
        }
        // RESULT_OK under REQUEST_CODE comes from WeekSelectActivity, since the image picker
        // answers with its own result code.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            ArrayList<String> select_This_Day = data.getStringArrayListExtra("select_ok");
            String end_Time = data.getStringExtra("end_time");
            // key_type selects where the picked values go: 1 and 3 go to dayList, 2 to weekList, 4
            // to monList; 0 is the default when the extra is absent.
            int key_this_type = data.getIntExtra("key_type", 0);
            if (select_This_Day != null && !end_Time.equals("")) {
                taskInfo.setPeriodCompleteTime(end_Time);
                taskInfo.setPeriodType((byte)key_this_type);
                LogUtil.yu(end_Time + "==========" + key_this_type);
                String day_this = "";
                // Values are joined with commas, and the matching list is reset on each pass with
                // the trailing comma cut, so after the last pass it holds all of them; ["2", "4"]
                // ends as "2,4".
                for (String le : select_This_Day) {
                    LogUtil.yu("日期:" + le);
                    day_this += le + ",";
                    if (key_this_type == 2) {//按周
                        taskInfo.setWeekLis(day_this.substring(0, day_this.length() - 1));
                    } else if (key_this_type == 3) {//按日
                        taskInfo.setDayList(day_this.substring(0, day_this.length() - 1));
                    } else if (key_this_type == 4) {//按月
                        taskInfo.setMonList(day_this.substring(0, day_this.length() - 1));
                    }  else if (key_this_type == 1) {//每日
                        taskInfo.setDayList(day_this.substring(0, day_this.length() - 1));
                    }
                }
                try {
                    if (key_this_type == 2) {//周
                        // Digits 1 to 7 map to Sunday through Saturday labels; "2,4" is shown as
                        // "每周一,每周三". No inserted label contains a digit, so later replacements
                        // never change earlier ones.
                        tv_time.setText(day_this.substring(0, day_this.length() - 1).replace("1", "每周日")
                                .replace("2", "每周一").replace("3", "每周二").replace("4", "每周三")
                                .replace("5", "每周四").replace("6", "每周五").replace("7", "每周六"));
                    } else if (key_this_type == 3) {//月
                        // Type 3 is shown as days of the month; type 4 sets no label text.
                        tv_time.setText("每月" + day_this.substring(0, day_this.length() - 1) + "日");
                    } else if (key_this_type == 1) {//日
                        tv_time.setText("每日");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Shown when no day list came back or the end time is empty; the period fields are
                // left as they were.
                DialogUtils.showMsgDialog(this, "请选择周期任务执行时间", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any voice playback and detaches the recorder listener so that no callback reaches
        // this screen after it is destroyed.
        MediaManager.pause();
        result.clear();
        adapter = null;
        if (new_task_luying != null) {
            new_task_luying.removeListener();
            new_task_luying = null;
        }
        System.gc();
    }

    /**
     * Shared by all image uploads from one pick; it writes into listUrl, which onActivityResult
     * has just replaced.
     */
    HttpUtils.UPFileListener upListener = new HttpUtils.UPFileListener() {
        @Override
        public void onUpSuccess(String url, String name, long length) {
            // The success toast appears only when every remaining expected upload has succeeded;
            // with 3 images and 3 successes, currentSize reaches 3 == listSize.
            currentSize ++;
            NewTaskInfo.SecTaskResource taskResource = new NewTaskInfo.SecTaskResource();
            taskResource.setResourceName(name);
            taskResource.setResourceSize(length+"");
            taskResource.setResourceUrl(url);
            listUrl.add(taskResource);
            if (currentSize == listSize){
                DialogUtils.dismissProgressDialog();
                showToast("任务文件上传成功！");
            }
        }
        @Override
        public void onUpFailure() {
            // A failure lowers the expected count instead of adding a resource. With 3 images, if
            // 2 succeed and the last fails, listSize drops to 2 == currentSize, so the dialog
            // closes but no success toast is shown.
            listSize--;
            if (listSize == 0 || currentSize == listSize) {
                DialogUtils.dismissProgressDialog();
            }
        }
    };
}
