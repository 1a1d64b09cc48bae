/*
 * Drives the member list of a phone meeting. skipActivity starts a target activity and hands it
 * the meeting's status, time, vrm, title, node list and one selected node. setData binds a
 * SeleceMemberAdapter over a Node list to the view's RecyclerView. The first setData call builds
 * the adapter and registers its click listener. Later calls ignore the list passed in and only ask
 * the existing adapter to redraw. A row click removes that entry from mView.getAllMembers(),
 * except while the view's status is 1 or when the row is the stored current user.
 */
package com.jalnovia.banbanapp.mvp.presenter.phonemeet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.adapter.meet.SeleceMemberAdapter;
import com.jalnovia.banbanapp.custom.treeview.Node;
import com.jalnovia.banbanapp.mvp.presenter.BasePresenter;
import com.jalnovia.banbanapp.mvp.view.phonemeet.PhoneMeetView;
import com.jalnovia.banbanapp.store.SharedManager;
import com.jalnovia.banbanapp.tools.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class PhoneMeetPresenter extends BasePresenter<PhoneMeetView> {
    private Activity activity;
    private SeleceMemberAdapter selectAdapter;

    public PhoneMeetPresenter(Activity activity, PhoneMeetView view){
        this.activity = activity;
        addachView(view);
    }

    /**  会议状态 跳转
     */
    public void skipActivity(Class clRoot, ArrayList<Node> data,Node node,int status,String time,String vrm) {
        Intent intent = new Intent(activity, clRoot);
        intent.putExtra("status",status);
        intent.putExtra("time",time);
        intent.putExtra("vrm",vrm);
        intent.putExtra("videoname",mView.getMeetTitle());
        // Stored under "date". An ArrayList extra goes in as a Serializable, so each Node in it
        // must be serializable too.
        intent.putExtra("date",data);
        Bundle bundle = new Bundle();
        // The single node goes into a separate Bundle under "address". putExtras then merges it
        // with the extras already on the Intent.
        bundle.putSerializable("address",node);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
    /**  初始化数据
     */
    public void setData(List<Node> allTreeNodes) {
        // The adapter is created once and keeps the list it was first given. To show later
        // changes, edit that same list and call setData again.
        if(selectAdapter == null){
            selectAdapter = new SeleceMemberAdapter(R.layout.select_member_layout_item, allTreeNodes);
            mView.getmRv().setAdapter(selectAdapter);
            setListener();
        }else{
            selectAdapter.notifyDataSetChanged();
        }

    }
    /**  设置点击事件
     */

    private void setListener() {
        selectAdapter.setOnItemClick(new SeleceMemberAdapter.OnItemClick() {
            @Override
            public void onClick(int position) {
                // While the view reports status 1, no member can be removed. A toast asks the user
                // to confirm joining the meeting first.
                if(1 == mView.getStatus()){
                    ToastUtils.showContentImage("请先确认加入会议", R.drawable.toast_cahao);
                    return;
                }

                /* 作为条件用节点数据*/
                ArrayList<Node> members = mView.getAllMembers();
                /*需要移除的节点*/
                Node removeNode = members.get(position);
                /* 判断是不是我本人（手机号码）*/
                if(removeNode.getPhone().equals(SharedManager.getUserPhone()) && removeNode.getUserId() == SharedManager.getuesrID()){
                    // A row counts as the current user only when both the phone and the user id
                    // match the values in SharedManager.
                    Toast.makeText(activity, "您是会议的发起人，不能移除!", Toast.LENGTH_SHORT).show();
                } else{
                    // The list is edited first, then the adapter is told. Removing index 2 from
                    // five members leaves four, and the rows after it shift up by one.
                    members.remove(position);/*移除数*/
                    notifyItemRemove(position);/**刷新是针对添加到页面的*/
                    mView.setEnable();
                }
            }

        });
    }
    /**  刷新
     */

    public void notifyItemRemove(int position) {
        // Scrolls to the index just vacated, which now holds the row that followed the removed
        // one.
        selectAdapter.notifyItemRemoved(position);
        mView.getmRv().scrollToPosition(position);

    }
}
