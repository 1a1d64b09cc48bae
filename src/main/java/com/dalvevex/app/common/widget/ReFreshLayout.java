/*
 * Extends SmartRefreshLayout with a classic header installed by every constructor and thin aliases
 * for starting and finishing a refresh. The two listener setters adapt library listeners:
 * pull-down refresh events go to a LoadMoreCallback, and load-more events are forwarded to a
 * library listener.
 */
package com.dalvevex.app.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.dalvevex.app.common.widget.listener.LoadMoreCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

/**
 * 支持上下拉刷新及加载的组件
 */
public class ReFreshLayout extends SmartRefreshLayout {
    public ReFreshLayout(Context context) {
        super(context);
        initViews();
    }

    public ReFreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ReFreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }


    private void initViews() {
        setRefreshHeader(new ClassicsHeader(getContext()));
    }

    /**
     * 打开页面时立刻刷新
     */
    public void setAutoRefresh() {
        // Starts the library's automatic refresh, which runs the refresh listener as if the user
        // had pulled down.
        autoRefresh();
    }

    /**
     * 完成刷新，自动回弹
     */
    public void finishRefreshing() {
        finishRefresh();
    }

    /**
     * 注册上下拉刷新事件
     */
    public void setRefreshListener(final LoadMoreCallback listener) {
        // A null listener is ignored and leaves any earlier refresh listener registered; a refresh
        // calls the callback's onLoadMore with the layout the library passes in.
        if (listener != null)
            setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    listener.onLoadMore(refreshlayout);
                }

            });
    }

    /**
     * 设置加载刷新监听
     */
    public void setOnloadmoreListener(final com.scwang.smartrefresh.layout.listener.OnLoadMoreListener listener) {
        // The wrapper is registered even when listener is null. It passes this layout rather than
        // the argument it receives.
        setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                if (listener != null) {
                    listener.onLoadMore(ReFreshLayout.this);
                }
            }

        });
    }

}
