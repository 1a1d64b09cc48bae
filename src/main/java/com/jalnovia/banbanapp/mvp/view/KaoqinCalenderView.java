/*
 * Adds year and month getters and exposes the CaldroidFragment and FeedRootRecyclerView for direct
 * use.
 */
package com.jalnovia.banbanapp.mvp.view;

import com.jalnovia.banbanapp.custom.FeedRootRecyclerView;
import com.roomorama.caldroid.CaldroidFragment;

public interface KaoqinCalenderView extends BaseView {
    int getYear();
    int getMonth();

    CaldroidFragment getCalenderView();

    FeedRootRecyclerView getMrc();
}
