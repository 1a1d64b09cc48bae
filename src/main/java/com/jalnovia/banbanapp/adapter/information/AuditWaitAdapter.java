/*
 * Binds a list of audit beans to rows of the shared approval_notice_item layout. Each row shows
 * who invited or approved, the status remark, the type, the start day, a status badge and an
 * hour-based greeting. getView inflates only when no recycled view is given, keeps the child views
 * in a holder stored as the row's tag, and rebinds the fields on each call. The badge and the name
 * label are chosen from the bean's out-time and status codes. Tapping the detail area opens the
 * detail activity with the bean.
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

public class AuditWaitAdapter extends BaseAdapter {
    private Context context;
    /**
     * Stored as given, and getView indexes straight into it, so positions must stay within the
     * list's current size.
     */
    private List<OfcAuditWaitModel.DataBean.UserInfoBean> userInfos;


    public AuditWaitAdapter(Context context, List<OfcAuditWaitModel.DataBean.UserInfoBean> userInfos) {
        this.userInfos = userInfos;
        this.context = context;
    }

    @Override
    public int getCount() {
        return userInfos.size();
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
        AuditWaitViewHolder viewHolder;

        // A missing convertView means a fresh row plus a new holder; a recycled one already
        // carries its holder in the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.approval_notice_item, null);
            viewHolder = new AuditWaitViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AuditWaitViewHolder) convertView.getTag();

        }

        final OfcAuditWaitModel.DataBean.UserInfoBean userInfo = userInfos.get(position);
        // outTime 2 is checked before status and wins: outTime 2 with status 0 gives
        // approval_bg_shape_3, not shape_2. Otherwise status 0 gives shape_2 and any other status
        // gives shape_1.
        if (userInfo.getOutTime() == 2) {
            viewHolder.statusImage.setImageResource(R.drawable.approval_bg_shape_3);
        } else if (userInfo.getStatus() == 0) {
            viewHolder.statusImage.setImageResource(R.drawable.approval_bg_shape_2);
        } else {
            viewHolder.statusImage.setImageResource(R.drawable.approval_bg_shape_1);
        }

        // Status 0 shows the inviter label with the user's name; any other status shows the
        // approver label with the approver's name. Both texts are written in each branch, so a
        // recycled row never keeps the other case's label.
        if (userInfo.getStatus() == 0) {
            viewHolder.nameTitleText.setText("邀请人：");
            viewHolder.nameText.setText(userInfo.getUserName());
        } else {
            viewHolder.nameTitleText.setText("审批人：");
            viewHolder.nameText.setText(userInfo.getApproverName());
        }
        // resultTitleText is never written by this adapter, so it keeps the text the layout
        // defines.
        viewHolder.resultText.setText(userInfo.getStatusRemark());
        viewHolder.typeText.setText(userInfo.getTypeRemark());
        // The start time is turned into text and cut at the first space; text without a space is
        // shown whole, and a null start time throws.
        viewHolder.dateText.setText(userInfo.getStartTime().toString().split(" ")[0]);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Uses the same local-hour buckets as the other adapters. Hour 17 fails every check and
        // takes the last greeting, while hour 9 skips the first and takes the second.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        if (hour < 9) {
            viewHolder.greetingText.setText("早上好，您有新的审批处理，快去看看吧！");
        } else if (hour < 12) {
            viewHolder.greetingText.setText("上午好，您有新的审批处理，快去看看吧！");
        } else if (hour < 14) {
            viewHolder.greetingText.setText("中午好，您有新的审批处理，快去看看吧！");
        } else if (hour < 17) {
            viewHolder.greetingText.setText("下午好，您有新的审批处理，快去看看吧！");
        } else {
            viewHolder.greetingText.setText("晚上好，您有新的审批处理，快去看看吧！");
        }

        // The listener is reset on every bind and closes over this position's final bean, so a
        // reused row opens the bean it currently displays.
        viewHolder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ApprovalDetailedActivity.class);
                // The bean is attached as an extra, so its type must be carriable by Intent.
                // "ifag" 1 and "Main" "two" are the values this adapter alone sends to the shared
                // detail activity.
                intent.putExtra("BEANCLASS", userInfo);
                intent.putExtra("ifag", 1);
                intent.putExtra("Main", "two");
                context.startActivity(intent);
            }
        });


        return convertView;
    }


    /**
     * Holds the looked-up child views of one row so each bind sets text without repeated
     * findViewById calls.
     */
    public static class AuditWaitViewHolder {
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


        public AuditWaitViewHolder(View view) {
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
