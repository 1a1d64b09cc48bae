// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves: called when the next
// page is wanted (pulled up or scrolled to the end).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
