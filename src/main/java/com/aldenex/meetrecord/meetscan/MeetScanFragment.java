/*
 * Fragment that shows a meeting invitation with join and cancel actions. It keeps the meeting id
 * from its arguments, creates its presenter in onCreate, and asks the presenter to initialise the
 * meeting once the views exist. The presenter later calls back showMeetDetail with the meeting
 * name, and openRecording after joining. Loading state is forwarded to the host activity, which
 * must implement MeetScanListener or onAttach throws.
 */
package com.aldenex.meetrecord.meetscan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.dalvevex.app.common.bean.BaseMeetData;
import com.dalvevex.app.common.bean.UserBean;
import com.dalvevex.app.common.bean.meeting.UpdateMeetParam;
import com.dalvevex.app.common.mvp.BaseViewImplFragment;
import com.aldenex.meetrecord.R;
import com.dalvevex.app.common.adapter.MultiTypeAdapter;
import com.aldenex.meetrecord.bean.MeetRecordDetailBean;
import com.aldenex.meetrecord.meetrecording.MeetRecordActivity;

import java.util.ArrayList;
import java.util.List;

public class MeetScanFragment extends BaseViewImplFragment<MeetScanContract.MeetScanPresenter> implements View.OnClickListener, MeetScanContract.MeetScanView {
    private String token;
    private String meetId = "";

    private TextView cancelText;
    private TextView addText;
    private TextView meetNameText;

    private ArrayList<UserBean> list;

    private List<UpdateMeetParam.UserListBean> userListBeans = new ArrayList<>();
    private MeetRecordDetailBean meetRecordDetail;

    private MultiTypeAdapter adapter;

    /**
     * Create instances through this factory so the id is kept in the arguments bundle under the
     * "id" key and survives fragment recreation.
     */
    public static MeetScanFragment newInstance(String id) {
        Bundle args = new Bundle();
        args.putString("id", id);
        MeetScanFragment fragment = new MeetScanFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.mt_activity_scan;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must be set here, before onViewCreated, because bindViews calls
        // mPresenter.initMeet.
        setPresenter(new MeetScanPresenterImpl(this));
        if (getArguments() != null) {
            meetId = getArguments().getString("id");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_add) {
            // Joining is skipped silently when there is no meeting id, so in that case the button
            // does nothing.
            if (meetId != null && !TextUtils.isEmpty(meetId)) {
                mPresenter.joinMeeting(meetId);
            }
        } else if (v.getId() == R.id.txt_cancel) {
            mContext.finish();
        }
    }

    private void bindViews(View v) {
        meetNameText = v.findViewById(R.id.txt_meet_name);
        meetNameText.setOnClickListener(this);
        cancelText = v.findViewById(R.id.txt_cancel);
        cancelText.setOnClickListener(this);
        addText = v.findViewById(R.id.btn_add);
        addText.setOnClickListener(this);

        // This runs after meetNameText is bound, because the presenter's chain ends in
        // showMeetDetail, which writes into that view.
        mPresenter.initMeet(meetId);
    }


    @Override
    public void showResult(BaseMeetData result) {

    }

    @Override
    public void showMeetDetail(MeetRecordDetailBean bean) {
        if (bean != null) {
            Log.e("aa----------------", bean.getMeetingName());
            meetRecordDetail = bean;
            // The bean is kept in meetRecordDetail, and the name is shown with a fixed suffix
            // appended; a null bean leaves the text unchanged.
            meetNameText.setText(bean.getMeetingName() + "邀请您加入会议");
        }
    }

    @Override
    public void openRecording() {
        Intent intent = new Intent(mContext, MeetRecordActivity.class);
        // Passes the id under the "meetId" extra key, then finishes the host so that going back
        // does not return to the invitation.
        intent.putExtra("meetId", meetId);
        startActivity(intent);
        mContext.finish();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void showLoading() {
        // listener is null before onAttach and after onDetach, so loading calls that arrive while
        // detached are dropped.
        if (listener != null) {
            listener.showLoading();
        }
    }

    @Override
    public void closeLoading() {
        if (listener != null) {
            listener.closeLoading();
        }
    }


    public interface MeetScanListener {

        void showLoading();

        void closeLoading();
    }

    private MeetScanListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof MeetScanListener)) {
            throw new RuntimeException(context.toString() + " must implement OnStationFragmentListener");
        }
        listener = (MeetScanListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }
}
