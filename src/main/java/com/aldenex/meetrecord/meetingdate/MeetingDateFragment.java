/*
 * Shows a calendar with meeting-day markers above a paged list of that day's meetings. Selecting a
 * day, pulling to refresh or loading more sets page and calls getData. With a token, getData
 * requests a page of records and the date markers for selectedDate; without one it requests all
 * meeting dates. Results come back through showData, which merges pages into records;
 * showSchemeDates, which marks days; and showRecordsFailed, which rolls page back. Tapping a
 * meeting stores its id and host flag and loads its detail, and openMeetRecord opens the record
 * page with that id. Loading indicators go to the host activity, which must implement
 * MeetingDateFragmentListener.
 */
package com.aldenex.meetrecord.meetingdate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvevex.app.common.cache.UserPrefs;
import com.dalvevex.app.common.mvp.BaseViewImplFragment;
import com.dalvevex.app.common.utils.ContextUtils;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.aldenex.meetrecord.R;
import com.dalvevex.app.common.adapter.MultiTypeAdapter;
import com.aldenex.meetrecord.bean.MeetDateBean;
import com.aldenex.meetrecord.bean.MeetListResultBean;
import com.aldenex.meetrecord.channeltype.MeetItemAdapter;
import com.aldenex.meetrecord.meetrecording.MeetRecordActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeetingDateFragment extends BaseViewImplFragment<MeetingDateContract.MeetingDatePresenter>
        implements View.OnClickListener,
        CalendarView.OnCalendarSelectListener,
        CalendarView.OnYearChangeListener,
        MeetItemAdapter.MeetItemListener,
        MeetingDateContract.MeetingDateView {
    private int currentMonth;
    /**
     * Formatted as year-month-day without zero padding, so month 3 and day 5 end in "-3-5".
     */
    private String selectedDate;


    private MultiTypeAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * 1-based page; when page is 1, showData replaces the list, and any higher page is appended.
     */
    private int page = 1;
    private LinearLayout emptyView;
    private LinearLayout expandLayout;
    private ImageView expandArrow;
    private RecyclerView recyclerView;
    private TextView dateText;
    private TextView backText;
    private CalendarView calendarView;
    private CalendarLayout calendarLayout;
    /**
     * The host activity, set in onAttach and cleared in onDetach, so loading calls are
     * null-checked.
     */
    private MeetingDateFragmentListener listener;
    /**
     * Flipped by each arrow click. When false, the click shrinks the calendar and shows the
     * turn-down icon; when true, it expands the calendar and shows the turn-up icon.
     */
    private boolean expanded = true;


    /**
     * 视图恢复时重新请求会议日期
     */
    @Override
    public void onResume() {
        super.onResume();
        // Resetting to 1 makes the next records response replace the list instead of appending to
        // it.
        page = 1;
        mPresenter.loadMeetDates();
    }

    public static MeetingDateFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        MeetingDateFragment fragment = new MeetingDateFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.mt_meet_date;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate so mPresenter exists before onResume first uses it.
        setPresenter(new MeetDatePresenter(this));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_back) {
            ContextUtils.applyConfig(getContext(), "6004");
            calendarView.scrollToCurrent();
        } else if (v.getId() == R.id.img_up) {
            if (!expanded) {
                calendarLayout.shrink();
                expandArrow.setBackgroundResource(R.drawable.mt_icon_turndown);
                expanded = true;
            } else {
                calendarLayout.expand();
                expandArrow.setBackgroundResource(R.drawable.mt_icon_turnup);
                expanded = false;
            }
        }
    }

    /**
     * Builds a fresh map on every call and hands it to setSchemeDate. A null or empty list skips
     * the call, so markers from the previous call stay.
     */
    private void markSchemeDates(List<MeetDateBean> data) {
        //为状态为0的会议日期设置一个圆点标记
        if ((data != null) && (data.size() > 0)) {//有会议的时间点
            Map<String, Calendar> calendarMap = new HashMap<>();
            for (int i = 0; i < data.size(); i++) {
                // Only status 0 entries are marked.
                if (data.get(i).getStatus() == 0) {
                    // currentDate must have three dash-separated numbers; fewer parts throw an
                    // index error, and non-numbers throw NumberFormatException.
                    String[] strings = data.get(i).getCurrentDate().split("-");
                    // Keyed by the toString of a Calendar for that date; the stored value carries
                    // the scheme text "20".
                    calendarMap.put(createScheme(Integer.parseInt(strings[0]), Integer.parseInt
                            (strings[1]), Integer.parseInt(strings[2]), 0xFF40DB25, i + "").toString(),
                            createScheme(Integer.parseInt(strings[0]), Integer.parseInt
                                    (strings[1]), Integer.parseInt(strings[2]), 0xFF40DB25, "20"));
                }
            }
            calendarView.setSchemeDate(calendarMap);
        }
    }

    /**
     * 此方法用于设置在有会议的时间点上所标记的 标志
     */
    private Calendar createScheme(int year, int month, int day, int color, String text) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);//如果单独标记颜色、则会使用这个颜色
        calendar.setScheme(text);
        return calendar;
    }

    private void initViews(View view) {
        dateText = view.findViewById(R.id.txt_date);
        dateText.setOnClickListener(this);
        backText = view.findViewById(R.id.txt_back);
        backText.setOnClickListener(this);
        calendarView = view.findViewById(R.id.calendarView);
        expandArrow = view.findViewById(R.id.img_up);
        expandArrow.setOnClickListener(this);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setOnClickListener(this);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        refreshLayout.setOnClickListener(this);
        expandLayout = view.findViewById(R.id.lin_up);
        expandLayout.setOnClickListener(this);
        calendarLayout = view.findViewById(R.id.calendarLayout);
        emptyView = view.findViewById(R.id.lin_no_data);

        // records is a field initializer, so it already exists here, and the adapter shares that
        // same list.
        adapter = new MultiTypeAdapter(records);
        adapter.register(MeetListResultBean.RecordsBean.class, new MeetItemAdapter(mContext, this));
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);

        // The header starts on the current year and month in the form "year年month月".
        int year = calendarView.getCurYear();
        int month = calendarView.getCurMonth();
        dateText.setText(year + "年" + month + "月");
        calendarView.setOnCalendarSelectListener(this);
        calendarView.setOnYearChangeListener(this);

        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is advanced before the request; showRecordsFailed steps it back if the
                // request fails.
                page++;
                getData();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

                page = 1;
                getData();
            }
        });
        currentMonth = calendarView.getCurMonth();
        // Starts on today, so a refresh before any tap loads today's meetings.
        selectedDate = calendarView.getCurYear() + "-" + calendarView.getCurMonth() + "-" + calendarView.getCurDay();
    }

    private void getData() {
        if (!TextUtils.isEmpty(UserPrefs.getMtToken())) {//如果是登录状态,则进行按照时间的分页请求数据
            // The page size is fixed at 5 and no meeting id filter is passed.
            mPresenter.loadRecords(page, 5, selectedDate, "");
            // Markers for the selected date are requested with every records page, including
            // load-more pages.
            mPresenter.loadDateSchemes(selectedDate);
        } else {//如果非登录状态，则获取所有会议日期
            // Without a token, no records request is made, so showData is not reached from this
            // path.
            mPresenter.loadMeetDates();
        }
    }


    private List<MeetListResultBean.RecordsBean> records = new ArrayList<>();

    @Override
    public void showData(List<MeetListResultBean.RecordsBean> data) {
        // Both the refresh and the load-more spinners are stopped first, whichever one started the
        // request.
        finishRefreshing();
        if (data != null) {
            // Load more stays enabled while pages come back non-empty, and is disabled on a null
            // or empty page.
            if (data.size() == 0) {
                refreshLayout.setEnableLoadMore(false);
            } else {
                refreshLayout.setEnableLoadMore(true);
            }
        } else {
            refreshLayout.setEnableLoadMore(false);
        }
        // Page 1 replaces the list; a later page is appended; null adds nothing.
        if (page == 1) {
            records.clear();
            Log.d("timeStart:", "集合清空了：" + records.size());
            if (data != null) {
                records.addAll(data);
            }
            Log.d("timeStart:", "集合添加了：" + records.size());
        } else if (data != null) {
            records.addAll(data);
        }
        // The empty view follows the whole accumulated list, not just the latest page.
        if (records.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        adapter.updateData(records);
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showRecordsFailed() {
        finishRefreshing();
        // Steps back so the next load-more asks for the same page again; e.g. a failed page 3
        // leaves page 2, and the next load-more asks for 3. Page 1 stays at 1.
        if (page > 1) {
            page--;
        }
    }

    private void finishRefreshing() {
        // refreshLayout is null until initViews runs, so a response before then skips stopping the
        // spinners.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 日历选中日期的回调
     */
    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        dateText.setText(calendar.getYear() + "年" + calendar.getMonth() + "月");
        // isClick is ignored, so a programmatic selection such as scrollToCurrent also resets to
        // page 1 and reloads.
        selectedDate = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay();
        page = 1;
        getData();
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {
    }

    @Override
    public void onYearChange(int year) {

    }

    @Override
    public void showSchemeDates(List<MeetDateBean> data) {
        //在有会议的日期下面设置一个点
        markSchemeDates(data);
    }

    @Override
    public void refreshData() {
        getData();
    }

    @Override
    public void openMeetRecord() {
        // selectedMeetId is only set by onItemClick, so before any tap this does nothing.
        if (!TextUtils.isEmpty(selectedMeetId)) {
            Intent intent = new Intent(mContext, MeetRecordActivity.class);//会议状态不管，都进入会议记录页面
            intent.putExtra("meetId", selectedMeetId);
            mContext.startActivity(intent);
        }
    }

    private String selectedMeetId;

    /**
     * MeetItems的回调
     */
    @Override
    public void onItemClick(MeetListResultBean.RecordsBean data) {
        // Items with no creator id, or a session with no mt user id, are ignored before any prefs
        // change.
        if (data.getCreatedId() == null) {
            return;
        }
        if (UserPrefs.getMtUserId() == null) {
            return;
        }
        Log.d("uuid--------------->", UserPrefs.getMtUserId());
        Log.d("data.getCreatedId()------------>", data.getCreatedId());
        // Host is true only when the meeting's creator id equals the current mt user id.
        UserPrefs.setMtHost(data.getCreatedId().equals(UserPrefs.getMtUserId()));//判断此会议是不是主持人创建的还是参与者
        UserPrefs.setMtShowId(data.getMeetingIdShow());//为了输出用户表现出来的编号 自己服务器上的编号
        // Stored before the detail request so openMeetRecord has the id when it is called.
        selectedMeetId = data.getMeetingId();
        mPresenter.loadMeetDetail(data.getMeetingId());
    }

    @Override
    public void delete(String id) {

    }

    private String stateText;

    @Override
    public void showLoading() {
        // Loading is shown only while a host is attached; otherwise the call is dropped.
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

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host that does not implement the listener throws RuntimeException as soon as it
        // attaches.
        if (context instanceof MeetingDateFragmentListener) {
            listener = (MeetingDateFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnStationFragmentListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Implemented by the host activity to show and hide its loading indicator for this fragment.
     */
    public interface MeetingDateFragmentListener {

        void showLoading();

        void closeLoading();
    }

}
