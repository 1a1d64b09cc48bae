/*
 * Shows a meeting's name, time span and participant grid, and lets users picked in another screen
 * be added to it. On view creation it builds a four-column grid backed by personItems and asks the
 * presenter for the detail and the persons, which come back through showMeetDetail and
 * showMeetPersons. The list field mirrors the grid as UserBean entries and filters duplicates when
 * onActivityResult adds users. Loading calls are forwarded to the host, which must implement
 * LoadingListener or onAttach throws.
 */
package com.aldenex.meetrecord.meetsave;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalvevex.app.common.bean.UserBean;
import com.dalvevex.app.common.bean.meeting.UpdateMeetParam;
import com.dalvevex.app.common.cache.UserPrefs;
import com.dalvevex.app.common.mvp.BaseViewImplFragment;
import com.dalvevex.app.common.utils.ContextUtils;
import com.aldenex.meetrecord.R;
import com.dalvevex.app.common.adapter.MultiTypeAdapter;
import com.aldenex.meetrecord.bean.MeetPersonBean;
import com.aldenex.meetrecord.bean.MeetRecordDetailBean;
import com.aldenex.meetrecord.channeltype.PersonSelectAdapter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MeetSaveFragment extends BaseViewImplFragment<MeetSaveContract.MeetSaveRequests> implements View.OnClickListener, PersonSelectAdapter.OnPersonCheckListener, MeetSaveContract.MeetSaveView {

    private TextView timeText;
    private RecyclerView recyclerView;
    private TextView nextButton;
    private TextView meetNameText;
    private LoadingListener loadingListener;
    private MultiTypeAdapter adapter;
    private PersonSelectAdapter personBinder;
    /**
     * Raw list shared by reference with the adapter; it holds MeetPersonBean items, the type
     * registered with personBinder.
     */
    private List personItems;
    /**
     * Stays empty when the fragment has no arguments.
     */
    private String meetId = "";
    /**
     * UserBean mirror of the grid; its contains() checks rely on UserBean's equals.
     */
    private ArrayList<UserBean> list = new ArrayList<>();
    private List<UpdateMeetParam.UserListBean> userParams = new ArrayList<>();
    private MeetRecordDetailBean meetDetail;
    private String endTime;

    public MeetSaveFragment() {
        personItems = new ArrayList<>();
    }

    public static MeetSaveFragment newInstance(String meetId) {
        Bundle args = new Bundle();
        args.putString("id", meetId);
        MeetSaveFragment fragment = new MeetSaveFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.mt_activity_save;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so mPresenter exists before initViews uses it.
        setPresenter(new MeetSavePresenter(this));

        if (getArguments() != null) {
            meetId = getArguments().getString("id");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_next) {

            // The next button finishes the host and then calls applyConfig; the other views
            // registered in initViews do nothing on click.
            mContext.finish();
            ContextUtils.applyConfig(getContext(), "6015");
        }
    }

    private void initViews(View view) {
        meetNameText = view.findViewById(R.id.txt_meet_name);
        meetNameText.setOnClickListener(this);
        timeText = view.findViewById(R.id.txt_time);
        timeText.setOnClickListener(this);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setOnClickListener(this);
        nextButton = view.findViewById(R.id.txt_next);
        nextButton.setOnClickListener(this);
        adapter = new MultiTypeAdapter(personItems);
        personBinder = new PersonSelectAdapter(mContext, this);
        adapter.register(MeetPersonBean.class, personBinder);
        personBinder.setUpdateMode(true);
        // Four columns per row, e.g. nine persons take three rows.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        recyclerView.setAdapter(adapter);
        // Both requests go out together and may answer in either order; the two view callbacks
        // don't depend on each other.
        mPresenter.loadMeetDetail(meetId);
        mPresenter.loadMeetPersons(meetId);

    }

    @Override
    public void showMeetDetail(MeetRecordDetailBean data) {
        // A null detail leaves the name, time and meetDetail unchanged.
        if (data != null) {
            meetDetail = data;
            meetNameText.setText(data.getMeetingName());
            DateFormat format = new SimpleDateFormat("HH:mm:ss");
            SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            endTime = format2.format(new Date());

            // The shown span is the server's start date text, a '-' and the device's current time
            // as HH:mm:ss, while endTime keeps the full current date and time.
            timeText.setText(data.getMeetingStartDate() + "-" + format.format(new Date()));
        }
    }

    @Override
    public void showMeetPersons(List<MeetPersonBean> data) {
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {

                UserBean userBean = new UserBean();
                // parseLong throws NumberFormatException on id text that isn't a plain number,
                // which aborts the rest of the loop.
                userBean.setUserId(Long.parseLong(data.get(i).getConfUserId()));
                userBean.setUserName(data.get(i).getConfUserName());
                list.add(userBean);
            }
        }

        if (data != null) {
            // Persons are appended, so a second answer would show each of them twice.
            personItems.addAll(data);
        }
        // Runs even on null data, refreshing with whatever personItems already holds.
        adapter.updateData(personItems);
    }

    @Override
    public void onFinished() {
        mContext.finish();
    }

    @Override
    public void onReportSuccess() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10003 is handled; picked users arrive as a serialized ArrayList under
        // "data".
        if (requestCode == 10003) {
            if (data != null) {
                ArrayList<UserBean> users = (ArrayList<UserBean>) data.getSerializableExtra("data");
                if (users != null && users.size() > 0) {
                    for (int i = 0; i < users.size(); i++) {
                        MeetPersonBean item = new MeetPersonBean();
                        item.setConfUserName(users.get(i).getUserName());
                        //排除自己
                        if (users.get(i).getUserId() != UserPrefs.getUserId()) {
                            // With list empty there is nothing to compare, so the user is added
                            // directly; otherwise users built in showMeetPersons match picked ones
                            // only if UserBean.equals compares fields.
                            if (list != null && list.size() > 0) {
                                if (!list.contains(users.get(i))) {
                                    list.add(users.get(i));
                                    // The new grid item carries only the user's name.
                                    personItems.add(item);
                                }
                            } else {
                                list.add(users.get(i));
                                personItems.add(item);
                            }
                        }
                    }
                    // Refreshed whenever users came back, even if every one was skipped.
                    adapter.updateData(personItems);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPersonChecked(String personId, boolean checked) {
    }

    @Override
    public void showLoading() {
        // Forwarded only while attached, since onDetach clears the listener.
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
    public void onSummaryUpdated() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof LoadingListener) {
            loadingListener = (LoadingListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnStationFragmentListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so loading calls after detach are dropped instead of reaching the old activity.
        this.loadingListener = null;
    }

    public interface LoadingListener {
        void showLoading();

        void closeLoading();
    }
}
