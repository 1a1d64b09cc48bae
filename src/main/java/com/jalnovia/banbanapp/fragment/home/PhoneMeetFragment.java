/*
 * Shows a pull-to-refresh list whose loading and item clicks are handled by MeetPresenter.
 * initView2 sets up the list and adapter, and initListener wires item clicks and pulls. A resume
 * requests a refresh, and a pull or a code-2 event resets the presenter to page 0 and reloads.
 * hideLoading closes the refresh indicator, and getListRecyclerView exposes the list through the
 * ListRecyclerView contract.
 */
package com.jalnovia.banbanapp.fragment.home;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.mvp.kaoqin.list.ListRecyclerView;
import com.jalnovia.banbanapp.mvp.presenter.meet.MeetPresenter;
import com.dalvevex.app.common.base.BaseFragment;
import com.dalvevex.app.common.bean.MessageEvent;
import com.dalvevex.app.common.widget.ReFreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;

public class PhoneMeetFragment extends BaseFragment<ListRecyclerView, MeetPresenter> implements ListRecyclerView {


    private ReFreshLayout refreshLayout;
    private RecyclerView mRv;

    public static PhoneMeetFragment newInstance() {
        PhoneMeetFragment fragment = new PhoneMeetFragment();
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests an automatic refresh on every resume, not only the first one.
        refreshLayout.setAutoRefresh();
    }

    @Override
    public void hideLoading() {
        // Loading ends by closing the refresh indicator that onResume or a pull opened.
        refreshLayout.finishRefreshing();
    }

    @Override
    public MeetPresenter createPresenter() {
        return new MeetPresenter(getActivity());
    }

    @Override
    public void initView2(View v) {
        refreshLayout = (ReFreshLayout) v.findViewById(R.id.refresh_layout);
        // The list is looked up inside the refresh layout, so refresh_layout must contain
        // phone_meet_mrv.
        mRv = refreshLayout.findViewById(R.id.phone_meet_mrv);
        mRv.setLayoutManager(new LinearLayoutManager(mContext));
        // Runs after mRv is assigned and has its layout manager; before that, getListRecyclerView
        // would return null.
        presenter.setupAdapter();
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        mRv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the position is passed on; the adapter and the clicked view are not used
                // here.
                presenter.onItemClick(position);
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                // Resetting to page 0 before initData makes a pull reload from the first page
                // instead of continuing from the current one.
                presenter.setPage(0);
                presenter.initData();
            }
        });
    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        // Reload from the first page, then re-post the event with code 222
        if (event != null && 2 == event.getCode()) {
            presenter.setPage(0);
            presenter.initData();
            // The same event object is changed and posted again; with code 222 it no longer passes
            // the check above, so a code-2 event gives one reload: 2, then reload, then posted as
            // 222, then ignored here.
            event.setCode(222);
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.phone_meet_layout;
    }

    @Override
    public RecyclerView getListRecyclerView() {
        return mRv;
    }


}
