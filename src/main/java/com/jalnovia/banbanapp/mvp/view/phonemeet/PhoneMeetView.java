/*
 * Contract for the phone-meeting screen: a presenter can read a status value, the meeting title,
 * all member nodes and the list widget, and call setEnable on the screen.
 */
package com.jalnovia.banbanapp.mvp.view.phonemeet;

import android.support.v7.widget.RecyclerView;

import com.jalnovia.banbanapp.custom.treeview.Node;
import com.jalnovia.banbanapp.mvp.view.BaseView;

import java.util.ArrayList;

public interface PhoneMeetView extends BaseView {
    void setEnable();

    int getStatus();

    RecyclerView getmRv();

    String getMeetTitle();

    ArrayList<Node> getAllMembers();
}
