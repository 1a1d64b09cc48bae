/*
 * Lists OfcAuditWaitModel user info entries in rows of the shared approval_notice_item layout. It
 * uses the usual inflate-or-reuse pattern, with child views cached in a ViewHolder tag. The status
 * image considers a timeout flag before the status, and the status also decides whether the row
 * names the inviting user or the approver. Date, type, result and an hour-based greeting are
 * filled on every bind. A tap opens ApprovalDetailedActivity with the bean, ifag 1 and Main "two".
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
import com.jalnovia.banbanapp.bean.OfcAuditWaitModel;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ApprovalThreeAdapter extends BaseAdapter {
    /**
     * Referenced, not copied. getCount and getView read it directly, so it must stay non-null and
     * in step with what the list view was last told.
     */
    private List<OfcAuditWaitModel.DataBean.UserInfoBean> userInfoList;
    private Context context;

    public ApprovalThreeAdapter(Context context, List<OfcAuditWaitModel.DataBean.UserInfoBean> userInfoList) {
        this.userInfoList = userInfoList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return userInfoList.size();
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
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so the anonymous click listener can capture it.
        final OfcAuditWaitModel.DataBean.UserInfoBean userInfoBean = userInfoList.get(position);
        //状态图片，超时优先
        if (userInfoBean.getOutTime() == 2) {
            holder.approval_statu_img.setImageResource(R.drawable.approval_bg_shape_3);
        } else {
            if (userInfoBean.getStatus() == 0) {
                holder.approval_statu_img.setImageResource(R.drawable.approval_bg_shape_2);
            } else {
                holder.approval_statu_img.setImageResource(R.drawable.approval_bg_shape_1);
            }
        }
        //状态为0显示邀请人，否则显示审批人
        if (userInfoBean.getStatus() == 0) {
            holder.name_title.setText("邀请人：");
            holder.name_name.setText(userInfoBean.getUserName());
        } else {
            holder.name_title.setText("审批人：");
            holder.name_name.setText(userInfoBean.getApproverName());
        }
        holder.approval_jieguo.setText(userInfoBean.getStatusRemark());

        holder.approval_type_text.setText(userInfoBean.getTypeRemark());
        // toString runs before the split, so any start time type works and only the part before
        // its first space is shown; a null start time throws.
        holder.approval_notice_dates.setText(userInfoBean.getStartTime().toString().split(" ")[0]);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // For example, at hour 9 the first test fails and 9 < 12 holds, giving the second
        // greeting. At hour 14 the first three tests fail, giving the fourth.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        if (hour < 9) {
            holder.approval_salutation.setText("早上好，您有新的审批处理，快去看看吧！");
        } else if (hour < 12) {
            holder.approval_salutation.setText("上午好，您有新的审批处理，快去看看吧！");
        } else if (hour < 14) {
            holder.approval_salutation.setText("中午好，您有新的审批处理，快去看看吧！");
        } else if (hour < 17) {
            holder.approval_salutation.setText("下午好，您有新的审批处理，快去看看吧！");
        } else {
            holder.approval_salutation.setText("晚上好，您有新的审批处理，快去看看吧！");
        }
        // Reset on every bind so the tap always sends the bean for the position now shown.
        holder.Linear_sp_xq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ApprovalDetailedActivity.class);
                intent.putExtra("BEANCLASS", userInfoBean);
                intent.putExtra("ifag", 1);
                intent.putExtra("Main", "two");
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * One instance per inflated row, reached through the view tag. approval_jieguo_title is looked
     * up but never written here, so it keeps the layout's text.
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
