/*
 * Shows one meeting's minutes: its name, time range, creator, attendees, publish switch and
 * summary HTML in a read-only rich editor. The meeting id arrives as the "id" argument from
 * newInstance and is used in every presenter call; getData loads the detail and the attendees, and
 * the presenter answers through showMeetDetail and showMeetPersons. When AppPrefs.getMtHost() is
 * true, the edit and report controls are shown. Editing opens MeetMinutesEditActivity, and
 * reporting picks people on another screen whose result comes back through onActivityResult. The
 * host activity must implement LoadingListener.
 */
package com.aldenex.meetrecord.meetminutes;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.dalvevex.app.common.cache.AppPrefs;
import com.dalvevex.app.common.mvp.BaseViewImplFragment;
import com.dalvevex.app.common.utils.ToastUtils;
import com.dalvevex.app.common.utils.WxShareHelper;
import com.dalvevex.app.common.utils.RouteNavigator.OrgRouter;
import com.aldenex.meetrecord.R;
import com.aldenex.meetrecord.bean.MeetPersonBean;
import com.aldenex.meetrecord.bean.MeetRecordDetailBean;
import com.aldenex.meetrecord.bean.UpdateSummaryParam;
import com.aldenex.meetrecord.c.ClickCallback;
import com.aldenex.meetrecord.c.ThrottledClickListener;
import com.aldenex.meetrecord.meetsave.MeetSaveContract;
import com.aldenex.meetrecord.meetsave.MeetSavePresenter;
import com.aldenex.meetrecord.view.MyPopWindow1;
import com.aldenex.meetrecord.view.RichEditor;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MeetMinutesFragment extends BaseViewImplFragment<MeetSaveContract.MeetSaveRequests> implements View.OnClickListener, ClickCallback, MeetSaveContract.MeetSaveView {
    private TextView meetNameText;
    private TextView timeText;
    private TextView nameText;
    private CheckBox checkBox;
    private RelativeLayout publishLayout;
    private RichEditor summaryEditor;
    private LinearLayout contentLayout;
    private TextView personText;
    private ImageView infoButton;
    private Switch publishSwitch;
    private Button reportButton;
    private TextView summaryText;
    private RelativeLayout reportLayout;
    private ImageView editButton;

    private MyPopWindow1 infoPopup;
    /**
     * Created on the first showInvitePopup call and reused after that.
     */
    private PopupWindow inviteWindow;
    private MeetRecordDetailBean meetDetail;
    private String meetId;
    private LoadingListener loadingListener;
    /**
     * Shared by every publish-switch change; only the publish value and meetingId are set on it
     * here.
     */
    private UpdateSummaryParam updateParam;
    private String url = "https://minutes-share.example/shareMinute?id=";
    private List<MeetPersonBean> personList = new ArrayList<>();
    //会议概要对象
    private Object summaryContent;


    public MeetMinutesFragment() {
    }

    /**
     * Puts the meeting id under "id", the key onViewCreated reads back.
     */
    public static MeetMinutesFragment newInstance(String s) {
        Bundle args = new Bundle();
        args.putString("id", s);
        MeetMinutesFragment fragment = new MeetMinutesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.mt_activity_minuts;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPresenter(new MeetSavePresenter(this));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments is expected to be non-null, which holds when the fragment was created by
        // newInstance.
        meetId = getArguments().getString("id");
        bindViews(view);
    }

    /**
     * 绑定view
     */
    private void bindViews(View view) {
        meetNameText = view.findViewById(R.id.txt_meet_name);
        meetNameText.setOnClickListener(this);

        timeText = view.findViewById(R.id.txt_time);
        timeText.setOnClickListener(this);

        nameText = view.findViewById(R.id.txt_name);
        nameText.setOnClickListener(this);

        checkBox = view.findViewById(R.id.check_box);
        checkBox.setOnClickListener(this);

        publishLayout = view.findViewById(R.id.rl_fabu);
        publishLayout.setOnClickListener(this);

        summaryEditor = view.findViewById(R.id.txt_content);
        summaryEditor.setOnClickListener(this);

        contentLayout = view.findViewById(R.id.lin_content);

        personText = view.findViewById(R.id.txt_person);
        //顶部info图片
        infoButton = view.findViewById(R.id.img_info);
        infoButton.setOnClickListener(this);
        //发布switch
        publishSwitch = view.findViewById(R.id.switch_btn);
        //底部 向谁汇报
        reportButton = view.findViewById(R.id.btn_report);
        reportButton.setOnClickListener(this);
        //会议总结
        summaryText = view.findViewById(R.id.jiyao);
        //底部 向谁汇报 的父控件
        reportLayout = view.findViewById(R.id.rl_report);
        reportLayout.setOnClickListener(this);

        editButton = view.findViewById(R.id.img_edit);
        // The edit button goes through ThrottledClickListener with this fragment as the callback,
        // so its clicks arrive at onThrottledClick rather than onClick.
        editButton.setOnClickListener(new ThrottledClickListener(this));
        //设置富文本编辑器的默认文字大小
        summaryEditor.setEditorFontSize(15);
        //设置富文本编辑器默认文字颜色
        summaryEditor.setEditorFontColor(Color.parseColor("#666D88"));
        //不能编辑
        summaryEditor.setEnabled(false);

        // Only when this flag is true can the user edit or report; showMeetDetail also uses it to
        // decide whether an unpublished summary is shown.
        if (AppPrefs.getMtHost()) {
            reportLayout.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.VISIBLE);
        } else {
            reportLayout.setVisibility(View.GONE);
            editButton.setVisibility(View.GONE);
        }

        //发布状态切换
        publishSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //发布
                if (updateParam == null) {
                    updateParam = new UpdateSummaryParam();
                }
                Log.d("isChecked-----:", "" + isChecked);
                // Each toggle sends an update that carries only the new publish value and the
                // meeting id.
                updateParam.setPublish(isChecked);
                updateParam.setMeetingId(meetId);
                mPresenter.updateSummary(updateParam);
            }
        });

        //弹框初始化
        initInfoPopup();

        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume brings in changes made while another screen was on top, such
        // as the edit screen.
        getData();
    }

    private void getData() {
        //查询数据
        mPresenter.loadMeetDetail(meetId);
        mPresenter.loadMeetPersons(meetId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void showMeetDetail(MeetRecordDetailBean meetRecordDetailBean) {
        if (meetRecordDetailBean != null) {
            this.meetDetail = meetRecordDetailBean;
            meetNameText.setText(meetRecordDetailBean.getMeetingName());

            // The end date is parsed with the full date-time pattern and reformatted to its time
            // part, so the label reads the start value as given, a dash, then the end time alone.
            SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm:ss");
            SimpleDateFormat sdfTimecat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // If parsing fails, every field set inside this try is skipped, including creator,
            // switch and summary; the meeting name has already been set.
            try {

                String time = sdfTime.format(sdfTimecat.parse(meetRecordDetailBean.getMeetingEndDate()));

                timeText.setText(meetRecordDetailBean.getMeetingStartDate() + "-" +  time);

                nameText.setText(meetRecordDetailBean.getCreatedBy());

                //发布
                publishSwitch.setChecked(meetRecordDetailBean.isPublish());
                //会议纪要内容
                Log.d("getMeetingContentUrl", "getMeetingContentUrl: " + meetRecordDetailBean.getMeetingSummary());
                // Unpublished minutes are blanked for non-hosts; hosts always see them, and a null
                // summary shows a prompt text instead.
                if (!meetRecordDetailBean.isPublish() && !AppPrefs.getMtHost()) {
                    //没有发布 并且不是组织者 就不展示
                    summaryEditor.setHtml("");
                } else {
                    // Recorded only in this branch, so summaryContent keeps its previous value
                    // when the summary is hidden.
                    summaryContent = meetRecordDetailBean.getMeetingSummary();
                    summaryEditor.setHtml(meetRecordDetailBean.getMeetingSummary()==null?"您尚未编辑会议纪要":meetRecordDetailBean.getMeetingSummary().toString());
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showMeetPersons(List<MeetPersonBean> meetPersonBeans) {
        if (meetPersonBeans != null) {
            String names = "";
            // Joins the names with commas and none after the last: attendees A, B and C give
            // "A,B,C"; an empty list gives an empty string.
            for (int i = 0; i < meetPersonBeans.size(); i++) {
                if (i == meetPersonBeans.size() - 1) {
                    names += meetPersonBeans.get(i).getConfUserName();
                } else {
                    names += meetPersonBeans.get(i).getConfUserName() + ",";
                }
            }
            personText.setText(names);
        }
    }

    @Override
    public void onReportSuccess() {
        //提交成功
        ToastUtils.showErrorToast("汇报成功");
    }

    @Override
    public void onClick(View v) {
        Log.d("url--:", url);
        // The invite popup's share buttons call share with different scene numbers and titles;
        // only the cancel button dismisses the popup.
        if (v.getId() == R.id.invite_tv_weixin) {
            share("你好", url, 1, "");
        } else if (v.getId() == R.id.invite_tv_cancel) {
            if (inviteWindow != null) {
                inviteWindow.dismiss();
            }
        } else if (v.getId() == R.id.invite_tv_weixin_quan) {
            share("", url, 2, "");
        } else if (v.getId() == R.id.invite_tv_qq) {
            share("", url, 0, "");
        } else if (v.getId() == R.id.btn_report) {
            //选择汇报人
            OrgRouter.openOrgHomeWithLimit(getActivity(), "选择汇报人", 2,
                    false, null,
                    10003, 500);
        } else if (v.getId() == R.id.img_info) {
            infoPopup.toggle(infoButton);
        }
    }


    /**
     * 分享会议纪要链接，链接后拼接会议id
     */
    private void share(String title, String targetUrl, int Scene, String content) {
        // The shared title comes from meetDetail and is empty if the detail has not loaded yet;
        // the meeting id is appended to the link.
        String shareUrl = targetUrl;
        Log.d("shareUrl:----", shareUrl);

        String meetingName = "";
        //标题
        if (meetDetail != null) {
            meetingName = meetDetail.getMeetingName();
        }
        WxShareHelper.getInstance().share(getActivity(), meetingName, shareUrl + meetId, Scene, content, false);
    }

    @Override
    public void showLoading() {
        if (loadingListener != null) {
            loadingListener.showLoading();
        }
    }

    @Override
    public void closeLoading() {
        if (loadingListener != null) {
            loadingListener.closeLoading();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement LoadingListener; otherwise attaching fails with a
        // RuntimeException.
        if (context instanceof LoadingListener) {
            loadingListener = (LoadingListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnStationFragmentListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that loading calls arriving after detach are skipped by the null checks.
        loadingListener = null;
    }

    @Override
    public void onSummaryUpdated() {
    }

    public interface LoadingListener {
        void showLoading();

        void closeLoading();
    }

    private void initInfoPopup() {
        infoPopup = new MyPopWindow1(getContext());
        // 设置外部可点击
        infoPopup.setOutsideTouchable(true);
        infoPopup.setTouchable(true);
    }

    public void showInvitePopup() {
        if (inviteWindow == null) {
            View view = View.inflate(getContext(), R.layout.mt_invite_view_layout, null);
            inviteWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            view.findViewById(R.id.invite_tv_weixin).setOnClickListener(this);
            view.findViewById(R.id.invite_tv_qq).setOnClickListener(this);
            view.findViewById(R.id.invite_tv_weixin_quan).setOnClickListener(this);
            view.findViewById(R.id.invite_tv_cancel).setOnClickListener(this);
        }
        inviteWindow.setFocusable(true);
        inviteWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Shown at the bottom of contentLayout's window, so the fragment's view must exist before
        // the activity calls this.
        inviteWindow.showAtLocation(contentLayout, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onThrottledClick(View v) {
        //编辑
        if (v.getId() == R.id.img_edit) {
            Intent intent = new Intent(mContext, MeetMinutesEditActivity.class);
            // If no displayable summary has loaded, no "Content" extra is added and the edit
            // screen receives null.
            if (summaryContent != null) {
                intent.putExtra("Content", summaryContent.toString());
            }
            intent.putExtra("meetId", meetId);
            startActivity(intent);
        }
    }

    @Override
    public void onFinished() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10003 && data != null) {
            // The picker returns the chosen entries as a serializable list under "data"; a missing
            // or empty list sends no report.
            ArrayList list = (ArrayList) data.getSerializableExtra("data");
            if (null != list && list.size() > 0) {
                mPresenter.reportMeeting(meetId, list);
            }
        }
    }
}
