/*
 * Single-method callback that receives the RefreshLayout requesting a load-more.
 */
package com.dalvevex.app.common.widget.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface LoadMoreCallback
{
    void onLoadMore(RefreshLayout refreshLayout);
}
