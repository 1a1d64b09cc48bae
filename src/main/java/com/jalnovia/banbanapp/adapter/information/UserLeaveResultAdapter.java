/*
 * Lists leave-result beans in the shared approval_notice_item layout, one row per bean, showing
 * the user name, status remark, a fixed type label, the start day, a status badge and an
 * hour-based greeting. getView inflates only when no recycled view is supplied, keeps the child
 * views in a holder stored as the tag, and rebinds on every call. Tapping the detail area opens
 * the detail activity with the row's bean.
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
import com.jalnovia.banbanapp.bean.information.UserLeaveModel;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class UserLeaveResultAdapter extends BaseAdapter {

    private Context context;
    /**
     * Read directly on every getCount and getView call; positions passed in must be valid for its
     * current size.
     */
    private List<UserLeaveModel.DataBean.ResultBean> leaveResults;

    public UserLeaveResultAdapter(Context context, List<UserLeaveModel.DataBean.ResultBean> leaveResults) {
        this.leaveResults = leaveResults;
        this.context = context;
    }


    @Override
    public int getCount() {
        return leaveResults.size();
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
        UserLeaveResultViewHolder viewHolder;

        // Without a recycled view a new row is inflated and its holder saved in the tag; later
        // binds fetch the holder from the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.approval_notice_item, null);
            viewHolder = new UserLeaveResultViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (UserLeaveResultViewHolder) convertView.getTag();

        }

        final UserLeaveModel.DataBean.ResultBean leaveResult = leaveResults.get(position);
        // Status 1 gives approval_bg_shape_2, and any other value gives approval_bg_shape_1.
        if (leaveResult.getStatus() == 1) {
            viewHolder.statusImage.setImageResource(R.drawable.approval_bg_shape_2);
        } else {
            viewHolder.statusImage.setImageResource(R.drawable.approval_bg_shape_1);
        }

        // Neither title label is written here, so both keep the text the layout supplies.
        viewHolder.resultText.setText(leaveResult.getStatusRemark());
        viewHolder.nameText.setText(leaveResult.getUserName());
        // The type cell always shows the same fixed label for adding an enterprise friend,
        // whatever the bean holds.
        viewHolder.typeText.setText("加企业好友");
        // The start time is converted to text and cut at the first space, so "day time" shows
        // "day"; a null start time throws.
        viewHolder.dateText.setText(leaveResult.getStartTime().toString().split(" ")[0]);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Buckets on the local hour: before 9, before 12, before 14, before 17, then the rest.
        // Hour 8 gets the first greeting and hour 12 gets the third.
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

        // Each bind sets a new listener bound to this position's final bean, so the click always
        // matches the displayed row.
        viewHolder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ApprovalDetailedActivity.class);
                // The bean must be a type that Intent extras accept. "ifag" 1 with "Main" "four"
                // is this adapter's own pair of values for the shared detail activity.
                intent.putExtra("BEANCLASS", leaveResult);
                intent.putExtra("ifag", 1);
                intent.putExtra("Main", "four");
                context.startActivity(intent);
            }
        });

        return convertView;
    }


    /**
     * Keeps one row's views after a single round of lookups so rebinding avoids findViewById; a
     * missing id leaves its field null.
     */
    public static class UserLeaveResultViewHolder {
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


        public UserLeaveResultViewHolder(View view) {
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
