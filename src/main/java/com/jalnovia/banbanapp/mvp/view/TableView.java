package com.jalnovia.banbanapp.mvp.view;

import com.jalnovia.banbanapp.custom.ReFreshLayout;

public interface TableView extends BaseView {
    ReFreshLayout getRefreshLayout();

    /**
     * Answers with a boolean which mode the view is in.
     */
    boolean IsTable();

    void setAddmemeber(boolean b);
}
