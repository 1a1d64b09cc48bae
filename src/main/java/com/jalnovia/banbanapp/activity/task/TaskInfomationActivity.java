/*
 * Shows one task's details and lets the current user act on it. The task id, a flag that allows
 * scoring when it is 1, and a value copied into every row arrive through the launching intent.
 * sendRequest posts the task id and the stored user id to the task-info endpoint. From the reply
 * it rebuilds three lists (member avatars, finished members with their scores, and comments), and
 * the reply's type tells findBtn which action buttons to show. Each action posts a status change
 * and, on success, calls sendRequest again so the screen matches the server; MediaManager is
 * paused on stop and released on destroy.
 */
package com.jalnovia.banbanapp.activity.task;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.adapter.task.DiscussAdapter;
import com.jalnovia.banbanapp.adapter.task.FinishitemAdapter;
import com.jalnovia.banbanapp.adapter.task.OperatorAdapter;
import com.dalvevex.app.common.base.baseactivity.BaseActivity;
import com.dalvevex.app.common.bean.CommonParams;
import com.dalvevex.app.common.bean.PublicBean;
import com.jalnovia.banbanapp.bean.task.ChangeStautsBran;
import com.jalnovia.banbanapp.bean.task.DiscussInfo;
import com.jalnovia.banbanapp.bean.task.FinishitemInfo;
import com.jalnovia.banbanapp.bean.task.InfomationBean;
import com.jalnovia.banbanapp.bean.task.InfomationInfo;
import com.jalnovia.banbanapp.bean.task.OperatorBean;
import com.jalnovia.banbanapp.bean.task.PingfenBean;
import com.jalnovia.banbanapp.store.SharedManager;
import com.jalnovia.banbanapp.tools.GsonUtils;
import com.jalnovia.banbanapp.tools.HttpUtils;
import com.jalnovia.banbanapp.tools.LogUtil;
import com.jalnovia.banbanapp.tools.MyListView;
import com.jalnovia.banbanapp.tools.PWUtils;
import com.jalnovia.banbanapp.tools.imtool.MediaManager;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.Call;

/**
 * Acts as its own click listener, and onClick routes each registered view by id. The three
 * ArrayLists are handed to their adapters in onCreate and later appended to by sendRequest, so
 * each adapter has to be notified after every fill.
 */
public class TaskInfomationActivity extends BaseActivity implements View.OnClickListener {

