package com.dalvevex.app.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.dalvevex.app.common.widget.listener.LoadMoreCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.l;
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
        // Every constructor calls this, so the ClassicsHeader is supplied however the view is
        // created.
        a(new ClassicsHeader(getContext()));
    }

    /**
     * 打开页面时立刻刷新
     */
    public void setAutoRefresh() {
        WU();
    }

    /**
     * 完成刷新，自动回弹
     */
    public void finishRefreshing() {
        WR();
    }

    /**
     * 注册上下拉刷新事件
     */
    public void setRefreshListener(final LoadMoreCallback listener) {
        // A null listener registers nothing. The registered callback hands its layout argument to
        // onLoadMore.
        if (listener != null)
            a(new com.scwang.smartrefresh.layout.c.d() {
                @Override
                public void a(l refreshlayout) {
                    listener.onLoadMore(refreshlayout);
                }

            });
    }

    /**
     * 设置加载刷新监听
     */
    public void setOnloadmoreListener(final com.scwang.smartrefresh.layout.c.b_2 listerer) {
        // The wrapper is registered even when listerer is null. It passes this layout rather than
        // the argument it receives.
        a(new com.scwang.smartrefresh.layout.c.b_2() {

            @Override
            public void b(l refreshlayout) {
                if (listerer != null) {
                    listerer.b(ReFreshLayout.this);
                }
            }

        });
    }

}
