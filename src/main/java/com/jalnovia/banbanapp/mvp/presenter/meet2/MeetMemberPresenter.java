/*
 * Presenter for a member-selection screen. setupViewPager fills the tab pages and titles for the
 * given type, binds them to the view's pager and tab layout, then builds the selected-member list
 * adapter over the view's tree nodes. The view owns that node list, and this presenter notifies
 * the adapter after the list changes. A tap on a listed member removes that node and informs the
 * view's listeners. setupViewPager must run before onMemberRemoved, refreshMembers or
 * setMemberRemoveListener, because those use memberAdapter without a null check.
 */
package com.jalnovia.banbanapp.mvp.presenter.meet2;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.widget.Toast;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.phonemeet.SelectMemberAcgtivity;
import com.jalnovia.banbanapp.adapter.home.HomeAdapter;
import com.jalnovia.banbanapp.adapter.meet.SelectMemberAdapter;
import com.jalnovia.banbanapp.custom.meet.AddressBookView;
import com.jalnovia.banbanapp.custom.meet.BaseMeetView;
import com.jalnovia.banbanapp.custom.meet.OrganizationView;
import com.jalnovia.banbanapp.custom.meet.PhoneNumberView;
import com.jalnovia.banbanapp.custom.treeview.Node;
import com.jalnovia.banbanapp.mvp.kaoqin.member.MemberSelectView;
import com.dalvevex.app.common.mvp2.BasePresenter;
import com.dalvevex.app.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class MeetMemberPresenter extends BasePresenter<MemberSelectView> {

    /**
     * Pages and their tab titles are kept index-aligned, so entry i of titles labels entry i of
     * views. Both lists only grow, so a second setupViewPager call appends pages rather than
     * replacing them.
     */
    List<BaseMeetView> views = new ArrayList<>();
    List<String> titles = new ArrayList<>();
    private HomeAdapter homeAdapter;
    private SelectMemberAdapter memberAdapter;
    private Activity activity;

    public MeetMemberPresenter(Activity context) {
        activity = context;
    }

    /**
     * Type 1 adds three pages: organization, address book and phone/email. Type 2 adds only the
     * organization page. Any other value adds nothing but still wires the adapters. For example,
     * type 2 gives one view and one tab.
     */
    public void setupViewPager(int type) {
        if (type == 1) {
            views.add(new OrganizationView(activity));
            views.add(new AddressBookView(activity));
            views.add(new PhoneNumberView(activity));
            titles.add(getString(R.string.neibuyuangong));
            titles.add(getString(R.string.addressbook));
            titles.add(getString(R.string.phone_email));
        } else if (type == 2) {
            views.add(new OrganizationView(activity));
            titles.add(getString(R.string.neibuyuangong));
        }

        // The adapter is created once over the live lists. Later calls tell it the lists changed
        // instead of rebuilding it.
        if (homeAdapter == null) {
            homeAdapter = new HomeAdapter(activity, views, titles);
            view.getViewPager().setAdapter(homeAdapter);
        } else {
            homeAdapter.notifyDataSetChanged();
        }
        // Tabs are bound after the pager has its adapter, so the tab layout can read the titles
        // from it.
        view.getTabLayout().setupWithViewPager(view.getViewPager());
        view.getTabLayout().setTabMode(TabLayout.MODE_FIXED);
        setupMemberAdapter();

    }

    /**
     * The adapter is created once against the view's tree-node list, so later changes to that list
     * appear after a notify call. The click listener is attached only when the adapter is created.
     */
    private void setupMemberAdapter() {
        if (memberAdapter == null) {
            memberAdapter = new SelectMemberAdapter(R.layout.select_member_layout_item, view.getTreeNodes());
            view.getMemberRecyclerView().setAdapter(memberAdapter);
            setMemberRemoveListener();
        } else {
            memberAdapter.notifyDataSetChanged();
        }
    }

    public void onMemberChanged(int position) {
        if (memberAdapter != null) {
            memberAdapter.notifyItemChanged(position);
            view.getMemberRecyclerView().scrollToPosition(position);
        } else {
            view.getMemberRecyclerView().setAdapter(memberAdapter);
        }
    }

    /**
     * The click handler passes the list size after removal as scrollPosition. For example,
     * removing one of 4 nodes scrolls to position 3.
     */
    public void onMemberRemoved(int position, int scrollPosition) {
        memberAdapter.notifyItemRemoved(position);
        view.getMemberRecyclerView().scrollToPosition(scrollPosition);
    }

    public void clear() {
        ((AddressBookView) views.get(1)).clear();
    }


    public void setMemberRemoveListener() {
        memberAdapter.setOnItemClickListener(new SelectMemberAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(int position) {

                // The tapped node is read by adapter position from the view's list, which is the
                // same list the adapter displays.
                Node newNode = view.getTreeNodes().get(position);
                Node myNode = view.getCurrentNode();
                LogUtils.logDebug("node" + newNode.getPhone() + "myNode--->" + myNode.getPhone() + "position--->" + position);
                // the current user cannot be removed from the list
                if (newNode.getUserId() == myNode.getUserId() && newNode.getPhone().equals(myNode.getPhone())) {
                    Toast.makeText(activity, getString(R.string.dont_remove), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Each non-null listener from getSelectedMembers is called with the tapped node
                // and its phone before the node leaves the list.
                for (SelectMemberAcgtivity.MemberListener listener : view.getSelectedMembers()) {
                    if (listener != null) {
                        LogUtils.logWarn("onChange" + newNode.getPhone());
                        listener.onMemberAdded(newNode, newNode.getPhone());
                    }
                }
                // The node is removed by object, then the adapter is notified of a removal at the
                // tapped position.
                view.getTreeNodes().remove(newNode);
                onMemberRemoved(position, view.getTreeNodes().size());
            }
        });
    }

    /**
     * Rebinds the whole list and requires setupMemberAdapter to have run first.
     */
    public void refreshMembers() {
        memberAdapter.notifyDataSetChanged();
    }
}
