/*
 * Binds a list of organization user-info beans to rows, one each, showing the avatar from the
 * photo URL and the user name; it keeps the caller's list reference.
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

public class MemberListAdapter extends RecyclerView.Adapter {
    private List<OrganizationBean.DataBean.UserInfosBean> userInfos;
    private Activity activity;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Makes a MemberViewHolder for every view type, which is why the cast in onBindViewHolder
        // always holds.
        return createItemHolder(parent, viewType);
    }

    public MemberListAdapter(Activity activity, List<OrganizationBean.DataBean.UserInfosBean> userInfos) {
        this.activity = activity;
        this.userInfos=userInfos;
    }

    public MemberViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new MemberViewHolder(LayoutInflater.from(activity).inflate(R.layout.allmember_item_layout, parent, false));
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((MemberViewHolder) holder, position);
    }
    /**
     * 更新
     */
    public void bindItem(MemberViewHolder holder, int position) {
          // Reads the bean at the adapter position; position must be below getItemCount.
          OrganizationBean.DataBean.UserInfosBean userInfosBean=userInfos.get(position);
        holder.head.setImgHead(userInfosBean.getPhotoUrl());
        holder.tv_name.setText(userInfosBean.getUserName());
    }

    @Override
    public int getItemCount() {
        // Follows the caller's list, so whoever changes that list must call a notify method.
        return userInfos.size();
    }

    class MemberViewHolder extends RecyclerView.ViewHolder {
        public BaseHead head;
        public TextView tv_name;

        public MemberViewHolder(View itemView) {
            super(itemView);
            head= itemView.findViewById(R.id.member_head);
            tv_name= itemView.findViewById(R.id.member_tv_name);
        }
    }
}
