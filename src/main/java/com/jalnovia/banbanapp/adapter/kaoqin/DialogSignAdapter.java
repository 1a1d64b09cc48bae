/*
 * Binds a list of DialogSJBean records into rows of dialog_sj_item_layout, each showing an avatar,
 * name, address and a labelled time. onCreateViewHolder and onBindViewHolder hand off to
 * createItemHolder and bindItem. The list passed to the constructor is kept by reference, so
 * changes to it appear once the adapter is notified.
 */
package com.jalnovia.banbanapp.adapter.kaoqin;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.kaoqin.DialogSJBean;
import com.dalvevex.app.common.widget.BaseHead;

import java.util.List;

public class DialogSignAdapter extends RecyclerView.Adapter<DialogSignAdapter.DialogViewHolder> {

    /**
     * Backing list read by getItemCount and bindItem; a null list would throw on the first size()
     * call.
     */
    private List<DialogSJBean> datas;
    private Activity activity;

    public DialogSignAdapter(Activity activity, List<DialogSJBean> datas) {
        this.activity = activity;
        this.datas = datas;
    }

    @Override
    public DialogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(DialogViewHolder holder, int position) {
        this.bindItem(holder, position);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public DialogViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new DialogViewHolder(LayoutInflater.from(activity).inflate(R.layout.dialog_sj_item_layout, parent, false));
    }

    public void bindItem(DialogViewHolder holder, int position) {
        DialogSJBean bean = datas.get(position);
        holder.headView.setImgHead(bean.getPhotoUrl());
        holder.addressView.setText(bean.getAddress());
        holder.nameView.setText(bean.getUserName());
        // The label depends on getType: 1 picks the sign-in wording, 3 the field-work wording, and
        // any other value the sign-out wording. Within each branch, a null or empty time shows the
        // matching "no time yet" text.
        String time = bean.getTime();
        if (bean.getType()==1) {
            // Example: type 1 with time "09:00" shows "签到时间 09:00", while type 1 with "" or null
            // shows "暂无签到时间".
            if (!"".equals(time) && time != null) {
                holder.timeView.setText("签到时间 " +bean.getTime());
            } else {
                holder.timeView.setText("暂无签到时间");
            }
        }else if(bean.getType()==3){
            if (!"".equals(time) && time != null) {
                holder.timeView.setText("外勤时间 " +bean.getTime());
            } else {
                holder.timeView.setText("暂无外勤时间");
            }
        } else {
            if (!"".equals(time) && time != null) {
                holder.timeView.setText("签退时间 " +bean.getTime());
            } else {
                holder.timeView.setText("暂无签退时间");
            }
        }


    }

    /**
     * Looks up the four row views once per inflated row, so bindItem only sets their contents.
     */
    class DialogViewHolder extends RecyclerView.ViewHolder {

        public View itemView;
        public BaseHead headView;
        public TextView nameView;
        public TextView timeView;
        public TextView addressView;

        public DialogViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            headView = itemView.findViewById(R.id.dialog_head);
            nameView = itemView.findViewById(R.id.dialog_tv_name);
            timeView = itemView.findViewById(R.id.dialog_tv_time);
            addressView = itemView.findViewById(R.id.dialog_tv_address);
        }
    }

}