    private ImageView title_info_left, title_info_right, infomation_review_im, speak_infor_ivv;
    private RecyclerView infomation_rlv;
    private TextView infomation_name, infomation_noreview_tv, infomation_endtime, infomation_time;
    private TextView infomation_details, infomation_cancel, infomation_accept, infomation_refuse, infomation_finish;
    private LinearLayout infomation_yesreview_ll, infomation_finish_ll, speak_infor_ll;
    private TextView infomation_finish_tv, infomation_refuse_tv, speak_infor_iv;
    private MyListView infomation_finish_lv, infomation_review_lv;
    /**
     * Backing lists for the horizontal member strip, the finished-member list and the comment
     * list. sendRequest appends to them and then calls notifyDataSetChanged to publish the new
     * rows.
     */
    private ArrayList<OperatorBean> operlist = new ArrayList<>();
    private ArrayList<FinishitemInfo> finitemlist = new ArrayList<>();
    private ArrayList<DiscussInfo> dscusslist = new ArrayList<>();
    private DiscussAdapter discussAdapter;
    private FinishitemAdapter finishitemAdapter;
    private OperatorAdapter operadapter;
    /**
     * chare comes from the extra "char" and defaults to 2. Only the value 1 lets the user open the
     * score popup, and it is also sent as the request's cancel status. dijin comes from the extra
     * "dijin", defaults to -1, and is copied unchanged into every operator row and finished row.
     */
    private int chare, dijin;
    /**
     * Read from the extra "taskId" and left at -1 when that extra is missing, in which case
     * sendRequest sends nothing and only shows a toast. It keys every request here and is
     * forwarded to the datum and discussion screens.
     */
    private long taskid;
    /**
     * URL of the task's voice note. sendRequest sets it only when the reply carries a non-empty
     * one, and downPhotoUrl plays it.
     */
    private String voice;
    private MediaPlayer mp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_infomation);

        Intent intent = getIntent();
        chare = intent.getIntExtra("char", 2);
        dijin = intent.getIntExtra("dijin", -1);
        taskid = intent.getLongExtra("taskId", -1);
        LogUtil.zty(taskid + "");
        // The adapters must exist before initView, because initView attaches them to their list
        // views. They wrap the same list objects that sendRequest later appends to.
        operadapter = new OperatorAdapter(this, operlist);
        finishitemAdapter = new FinishitemAdapter(this, finitemlist);
        discussAdapter = new DiscussAdapter(this, dscusslist);
        discussAdapter.clear();
        finishitemAdapter.clear();
        operadapter.clear();
        initView();
        sendRequest();
    }

    private void initView() {
        speak_infor_ll = (LinearLayout) findViewById(R.id.speak_infor_ll);
        speak_infor_ivv = (ImageView) findViewById(R.id.speak_infor_ivv);
        infomation_review_im = (ImageView) findViewById(R.id.infomation_review_im);
        title_info_left = findViewById(R.id.title_info_left);
        title_info_right = (ImageView) findViewById(R.id.title_info_right);
        infomation_rlv = findViewById(R.id.infomation_rlv);
        infomation_name = findViewById(R.id.infomation_name);
        infomation_noreview_tv = (TextView) findViewById(R.id.infomation_noreview_tv);
        infomation_endtime = (TextView) findViewById(R.id.infomation_endtime);
        infomation_time = (TextView) findViewById(R.id.infomation_time);
        infomation_details = findViewById(R.id.infomation_details);
        infomation_cancel = (TextView) findViewById(R.id.infomation_cancel);
        infomation_accept = (TextView) findViewById(R.id.infomation_accept);
        infomation_refuse = (TextView) findViewById(R.id.infomation_refuse);
        infomation_finish = (TextView) findViewById(R.id.infomation_finish);
        infomation_yesreview_ll = findViewById(R.id.infomation_yesreview_ll);
        infomation_finish_ll = (LinearLayout) findViewById(R.id.infomation_finish_ll);
        infomation_finish_tv = findViewById(R.id.infomation_finish_tv);
        infomation_refuse_tv = (TextView) findViewById(R.id.infomation_refuse_tv);
        infomation_finish_lv = findViewById(R.id.infomation_finish_lv);
        infomation_review_lv = (MyListView) findViewById(R.id.infomation_review_lv);
        speak_infor_iv = (TextView) findViewById(R.id.speak_infor_iv);

        infomation_review_lv.setAdapter(discussAdapter);
        infomation_finish_lv.setAdapter(finishitemAdapter);
        infomation_rlv.setAdapter(operadapter);

        // The finished-members section starts hidden. sendRequest shows it as soon as any member
        // has complete status 3 or 4.
        infomation_finish_ll.setVisibility(View.GONE);
        // A horizontal layout puts the member avatars in a single row that scrolls sideways.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        infomation_rlv.setLayoutManager(linearLayoutManager);
        infomation_finish_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Only a finished row whose score is still empty reacts to a tap, so tapping an
                // already scored member does nothing whatever chare is. For an unscored row, chare
                // decides between the popup and the toast.
                if (finitemlist.get(position).getPingfen().isEmpty()) {
                    if (chare == 1) {
                        // The popup is centred over the finished section. Its confirm text reads
                        // the rating bar when it is tapped, not when the popup opens.
                        View popupView = PWUtils.onCreateSetLocation(TaskInfomationActivity.this, Gravity.CENTER, R.layout.pingfen_popup, infomation_finish_ll);
                        final RatingBar ratingBar = popupView.findViewById(R.id.ratingBar);
                        TextView ravt = popupView.findViewById(R.id.pf_ra_tv);
                        ravt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                int result = ratingBar.getProgress();
                                float rating = ratingBar.getRating();
                                float step = ratingBar.getStepSize();
                                LogUtil.zty("星级评分条step=" + step + " result=" + result + " rating" + rating);
                                // The star rating is doubled before sending, so 3.5 stars becomes
                                // the string "7.0". The target member is the tapped row's
                                // pingfenId, which sendRequest filled from that member's user id.
                                sendRequestForpingfen(rating * 2 + "", finitemlist.get(position).getPingfenId());
                            }
                        });
                    } else {
                        showToast("您不是发起人不能评分");
                    }
                }
            }
        });
        speak_infor_ll.setOnClickListener(this);
        title_info_left.setOnClickListener(this);
        title_info_right.setOnClickListener(this);
        infomation_review_im.setOnClickListener(this);
        infomation_cancel.setOnClickListener(this);
        infomation_accept.setOnClickListener(this);
        infomation_refuse.setOnClickListener(this);
        infomation_finish.setOnClickListener(this);
    }

    /**
     * Posts one score for one member of this task. A successful reply reloads the whole screen, so
     * the rated row is rebuilt from the score the server now returns.
     */
    public void sendRequestForpingfen(String pingfen, long userID) {
        PingfenBean pingfenBean = new PingfenBean();
        pingfenBean.setUserId(userID);
        pingfenBean.setTaskId(taskid);
        pingfenBean.setScore(pingfen);

        // The bean goes into the request map under the key "object"; HttpUtils builds and sends
        // the rest of the request.
        HttpUtils.getInstance().request("secTaskMember/setTaskScore", new HttpUtils.PutParmartListener() {
            @Override
            public void putObject(Map map, CommonParams commonParams) {
                map.put("object", pingfenBean);
            }
        }, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                call.cancel();
            }

            @Override
            public void onResponse(String response, int id) {
                // Counts as success if "0000" appears anywhere in the body, unlike the
                // parsed status check used for status changes.
                if (response.indexOf("0000") != -1) {
                    sendRequest();
                } else {
                    showToast("评分出现了点小问题Orz..");
                }
                // Runs after either branch, so the popup is dismissed whether or not the score was
                // accepted.
                PWUtils.closePopup();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Cancel, accept and refuse post complete status 1, 2 and 3 directly. Finish instead opens
        // a popup that posts status 4 together with a remark. The header's right icon and the
        // review icon open other screens, each given the same taskId extra.
        switch (view.getId()) {
            case R.id.title_info_left:
                onBackPressed();
                break;
            case R.id.title_info_right:
                Intent intent = new Intent(this, TaskDatumActivity.class);
                intent.putExtra("taskId", taskid);
                startActivity(intent);
                break;
            case R.id.speak_infor_ll:
                downPhotoUrl();
                break;
            case R.id.infomation_review_im:
                Intent discussIntent = new Intent(this, DiscussActivity.class);
                discussIntent.putExtra("taskId", taskid);
                startActivity(discussIntent);
                break;
            case R.id.infomation_cancel:
                sendChangeRequest(1);
                break;
            case R.id.infomation_accept:
                sendChangeRequest(2);
                break;
            case R.id.infomation_refuse:
                sendChangeRequest(3);
                break;
            case R.id.infomation_finish:
                PopupW();
                break;
        }
    }

    //播放声音
    private void downPhotoUrl() {
        // The animated drawable must be set as the background before getBackground is cast to
        // AnimationDrawable and started. On completion a static image replaces it, which ends the
        // animation. sendRequest hides the speak row whenever the reply has no voice URL.
        speak_infor_ivv.setBackgroundResource(R.drawable.task_voice_play);
        AnimationDrawable animationDrawable = (AnimationDrawable) speak_infor_ivv.getBackground();
        animationDrawable.start();
        MediaManager.playSound(voice, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                showToast("播放完成");
                speak_infor_ivv.setBackgroundResource(R.mipmap.task_yuyin_three);
            }
        });

    }

    //完成的弹窗
    private void PopupW() {

        // The remark is read and trimmed only when the button is tapped. It is sent with complete
        // status 4 to the same endpoint that sendChangeRequest uses.
        View view = PWUtils.onCreatePop(this, R.layout.info_pop_task);
        final EditText et = view.findViewById(R.id.info_edit);
        view.findViewById(R.id.info_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final ChangeStautsBran stautsBran = new ChangeStautsBran();
                stautsBran.setUserId(Integer.valueOf(SharedManager.getuesrID()));
                stautsBran.setTaskId(taskid);
                stautsBran.setRemark(et.getText().toString().trim());
                stautsBran.setCompleteStatus(4);
                HttpUtils.getInstance().request("findTaskInfo/changTaskMemStatus", new HttpUtils.PutParmartListener() {
                    @Override
                    public void putObject(Map map, CommonParams commonParams) {
                        map.put("object", stautsBran);
                    }
                }, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        call.cancel();
                        e.printStackTrace();
                        // The popup is closed on a network error as well, so it does not stay on
                        // screen after a failed request.
                        PWUtils.closePopup();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtil.zty(response);
                        // The popup is closed before the status is read, so it goes away for every
                        // reply code, including codes that show no toast.
                        PWUtils.closePopup();
                        // The status is read from the parsed reply, wherever it stands in it. Any
                        // code not listed here produces no feedback.
                        String status = GsonUtils.getGsonHelper().fromJson(response, PublicBean.class).getStatus();
                        // For example, a reply with status 30051 shows its toast and reloads the
                        // task. Status 30056 shows its toast without reloading, and 0000 reloads
                        // with only a log line.
                        if ("0000".equals(status)) {
                            LogUtil.zty("状态改变成功");
                            sendRequest();
                        } else if ("30055".equals(status)) {
                            showToast("只有该条任务的发起人才能执行此操作！");
                            sendRequest();
                        } else if ("30054".equals(status)) {
                            showToast("当前用户没有给该条任务评分的权限");
                            sendRequest();
                        } else if ("30051".equals(status)) {
                            showToast("该任务已经被取消了！");
                            sendRequest();
                        } else if ("30056".equals(status)) {
                            showToast("您必须等待前面的执行者执行完此任务，才能操作此任务！");
                        }
                    }
                });

            }
        });
    }

    //发送请求
    private void sendRequest() {
        // The bean is filled only when a taskId was supplied. userId comes from the stored user
        // id, and cancelStatus carries chare.
        final InfomationBean infomationBean = new InfomationBean();
        if (taskid != -1) {
            infomationBean.setTaskId(taskid);
            infomationBean.setUserId(Integer.valueOf(SharedManager.getuesrID()));
            infomationBean.setCancelStatus(chare);
            HttpUtils.getInstance().request("findTaskInfo/findTaskInfoByTaskId", new HttpUtils.PutParmartListener() {
                @Override
                public void putObject(Map map, CommonParams commonParams) {
                    map.put("object", infomationBean);
                }
            }, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    call.cancel();
                    e.printStackTrace();
                }

                @Override
                public void onResponse(String response, int id) {
                    LogUtil.zty("会议资料++++" + response);
                    // All three adapters are cleared before the reply is parsed. The rows that
                    // follow are then appended to the shared lists.
                    operadapter.clear();
                    finishitemAdapter.clear();
                    discussAdapter.clear();
                    InfomationInfo data = GsonUtils.getGsonHelper().fromJson(response, InfomationInfo.class);
                    // Only status "0000" fills the screen. Any other status shows the reply's own
                    // message instead.
                    if (data.getStatus().equals("0000")) {
                        // A non-empty voice URL shows the speak row with the duration and a
                        // seconds suffix, so 12 is shown as "12秒". An empty URL hides the row.
                        if (!data.getData().getResult().getVoiceUrl().equals("")) {
                            speak_infor_ll.setVisibility(View.VISIBLE);
                            speak_infor_iv.setText(data.getData().getResult().getVoiceTime() + "秒");
                            voice = data.getData().getResult().getVoiceUrl();
                        } else {
                            speak_infor_ll.setVisibility(View.GONE);
                        }
                        infomation_name.setText(data.getData().getResult().getTaskTitle());
                        infomation_endtime.setText("截止日期：" + data.getData().getResult().getDeadLine());
                        infomation_details.setText(data.getData().getResult().getTaskContent());
                        // The reply's type decides which action buttons appear, as laid out in
                        // findBtn.
                        findBtn(data.getData().getResult().getType());
                        // Every member becomes one avatar in the horizontal strip. A member with
                        // complete status 3 or 4 also becomes a finished row holding remark, name,
                        // completion time, score, user id and status, and also makes the finished
                        // section visible. For example, three members with statuses 2, 4 and 3
                        // give three avatars and two finished rows.
                        for (int i = 0; i < data.getData().getResult().getMemberList().size(); i++) {
                            OperatorBean operator = new OperatorBean();
                            FinishitemInfo infobean = new FinishitemInfo();
                            LogUtil.zty("asadadadadsa++++    " + data.getData().getResult().getMemberList().get(i).getUserName());
                            operator.setPhotourl(data.getData().getResult().getMemberList().get(i).getPhotoUrl());
                            operator.setUserid(data.getData().getResult().getMemberList().get(i).getUserName());
                            operator.setDijin(dijin);
                            if (data.getData().getResult().getMemberList().get(i).getCompleteStatus() == 4 || data.getData().getResult().getMemberList().get(i).getCompleteStatus() == 3) {
                                infomation_finish_ll.setVisibility(View.VISIBLE);
                                infobean.setFinishmessage(data.getData().getResult().getMemberList().get(i).getRemark());
                                infobean.setFinishName(data.getData().getResult().getMemberList().get(i).getUserName());
                                infobean.setFinishtime(data.getData().getResult().getMemberList().get(i).getCompleteTime());
                                infobean.setPingfen(data.getData().getResult().getMemberList().get(i).getScore());
                                infobean.setPingfenId(data.getData().getResult().getMemberList().get(i).getUserId());
                                infobean.setDijin(dijin);
                                infobean.setStauts(data.getData().getResult().getMemberList().get(i).getCompleteStatus());
                                finitemlist.add(infobean);
                            }
                            operlist.add(operator);
                        }
                        finishitemAdapter.notifyDataSetChanged();
                        operadapter.notifyDataSetChanged();
                        // With an empty comment list the placeholder text is shown and the comment
                        // block is hidden. Otherwise each comment becomes a row built from its
                        // photo, time, remark and user name, and the adapter is then notified.
                        if (!data.getData().getResult().getCommentList().isEmpty()) {
                            infomation_noreview_tv.setVisibility(View.GONE);
                            infomation_yesreview_ll.setVisibility(View.VISIBLE);
                            for (int i = 0; i < data.getData().getResult().getCommentList().size(); i++) {
                                DiscussInfo discussInfo = new DiscussInfo();
                                discussInfo.setPhotourl(data.getData().getResult().getCommentList().get(i).getPhotoUrl());
                                discussInfo.setData(data.getData().getResult().getCommentList().get(i).getCompleteTime());
                                discussInfo.setDiscuss(data.getData().getResult().getCommentList().get(i).getRemark());
                                discussInfo.setUserName(data.getData().getResult().getCommentList().get(i).getUserName());
                                dscusslist.add(discussInfo);
                            }
                            discussAdapter.notifyDataSetChanged();
                        } else {
                            infomation_noreview_tv.setVisibility(View.VISIBLE);
                            infomation_yesreview_ll.setVisibility(View.GONE);
                        }
                    } else {
                        showToast(data.getMessage());
                    }
                }
            });
        } else {
            // Without a taskId no request is made, and this toast is the only result.
            showToast("taskId未获取");
        }
    }

    //判断按钮
    private void findBtn(int type) {
        // Each case sets all six controls explicitly, so nothing shown for an earlier type stays
        // visible. Types 2 and 7 hide all six, and a type outside 1 to 7 changes nothing and keeps
        // the previous state.
        switch (type) {
            //创建人
            case 1:
                infomation_cancel.setVisibility(View.VISIBLE);
                infomation_accept.setVisibility(View.GONE);
                infomation_refuse.setVisibility(View.GONE);
                infomation_finish.setVisibility(View.GONE);
                infomation_finish_tv.setVisibility(View.GONE);
                infomation_refuse_tv.setVisibility(View.GONE);
                break;
            case 2:
                infomation_cancel.setVisibility(View.GONE);
                infomation_accept.setVisibility(View.GONE);
                infomation_refuse.setVisibility(View.GONE);
                infomation_finish.setVisibility(View.GONE);
                infomation_finish_tv.setVisibility(View.GONE);
                infomation_refuse_tv.setVisibility(View.GONE);
                break;
            //等待接受
            case 3:
                infomation_cancel.setVisibility(View.GONE);
                infomation_accept.setVisibility(View.VISIBLE);
                infomation_refuse.setVisibility(View.VISIBLE);
                infomation_finish.setVisibility(View.GONE);
                infomation_finish_tv.setVisibility(View.GONE);
                infomation_refuse_tv.setVisibility(View.GONE);
                break;
            //接受
            case 4:
                infomation_cancel.setVisibility(View.GONE);
                infomation_accept.setVisibility(View.GONE);
                infomation_refuse.setVisibility(View.GONE);
                infomation_finish.setVisibility(View.VISIBLE);
                infomation_finish_tv.setVisibility(View.GONE);
                infomation_refuse_tv.setVisibility(View.GONE);
                break;
            //已完成
            case 5:
                infomation_cancel.setVisibility(View.GONE);
                infomation_accept.setVisibility(View.GONE);
                infomation_refuse.setVisibility(View.GONE);
                infomation_finish.setVisibility(View.GONE);
                infomation_finish_tv.setVisibility(View.VISIBLE);
                infomation_refuse_tv.setVisibility(View.GONE);
                break;
            //已拒绝
            case 6:
                infomation_cancel.setVisibility(View.GONE);
                infomation_accept.setVisibility(View.GONE);
                infomation_refuse.setVisibility(View.GONE);
                infomation_finish.setVisibility(View.GONE);
                infomation_finish_tv.setVisibility(View.GONE);
                infomation_refuse_tv.setVisibility(View.VISIBLE);
                break;
            case 7:
                infomation_cancel.setVisibility(View.GONE);
                infomation_accept.setVisibility(View.GONE);
                infomation_refuse.setVisibility(View.GONE);
                infomation_finish.setVisibility(View.GONE);
                infomation_finish_tv.setVisibility(View.GONE);
                infomation_refuse_tv.setVisibility(View.GONE);
                break;
        }
    }

    //改变状态的请求
    private void sendChangeRequest(int CompleteStatus) {
        // Called with 1, 2 or 3 from the cancel, accept and refuse buttons. Unlike PopupW, no
        // remark is set and there is no popup to close.
        final ChangeStautsBran stautsBran = new ChangeStautsBran();
        stautsBran.setUserId(Integer.valueOf(SharedManager.getuesrID()));
        stautsBran.setTaskId(taskid);
        stautsBran.setCompleteStatus(CompleteStatus);
        HttpUtils.getInstance().request("findTaskInfo/changTaskMemStatus", new HttpUtils.PutParmartListener() {
            @Override
            public void putObject(Map map, CommonParams commonParams) {
                map.put("object", stautsBran);
            }
        }, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                call.cancel();
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtil.zty(response);
                // Same status parsing as in PopupW.
                String status = GsonUtils.getGsonHelper().fromJson(response, PublicBean.class).getStatus();
                // A successful change reloads the task, so findBtn can show the buttons for the
                // type the server now returns.
                if ("0000".equals(status)) {
                    LogUtil.zty("状态改变成功");
                    sendRequest();
                } else if ("30055".equals(status)) {
                    showToast("只有该条任务的发起人才能执行此操作！");
                    sendRequest();
                } else if ("30054".equals(status)) {
                    showToast("当前用户没有给该条任务评分的权限");
                    sendRequest();
                } else if ("30051".equals(status)) {
                    showToast("该任务已经被取消了！");
                    sendRequest();
                } else if ("30056".equals(status)) {
                    showToast("您必须等待前面的执行者执行完此任务，才能操作此任务！");
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the screen after the user returns from the datum or
        // discussion screens opened in onClick.
        sendRequest();
    }

    /**
     * Registers a callback on the finished-item adapter. When chare is 1 the callback opens a
     * centred score popup that sends the doubled star rating; otherwise it shows the same toast as
     * the row tap in initView.
     */
    private void setCall() {
        finishitemAdapter.setcallback(new FinishitemAdapter.Callback() {
            @Override
            public void oncallClick(final int position) {
                if (chare == 1) {
                    View view = PWUtils.onCreatePop(TaskInfomationActivity.this, R.layout.pingfen_popup);
                    final RatingBar ratingBar = view.findViewById(R.id.ratingBar);
                    TextView ravt = view.findViewById(R.id.pf_ra_tv);
                    ravt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int result = ratingBar.getProgress();
                            float rating = ratingBar.getRating();
                            float step = ratingBar.getStepSize();
                            LogUtil.zty("星级评分条step=" + step + " result=" + result + " rating" + rating);
                            sendRequestForpingfen(rating * 2 + "", position);
                        }
                    });
                } else {
                    showToast("您不是发起人不能评分");
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pausing here stops any voice note that is still playing once the screen is no longer
        // visible.
        MediaManager.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases MediaManager when the activity is destroyed, after the pause already done in
        // onStop.
        MediaManager.release();
    }
}
