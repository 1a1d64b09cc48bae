/*
 * Shows each user from the list passed in as a row with an avatar and a name. The list is kept by
 * reference, so the row count and contents follow the caller's list. It must not be null, or
 * getItemCount throws.
 */
package com.jalnovia.banbanapp.adapter.kaoqin;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.OrganizationBean;
import com.dalvevex.app.common.widget.BaseHead;

import java.util.List;

public class AllMemberAdapter extends RecyclerView.Adapter<AllMemberAdapter.MemberViewHolder> {

    private List<OrganizationBean.DataBean.UserInfosBean> userInfos;
    private Activity activity;

    public AllMemberAdapter(Activity activity,List<OrganizationBean.DataBean.UserInfosBean> userInfos) {
        this.activity = activity;
        this.userInfos = userInfos;
    }

    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the RecyclerView's layout
        // params but leaves the RecyclerView to attach the row itself.
        return new MemberViewHolder(LayoutInflater.from(activity).inflate(R.layout.allmember_item_layout,parent,false));
    }

    @Override
    public void onBindViewHolder(MemberViewHolder holder, int position) {
        final OrganizationBean.DataBean.UserInfosBean userInfosBean = userInfos.get(position);
        // Set on every bind, so a recycled holder is always given the new user's photo URL and
        // name rather than keeping the previous user's.
        holder.head.setImgHead(userInfosBean.getPhotoUrl());
        String userName = userInfosBean.getUserName();
        holder.tv_name.setText(userName);
    }

    @Override
    public int getItemCount() {
        return userInfos.size();
    }

    /**
     * Looks up the avatar and name views once per holder, from allmember_item_layout.
     */
    class MemberViewHolder extends RecyclerView.ViewHolder{
        public BaseHead head;
        public TextView tv_name;
        public MemberViewHolder(View itemView) {
            super(itemView);
            head = itemView.findViewById(R.id.member_head);
            tv_name = itemView.findViewById(R.id.member_tv_name);
        }
    }
}
