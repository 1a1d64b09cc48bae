/*
 * Fills a list view with leave-approval notices, one row per entry in the list passed in. Each row
 * is inflated from approval_notice_item once, and its child views are kept in a ViewHolder stored
 * as the row's tag, so a recycled row skips the id lookups. getView takes the bean at the row's
 * position, picks a status image, fills in the applicant, the request content, the type and the
 * first part of the upload time, and adds a greeting chosen from the device's current hour.
 * Tapping the Linear_sp_xq area opens ApprovalDetailedActivity with that row's bean and two fixed
 * extras.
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
import com.jalnovia.banbanapp.bean.information.ApprovalNoticeGetBean;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ApprovalTwoAdapter extends BaseAdapter {

    /**
     * Stored as passed, not copied, so getCount and getView read the caller's list directly. It
     * must not be null, or getCount throws.
     */
    private List<ApprovalNoticeGetBean.DataBean.UserLeaveListBean> userLeaveList;
    /**
     * The same context inflates the rows and, from each click listener, starts the detail screen.
     */
    private Context context;

    public ApprovalTwoAdapter(Context context, List<ApprovalNoticeGetBean.DataBean.UserLeaveListBean> userLeaveList) {
        this.userLeaveList = userLeaveList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // One row per bean, so an empty list shows no rows.
        return userLeaveList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Caches the row's child views after a single lookup, so a recycled row reuses them through
     * its tag.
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

        /**
         * Every id is looked up in approval_notice_item. An id missing from that layout leaves its
         * field null, and the matching setText call in getView then throws.
         */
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means there is no row to reuse, so one is inflated and its holder is
        // attached as the tag. Otherwise the holder from that row's first inflation is read back.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.approval_notice_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Declared final so the click listener can capture it. Each bind installs a new listener,
        // so a recycled row opens the bean it now shows, not the one it showed before.
        final ApprovalNoticeGetBean.DataBean.UserLeaveListBean userLeaveListBean = this.userLeaveList.get(position);
        // Status 1 gets approval_bg_shape_2, and any other value, including 0, gets
        // approval_bg_shape_1. Both branches set an image, so a recycled row never keeps its
        // previous image.
        if (userLeaveListBean.getStatus() == 1) {
            holder.approval_statu_img.setImageResource(R.drawable.approval_bg_shape_2);
        } else {
            holder.approval_statu_img.setImageResource(R.drawable.approval_bg_shape_1);
        }
        // Both labels ("applicant:" and "request content:") are fixed text, set again on every
        // bind.
        holder.name_title.setText("申请人：");
        holder.approval_jieguo_title.setText("申请内容：");

        //approval_jieguo 显示申请内容
        holder.approval_jieguo.setText(userLeaveListBean.getLeaveContent());

        holder.name_name.setText(userLeaveListBean.getUserName());
        holder.approval_type_text.setText(userLeaveListBean.getTypeRemark());
        // Keeps only the text before the first space. For "A B" the row shows "A", and a value
        // with no space is shown whole. A null upTime throws here.
        holder.approval_notice_dates.setText(userLeaveListBean.getUpTime().split(" ")[0]);

        //处理问候语
        Calendar cal = Calendar.getInstance();
        Date date = new Date();
        // 把当前时间赋给日历
        cal.setTime(date);
        // HOUR_OF_DAY runs from 0 to 23 in the device's time zone and is read when the row is
        // bound, not taken from the notice. Hours 0–8 give the morning text, 9–11 forenoon, 12–13
        // noon, 14–16 afternoon, and 17 onward evening. For example, 13 fails both hour < 9 and
        // hour < 12, then passes hour < 14, so the row shows the noon greeting.
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        if (hour < 9) {
            //早上好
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
            public void onClick(View v) {
                Intent intent = new Intent(context, ApprovalDetailedActivity.class);
                // The bean goes in under "BEANCLASS". This overload compiles only because its type
                // is Serializable or Parcelable.
                intent.putExtra("BEANCLASS",userLeaveListBean);//这是我们返回的这个对象
                // The extras "ifag" = 2 and "Main" = "three" are the same for every row; only the
                // bean differs between taps.
                intent.putExtra("ifag",2);
                intent.putExtra("Main","three");
                context.startActivity(intent);
            }
        });

        return convertView;
    }
}
