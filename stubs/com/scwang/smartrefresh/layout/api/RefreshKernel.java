// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves: the layout side handed to
// a header when it is set up.
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
    RefreshLayout getRefreshLayout();
}
