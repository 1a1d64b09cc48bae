/*
 * Shows one row per sign complaint bean in the shared approval_notice_item layout. Each row gives
 * the complainant, the complaint remark, the type, the submission day, a status badge and a
 * greeting picked from the current hour. getView inflates a row only when none is recycled, caches
 * its views in a holder kept in the row's tag, and rewrites every field on each bind. Tapping the
 * detail area starts the detail activity with the complaint bean.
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

public class SignComplainAdapter extends BaseAdapter {

    private Context context;
    /**
     * Not copied, so edits by the owner appear once the list view asks again; a null list makes
     * getCount throw.
     */
    private List<UserLeaveList.DataBean.ListSignComplainOutBean> listSignComplainOut;

    public SignComplainAdapter(Context context, List<UserLeaveList.DataBean.ListSignComplainOutBean> listSignComplainOut) {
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
        SignComplainViewHolder viewHolder;

        // Inflating with a null parent skips the layout's root layout params; recycled rows reuse
        // the stored holder instead of looking views up again.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.approval_notice_item, null);
            viewHolder = new SignComplainViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SignComplainViewHolder) convertView.getTag();

        }

        final UserLeaveList.DataBean.ListSignComplainOutBean signComplain = listSignComplainOut.get(position);
        // Status 1 maps to approval_bg_shape_2; every other code, unknown ones included, maps to
        // approval_bg_shape_1.
        if (signComplain.getStatus() == 1) {
            viewHolder.statusImage.setImageResource(R.drawable.approval_bg_shape_2);
        } else {
            viewHolder.statusImage.setImageResource(R.drawable.approval_bg_shape_1);
        }
        // The complainant and complaint titles are written on each bind, so recycled rows cannot
        // show stale labels.
        viewHolder.nameTitleText.setText("申诉人：");
        viewHolder.resultTitleText.setText("申诉内容：");
        viewHolder.resultText.setText(signComplain.getRemark());
        viewHolder.nameText.setText(signComplain.getUserName());
        viewHolder.typeText.setText(signComplain.getTypeRemark());
        // The date cell keeps only the text before the first space of the upload time; if there is
        // no space the whole value shows, and a null value throws.
        viewHolder.dateText.setText(signComplain.getUpTime().split(" ")[0]);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // The hour comes from the device clock in local time at bind time. Before 9, 9 to 11, 12
        // to 13, 14 to 16 and 17 onward each get their own greeting. For example, hour 15 fails
        // the first three checks and passes hour < 17, giving the fourth greeting.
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


        // A fresh listener is installed on every bind and captures this call's final bean, so
        // tapping a recycled row opens its current complaint.
        viewHolder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ApprovalDetailedActivity.class);
                // The complaint bean must be a type Intent can carry as an extra. "ifag" 2 with
                // "Main" "one" is the combination only this adapter sends to the shared detail
                // activity.
                intent.putExtra("BEANCLASS", signComplain);
                intent.putExtra("ifag", 2);
                intent.putExtra("Main", "one");
                context.startActivity(intent);
            }
        });


        return convertView;
    }

    /**
     * Looks up each child view of a row once at inflation so later binds only set values; ids
     * missing from the layout leave null fields.
     */
    public static class SignComplainViewHolder {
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


        public SignComplainViewHolder(View view) {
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
