/*
 * Wraps a pull-to-refresh layout and a RecyclerView into a paged list block that subclasses fill
 * with an adapter and page callbacks. A pull or autoRefresh resets the page counter to 0 and calls
 * onPageRefresh, and a load-more request raises it and calls onPageLoadMore. Results come back
 * through showData, which replaces the list for page 0 and appends for later pages, stopping both
 * spinners either way. The page field ties these steps together, so showData reads each response
 * as belonging to the most recent request.
 */
package com.dalvevex.app.common.mvvm;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.dalvevex.app.common.R;
import com.dalvevex.app.common.mvp.PagedView;
import com.dalvevex.app.common.mvp.Presenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.List;

import timber.log.Timber;

/**
 * 一个非常简单的RecyclerView包装类
 */

public abstract class BaseRecyclerViewBlock<B, P extends Presenter> extends BaseLifecycleView<P> implements PagedView<B, P> {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private BaseQuickAdapter<B, BaseViewHolder> adapter;
    /**
     * Current page number: 0 is the first page, set on refresh and raised by each load-more.
     */
    private int page;

    public BaseRecyclerViewBlock(@NonNull Context context) {
        super(context);
        // init runs inside the constructor, before any subclass fields are initialised, so
        // overrides of createAdapter and the empty-view id methods must not depend on subclass
        // fields.
        init();
    }

    public BaseRecyclerViewBlock(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseRecyclerViewBlock(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setContentView(R.layout.block_recycler_view);
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.recycler_view);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()).setTextSizeTitle(14.0F));
        // The refresh layout's own load-more stays off; paging is driven by the adapter instead,
        // see setEnableLoadMore.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // page is reset inside the argument, so showData later treats the response as the
                // first page.
                BaseRecyclerViewBlock.this.onPageRefresh(page = 0);
            }
        });
        recyclerView.setLayoutManager(createLayoutManager());
        adapter = createAdapter();
        adapter.setHeaderAndEmpty(true); // 当空数据时保持header
        // A zero id means no initial empty view is set.
        if (getInitialEmptyViewId() != 0)
            adapter.setEmptyView(getInitialEmptyViewId(), recyclerView);
        recyclerView.setAdapter(adapter);
        Timber.d("init complete");
    }

    /**
     * 创建布局管理器
     */
    @NonNull
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    /**
     * 让用户来提供Adapter实现
     */
    protected abstract BaseQuickAdapter<B, BaseViewHolder> createAdapter();

    @Override
    public void onResume() {
        super.onResume();
        // Every resume starts a refresh, so the list reloads from page 0 each time the owner comes
        // back to the foreground.
        refreshLayout.autoRefresh();
    }

    @Override
    public void showEmpty() {
        // Passes null as the data. On page 0 this clears the list and applies the empty-data view;
        // on later pages it ends loading.
        showData(null);
    }

    /**
     * 结束刷新、结束加载更多动画
     */
    protected void finishLoading() {
        refreshLayout.finishRefresh();
        adapter.loadMoreComplete();
    }

    @Override
    public void showData(List<B> data) {
        finishLoading();
        // For example, after two load-mores page is 2, so a non-empty list is appended, while an
        // empty or null one calls loadMoreEnd instead.
        if (page == 0) {
            adapter.setNewData(data);
            // The empty-data view replaces the initial one only when the first page comes back
            // empty and a nonzero id is given.
            if ((data == null || data.size() == 0) && getEmptyDataViewId() != 0)
                adapter.setEmptyView(getEmptyDataViewId(), recyclerView);
        } else {
            if (data != null && data.size() > 0) {
                adapter.addData(data);
            } else {
                // true hides the adapter's load-more footer once a page returns nothing, and page
                // keeps its raised value.
                adapter.loadMoreEnd(true);
            }
        }
    }

    /**
     * 启用、禁用下拉刷新。
     */
    public void setEnablePullToRefresh(boolean enable) {
        refreshLayout.setEnableRefresh(enable);
    }

    /**
     * 启用、禁用加载更多
     */
    public void setEnableLoadMore(boolean enable) {
        Timber.d("setEnableLoadMore:%s", enable);
        // Disabling leaves any earlier listener in place; enabling again installs a fresh one.
        adapter.setEnableLoadMore(enable);
        if (enable) {
            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // page is raised before the callback, so the subclass receives the number to
                    // fetch and showData knows to append.
                    page++;
                    BaseRecyclerViewBlock.this.onPageLoadMore(page);
                }
            }, recyclerView);
        }
    }

    /**
     * 启动刷新动画
     */
    public void refresh() {
        refreshLayout.autoRefresh();
    }

    /**
     * 是否正在刷新
     */
    public boolean isRefreshing() {
        return refreshLayout.isRefreshing();

    }

    /**
     * 是否可以加载更多
     */
    public boolean isLoadMoreEnabled() {
        return adapter.isLoadMoreEnable();
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public BaseQuickAdapter<B, BaseViewHolder> getAdapter() {
        return adapter;
    }

    public int getCurrentPage() {
        return page;
    }

    /**
     * 刷新数据，第一页
     */
    public void onPageRefresh(int page) {

    }

    /**
     * Does nothing by default; subclasses override it to load the given page, always 1 or higher
     * here, and report back through showData.
     */
    public void onPageLoadMore(int page) {

    }

    /**
     * 空数据时提供布局id
     */
    protected int getEmptyDataViewId() {
        // The default of zero keeps whatever empty view is already set when the first page comes
        // back empty.
        return 0;
    }

    /**
     * 刚开始时的空View
     */
    protected int getInitialEmptyViewId() {
        // The default of zero sets no empty view at start-up.
        return 0;
    }
}
