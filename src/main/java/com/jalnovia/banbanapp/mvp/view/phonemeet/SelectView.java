/*
 * Contract for the member-selection screen: a presenter gets the tab bar, the pager and the list
 * widget, reads the selected nodes and the current user's node, and refreshes text through
 * setText. getListener hands back the list of SelectMemberAcgtivity.onChangeListener instances, so
 * the presenter can register or notify change listeners.
 */
package com.jalnovia.banbanapp.mvp.view.phonemeet;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.jalnovia.banbanapp.activity.phonemeet.SelectMemberAcgtivity;
import com.jalnovia.banbanapp.custom.treeview.Node;
import com.jalnovia.banbanapp.mvp.view.BaseView;

import java.util.ArrayList;
import java.util.List;

public interface SelectView extends BaseView {
    TabLayout getTabLayout();

    ViewPager getViewPager();

    ArrayList<Node> getSelectNode();


    void setText();

    RecyclerView getmRv();

    Node getMyNode();

    List<SelectMemberAcgtivity.onChangeListener> getListener();
}
