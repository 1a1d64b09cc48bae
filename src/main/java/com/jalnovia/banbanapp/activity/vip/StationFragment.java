/*
 * Shows a paged, pull-to-refresh list of projects from the presenter and passes the presenter's
 * loading state on to the hosting activity. The first display and every pull-to-refresh call
 * loadProjects(false), which restarts paging. The adapter's load-more callback calls
 * loadProjects(true) for the next page. The presenter answers through showSubscribeList with the
 * same flag, and the list is replaced or appended to according to it. The host must implement
 * OnStationFragmentListener or onAttach throws, and the presenter must be set before the view is
 * created, because onViewCreated uses mPresenter at once.
 */
package com.jalnovia.banbanapp.activity.vip;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.adapter.vip.SubscribeQuick;
import com.jalnovia.banbanapp.bean.vip.SubscribeJson;
import com.jalnovia.banbanapp.custom.SpaceItemDecoration;
import com.dalvevex.app.common.mvp.BaseViewImplFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class StationFragment extends BaseViewImplFragment<SubscribeContract.SubscribePresenter> implements SubscribeContract.SubscribeView {

    // Fragment回调 主要是显示隐藏Loading框
    public interface OnStationFragmentListener {
        void showLoading();

        void closeLoading();
    }

    /**
     * Host activity, set in onAttach and cleared in onDetach; it is null outside that span, so
     * both loading methods check it first.
     */
    private OnStationFragmentListener listener;

    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    private SubscribeQuick subscribeAdapter;

    public static StationFragment newInstance() {
        return new StationFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_subscribe;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views and the adapter must exist before the first load, because the presenter's
        // reply goes straight into subscribeAdapter and refreshLayout.
        initView(view);
        mPresenter.loadProjects(false);
    }

    private void initView(View view) {
        refreshLayout = view.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //获取展厅列表
                mPresenter.loadProjects(false);
            }
        });
        // Paging comes from the adapter's load-more callback, not from the refresh layout's
        // footer.
        refreshLayout.setEnableLoadMore(false);
        recyclerView = view.findViewById(R.id.subscribe_recycler_view);
        recyclerView.addItemDecoration(new SpaceItemDecoration(16));
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setHasFixedSize(true);
        // Starts with no rows; the first showSubscribeList call fills it.
        subscribeAdapter = new SubscribeQuick(getActivity(), null);
        subscribeAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPresenter.loadProjects(true);
            }
        }, recyclerView);
        subscribeAdapter.setEmptyView(R.layout.empty_view);
        // Load-more stays off while the rows do not fill the screen, so a short first page does
        // not at once ask for page 2.
        subscribeAdapter.disableLoadMoreIfNotFullPage();
        recyclerView.setAdapter(subscribeAdapter);
    }

    @Override
    public void showSubscribeList(List<SubscribeJson.ProjetInfoOutsBean> showList, boolean loadMore) {
        // A null or empty list ends paging for either kind of request: loadMoreEnd stops further
        // load-more calls and the refresh spinner is closed. A refresh that returns nothing
        // therefore leaves the old rows on screen.
        if (showList != null && showList.size() != 0) {
            if (loadMore) {
                subscribeAdapter.addData(showList);
                subscribeAdapter.loadMoreComplete();
            } else {
                // A refresh replaces all rows and checks the full-page rule again against the new
                // row count.
                refreshLayout.finishRefresh();
                subscribeAdapter.setNewData(showList);
                subscribeAdapter.disableLoadMoreIfNotFullPage();
            }
        } else {
            subscribeAdapter.loadMoreEnd();
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void showLoading() {
        if (listener != null)
            listener.showLoading();
    }

    @Override
    public void closeLoading() {
        if (listener != null)
            listener.closeLoading();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time if the host cannot show and hide the loading indicator.
        if (context instanceof OnStationFragmentListener)
            listener = (OnStationFragmentListener) context;
        else
            throw new RuntimeException(context.toString() + " must implement OnStationFragmentListener");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }
}
