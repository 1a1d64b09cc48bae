/*
 * Builds and submits a new meeting from a form. Start and end times come from a date picker
 * chained to a time picker, and the host, attendees and copy recipients come back from
 * AddMemberActivity through the shared Constants.getInstance().infos list, which onResume reads
 * according to flage. Once attendees and both times are set, initData asks the server for a
 * conflict rate and shows it as one of four icons. Pressing the right title text validates the
 * form, then loads member avatars, composes and uploads a group face, creates an IM group named
 * with that image and invites the members. It then posts the meeting to ofcmeet/addMeet and
 * finally sends a first group message and stores it locally.
 */
package com.jalnovia.banbanapp.activity.office;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.picker.TimePicker;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.WapActivity;
import com.jalnovia.banbanapp.activity.organization.AddMemberActivity;
import com.jalnovia.banbanapp.baseactivity.TitleActivity;
import com.jalnovia.banbanapp.bean.db.ChatMessage;
import com.jalnovia.banbanapp.bean.db.ImPersonBean;
import com.jalnovia.banbanapp.bean.office.ConfictMeetBean;
import com.jalnovia.banbanapp.bean.office.OfficeDetailBean;
import com.jalnovia.banbanapp.bean.office.SecOfcMeetAgenda;
import com.jalnovia.banbanapp.bean.office.SecOfcMeetInfo;
import com.jalnovia.banbanapp.context.Constants;
import com.jalnovia.banbanapp.custom.GroupView;
import com.jalnovia.banbanapp.custom.treeview.Node;
import com.jalnovia.banbanapp.greendao.ChatMessageDaoUtils;
import com.jalnovia.banbanapp.greendao.ImPersonDaoUtils;
import com.jalnovia.banbanapp.store.SharedManager;
import com.jalnovia.banbanapp.tools.AppTools;
import com.jalnovia.banbanapp.tools.DialogUtils;
import com.jalnovia.banbanapp.tools.GsonUtils;
import com.jalnovia.banbanapp.tools.HttpUtils;
import com.jalnovia.banbanapp.tools.LogUtil;
import com.jalnovia.banbanapp.tools.TimeUtils;
import com.jalnovia.banbanapp.tools.imtool.GroupChatHelper;
import com.jalnovia.banbanapp.tools.imtool.ImMessageUtils;
import com.jalnovia.banbanapp.tools.imtool.callback.GroupCreateCallback;
import com.jalnovia.banbanapp.tools.imtool.callback.GroupManageCallback;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.yuntongxun.ecsdk.ECDeskManager;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMember;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class NewOfficeActivity extends TitleActivity implements View.OnClickListener {

    /**
     * Captured once when the activity is built; the date pickers use it only to preselect that
     * day.
     */
    private Calendar calendar = Calendar.getInstance();
    private TextView start_time_show, end_time_show, new_office_theme_show, new_office_compere_show, new_office_attendee_show, new_office_copy_to_show, new_office_model_text;
    private EditText new_office_meet_name, new_office_address;
    /**
     * Meeting type read from the "type" extra (default 1); initView turns it into a label and
     * setData sends it unchanged with setType.
     */
    private Byte bte;
    /**
     * Request body for both server calls: it wraps meetbean (attached in initData) plus member
     * ids, copy ids and the agenda list, and is put under the "object" key.
     */
    private OfficeDetailBean officeDetailBean = new OfficeDetailBean();
    private SecOfcMeetInfo meetbean = new SecOfcMeetInfo();
    /**
     * Agenda items. onResume replaces them from the "SEC_list" extra, and every time pick clears
     * them.
     */
    private List<SecOfcMeetAgenda> list = new ArrayList<>();
    /**
     * Which picker was last opened from this screen: 1 host, 2 attendees, 3 copy recipients.
     * onResume uses it to decide how to read the shared selection list.
     */
    private int flage = 0;
    /**
     * Attendee ids taken from Node.getId; their presence enables the conflict check and the
     * member-detail page.
     */
    private Set<Long> memberUserIdList = new HashSet<>();
    private Set<Long> copyUserIdList = new HashSet<>();
    /**
     * Currently chosen host; setData sends its getUserId as the charge user.
     */
    private Node node;
    /**
     * Points at the shared Constants selection list after a host pick; setData treats null as "no
     * host chosen".
     */
    private List<Node> node_compere;
    private LinearLayout agenda_show, office_dress, yuding_office_room;
    private View office_dress_line, yuding_office_room_line;
    /**
     * Accepted times, empty until a time pick is accepted; agenda and attendee selection both
     * refuse to open while either is empty.
     */
    private String startTime = "", endTime = "";
    private ImageView open_off;
    /**
     * Receipt switch state, 0 or 1, sent with setIsReceipt.
     */
    private Byte off_open = 0;
    private ListView lv;
    private GroupView gv;
    /**
     * One entry per IM member in the form userId + phone + "1" + "<>" + photoUrl. The part before
     * "<>" becomes the invite account and the part after is the avatar URL loaded on submit.
     */
    private List<String> memberslist = new ArrayList<>();
    private String[] members = null;
    private TextView office_room_name;
    /**
     * Stays null until the user submits, and the image listener ignores every callback while it is
     * null.
     */
    private List<Bitmap> bitmaps = null;
    /**
     * Loop counter used by onClickRightTxt's avatar loop.
     */
    int i = 0;
    /**
     * Scratch text between the date pick and the time pick; each time pick resets it to "".
     */
    private String start_time, end_time;
    private Bitmap[] bs;
    /**
     * IM group id filled in by createSuccess and used for invites, the meeting record, the first
     * message and cleanup.
     */
    private String houseNumber;//集团号
    private String photoUrl;//头像url
    private String groupTitle;//标题
    /**
     * Composed group avatar, recycled in onDestroy.
     */
    private Bitmap groupFace;
    /**
     * 下标
     */
    private int current = 0;
    /**
     * 集合的大小
     */
    private int listSize = 0;
    private ImageView conflict_degree;
    /**
     * Makes create run at most once per submit, even though several listener callbacks can reach a
     * completion condition.
     */
    private boolean faceCreated = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_office);
        // "0000" marks that no room is booked; onResume only reads a room name when a different
        // value has been stored.
        SharedManager.saveOfficeroom("0000");
        setRightTvText("完成");
        setTitle("新建会议");
        setRightTextSize(16f);
        setRightTextColor("#4987ED");
        initView();
    }

    public void initView() {
        // Types 0 to 3 each map to a label, and any other value leaves the label null.
        bte = getIntent().getByteExtra("type", (byte) 1);
        String model = null;
        if (bte.byteValue() == 0) {
            model = "集中式会议";
        }
        if (bte.byteValue() == 3) {
            model = "视频会议";
        }
        if (bte.byteValue() == 1) {
            model = "语音会议";
        }
        if (bte.byteValue() == 2) {
            model = "文字会议";
        }
        gv = findViewById(R.id.gv);
        LinearLayout office_model_layout = findViewById(R.id.office_model_layout);
        findViewById(R.id.office_model_layout_view);
        new_office_model_text = (TextView) findViewById(R.id.new_office_model_text);
        assert office_model_layout != null;
        office_model_layout.setOnClickListener(this);
        office_dress = (LinearLayout) findViewById(R.id.office_dress);
        office_dress_line = findViewById(R.id.office_dress_line);
        yuding_office_room = (LinearLayout) findViewById(R.id.yuding_office_room);
        yuding_office_room.setOnClickListener(this);
        yuding_office_room_line = findViewById(R.id.yuding_office_room_line);
        ImageView new_agenda = findViewById(R.id.new_agenda);
        ImageView mImageSelectTime = findViewById(R.id.start_time_office);
        ImageView imageView1 = findViewById(R.id.end_time_office);
        LinearLayout new_office_attendee = findViewById(R.id.new_office_attendee);
        ImageView mImageView = findViewById(R.id.new_office_compere);
        LinearLayout new_office_copy_to = findViewById(R.id.new_office_copy_to);
        ImageView new_office_theme = findViewById(R.id.new_office_theme);
        open_off = findViewById(R.id.open_off);
        open_off.setOnClickListener(this);
        findViewById(R.id.ll_start_tiem).setOnClickListener(this);
        findViewById(R.id.ll_end_time).setOnClickListener(this);
        findViewById(R.id.ll_zhuchiren).setOnClickListener(this);
        office_room_name = findViewById(R.id.office_room_name);
        conflict_degree = findViewById(R.id.conflict_degree);
        new_office_attendee_show = (TextView) findViewById(R.id.new_office_attendee_show);
        new_office_compere_show = (TextView) findViewById(R.id.new_office_compere_show);
        new_office_copy_to_show = (TextView) findViewById(R.id.new_office_copy_to_show);
        new_office_theme_show = (TextView) findViewById(R.id.new_office_theme_show);
        start_time_show = findViewById(R.id.start_time_show);
        end_time_show = (TextView) findViewById(R.id.end_time_show);
        TextView office_type_option = findViewById(R.id.office_type_option);
        agenda_show = findViewById(R.id.agenda_show);
        new_office_meet_name = findViewById(R.id.new_office_meet_name);
        new_office_address = (EditText) findViewById(R.id.new_office_address);
        TextView new_office_initiator = findViewById(R.id.new_office_initiator);
        new_office_initiator.setText(SharedManager.getUserName());
        assert new_agenda != null;
        new_agenda.setOnClickListener(this);
        assert office_type_option != null;
        office_type_option.setText(model);
        assert new_office_attendee != null;
        new_office_attendee.setOnClickListener(this);
        assert new_office_copy_to != null;
        new_office_copy_to.setOnClickListener(this);
        findViewById(R.id.ll_conflict_to_wap).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A new picker is built on every click, though only the two time rows use it.
        DatePicker picker = new DatePicker(this);
        switch (v.getId()) {
            // Switching between the two mode labels also shows or hides the address and
            // room-booking rows, which are visible only in the main-venue mode.
            case R.id.office_model_layout:
                if (new_office_model_text.getText().toString().equals("一般模式")) {
                    new_office_model_text.setText("主会场模式");
                    office_dress.setVisibility(View.VISIBLE);
                    office_dress_line.setVisibility(View.VISIBLE);
                    yuding_office_room.setVisibility(View.VISIBLE);
                    yuding_office_room_line.setVisibility(View.VISIBLE);
                } else {
                    new_office_model_text.setText("一般模式");
                    office_dress.setVisibility(View.GONE);
                    office_dress_line.setVisibility(View.GONE);
                    yuding_office_room.setVisibility(View.GONE);
                    yuding_office_room_line.setVisibility(View.GONE);
                }
                break;
            case R.id.ll_start_tiem:
                // Years are limited to 2016–2100; Calendar.MONTH is zero-based, hence the +1 for
                // the picker.
                picker.setRange(2016, 2100);
                picker.setSelectedItem(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
                picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                    @Override
                    public void onDatePicked(String year, String month, String day) {
                        // Builds "year-month-day " here, and the time callback appends
                        // "hour:minute", giving text in the "yyyy-MM-dd HH:mm" form that the
                        // agenda sort also parses.
                        start_time = year + "-" + month + "-" + day + " ";
                        TimePicker picker = new TimePicker(NewOfficeActivity.this, 3);
                        picker.setTopLineVisible(false);
                        picker.setOnTimePickListener(new TimePicker.OnTimePickListener() {
                            @Override
                            public void onTimePicked(String hour, String minute) {
                                start_time += (hour + ":" + minute);
                                // With an end time already set, the new start is checked against
                                // it: a non-negative compare result is accepted, while -1 shows a
                                // toast and keeps the previous start.
                                if (!endTime.equals("")) {
                                    int fi = TimeUtils.compare_date(endTime, start_time);
                                    if (fi >= 0) {
                                        start_time_show.setText(start_time);
                                        startTime = start_time_show.getText().toString();
                                    } else if (fi == -1) {
                                        showToast("会议开始时间不能迟于结束时间");
                                    }
                                } else {
                                    start_time_show.setText(start_time);
                                    startTime = start_time_show.getText().toString();
                                }
                                // Runs whether or not the pick was accepted: the scratch text is
                                // cleared, the conflict rate is requested again when attendees
                                // exist, and the agenda list is emptied.
                                start_time = "";
                                if (memberUserIdList.size() > 0) {
                                    initData();
                                }
                                list.clear();

                            }
                        });
                        picker.show();
                    }
                });
                picker.show();
                break;
            case R.id.ll_end_time:
                picker.setRange(2016, 2100);
                picker.setSelectedItem(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
                picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                    @Override
                    public void onDatePicked(String year, String month, String day) {
                        end_time = year + "-" + month + "-" + day + " ";
                        TimePicker picker = new TimePicker(NewOfficeActivity.this, 3);
                        picker.setTopLineVisible(false);
                        picker.setOnTimePickListener(new TimePicker.OnTimePickListener() {
                            @Override
                            public void onTimePicked(String hour, String minute) {
                                end_time += (hour + ":" + minute);
                                // An end time can only be accepted after a start time, and it must
                                // not fall before it.
                                if (!startTime.equals("")) {
                                    int fi = TimeUtils.compare_date(end_time, startTime);
                                    if (fi >= 0) {
                                        end_time_show.setText(end_time);
                                        endTime = end_time_show.getText().toString();
                                    } else if (fi == -1) {
                                        showToast("会议结束时间不能早于开始时间");
                                    }
                                } else {
                                    showToast("请先填写会议开始时间");
                                }
                                // Same follow-up as the start pick: scratch text is reset, the
                                // conflict check is rerun for chosen attendees, and the agenda is
                                // cleared.
                                end_time = "";
                                if (memberUserIdList.size() > 0) {
                                    initData();
                                }
                                list.clear();
                            }
                        });
                        picker.show();
                    }
                });
                picker.show();
                break;
            case R.id.ll_zhuchiren:
                // The shared selection list is cleared only when switching from another picker
                // target, so reopening the host picker keeps the previous picks.
                if (flage != 1) {
                    Constants.getInstance().infos.clear();
                }
                flage = 1;
                startActivity(new Intent(this, AddMemberActivity.class));
                break;
            case R.id.yuding_office_room:
                // Opens the room-booking web page; the chosen room comes back through
                // SharedManager and is read in onResume.
                Intent intent = new Intent(this, WapActivity.class);
                intent.putExtra("code", 669);
                startActivity(intent);
                break;
            case R.id.new_office_attendee:
                if (flage != 2) {
                    Constants.getInstance().infos.clear();
                }
                flage = 2;
                // Attendees need both times because onResume runs the conflict check with them as
                // soon as attendees return.
                if (startTime.equals("") || endTime.equals("")) {
                    Toast.makeText(this, "请输入会议时间", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(this, AddMemberActivity.class));
                }
                break;
            case R.id.ll_conflict_to_wap: // 查看成员明细
                // Passes the attendee ids as one comma-joined string, e.g. {5, 9} becomes "5,9",
                // together with the current time range.
                if (memberUserIdList.size() > 0) {
                    Intent intent_wap = new Intent(this, WapActivity.class);
                    intent_wap.putExtra("code", 999);
                    long[] ls = new long[memberUserIdList.size()];
                    Iterator<Long> iterator = memberUserIdList.iterator();
                    StringBuffer sb = new StringBuffer();
                    while (iterator.hasNext()) {
                        sb.append(iterator.next() + ",");
                    }
                    try {
                        // Drops the trailing comma; the catch covers an empty buffer, which would
                        // make the replace index -1.
                        sb.replace(sb.length() - 1, sb.length(), "");
                        intent_wap.putExtra("userIds", sb.toString());
                        intent_wap.putExtra("startTime", startTime);
                        intent_wap.putExtra("endTime", endTime);
                        startActivity(intent_wap);
                    } catch (StringIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.open_off:
                if (off_open == 0) {
                    open_off.setImageResource(R.drawable.open_open);
                    off_open = 1;
                } else {
                    open_off.setImageResource(R.drawable.close_off);
                    off_open = 0;
                }
                break;
            case R.id.new_office_copy_to:
                // As with the other pickers, the shared list is kept only when the copy-recipient
                // picker is reopened directly.
                if (flage != 3) {
                    Constants.getInstance().infos.clear();
                }
                flage = 3;
                startActivity(new Intent(this, AddMemberActivity.class));
                break;
            case R.id.new_agenda:
                // The agenda page receives the meeting time range and the current items, so both
                // times must be set first.
                if (startTime.equals("") || endTime.equals("")) {
                    Toast.makeText(this, "请输入会议时间", Toast.LENGTH_SHORT).show();
                } else {
                    skipActivity(startTime, endTime);
                }
                break;
        }
    }

    @Override
    public void onClickRightTxt() {
        // These locals shadow the time fields and read the displayed text, so validation checks
        // what is shown on screen.
        String meetName = new_office_meet_name.getText().toString().trim();//会议名称
        String startTime = start_time_show.getText().toString().trim();//开始时间
        String endTime = end_time_show.getText().toString().trim();//结束时间
        String meetTheme = new_office_theme_show.getText().toString().trim();//会议主题
        String compere = new_office_compere_show.getText().toString().trim();
        String meetMember = new_office_attendee_show.getText().toString().trim();//会议成员
        // Fields are checked in this order and only the first empty one is reported.
        if (TextUtils.isEmpty(meetName)) {
            showToast("会议名称为空！");
        } else if (TextUtils.isEmpty(startTime)) {
            showToast("开始时间为空！");
        } else if (TextUtils.isEmpty(endTime)) {
            showToast("结束时间为空！");
        } else if (TextUtils.isEmpty(meetTheme)) {
            showToast("会议主题为空!");
        } else if (TextUtils.isEmpty(compere)) {
            showToast("主持人不能为空！");
        } else if (TextUtils.isEmpty(meetMember)) {
            showToast("会议成员为空!");
        } else {
            // A fresh list and a cleared guard let a repeated submit build a new face.
            bitmaps = new ArrayList<>();
            faceCreated = false;
            if (memberslist.size() != 0) {
                DialogUtils.showProgressDialog(this, "正在创建....");
                // listSize starts at the member count; the listener lowers it on each failed or
                // cancelled load and compares it with the success count.
                listSize = memberslist.size();
                members = new String[memberslist.size()];
                LogUtil.yu("看看成员集合:" + memberslist.size());
                for (i = 0; i < memberslist.size(); i++) {
                    LogUtil.yu("内容:" + memberslist.get(i));
                    // Splits each entry on "<>": index 0 is the IM account to invite and index 1
                    // is the avatar URL, which loads asynchronously into loadingListener.
                    String[] split = memberslist.get(i).split("<>");
                    members[i] = split[0];
                    ImageLoader.getInstance().loadImage(split[1], loadingListener);
                }
            } else {
                showToast("会议成员为空");
            }


        }
    }

    /**
     * 监听图片加载
     */
    SimpleImageLoadingListener loadingListener = new SimpleImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {
            super.onLoadingStarted(imageUri, view);
            LogUtil.yu("正在开始");
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            super.onLoadingCancelled(imageUri, view);
            LogUtil.yu("取消:" + imageUri);
            if (bitmaps == null) {
                return;
            }
            listSize--;
            if (current == listSize) {
                bs = new Bitmap[bitmaps.size()];
                forBitmap();
                create(bs);
            }
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            super.onLoadingFailed(imageUri, view, failReason);
            if (bitmaps == null) {
                return;
            }
            listSize--;
            LogUtil.yu("listSize:" + listSize + "失败:" + imageUri);
            if (listSize == 0) {//说明全部失败了
                Bitmap bitmap = AppTools.readBitMap(NewOfficeActivity.this, R.mipmap.default_pic);
                bs = new Bitmap[1];
                bs[0] = bitmap;
                create(bs);
            } else if (listSize == current) {//说明下载了一部分可以创建了
                LogUtil.yu("onLoadingComplete");
                bs = new Bitmap[bitmaps.size()];
                forBitmap();
                create(bs);
            }
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            super.onLoadingComplete(imageUri, view, loadedImage);
            LogUtil.yu("成功:" + imageUri + "现在:" + current + "失败后还有:" + listSize);
            if (bitmaps == null) {
                return;
            }
            if (current < memberslist.size()) {
                bitmaps.add(loadedImage);
            }
            current++;
            if (current == 9) {
                bs = new Bitmap[bitmaps.size()];
                forBitmap();
                create(bs);
                current = 0;
            } else if (current == listSize) {
                bs = new Bitmap[bitmaps.size()];
                forBitmap();
                create(bs);
            }
        }
    };

    /**
     * 将集合中的bitmap转入数组
     */
    private void forBitmap() {
        for (int i = 0; i < bs.length; i++) {
            bs[i] = bitmaps.get(i);
        }
    }

    /**
     * 创建头像
     *
     * @param bitmap
     */
    private void create(Bitmap[] bitmap) {
        // Only the first completion condition in a submit leads to an upload and a group creation.
        if (faceCreated) {
            return;
        }
        faceCreated = true;
        // The composed face is handed to HttpUtils for upload. On success its URL goes into the
        // group title, and on failure a dialog is shown and the screen closes when it is
        // dismissed.
        groupFace = gv.createGroupFace(2, NewOfficeActivity.this, bitmap);
        HttpUtils.getInstance().initPhoto(groupFace);
        HttpUtils.getInstance().setUpListener(new HttpUtils.UpListener() {
            @Override
            public void onUpSuccess(String url) {
                LogUtil.yu("回调上传成功:" + url);
                photoUrl = url;
                // Resets the success counter so it starts from zero on a later submit.
                current = 0;
                createGroup(url);
            }

            @Override
            public void onUpFailure() {
                LogUtil.yu("群图像上传失败");
                current = 0;
                DialogUtils.dismissProgressDialog();
                DialogUtils.showMsgDialog(NewOfficeActivity.this, "网络状况差！无法完成创建！请稍候再试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
            }
        });
    }

    /**
     * 创建集团
     *
     * @param url
     */
    private void createGroup(String url) {
        // The title carries the meeting name and face URL joined by "<>" plus a trailing "1"; the
        // owner account uses the same userId + phone + "1" shape as the member entries.
        groupTitle = new_office_meet_name.getText().toString().trim() + "<>" + url + "<>1";
        GroupChatHelper.getHelper().createGroupChat(groupTitle, SharedManager.getuesrID() + SharedManager.getUserPhone() + "1");
        GroupChatHelper.getHelper().setGroupCreateCallback(new GroupCreateCallback() {
            @Override
            public void createSuccess(ECGroup ecGroup) {
                LogUtil.yu("创建成功");
                houseNumber = ecGroup.getGroupId();
                // Invites every account collected on submit; only a successful invite goes on to
                // build and post the meeting.
                GroupChatHelper.getHelper().inviteJoinGroup(ecGroup.getGroupId(), members);
                GroupChatHelper.getHelper().setGroupManageCallback(new GroupManageCallback() {
                    @Override
                    public void getMembersSuccess(List<ECGroupMember> list) {

                    }

                    @Override
                    public void inviteSuccess() {
                        LogUtil.yu("会议成员邀请成功");
                        setData();
                    }

                    @Override
                    public void inviteFailed() {
                        showToast("网络状况差，邀请会议成员失败，请稍候再试!");
                        LogUtil.yu("会议成员邀请失败");
                        DialogUtils.dismissProgressDialog();
                        // When the invite fails, the user leaves the new group before the screen
                        // closes.
                        GroupChatHelper.getHelper().quitGroup(houseNumber);
                        finish();
                    }

                    @Override
                    public void deleteMemberSuccess(String s) {

                    }
                });
            }

            @Override
            public void createFail() {
                showToast("当前网络差，会议创建失败");
                DialogUtils.dismissProgressDialog();
                finish();
            }
        });

    }

    /**
     * Runs only after the IM group exists, so the group id becomes the meeting's house number.
     */
    private void setData() {
        meetbean.setHouseNumber(houseNumber);
        meetbean.setCompanyId(SharedManager.getCompanyId());
        // node_compere stays null until a host pick has returned; without a host the just-created
        // group is dismissed and the screen closes.
        if (node_compere == null) {
            Toast.makeText(this, "请输入主持人", Toast.LENGTH_SHORT).show();
            DialogUtils.dismissProgressDialog();
            GroupChatHelper.getHelper().dismissGroup(houseNumber);
            finish();
        } else {
            // The host is identified by getUserId here, while attendee and copy ids use getId.
            meetbean.setChargeUserId((long) node.getUserId());
            meetbean.setCreateUserId((long) SharedManager.getuesrID());
            if (new_office_address != null && !new_office_address.equals("")) {
                meetbean.setMeetAddress(new_office_address.getText().toString().trim());
            }
            meetbean.setMeetName(new_office_meet_name.getText().toString().trim());
            meetbean.setMeetTitle(new_office_theme_show.getText().toString().trim());
            meetbean.setType(bte);
            meetbean.setIsReceipt(off_open);
            officeDetailBean.setSecOfcMeetAgenda(list);
            officeDetailBean.setCopyUserIdList(copyUserIdList);
            initJson();
        }
    }

    /**
     * 初始化数据Bean
     */
    private void initData() {
        // Fills the times and attendee ids and sends the whole detail bean. Only conflict_degree
        // and toasts change, so it can run any number of times before submit.
        meetbean.setStartTime(startTime);
        meetbean.setEndTime(endTime);
        officeDetailBean.setInfo(meetbean);
        officeDetailBean.setMemberUserIdList(memberUserIdList);
        HttpUtils.getInstance().requestData("ofcmeet/showMeetMemberConflictRate", new HttpUtils.PutObjectListener() {
            @Override
            public void putObject(Map map) {
                map.put("object", officeDetailBean);
            }
        }, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                call.cancel();
                e.printStackTrace();
                DialogUtils.dismissProgressDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtil.yu("ffff" + response);
                DialogUtils.dismissProgressDialog();
                ConfictMeetBean confictMeetBean = GsonUtils.getGsonHelper().fromJson(response, ConfictMeetBean.class);
                // Status "0000" means success. Rates map to icons as 0 → level 1, above 0 to 0.2 →
                // level 2, above 0.2 to 0.6 → level 3, and everything else → level 4; for example
                // 0.35 shows level 3 and 0.75 shows level 4.
                if (confictMeetBean.getStatus().equals("0000")) {
                    double conflictRate = confictMeetBean.getData().getConflictRate();
                    if (conflictRate == 0) {
                        conflict_degree.setImageResource(R.drawable.conflict_degree1);
                    } else if (conflictRate <= 0.2 && conflictRate > 0.0) {
                        conflict_degree.setImageResource(R.drawable.conflict_degree2);
                    } else if (conflictRate > 0.2 && conflictRate <= 0.6) {
                        conflict_degree.setImageResource(R.drawable.conflict_degree3);
                    } else {
                        conflict_degree.setImageResource(R.drawable.conflict_degree4);
                    }
                } else {
                    showToast(confictMeetBean.getMessage());
                }
            }
        });
    }

    /**
     * 将数据请求
     */
    private void initJson() {
        LogUtil.yu("准备请求");
        HttpUtils.getInstance().requestData("ofcmeet/addMeet", new HttpUtils.PutObjectListener() {
            @Override
            public void putObject(Map map) {
                map.put("object", officeDetailBean);
            }
        }, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Counters return to their submit-time values so that a retry starts a fresh
                // avatar count; the group is dismissed and left, but the screen stays open.
                current = 0;
                listSize = memberslist.size();
                call.cancel();
                e.printStackTrace();
                DialogUtils.dismissProgressDialog();
                GroupChatHelper.getHelper().dismissGroup(houseNumber);
                GroupChatHelper.getHelper().quitGroup(houseNumber);

            }

            @Override
            public void onResponse(String response, int id) {
                current = 0;
                listSize = memberslist.size();
                LogUtil.yu("ffff" + response);
                // An unparseable reply becomes an empty object, whose empty status takes the
                // failure branch.
                JSONObject object = null;
                try {
                    object = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                    object = new JSONObject();
                }
                String status = object.optString("status");
                if ("0000".equals(status)) {
                    LogUtil.yu("会议创建成功");
                    //发送消息给会议
                    String startTime = start_time_show.getText().toString().trim();//开始时间
                    String endTime = end_time_show.getText().toString().trim();//结束时间
                    String meetTheme = new_office_theme_show.getText().toString().trim();//会议主题
                    // Dashes become slashes and the range is joined with "-", so the message reads
                    // "yyyy/MM/dd HH:mm-yyyy/MM/dd HH:mm<>theme"; the dash between the two times
                    // would otherwise be ambiguous.
                    String start = startTime.replace("-", "/");
                    String end = endTime.replace("-", "/");
                    final String msg = start + "-" + end + "<>" + meetTheme;
                    ImMessageUtils.getImMessageUtils().sendImMsg(msg, houseNumber, new ECDeskManager.OnSendDeskMessageListener() {
                        @Override
                        public void onSendMessageComplete(ECError ecError, ECMessage ecMessage) {
                            DialogUtils.dismissProgressDialog();
                            // Only error code 200 stores the message and the group in the local
                            // chat tables, shows success and closes. Any other code dismisses the
                            // dialog but leaves the screen open with the meeting already saved.
                            if (ecError.errorCode == 200) {
                                LogUtil.yu("发送消息成功");
                                //当消息发送成功才写入IM
                                //写入消息数据库
                                ChatMessageDaoUtils.getChatMessageDaoUtils().addChatMsg(new ChatMessage(null, msg, houseNumber,
                                        SharedManager.getUserName(), SharedManager.getUserPhoto(), new Date().getTime(), 0, SharedManager.getuesrID()));
                                // The chat entry keeps the full group title and the uploaded face
                                // path so that the group list can show them.
                                ImPersonDaoUtils.getDaoUtils().addChatPerson(new ImPersonBean(houseNumber, groupTitle, "http://images.example/" + photoUrl, System.currentTimeMillis(), SharedManager.getuesrID(), null, SharedManager.getuesrID()));
                                showToast("会议创建成功");
                                finish();
                            } else {
                                LogUtil.yu("发送消息失败");
                            }
                        }

                        @Override
                        public void onProgress(String s, int i, int i1) {

                        }
                    });
                } else {
                    // A non-"0000" status dismisses and leaves the group, shows the server message
                    // and closes.
                    DialogUtils.dismissProgressDialog();
                    GroupChatHelper.getHelper().dismissGroup(houseNumber);
                    GroupChatHelper.getHelper().quitGroup(houseNumber);
                    showToast(object.optString("message"));
                    finish();
                }
            }
        });
    }

    /**
     * Passes the time range and current agenda items. An updated list returns as "SEC_list"
     * through a new intent, which onNewIntent stores and onResume reads.
     */
    private void skipActivity(String startTime, String endTime) {
        Intent intent = new Intent(this, NewAgendaActivity.class);
        intent.putExtra("START", startTime);
        intent.putExtra("END", endTime);
        if (list != null) {
            intent.putExtra("AGENDA", (Serializable) list);
        }
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Clears the shared selection list so the next picker starts empty, recycles the composed
        // face, and resets the stored room to "".
        super.onDestroy();
        if (memberslist != null) {
            memberslist.clear();
        }
        if (node_compere != null) {
            node_compere.clear();
            node_compere = null;
        }
        if (bitmaps != null) {
            bitmaps.clear();
            bitmaps = null;
        }
        if (groupFace != null) {
            groupFace.recycle();
            groupFace = null;
        }
        Constants.getInstance().infos.clear();
        members = null;
        copyUserIdList.clear();
        copyUserIdList = null;
        list.clear();
        list = null;
        memberUserIdList.clear();
        memberUserIdList = null;
        memberslist = null;
        bs = null;
        SharedManager.saveOfficeroom("");
        System.gc();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onResume() {
        super.onResume();
        // A stored room other than "0000" is split on "! ", and its second part fills both the
        // room label and the address field.
        if (SharedManager.getOfficeroom() != null && !SharedManager.getOfficeroom().equals("0000")) {
            office_room_name.setText(SharedManager.getOfficeroom().split("! ")[1]);
            new_office_address.setText(SharedManager.getOfficeroom().split("! ")[1]);
        }
        // Exactly one host is allowed; zero or several clear the selection and return early,
        // skipping the agenda rebuild below.
        if (flage == 1) {
            node_compere = Constants.getInstance().infos;
            if (node_compere.size() > 1) {
                Toast.makeText(this, "主持人只能选一个", Toast.LENGTH_SHORT).show();
                new_office_compere_show.setText("");
                Constants.getInstance().infos.clear();
                node_compere.clear();
                return;
            } else if (node_compere.size() == 0) {
                Toast.makeText(this, "没有选取主持人", Toast.LENGTH_SHORT).show();
                new_office_compere_show.setText("");
                Constants.getInstance().infos.clear();
                node_compere.clear();
                return;
            } else {
                new_office_compere_show.setText(node_compere.get(0).getUserName());
                // The previous host's member entry is removed unless that person is also an
                // attendee, checked by getId, before the new host's entry is added, so the member
                // list holds one host.
                if (node != null && !memberUserIdList.contains((long) node.getId())) {
                    memberslist.remove(node.getUserId() + node.getPhone() + "1<>" + node.getPhotoUrl());
                }
                node = node_compere.get(0);
                LogUtil.yu("======" + node.getUserId());
                if (!memberslist.contains(node.getUserId() + node.getPhone() + "1<>" + node.getPhotoUrl())) {
                    memberslist.add(node.getUserId() + node.getPhone() + "1<>" + node.getPhotoUrl());
                }
            }

        }
        // Fewer than two attendees shows a toast and returns, leaving the previous attendee list
        // and agenda view untouched.
        if (flage == 2) {
            List<Node> node_attendee = Constants.getInstance().infos;
            LogUtil.yu("ffff" + node_attendee.size());
            if (node_attendee.size() < 2) {
                Toast.makeText(this, "参会人必须两个以上", Toast.LENGTH_SHORT).show();
                return;
            }
            // Rebuilds members from scratch with the host first, then each new attendee once;
            // names are joined with commas and the trailing comma is cut, e.g. "A,B,".
            memberUserIdList.clear();
            memberslist.clear();
            if (node != null) {
                memberslist.add(node.getUserId() + node.getPhone() + "1<>" + node.getPhotoUrl());
            }
            String attendee = "";
            for (Node n : node_attendee) {
                memberUserIdList.add((long) n.getId());
                attendee += (n.getUserName() + ",");
                if (!memberslist.contains(n.getUserId() + n.getPhone() + "1<>" + n.getPhotoUrl())) {
                    memberslist.add(n.getUserId() + n.getPhone() + "1<>" + n.getPhotoUrl());
                }
            }
            attendee = attendee.substring(0, attendee.length() - 1);
            new_office_attendee_show.setText(attendee);
            // Checks the new attendee set for time conflicts right away; both times are known
            // because the attendee picker opens only when they are set.
            initData();
        }
        if (flage == 3) {
            List<Node> node_copy_to = Constants.getInstance().infos;
            // An empty selection keeps the previous copy recipients; otherwise ids and
            // comma-joined names are rebuilt.
            if (node_copy_to.size() < 1) {
                Toast.makeText(this, "没有选择抄送对象", Toast.LENGTH_SHORT).show();
            } else {
                String copy = "";
                copyUserIdList.clear();
                for (Node n : node_copy_to) {
                    copyUserIdList.add((long) n.getId());
                    copy += (n.getUserName() + ",");
                }
                copy = copy.substring(0, copy.length() - 1);
                new_office_copy_to_show.setText(copy);
            }
        }
        // The agenda view is rebuilt on every resume from the latest "SEC_list" extra, or from the
        // current list when the extra is absent.
        agenda_show.removeAllViews();
        List<SecOfcMeetAgenda> secOfcMeetAgenda = (List<SecOfcMeetAgenda>) getIntent().getSerializableExtra("SEC_list");
        if (secOfcMeetAgenda != null) {
            list = secOfcMeetAgenda;
        }
        if (list != null) {
            // Orders items by start time, earliest first. The comparator returns 1 only when the
            // first start is later, so equal times and unparseable text both give -1.
            Collections.sort(list, new Comparator<SecOfcMeetAgenda>() {
                @Override
                public int compare(SecOfcMeetAgenda o1, SecOfcMeetAgenda o2) {
                    boolean flag = false;
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                    try {
                        Date d1 = simpleDateFormat.parse(o1.getStartTime());
                        Date d2 = simpleDateFormat.parse(o2.getStartTime());
                        if (d1.getTime() > d2.getTime()) {
                            flag = true;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    return flag ? 1 : -1;
                }
            });
            // A date header, showing the full start time, is added for the first item and whenever
            // an item's date part (before the space) differs from the previous item's; every item
            // adds its own title row.
            for (int i = 0; i < list.size(); i++) {
                View view = LinearLayout.inflate(this, R.layout.agenda_show_list, null);
                View view_item = LinearLayout.inflate(this, R.layout.agenda_show_list_item, null);
                TextView agenda_item_time_show = view.findViewById(R.id.agenda_item_time_show);
                TextView item_agenda_title_num = view_item.findViewById(R.id.item_agenda_title_num);
                if (i == 0) {
                    agenda_item_time_show.setText(list.get(i).getStartTime());
                    item_agenda_title_num.setText(list.get(i).getAgendaTitle());
                    agenda_show.addView(view);
                    agenda_show.addView(view_item);
                } else {
                    String[] previousStart = list.get(i - 1).getStartTime().split(" ");
                    String[] currentStart = list.get(i).getStartTime().split(" ");
                    agenda_item_time_show.setText(list.get(i).getStartTime());
                    item_agenda_title_num.setText(list.get(i).getAgendaTitle());
                    if (!previousStart[0].equals(currentStart[0])) {
                        agenda_show.addView(view);
                        agenda_show.addView(view_item);
                    } else {
                        agenda_show.addView(view_item);
                    }
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets onResume read the agenda list returned by the latest
        // launch.
        setIntent(intent);
    }
}
