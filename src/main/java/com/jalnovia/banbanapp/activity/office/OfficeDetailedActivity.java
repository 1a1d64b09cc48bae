/*
 * Shows one meeting's details and lets the current user confirm attendance, sign in, apply for
 * absence, end the meeting or open its group chat. onCreate reads either a meeting id or, when
 * none was passed, a house number from the launching Intent, then requestData fetches the details
 * and initData binds them to the views; onResume separately fetches the signed/total member count.
 * The field meetId_key is shared state: it starts from the Intent, is replaced by the id in the
 * detail response, and every action request sends it. All taps go through the single onClick
 * switch, where isAttend together with the local flags isEntry and isnoclick decides what the
 * attendance buttons do.
 */
package com.jalnovia.banbanapp.activity.office;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.WapActivity;
import com.jalnovia.banbanapp.activity.imchat.ImChatActivity;
import com.jalnovia.banbanapp.adapter.office.EntryMeetAdapter;
import com.jalnovia.banbanapp.adapter.office.OfficeMeetAdapter;
import com.jalnovia.banbanapp.baseactivity.TitleActivity;
import com.dalvevex.app.common.bean.CommonParams;
import com.dalvevex.app.common.bean.PublicBean;
import com.jalnovia.banbanapp.bean.office.DetailBean;
import com.jalnovia.banbanapp.bean.office.OfficeDetail;
import com.jalnovia.banbanapp.bean.office.OfficeMeber;
import com.jalnovia.banbanapp.bean.office.OfficeMemberBean;
import com.jalnovia.banbanapp.store.SharedManager;
import com.jalnovia.banbanapp.tools.DialogUtils;
import com.jalnovia.banbanapp.tools.GsonUtils;
import com.jalnovia.banbanapp.tools.HttpUtils;
import com.jalnovia.banbanapp.tools.LogUtil;
import com.jalnovia.banbanapp.tools.PWUtils;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class OfficeDetailedActivity extends TitleActivity implements View.OnClickListener {
    private ImageView iv_bg;
    private Button btn_sign;
    /**
     * Intent extra key for the meeting id; when the extra is missing it reads as 0, which this
     * class treats as no id.
     */
    public static final String MEET_ID = "meet_id";
    /**
     * 0 means no meeting id is known, and hourseNumber identifies the meeting instead; initData
     * overwrites it with the id from the detail response.
     */
    private int meetId_key;
    /**
     * Read from the Intent only when no meeting id was passed, so it stays null whenever an id was
     * given.
     */
    private String hourseNumber;
    private LinearLayout rl_office_bg;
    private TextView office_detailed_tv_meetname;//会议主题
    private TextView office_detailed_tv_onsign;//会议已签到数/参与数
    private TextView office_detailed_tv_status;

    /**
     * Last parsed detail response; it stays null until requestData gets a reply, which is why
     * onClick checks it before building the chat and attendance requests.
     */
    private DetailBean listMeetInfoOutBean;
    private LinearLayout office_detailed_ll_all;
    private TextView office_detailed_tv_compere;//会议主持人
    private TextView office_detailed_tv_foundermember;//会议发起人
    private TextView office_detailed_tv_meet_type;
    private TextView office_detailed_tv_meet_time;
    private RecyclerView recyclerview;
    private EntryMeetAdapter adapter;
    private TextView office_detailed_tv_entry_yiti;//入驻议题
    private String time;
    private Button office_detailed_btn_ok;//确认参加
    private Button office_detailed_btn_approve;//缺席申请
    private Context ctx;
    private ListView listView;
    private OfficeMeetAdapter meetAdapter;
    /**
     * Set when isAttend is 2 or after an absence application succeeds; while true, taps on the
     * confirm and absence buttons do nothing.
     */
    private boolean isnoclick = false;
    /**
     * Set after confirming attendance succeeds, so the next tap on the same button signs in
     * instead of confirming again, without reloading the details.
     */
    private boolean isEntry = false;//是否确认参加会议

    private LinearLayout linear_office_name_num;
    /**
     * Latest member-count response from request(); only its counts are shown.
     */
    private OfficeMemberBean officeMemberBean;
    private TextView office_detailed_tv_meet_dress;
    private LinearLayout office_dress_linear;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_office_detailed);
        ctx = this;
        initView();
        // Must run before requestData and before onResume's request, because both read meetId_key
        // and hourseNumber.
        doIntent();
        setTitle("会议详情");
        setRightTvVisible(false);
        // Taps on this right-hand button reach onClickRightTxt, which opens the menu popup.
        setRightBtn(R.drawable.rigth_add);

        requestData();
    }

    /**
     * Builds an OfficeDetail query from the meeting id or house number plus the current user id
     * and posts it. Only a success status leads to initData; a network error is only logged and
     * shows no message.
     */
    private void requestData() {
        final OfficeDetail detail = new OfficeDetail();
        // An id of 0 means none was passed, so the query carries a null meeting id and relies on
        // the house number.
        if (meetId_key == 0) {
            detail.setMeetId(null);
        } else {
            detail.setMeetId(meetId_key);
        }

        detail.setHouseNumber(hourseNumber);
        detail.setUserId(SharedManager.getuesrID());
        HttpUtils.getInstance().request("ofcmeet/searchMeetMetails", new HttpUtils.PutParmartListener() {
            @Override
            public void putObject(Map map, CommonParams params) {
                map.put("object", detail);
            }
        }, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                call.cancel();
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtil.yu("会议详情" + response);
                listMeetInfoOutBean = GsonUtils.getGsonHelper().fromJson(
                        response, DetailBean.class);
                // "0000" is the status this class treats as success for every request; any other
                // status here shows a failure toast and binds nothing.
                if (listMeetInfoOutBean.getStatus().equals("0000")) {
                    initData();
                } else {
                    showToast("获取会议详情信息失败!");
                }


            }
        });

    }


    /**
     * With a meet_id extra of 5, meetId_key becomes 5 and hourseNumber stays null; with only a
     * HourseNumber extra, meetId_key is 0 and the house number is kept.
     */
    private void doIntent() {
        Intent intent = getIntent();
        meetId_key = intent.getIntExtra(MEET_ID, 0);
        if (meetId_key == 0) {
            hourseNumber = intent.getStringExtra("HourseNumber");
        }
    }


    /**
     * Looks up the views and registers this activity as click listener for the end button, the
     * member-count row, the confirm and absence buttons and the chat-entry text; the ListView
     * shows the agenda.
     */
    private void initView() {
        iv_bg = findViewById(R.id.office_detailed_iv_bg);
        btn_sign = findViewById(R.id.office_detailed_btn_end);
        btn_sign.setOnClickListener(this);
        rl_office_bg = findViewById(R.id.rl_office_bg);
        office_detailed_tv_meetname = findViewById(R.id.office_detailed_tv_meetname);
        office_detailed_tv_onsign = findViewById(R.id.office_detailed_tv_onsign);
        office_detailed_tv_status = findViewById(R.id.office_detailed_tv_status);
        office_detailed_tv_foundermember = findViewById(R.id.office_detailed_tv_foundermember);
        office_detailed_tv_compere = findViewById(R.id.office_detailed_tv_compere);
        office_detailed_tv_meet_type = findViewById(R.id.office_detailed_tv_meet_type);
        office_detailed_tv_meet_time = findViewById(R.id.office_detailed_tv_meet_time);
        office_detailed_ll_all = findViewById(R.id.office_detailed_ll_all);
        recyclerview = findViewById(R.id.recyclerview);
        office_detailed_tv_entry_yiti = findViewById(R.id.office_detailed_tv_entry_yiti);//入驻议题
        office_detailed_btn_ok = findViewById(R.id.office_detailed_btn_ok);//确认参加
        office_detailed_btn_approve = findViewById(R.id.office_detailed_btn_approve);//缺席申请
        linear_office_name_num = findViewById(R.id.linear_office_name_num);
        linear_office_name_num.setOnClickListener(this);

        office_detailed_btn_ok.setOnClickListener(this);
        office_detailed_btn_approve.setOnClickListener(this);
        listView = findViewById(R.id.office_detailed_listview_meet);//议程

        office_detailed_tv_entry_yiti.setOnClickListener(this);
        office_dress_linear = findViewById(R.id.office_dress_linear);
        office_detailed_tv_meet_dress = findViewById(R.id.office_detailed_tv_meet_dress);
    }

    /**
     * Binds a successful detail response. result describes the current user's relation to the
     * meeting (isAttend, isSign, isCopy, meetStatus) and result1 describes the meeting itself;
     * later blocks override the button visibility set by earlier ones, so their order matters.
     */
    private void initData() {
        DetailBean.DataBean.ResultBean result = listMeetInfoOutBean.getData().getResult();

        // With no result nothing is bound and every view keeps its layout default.
        if (result==null){
            LogUtil.yu("对象为空");
            return;
        }

        LogUtil.yu(result.getIsAttend() + "");
        //会议id
        meetId_key = result.getMeetId();

        // isAttend picks the primary button: 0 shows the confirm label and hides the end button, 1
        // shows the sign-in label and hides the absence button, 2 greys both attendance buttons
        // and sets isnoclick. Any other value leaves them as laid out.
        if (listMeetInfoOutBean.getData().getResult().getIsAttend() == 0) {

            office_detailed_btn_ok.setText("确认参加");
            btn_sign.setVisibility(View.GONE);
        } else if (listMeetInfoOutBean.getData().getResult().getIsAttend() == 1) {
            office_detailed_btn_ok.setText("到会签到");
            office_detailed_btn_approve.setVisibility(View.GONE);
        } else if (listMeetInfoOutBean.getData().getResult().getIsAttend() == 2) {
           isnoclick = true;
            office_detailed_btn_ok.setBackgroundResource(R.mipmap.no_click_bg);
            office_detailed_btn_approve.setBackgroundResource(R.mipmap.no_click_bg);
        }

        // Meeting-level fields; the chat entry, summary and sign-in flows read this same object
        // later.
        DetailBean.DataBean.Result1Bean result1 = listMeetInfoOutBean.getData().getResult1();
        //设置议题
        office_detailed_tv_meetname.setText("# " + listMeetInfoOutBean.getData().getResult1().getMeetName());
        //设置会议发起人
        office_detailed_tv_foundermember.setText(result1.getCreaterName());
        office_detailed_tv_compere.setText(result1.getChargeName());
        String type = result1.getType();
        // The meeting type string selects the background image; any type other than the three
        // compared strings gets the last image.
        if (type.equals("语音会议")) {
            ImageLoader.getInstance().displayImage("drawable://2130903143", iv_bg);
        } else if (type.equals("视频会议")) {

            ImageLoader.getInstance().displayImage("drawable://2130903146", iv_bg);
        } else if (type.equals("文字会议")) {
            ImageLoader.getInstance().displayImage("drawable://2130903136", iv_bg);
        } else {
            ImageLoader.getInstance().displayImage("drawable://2130903056", iv_bg);
        }
        office_detailed_tv_meet_type.setText(type);
        //设置地点
        if (result1.getMeetAddress() != null && !result1.getMeetAddress().equals("")) {
            office_detailed_tv_meet_dress.setText(result1.getMeetAddress());
        } else {
            office_dress_linear.setVisibility(View.GONE);
        }
        //设置会议时间
        office_detailed_tv_meet_time.setText(result1.getMeetTime() + "(" + result1.getWeek() + ")");
        //设置会议状态
        String status = listMeetInfoOutBean.getData().getResult1().getStatus();
        // The status text chooses the badge background and text colour; any status other than the
        // two compared strings gets the third style.
        if (status.equals("进行")) {
            Drawable drawable = getResources().getDrawable(R.drawable.office_detailed_bg_shape_jingxingzhong);
            office_detailed_tv_status.setBackground(drawable);
            office_detailed_tv_status.setTextColor(Color.parseColor("#F1686F"));
        } else if (status.equals("未开始")) {
            Drawable drawable = getResources().getDrawable(R.drawable.office_detailed_bg_shape_no_start);
            office_detailed_tv_status.setBackground(drawable);
            office_detailed_tv_status.setTextColor(Color.parseColor("#92D4A2"));

        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.office_detailed_bg_shape_end);
            office_detailed_tv_status.setBackground(drawable);
            office_detailed_tv_status.setTextColor(Color.parseColor("#C0CBD5"));
        }
        office_detailed_tv_status.setText(status);



        // Attending members are shown in one horizontal row.
        LinearLayoutManager manager = new LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false);
        recyclerview.setLayoutManager(manager);

        // The adapter is built on the first bind; later binds only notify it.
        if (adapter == null) {
            adapter = new EntryMeetAdapter(ctx, result1.getAttendMeet());
            recyclerview.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // The end button is shown only when the meeting's creator id equals the logged-in user id;
        // the else branch below repeats this check.
        if (result1.getCreateUserId()==SharedManager.getuesrID()) {//是否为会议发起人
            btn_sign.setVisibility(View.VISIBLE);
        }else {
            btn_sign.setVisibility(View.GONE);
        }


        // meetStatus 0 or 3 hides both attendance buttons and disables and greys the end button.
        if (result.getMeetStatus() == 0 || result.getMeetStatus() == 3) {
            office_detailed_btn_ok.setVisibility(View.GONE);
            office_detailed_btn_approve.setVisibility(View.GONE);
            btn_sign.setEnabled(false);
            btn_sign.setBackgroundResource(R.mipmap.no_click_bg);
        } else {
            // For other statuses, a meeting of the compared type with isAttend 0 shows both
            // buttons, and isAttend 1 shows both unless isSign is 1. A meeting of another type
            // with isAttend 0 falls to the else branch, so both are hidden.
            if (result1.getType().equals("集中式会议") && listMeetInfoOutBean.getData().getResult().getIsAttend() == 0) {
                office_detailed_btn_ok.setVisibility(View.VISIBLE);
                office_detailed_btn_approve.setVisibility(View.VISIBLE);
            } else if (listMeetInfoOutBean.getData().getResult().getIsAttend() == 1) {
                office_detailed_btn_ok.setVisibility(View.VISIBLE);
                office_detailed_btn_approve.setVisibility(View.VISIBLE);
                if (listMeetInfoOutBean.getData().getResult().getIsSign() == 1) {
                    office_detailed_btn_ok.setVisibility(View.GONE);
                    office_detailed_btn_approve.setVisibility(View.GONE);
                }
            } else {
                office_detailed_btn_ok.setVisibility(View.GONE);
                office_detailed_btn_approve.setVisibility(View.GONE);
            }
            if (result1.getCreateUserId() == SharedManager.getuesrID()) {
                btn_sign.setVisibility(View.VISIBLE);
            } else {
                btn_sign.setVisibility(View.GONE);
            }
        }
        List<DetailBean.DataBean.Result1Bean.ListAgendaBean> listAgenda = listMeetInfoOutBean.getData().getResult1().getListAgenda();

        // isCopy 1 overrides everything above by hiding confirm, end, absence and the chat entry;
        // it must stay after the status blocks, which would otherwise show buttons again.
        if (listMeetInfoOutBean.getData() != null && listMeetInfoOutBean.getData().getResult() != null && listMeetInfoOutBean.getData().getResult().getIsCopy() == 1) {
            office_detailed_btn_ok.setVisibility(View.GONE);
            btn_sign.setVisibility(View.GONE);
            office_detailed_tv_entry_yiti.setVisibility(View.GONE);
            office_detailed_btn_approve.setVisibility(View.GONE);
        }
        // The agenda adapter follows the same create-once, notify-later pattern.
        if (meetAdapter == null) {
            meetAdapter = new OfficeMeetAdapter(ctx, listAgenda);
            listView.setAdapter(meetAdapter);
        } else {
            meetAdapter.notifyDataSetChanged();
        }

    }

    /**
     * The count is refreshed on every resume, including the first start and every return from a
     * screen opened here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        request();
    }

    /**
     * Shows a progress dialog and posts the meeting id (0 when unknown) and the house number. On
     * success the counts are written as signed/total, for example 3 of 10 becomes "3/10". Any
     * other status only dismisses the dialog.
     */
    private void request() {
        DialogUtils.showProgressDialog(this, "正在拼命加载中...");
        final OfficeMeber om = new OfficeMeber();
        if (meetId_key != 0) {
            om.setMeetId(meetId_key);
        } else {
            om.setMeetId(0);
        }
        om.setHouseNumber(hourseNumber);
        HttpUtils.getInstance().requestData("ofcmeet/showMeetMemberCount", new HttpUtils.PutObjectListener() {
            @Override
            public void putObject(Map map) {
                map.put("object", om);
            }
        }, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                call.cancel();
                e.printStackTrace();
                DialogUtils.dismissProgressDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                DialogUtils.dismissProgressDialog();
                LogUtil.yu("成功:" + response);
                Gson g = new Gson();
                officeMemberBean = g.fromJson(response, OfficeMemberBean.class);
                if (officeMemberBean.getStatus().equals("0000")) {
                    OfficeMemberBean.DataBean.MeetMemberCountBean meetMemberCount = officeMemberBean.getData().getMeetMemberCount();

                    office_detailed_tv_onsign.setText(meetMemberCount.getSignCount() + "/" + meetMemberCount.getTotalCount());


                }


            }
        });
    }

    /**
     * One listener serves the screen's buttons and the popup entries registered in
     * onClickRightTxt; ids without a case do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_office_name_num:
                Intent intent = new Intent(this, WapActivity.class);
                // The web screen gets the meeting id as a string, for example "0" when only a
                // house number is known.
                intent.putExtra("code", 403);
                intent.putExtra("meetID", meetId_key + "");
                startActivity(intent);
                break;

            case R.id.office_detailed_tv_entry_yiti://到会群聊

                // Does nothing until the details have loaded, since the chat needs the meeting's
                // house number as its group id.
                if (listMeetInfoOutBean == null || listMeetInfoOutBean.getData() == null || listMeetInfoOutBean.getData().getResult1() == null) {
                    break;
                }
                Intent chatIntent = new Intent(this, ImChatActivity.class);
                chatIntent.putExtra("groupId", listMeetInfoOutBean.getData().getResult1().getHouseNumber());
                chatIntent.putExtra("isIm", false);//表示是否是个人聊天
                chatIntent.putExtra("yiti", "1");//到会群聊，普通群聊
                chatIntent.putExtra("isNotify", true);
                chatIntent.putExtra("meetName", listMeetInfoOutBean.getData().getResult1().getMeetName());
                chatIntent.putExtra("meetId",listMeetInfoOutBean.getData().getResult1().getMeetId());//meetId

                // The attendee list is copied into a String[] because the chat screen receives
                // members as an array extra.
                List<String> attendMeet = listMeetInfoOutBean.getData().getResult1().getAttendMeet();
                String[] members = new String[attendMeet.size()];
                for (int i=0;i<members.length;i++){
                    members[i] = attendMeet.get(i);
                }
                LogUtil.yu("看看groupId"+listMeetInfoOutBean.getData().getResult1().getHouseNumber()+"id=="+listMeetInfoOutBean.getData().getResult1().getMeetId());
                chatIntent.putExtra("members",members);

                startActivity(chatIntent);


                break;
            case R.id.office_detailed_btn_ok:
                //确认参与
                if (!isnoclick) {
                    if (listMeetInfoOutBean == null || listMeetInfoOutBean.getData() == null || listMeetInfoOutBean.getData().getResult() == null) {
                        break;
                    }
                    // Signs in when the server already reports isAttend 1 or a confirm succeeded
                    // on this screen; otherwise it confirms. For example, with isAttend 0 the
                    // first tap confirms and sets isEntry, and the second tap signs in.
                    if (listMeetInfoOutBean.getData().getResult().getIsAttend() == 1 || isEntry) {
                        //会议签到
                        meetSign();
                    } else {
                        OkEntry();
                    }
                }
                break;
            // No creator check is made here; the server's reply decides, and endOffice shows a
            // message when the user is not the creator.
            case R.id.office_detailed_btn_end:
                //结束会议
                endOffice();
                break;
            case R.id.office_detailed_btn_approve:
                //缺席申请
                if (!isnoclick) {
                    quexiShengQing();
                }
                break;
            // The data screen gets the meeting id, or the house number when no id is known.
            case R.id.popup_tv_office_data:
                Intent intent_data = new Intent(this, OfficeInformationActivity.class);
                if (meetId_key == 0) {
                    intent_data.putExtra("houseNumber", hourseNumber);

                } else {
                    intent_data.putExtra("meetId", meetId_key);
                }
                startActivity(intent_data);
                break;
            case R.id.popup_tv_office_sum:
                // The summary screen gets creator, chair, meeting name, time and id from the
                // loaded details.
                Intent intent_sum = new Intent(this, MeetSummaryActivity.class);
                intent_sum.putExtra("create", listMeetInfoOutBean.getData().getResult1().getCreaterName());
                intent_sum.putExtra("charge", listMeetInfoOutBean.getData().getResult1().getChargeName());
                intent_sum.putExtra("name", listMeetInfoOutBean.getData().getResult1().getMeetName());
                intent_sum.putExtra("Time", time);
                intent_sum.putExtra("meetId", meetId_key);
                startActivity(intent_sum);
                break;
        }
    }

    /**
     * Posts meetId_key alone. On success it disables and greys the end button and hides both
     * attendance buttons without reloading the details. Status codes 30013, 1048 and 30005 each
     * map to their own message, any other to a generic failure, and a reply that is not valid JSON
     * is only logged.
     */
    private void endOffice() {

        HttpUtils.getInstance().request("ofcmeet/terminalMeet", new HttpUtils.PutParmartListener() {
            @Override
            public void putObject(Map map, CommonParams params) {
                map.put("object", meetId_key);
            }
        }, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                call.cancel();
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response, int id) {

                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);

                    String status = jsonObject.optString("status");
                    if ("0000".equals(status)) {
                        showToast("会议已结束");
                        btn_sign.setEnabled(false);
                        btn_sign.setBackgroundResource(R.mipmap.no_click_bg);

                        office_detailed_btn_ok.setVisibility(View.GONE);

                        office_detailed_btn_approve.setVisibility(View.GONE);


                    } else if ("30013".equals(status)) {
                        showToast("只有发起人才能结束会议");
                    } else if ("1048".equals(status)) {
                        showToast("操作员的主键不合法");
                    } else if ("30005".equals(status)) {
                        showToast("不合法的会议编号");
                    } else {
                        showToast("结束会议失败，请稍候再试");
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });


    }

    /**
     * Uses the same endpoint as OkEntry; the only difference in the request is that the org id
     * parameter is null here and 1 there.
     */
    private void meetSign() {
        DialogUtils.showProgressDialog(ctx, "正在签到...");
        HttpUtils.getInstance().request("ofcmeet/signAttendMeet", new HttpUtils.PutParmartListener() {
            @Override
            public void putObject(Map map, CommonParams params) {
                params.setLongOrgId(null);
                map.put("object", meetId_key);
            }
        }, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                DialogUtils.dismissProgressDialog();
                call.cancel();
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response, int id) {
                DialogUtils.dismissProgressDialog();
                LogUtil.yu(response);
                Gson gson = new Gson();
                PublicBean publicBean = gson.fromJson(response, PublicBean.class);
                if ("0000".equals(publicBean.getStatus())) {


                    showToast("到会签到成功");
                    try {
                        // Increments the shown count locally instead of re-requesting it: "3/10"
                        // becomes "4/10". If the text is not in that form, the exception is caught
                        // and the count stays as it was.
                        String[] split = office_detailed_tv_onsign.getText().toString().split("/");
                        int signedCount = Integer.parseInt(split[0]);
                        signedCount = signedCount + 1;
                        office_detailed_tv_onsign.setText(signedCount + "/" + split[1]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    office_detailed_btn_ok.setVisibility(View.GONE);

                    office_detailed_btn_approve.setVisibility(View.GONE);

                    // After signing in the end button is shown to everyone, but only the creator
                    // gets it enabled; for others it is greyed and disabled.
                    if (listMeetInfoOutBean.getData().getResult1().getCreateUserId() == SharedManager.getuesrID()) {
                        btn_sign.setVisibility(View.VISIBLE);
                        btn_sign.setText("结束会议");
                        btn_sign.setEnabled(true);
                    } else {
                        btn_sign.setEnabled(false);
                        btn_sign.setText("结束会议");
                        btn_sign.setBackgroundResource(R.mipmap.no_click_bg);
                        btn_sign.setVisibility(View.VISIBLE);
                    }

                } else {
                    showToast(publicBean.getMessage());
                }
            }
        });

    }

    //缺席申请
    private void quexiShengQing() {
        // Sends a fixed absence reason with meetId_key. On success it sets isnoclick, disables the
        // confirm button and greys both buttons. The absence button stays enabled, but isnoclick
        // makes its taps do nothing.
        DialogUtils.showProgressDialog(this, "正在提交申请..");

        final ApplyAbsentMeet aam = new ApplyAbsentMeet();
        aam.setAbsentCause("临时有事，无法参加会议");
        aam.setMeetId(meetId_key);
        HttpUtils.getInstance().requestData("ofcmeet/applyAbsentMeet", new HttpUtils.PutObjectListener() {
            @Override
            public void putObject(Map map) {
                map.put("object", aam);
            }
        }, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                call.cancel();
                e.printStackTrace();
                DialogUtils.dismissProgressDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtil.yu(response);
                DialogUtils.dismissProgressDialog();
                Gson gson = new Gson();
                PublicBean publicBean = gson.fromJson(response, PublicBean.class);
                if ("0000".equals(publicBean.getStatus())) {
                    showToast("申请提交成功");
                   isnoclick = true;
                    office_detailed_btn_ok.setEnabled(false);
                    office_detailed_btn_ok.setBackgroundResource(R.mipmap.no_click_bg);
                    office_detailed_btn_approve.setBackgroundResource(R.mipmap.no_click_bg);

                } else {
                    showToast(publicBean.getMessage());
                }

            }
        });
    }

    //确认参加
    private void OkEntry() {

        // On success it sets isEntry. For the compared meeting type the confirm button becomes the
        // sign-in button; for other types both attendance buttons are hidden, so signing in is
        // then not offered on this screen.
        DialogUtils.showProgressDialog(this, "正在确认...");
        HttpUtils.getInstance().request("ofcmeet/signAttendMeet", new HttpUtils.PutParmartListener() {
            @Override
            public void putObject(Map map, CommonParams params) {
                params.setLongOrgId(1L);
                map.put("object", meetId_key);
            }
        }, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                call.cancel();
                e.printStackTrace();
                DialogUtils.dismissProgressDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtil.yu(response);
                DialogUtils.dismissProgressDialog();
                Gson gson = new Gson();
                PublicBean publicBean = gson.fromJson(response, PublicBean.class);
                if ("0000".equals(publicBean.getStatus())) {
                    showToast("确认参加成功");
                    isEntry = true;
                    if (!listMeetInfoOutBean.getData().getResult1().getType().equals("集中式会议")) {
                        office_detailed_btn_ok.setVisibility(View.GONE);
                        office_detailed_btn_approve.setVisibility(View.GONE);
                    } else {
                        office_detailed_btn_ok.setVisibility(View.VISIBLE);
                        office_detailed_btn_ok.setText("到会签到");
                        office_detailed_btn_approve.setVisibility(View.GONE);
                    }
                } else {
                    showToast(publicBean.getMessage());
                }


            }
        });


    }

    @Override
    protected void onClickRightTxt(View view) {
        // The stored status is parsed as an int: 4 or higher opens the popup with the edit entry,
        // lower values open the one without it. A non-numeric status throws NumberFormatException
        // here.
        if (Integer.parseInt(SharedManager.getStatus()) >= 4) {
            View mView = PWUtils.oncreateWrap(ctx, R.layout.popup_view_office_detail_guan, view);
            // Popup entries share this activity's onClick, so their actions are handled in its
            // switch.
            mView.findViewById(R.id.popup_tv_office_edit).setOnClickListener(this);
            mView.findViewById(R.id.popup_tv_office_task).setOnClickListener(this);
            mView.findViewById(R.id.popup_tv_office_data).setOnClickListener(this);
            mView.findViewById(R.id.popup_tv_office_sum).setOnClickListener(this);
        } else {
            View mView = PWUtils.oncreateWrap(ctx, R.layout.popup_view_office_detail_pu, view);
            mView.findViewById(R.id.popup_tv_office_task).setOnClickListener(this);
            mView.findViewById(R.id.popup_tv_office_data).setOnClickListener(this);
            mView.findViewById(R.id.popup_tv_office_sum).setOnClickListener(this);
        }


    }
}
