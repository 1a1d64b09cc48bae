/*
 * Shows a vertical, spaced list loaded by ComplainListPresenter inside a pull-to-refresh layout.
 * initView2 builds the list and sends each pull to presenter.reset. initData requests an automatic
 * refresh. Results come back through getItemRecyclerView, which exposes the list, and onEnd, which
 * closes the indicator.
 */
package com.jalnovia.banbanapp.fragment.menu;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.custom.SpaceItemDecoration;
import com.jalnovia.banbanapp.mvp.kaoqin.project.ProjectListView;
import com.jalnovia.banbanapp.mvp.presenter.help.ComplainListPresenter;
import com.dalvevex.app.common.base.BaseFragment;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.widget.ReFreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class ComplainFragment extends BaseFragment<ProjectListView, ComplainListPresenter> implements ProjectListView {

    private RecyclerView complainRv;

    private ReFreshLayout refreshLayout;

    @Override
    public ComplainListPresenter createPresenter() {
        return new ComplainListPresenter(getActivity());
    }

    @Override
    public void initView2(View v) {
        // Lifecycle steps are logged at error level for tracing only; they change no state.
        LogUtils.logError("oncreate");
        refreshLayout = (ReFreshLayout) v.findViewById(R.id.complain_rf);
        complainRv = v.findViewById(R.id.complain_fragment_rv);
        complainRv.setLayoutManager(new LinearLayoutManager(mContext));
        // Adds a gap of 12 between rows, in whatever unit SpaceItemDecoration uses.
        complainRv.addItemDecoration(new SpaceItemDecoration(12));
        // Fixed size lets RecyclerView skip resizing itself when items change; this holds only
        // while the list's own size does not depend on its content.
        complainRv.setHasFixedSize(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull resets the presenter instead of asking for a given page.
                presenter.reset();
            }
        });
    }

    @Override
    public void initData() {
        // Requests a refresh when data is first set up, so the list fills without a manual pull.
        refreshLayout.setAutoRefresh();
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils.logError("onstart");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.logError("onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.logError("onPause");
    }

    /**
     * Left empty: the refresh layout shows progress, and onEnd ends it.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.complain_fragment_layout;
    }

    @Override
    public void onEnd() {
        // Closes the refresh indicator, whether the load came from a pull or from initData.
        refreshLayout.finishRefreshing();
    }

    @Override
    public RecyclerView getItemRecyclerView() {
        return complainRv;
    }
}
