/*
 * Lists sign-in complaint entries as rows of approval_notice_item, following the same recycling
 * and holder pattern as the other approval list adapters. Each bind copies the entry's status,
 * status remark, approver name, type remark and upload date into the row. It then adds a greeting
 * based on the hour and sets a click handler that sends the entry to ApprovalDetailedActivity. The
 * adapter keeps the caller's list and context as given.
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
import com.jalnovia.banbanapp.bean.information.UserLeaveList.DataBean.ListSignComplainOutBean;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ListSignComplainAdapter extends BaseAdapter {

    /**
     * Source of rows; getCount reports its size and getView reads it by position, so it must be
     * non-null.
     */
    private List<ListSignComplainOutBean> listSignComplainOut;
    private Context context;

    public ListSignComplainAdapter(Context context, List<ListSignComplainOutBean> listSignComplainOut) {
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
        ListSignComplainHolder holder = null;
        // Only a missing convertView leads to inflation; a recycled view is trusted to carry a
        // ListSignComplainHolder in its tag, which holds because only this method sets that tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.approval_notice_item, null);
            holder = new ListSignComplainHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ListSignComplainHolder) convertView.getTag();
        }

        // Final because the anonymous listener below refers to it after getView returns.
        final ListSignComplainOutBean complain = listSignComplainOut.get(position);

        // A status of 1 gives shape_2; any other status gives shape_1.
        if (complain.getStatus() == 1) {
            holder.statusImage.setImageResource(R.drawable.approval_bg_shape_2);
        } else {
            holder.statusImage.setImageResource(R.drawable.approval_bg_shape_1);
        }
        holder.resultText.setText(complain.getStatusRemark());
        // This list shows the approver's name, where the notice adapter shows the user's name.
        holder.nameText.setText(complain.getApproverName());
        holder.typeText.setText(complain.getTypeRemark());
        // Splits on the first space and keeps the left part, so a value with no space is shown
        // unchanged; a null upload time cannot be split.
        holder.noticeDates.setText(complain.getUpTime().split(" ")[0]);


        // The hour comes from the device clock at bind time, so a row bound at 11 and another at
        // 12 can differ. For example, hour 8 takes the first branch, hour 9 the second, and hour
        // 16 the fourth.
        Calendar instance = Calendar.getInstance();
        instance.setTime(new Date(System.currentTimeMillis()));
        int hour = instance.get(Calendar.HOUR_OF_DAY);
        if (hour < 9) {
            holder.salutation.setText("早上好，您有新的审批处理，快去看看吧！");
        } else if (hour < 12) {
            holder.salutation.setText("上午好，您有新的审批处理，快去看看吧！");
        } else if (hour < 14) {
            holder.salutation.setText("中午好，您有新的审批处理，快去看看吧！");
        } else if (hour < 17) {
            holder.salutation.setText("下午好，您有新的审批处理，快去看看吧！");
        } else {
            holder.salutation.setText("晚上好，您有新的审批处理，快去看看吧！");
        }


        // Replaced on each bind, so a recycled row always opens the entry at its current position.
        holder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ApprovalDetailedActivity.class);
                intent.putExtra("BEANCLASS", complain);
                intent.putExtra("ifag", 1);
                // Sends ifag 1 and Main "one" with the entry so the detail screen receives this
                // list's marker pair.
                intent.putExtra("Main", "one");
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Caches the row's child views so repeat binds avoid searching the view tree.
     */
    public static class ListSignComplainHolder {
        public View view;
        public TextView noticeDates;
        public TextView salutation,
                typeText,
                resultText,
                resultTitle,
                nameText,
                nameTitle;
        public ImageView statusImage;
        public LinearLayout detailLayout;

        public ListSignComplainHolder(View view) {
            this.view = view;
            noticeDates = this.view.findViewById(R.id.approval_notice_dates);
            salutation = this.view.findViewById(R.id.approval_salutation);//是首页开头hello，good。。等文字
            typeText = (TextView) this.view.findViewById(R.id.approval_type_text);
            resultText = (TextView) this.view.findViewById(R.id.approval_jieguo);
            // resultTitle and nameTitle are located here but never given text by this adapter.
            resultTitle = (TextView) this.view.findViewById(R.id.approval_jieguo_title);
            nameText = (TextView) this.view.findViewById(R.id.name_name);
            nameTitle = (TextView) this.view.findViewById(R.id.name_title);
            statusImage = this.view.findViewById(R.id.approval_statu_img);
            detailLayout = this.view.findViewById(R.id.Linear_sp_xq);
        }
    }
}
