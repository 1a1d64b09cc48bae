/*
 * Lists requests to be added as an enterprise friend as rows of approval_notice_item, using the
 * holder-in-tag recycling pattern shared by the other adapters here. Each bind relabels the row
 * titles for an applicant and builds the content sentence from the company and user names. It also
 * fixes the type text, shows the start date and adds an hour-based greeting. Tapping the detail
 * area opens ApprovalDetailedActivity with the bean and this list's marker pair.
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
import com.jalnovia.banbanapp.bean.information.UserLeaveModel.DataBean.ResultBean;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class UserLeaveAdapter extends BaseAdapter {

    /**
     * Provides both the row count and each row's bean; it must not be null.
     */
    private List<ResultBean> userLeaves;
    private Context context;

    public UserLeaveAdapter(Context context, List<ResultBean> userLeaves) {
        this.userLeaves = userLeaves;
        this.context = context;
    }

    @Override
    public int getCount() {
        return userLeaves.size();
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
        UserLeaveHolder holder = null;
        // A new row is inflated and tagged only when nothing is recycled; a recycled row yields
        // its stored UserLeaveHolder.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.approval_notice_item, null);
            holder = new UserLeaveHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (UserLeaveHolder) convertView.getTag();
        }

        // Final so the click listener below can capture it.
        final ResultBean leave = userLeaves.get(position);

        // Status 1 selects shape_2; all other values select shape_1.
        if (leave.getStatus() == 1) {
            holder.statusImage.setImageResource(R.drawable.approval_bg_shape_2);
        } else {
            holder.statusImage.setImageResource(R.drawable.approval_bg_shape_1);
        }
        // Written on every bind so a recycled row never keeps title text from the layout or an
        // earlier bind.
        holder.nameTitle.setText("申请人：");
        holder.resultTitle.setText("申请内容：");
        // Joins company name, a possessive particle and user name with a fixed request sentence; a
        // null name would appear as the text null.
        holder.resultText.setText(leave.getCompanyName() + "的" + leave.getUserName() + "，申请添加您为企业好友！");
        holder.nameText.setText(leave.getUserName());
        // Every row in this list gets the same fixed type label, whatever the bean holds.
        holder.typeText.setText("加企业好友");
        // toString then split on the first space; only the left part is shown, or the whole text
        // when there is no space.
        holder.noticeDates.setText(leave.getStartTime().toString().split(" ")[0]);

        // The hour is read from the device clock each bind. Hour 10 fails the test for 9 and
        // passes the test for 12, giving the late-morning text; from 17 on, the evening text is
        // used.
        Calendar instance = Calendar.getInstance();
        instance.setTime(new Date(System.currentTimeMillis()));
        int hour = instance.get(Calendar.HOUR_OF_DAY);
        if (hour < 9) {
            holder.salutation.setText("早上好，您有新的审批需要处理，快去看看吧！");
        } else if (hour < 12) {
            holder.salutation.setText("上午好，您有新的审批需要处理，快去看看吧！");
        } else if (hour < 14) {
            holder.salutation.setText("中午好，您有新的审批需要处理，快去看看吧！");
        } else if (hour < 17) {
            holder.salutation.setText("下午好，您有新的审批需要处理，快去看看吧！");
        } else {
            holder.salutation.setText("晚上好，您有新的审批需要处理，快去看看吧！");
        }


        // Set again each bind so the captured bean follows the row's current position.
        holder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ApprovalDetailedActivity.class);
                intent.putExtra("BEANCLASS", leave);
                // Sends ifag 2 with Main "four", a pair no other adapter here uses.
                intent.putExtra("ifag", 2);
                intent.putExtra("Main", "four");
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Finds each child view once per inflated row for reuse on later binds.
     */
    public static class UserLeaveHolder {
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

        public UserLeaveHolder(View view) {
            this.view = view;
            noticeDates = this.view.findViewById(R.id.approval_notice_dates);
            salutation = this.view.findViewById(R.id.approval_salutation);//是首页开头hello，good。。等文字
            typeText = (TextView) this.view.findViewById(R.id.approval_type_text);
            resultText = (TextView) this.view.findViewById(R.id.approval_jieguo);
            resultTitle = (TextView) this.view.findViewById(R.id.approval_jieguo_title);
            nameText = (TextView) this.view.findViewById(R.id.name_name);
            nameTitle = (TextView) this.view.findViewById(R.id.name_title);
            statusImage = this.view.findViewById(R.id.approval_statu_img);
            detailLayout = this.view.findViewById(R.id.Linear_sp_xq);
        }
    }
}
