/*
 * Shows sign complaint entries, ListSignComplainOutBean items from UserLeaveList, as rows of the
 * shared approval_notice_item layout. It uses the same recycle-through-ViewHolder-tag pattern:
 * inflate when nothing is recycled, otherwise reuse the tagged holder, then rewrite each field.
 * Unlike a plain approval row, it relabels the name and result titles and puts the complaint
 * remark in the result slot. A tap launches ApprovalDetailedActivity with the bean, ifag 2 and
 * Main "one".
 */
package com.jalnovia.banbanapp.adapter.information;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.information.ApprovalDetailedActivity;
import com.jalnovia.banbanapp.bean.information.UserLeaveList;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 描述：申述申请Adapter
 */

public class ApprovalSixAdapter extends BaseAdapter {
    /**
     * Kept by reference, so the adapter always reflects the caller's current list contents; a null
     * list fails on the first getCount.
     */
    private List<UserLeaveList.DataBean.ListSignComplainOutBean> listSignComplainOut;
    private Context context;

    public ApprovalSixAdapter(Context context, List<UserLeaveList.DataBean.ListSignComplainOutBean> listSignComplainOut) {
        this.listSignComplainOut = listSignComplainOut;
        this.context = context;
    }

    @Override
    public int getCount() {
        return listSignComplainOut.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.approval_notice_item, null);
            holder = new ViewHolder(convertView);
            // Storing the holder as the tag is what lets the else branch recover it when the list
            // view hands back this same view for another position.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Declared final so the click listener below can capture this position's bean.
        final UserLeaveList.DataBean.ListSignComplainOutBean listSignComplainOutBean = listSignComplainOut.get(position);
        //状态图片
        if (listSignComplainOutBean.getStatus() == 1) {
            holder.approval_statu_img.setImageResource(R.drawable.approval_bg_shape_2);
        } else {
            holder.approval_statu_img.setImageResource(R.drawable.approval_bg_shape_1);
        }
        // Both title labels are written on every bind, so every row in this list, recycled or
        // fresh, shows the complaint wording instead of whatever the inflated layout provides.
        holder.name_title.setText("申诉人：");
        holder.approval_jieguo_title.setText("申诉内容：");
        // The result slot holds the complaint's remark, not a status remark.
        holder.approval_jieguo.setText(listSignComplainOutBean.getRemark());

        holder.name_name.setText(listSignComplainOutBean.getUserName());
        holder.approval_type_text.setText(listSignComplainOutBean.getTypeRemark());
        // Only the text before the first space of the upload time is shown. A value without a
        // space appears unchanged, and a null upload time throws a NullPointerException here.
        holder.approval_notice_dates.setText(listSignComplainOutBean.getUpTime().split(" ")[0]);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // At 17:00 or later every earlier test fails, so the final else supplies the evening
        // greeting.
        if (hour < 9) {
            holder.approval_salutation.setText("早上好，您有新的审批需要处理，快去看看吧！");
        } else if (hour < 12) {
            holder.approval_salutation.setText("上午好，您有新的审批需要处理，快去看看吧！");
        } else if (hour < 14) {
            holder.approval_salutation.setText("中午好，您有新的审批需要处理，快去看看吧！");
        } else if (hour < 17) {
            holder.approval_salutation.setText("下午好，您有新的审批需要处理，快去看看吧！");
        } else {
            holder.approval_salutation.setText("晚上好，您有新的审批需要处理，快去看看吧！");
        }
        holder.Linear_sp_xq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ApprovalDetailedActivity.class);
                intent.putExtra("BEANCLASS", listSignComplainOutBean);
                // This is the only launch in these adapters that sends ifag 2; it is paired with
                // Main "one".
                intent.putExtra("ifag", 2);
                intent.putExtra("Main", "one");
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Caches the row's views once per inflation so rebinding a recycled row does no findViewById
     * calls.
     */
    public static class ViewHolder {
        public View view;
        public TextView approval_notice_dates;
        public TextView approval_salutation;
        public TextView approval_type_text;
        public TextView approval_jieguo;
        public TextView approval_jieguo_title;
        public TextView name_name;
        public TextView name_title;
        public ImageView approval_statu_img;
        public LinearLayout Linear_sp_xq;

        public ViewHolder(View view) {
            this.view = view;
            approval_notice_dates = view.findViewById(R.id.approval_notice_dates);
            approval_salutation = view.findViewById(R.id.approval_salutation);
            approval_type_text = view.findViewById(R.id.approval_type_text);
            approval_jieguo = view.findViewById(R.id.approval_jieguo);
            approval_jieguo_title = view.findViewById(R.id.approval_jieguo_title);
            name_name = view.findViewById(R.id.name_name);
            name_title = view.findViewById(R.id.name_title);
            approval_statu_img = view.findViewById(R.id.approval_statu_img);
            Linear_sp_xq = view.findViewById(R.id.Linear_sp_xq);
        }
    }
}
