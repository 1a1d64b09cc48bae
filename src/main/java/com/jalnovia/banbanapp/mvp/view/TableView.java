/*
 * Adds a ReFreshLayout getter, a boolean IsTable query and a boolean setter.
 */
package com.jalnovia.banbanapp.mvp.view;

import com.dalvevex.app.common.widget.ReFreshLayout;

public interface TableView extends BaseView {
    ReFreshLayout getRefreshLayout();

    boolean IsTable();

    void setAddmemeber(boolean b);
}
