/*
 * Paged list fragment built on a SmartRefreshLayout and a BaseQuickAdapter. Pull-to-refresh resets
 * the page to 0 and calls onRefresh, and the adapter's load-more callback raises the page by one
 * and calls onLoadMore. Subclasses fetch that page and hand the result to showData, which replaces
 * the list for page 0 and appends for later pages. The refresh and load-more flags are read once
 * when the view is set up, and finishLoading stops whichever indicators are enabled.
 */
package com.dalvevex.app.common.mvp;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dalvevex.app.common.R;
import com.dalvevex.app.common.utils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRvFragment<B, P extends Presenter> extends BaseViewImplFragment<P> implements PagedView<B, P> {

    protected RecyclerView recyclerView;
    protected BaseQuickAdapter<B, BaseViewHolder> adapter;

    private SmartRefreshLayout refreshLayout;
    private ViewGroup rootLayout;

    protected boolean refreshEnabled = true;
    protected boolean loadMoreEnabled = true;

    /**
     * Zero-based index of the page last requested; refresh sets it to 0 and each load-more step
     * adds one, so the first load-more asks for page 1.
     */
    protected int page;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recycler_view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recycler_view);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        rootLayout = view.findViewById(R.id.rl_root);
        init();
    }

    private void init() {
        ClassicsHeader classicsHeader = new ClassicsHeader(getContext()).setTextSizeTitle(14.0F);
        refreshLayout.setRefreshHeader(classicsHeader);
        // Load more is driven by the adapter, not the refresh layout, so the layout's own footer
        // stays off.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 0;
                BaseRvFragment.this.onRefresh(page);
            }
        });
        refreshLayout.setEnableRefresh(refreshEnabled);
        if (refreshEnabled) {
            LogUtils.logWarnDebug("开启自动刷新");
            // Fires the refresh listener at once, so the first page is requested as soon as the
            // view is built.
            refreshLayout.autoRefresh();
        }
        recyclerView.setLayoutManager(getLayoutManager());
        adapter = createAdapter(new ArrayList<B>());
        adapter.bindToRecyclerView(recyclerView);
        if (loadMoreEnabled) {
            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    onLoadMore(++page);
                }
            }, recyclerView);
        }
        // Keeps load more from firing while the first page does not fill the screen.
        adapter.disableLoadMoreIfNotFullPage();
        adapter.setEnableLoadMore(loadMoreEnabled);
        adapter.setHeaderAndEmpty(true);
        // A non-zero id shows this layout as the empty view before any data arrives;
        // getEmptyViewId replaces it after an empty first page.
        if (getInitEmptyViewId() != 0) {
            adapter.setEmptyView(getInitEmptyViewId(), recyclerView);
        }
        recyclerView.setAdapter(adapter);
    }

    /**
     * Unlike setEnablePullToRefresh, this also updates the layout, so it works after the view is
     * built.
     */
    protected void setRefreshEnable(boolean enable) {
        this.refreshEnabled = enable;
        refreshLayout.setEnableRefresh(enable);
    }

    //下拉刷新
    public void onRefresh(int page) {
    }

    //上拉加载更多
    public void onLoadMore(int page) {
    }

    @Override
    public void showContent() {

    }

    @Override
    public void showEmpty() {
        // Handled as an empty result for the current page: on page 0 the list is cleared and the
        // empty view shown, on a later page paging ends.
        showData(null);
    }

    protected void finishLoading() {
        if (refreshEnabled) {
            refreshLayout.finishRefresh();

        }
        if (loadMoreEnabled) {
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void showData(List<B> data) {
        // Both indicators stop first, whatever the data. Example: after two load-more steps page
        // is 2, so a non-empty list is appended, while null or an empty list ends paging when load
        // more is enabled.
        finishLoading();
        if (page == 0) {
            adapter.setNewData(data);
            if (data == null || data.size() == 0) {
                if (getEmptyViewId() != 0) {
                    adapter.setEmptyView(getEmptyViewId(), recyclerView);
                }
            }
        } else {
            if (data != null && data.size() > 0) {
                adapter.addData(data);
            } else {
                if (loadMoreEnabled) {
                    adapter.loadMoreEnd(true);
                }
            }
        }
    }

    public abstract BaseQuickAdapter<B, BaseViewHolder> createAdapter(List<B> data);

    public void setEnablePullToRefresh(boolean enable) {
        // Only stores the flag, so it must be called before onViewCreated, where init reads it.
        refreshEnabled = enable;
    }

    public void setEnableLoadMore(boolean enable) {
        // Read once in init, like the refresh flag, so set it before the view is created.
        loadMoreEnabled = enable;
    }

    protected int getEmptyViewId() {
        return 0;
    }

    protected int getInitEmptyViewId() {
        return 0;
    }

    public void startRefresh() {
        // Shows the refresh header and fires the refresh listener, which resets the page to 0.
        refreshLayout.autoRefresh();
    }

    public ViewGroup getRootLayout() {
        return rootLayout;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public BaseQuickAdapter<B, BaseViewHolder> getAdapter() {
        return adapter;
    }

    @NonNull
    protected RecyclerView.LayoutManager getLayoutManager() {
        // Override to change the layout manager; the default is a vertical linear list.
        return new LinearLayoutManager(getActivity());
    }

    protected void setBackgroundResource(@DrawableRes int backgroundResource) {
        rootLayout.setBackgroundResource(backgroundResource);
    }

    protected void setBackgroundColor(int backgroundColor) {
        rootLayout.setBackgroundColor(backgroundColor);
    }
}
