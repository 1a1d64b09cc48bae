/*
 * Contract for the call-meeting screen: a presenter can read the meeting title, its member nodes
 * and the list widget, toggle a hide state, send a request message and post a status code.
 */
package com.jalnovia.banbanapp.mvp.view.phonemeet;

import android.support.v7.widget.RecyclerView;

import com.jalnovia.banbanapp.custom.treeview.Node;
import com.jalnovia.banbanapp.mvp.view.BaseView;

import java.util.ArrayList;

public interface CallMeetView extends BaseView {
    void setHide(boolean isHide);

    RecyclerView getmRv();

    String getMeetTitle();

    ArrayList<Node> getAllMember();

    void request(String msg);

    void postMessage(int status);
}
