/*
 * Fills a list view with one row per leave-request bean, showing applicant, request content, type,
 * submission day, a status badge and a greeting that depends on the current hour. getView inflates
 * the shared approval_notice_item layout only when no recycled row is passed in. It keeps the
 * row's child views in a holder stored as the row's tag and rebinds every shown field on each
 * call. Tapping a row's detail area opens the detail activity with that row's bean attached.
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

public class ApprovalNoticeAdapter2 extends BaseAdapter {

    /**
     * Used both to inflate rows and to start the detail activity from the click handlers.
     */
    private Context context;
    /**
     * Kept by reference as passed in, so getCount and getView always read the caller's current
     * list; a null list makes getCount throw.
     */
    private List<ApprovalNoticeGetBean.DataBean.UserLeaveListBean> userLeaveList;

    public ApprovalNoticeAdapter2(Context context, List<ApprovalNoticeGetBean.DataBean.UserLeaveListBean> userLeaveList) {
        this.userLeaveList = userLeaveList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return userLeaveList.size();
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
        ApprovalNoticeViewHolder viewHolder;

        // With no recycled view a new row is inflated without a parent, so the layout's root
        // layout params are not applied; otherwise the holder saved in the tag is reused and no
        // lookups are repeated.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.approval_notice_item, null);
            viewHolder = new ApprovalNoticeViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ApprovalNoticeViewHolder) convertView.getTag();

        }

        final ApprovalNoticeGetBean.DataBean.UserLeaveListBean leaveItem = userLeaveList.get(position);
        // Only status 1 selects approval_bg_shape_2; 0 and any other code fall through to
        // approval_bg_shape_1.
        if (leaveItem.getStatus() == 1) {
            viewHolder.statusImage.setImageResource(R.drawable.approval_bg_shape_2);
        } else {
            viewHolder.statusImage.setImageResource(R.drawable.approval_bg_shape_1);
        }
        // Both title labels are set on every bind, so a recycled row always shows this adapter's
        // applicant and content titles.
        viewHolder.nameTitleText.setText("申请人：");
        viewHolder.resultTitleText.setText("申请内容：");
        viewHolder.resultText.setText(leaveItem.getLeaveContent());
        viewHolder.nameText.setText(leaveItem.getUserName());
        viewHolder.typeText.setText(leaveItem.getTypeRemark());
        // Keeps the text before the first space, so "day time" is shown as "day"; a value with no
        // space is shown whole, and a null value throws.
        viewHolder.dateText.setText(leaveItem.getUpTime().split(" ")[0]);

        // Reads the hour (0 to 23) in the device's default time zone when the row is bound, so the
        // greeting reflects redraw time, not request time. The buckets are before 9, 9 to 11, 12
        // to 13, 14 to 16 and 17 onward. For example, hour 13 fails hour < 9 and hour < 12, then
        // passes hour < 14 and gets the third greeting.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        if (hour < 9) {
            viewHolder.greetingText.setText("早上好，您有新的审批需要处理，快去看看吧！");
        } else if (hour < 12) {
            viewHolder.greetingText.setText("上午好，您有新的审批需要处理，快去看看吧！");
        } else if (hour < 14) {
            viewHolder.greetingText.setText("中午好，您有新的审批需要处理，快去看看吧！");
        } else if (hour < 17) {
            viewHolder.greetingText.setText("下午好，您有新的审批需要处理，快去看看吧！");
        } else {
            viewHolder.greetingText.setText("晚上好，您有新的审批需要处理，快去看看吧！");
        }


        // A new listener replaces the old one on every bind and captures this call's final item,
        // so a recycled row opens the bean it now shows.
        viewHolder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ApprovalDetailedActivity.class);
                // The bean travels as an Intent extra, so its type must be one Intent can carry.
                // "ifag" 2 with "Main" "three" sets these launches apart from the other adapters
                // here, which open the same activity with other values.
                intent.putExtra("BEANCLASS", leaveItem);
                intent.putExtra("ifag", 2);
                intent.putExtra("Main", "three");
                context.startActivity(intent);
            }
        });


        return convertView;
    }


    /**
     * Caches one inflated row's views so findViewById runs once per row rather than on every bind;
     * an id missing from approval_notice_item leaves its field null.
     */
    public static class ApprovalNoticeViewHolder {
        public View view;
        public TextView dateText;// 消息通知日期
        public TextView greetingText;//问候语
        public TextView typeText;//申请类型
        public TextView resultText;//申请结果
        public TextView resultTitleText;//申请结果标题
        public TextView nameText;//用户姓名
        public TextView nameTitleText;//用户姓名标题
        public ImageView statusImage;//申请状态
        public LinearLayout detailLayout;//审批详情


        public ApprovalNoticeViewHolder(View view) {
            this.view = view;

            this.dateText = this.view.findViewById(R.id.approval_notice_dates);
            this.greetingText = this.view.findViewById(R.id.approval_salutation);
            this.typeText = this.view.findViewById(R.id.approval_type_text);
            this.resultText = this.view.findViewById(R.id.approval_jieguo);
            this.resultTitleText = this.view.findViewById(R.id.approval_jieguo_title);
            this.nameText = this.view.findViewById(R.id.name_name);
            this.nameTitleText = this.view.findViewById(R.id.name_title);
            this.statusImage = this.view.findViewById(R.id.approval_statu_img);
            this.detailLayout = this.view.findViewById(R.id.Linear_sp_xq);
        }
    }
}
