/*
 * Shows a searchable meeting list. Each change to the input text restarts at page 1 and asks the
 * presenter for results, and scrolling to the end asks for the next page. The presenter answers
 * with showRecords or showSearchFailed. These end the refresh-layout animations, keep the page
 * counter consistent and update the records list that backs the adapter. An empty input clears the
 * list and shows the empty view without sending a request. Cancel and back both close the
 * activity.
 */
package com.aldenex.meetrecord.meetingfind;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvevex.app.common.mvp.BaseViewImplActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.aldenex.meetrecord.R;
import com.dalvevex.app.common.adapter.MultiTypeAdapter;
import com.aldenex.meetrecord.bean.MeetListResultBean;
import com.aldenex.meetrecord.channeltype.MeetItemAdapter;

import java.util.ArrayList;
import java.util.List;

public class MeetingSearchActivity extends BaseViewImplActivity<MeetingSearchContract.MeetingSearchPresenterContract>
        implements View.OnClickListener, MeetItemAdapter.MeetItemListener, MeetingSearchContract.MeetingSearchView {

    private EditText searchInput;
    private MultiTypeAdapter adapter;
    private FrameLayout backButton;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout emptyView;
    private TextView cancelButton;
    private RecyclerView recyclerView;
    /**
     * Backing list handed to the adapter; it is cleared and refilled in place rather than
     * replaced.
     */
    private List<MeetListResultBean.RecordsBean> records = new ArrayList<>();//列表数据源
    /**
     * Page last requested, starting at 1. It is incremented before a load-more request and
     * decremented again if that request fails.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mt_activity_search);
        applyStatusBarStyle();
        setPresenter(new SearchPresenter(this));
        initView();
    }

    private void initView() {
        backButton = findViewById(R.id.frame_back);
        backButton.setOnClickListener(this);
        searchInput = findViewById(R.id.edit_input);
        searchInput.setOnClickListener(this);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setOnClickListener(this);
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnClickListener(this);
        emptyView = findViewById(R.id.lin_no_data);
        cancelButton = findViewById(R.id.txt_cancel);
        cancelButton.setOnClickListener(this);
        adapter = new MultiTypeAdapter(records);
        // RecordsBean items are drawn by MeetItemAdapter, with this activity as its item listener.
        adapter.register(MeetListResultBean.RecordsBean.class, new MeetItemAdapter(this, this));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh is turned off; a new search starts from the text watcher instead.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {//加载更多
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: after page 1 is shown, scrolling to the end sets page to 2 and requests
                // it with the current input text.
                page++;
                getData();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //刷新列表
                page = 1;
                getData();
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //输入框的内容改变
                page = 1;
                // An empty query sends no request: the list is emptied and the empty view is shown
                // directly. Because page was just reset to 1, the next non-empty result replaces
                // the list rather than appending to it.
                if (TextUtils.isEmpty(s)) {
                    records.clear();
                    emptyView.setVisibility(View.VISIBLE);
                    adapter.updateData(records);
                } else {
                    getData();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The empty view shows at start, since no search has run yet.
        emptyView.setVisibility(View.VISIBLE);
    }

    private void getData() {
        // Sends the full current input text with the current page; the presenter decides whether a
        // login is needed first.
        mPresenter.searchMeetings(searchInput.getText().toString(), page);
    }


    /**
     * From Lollipop on, the status bar is painted white and the light-status-bar flag asks for
     * dark icons. On KitKat, the translucent-status flag is OR-ed into the window attributes so
     * that existing flags are kept.
     */
    private void applyStatusBarStyle() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(getResources().getColor(R.color.white));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags;
        }
    }

    private void finishLoading() {
        // refreshLayout is assigned in initView; this check guards any call made before that.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.txt_cancel) {
            finish();
        } else if (view.getId() == R.id.frame_back) {
            finish();
        }
    }

    @Override
    public void showRecords(List<MeetListResultBean.RecordsBean> result) {
        finishLoading();
        // A null or empty page turns load-more off and is treated as the end of the results. Any
        // non-empty page keeps it on, even if it is shorter than the page size.
        if (result != null) {
            if (result.size() == 0) {
                refreshLayout.setEnableLoadMore(
false);
            } else {
                refreshLayout.setEnableLoadMore(
true);
            }
        } else {
            refreshLayout.setEnableLoadMore(
false);
        }

        // Page 1 replaces the list and later pages append to it. Example: page 1 with 10 items,
        // then page 2 with 4 items, leaves 14 records.
        if (page == 1) {
            records.clear();//先清空数据
            if (result != null) {
                records.addAll(result);//添加数据
            }
        } else if (result != null) {
            records.addAll(result);//添加数据
        }
        // The empty view follows the combined list, not just the page that arrived.
        if (records.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        adapter.updateData(records);

    }

    @Override
    public void showSearchFailed() {
        finishLoading();
        // Undoes the load-more increment so the same page is asked for next time. Example: a
        // failed page 3 sets page back to 2, and the next load-more requests page 3 again. Page 1
        // is never lowered.
        if (page > 1) {
            page--;
        }
    }

    @Override
    public void onItemClick(MeetListResultBean.RecordsBean data) {

    }

    @Override
    public void delete(String id) {

    }
}
