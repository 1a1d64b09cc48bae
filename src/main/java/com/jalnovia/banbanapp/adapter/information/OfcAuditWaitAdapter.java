/*
 * Lists pending approval requests as rows of approval_notice_item, reusing the holder-in-tag
 * recycling pattern of the other adapters here. Each bind picks the status image from two fields,
 * with outTime checked first. It also replaces both row titles with applicant labels and fills in
 * content, name, type and start date. Each row gets an hour-based greeting and a click handler
 * that opens ApprovalDetailedActivity with a different marker pair from the notice lists.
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
import com.jalnovia.banbanapp.bean.OfcAuditWaitModel.DataBean.UserInfoBean;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class OfcAuditWaitAdapter extends BaseAdapter {

    /**
     * Rows come straight from this list by position, and its size is the row count, so it must not
     * be null.
     */
    private List<UserInfoBean> userInfos;
    private Context context;

    public OfcAuditWaitAdapter(Context context, List<UserInfoBean> userInfos) {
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
        OfcAuditWaitHolder holder = null;
        // A null convertView leads to a new row, a new holder and a tag; otherwise the earlier
        // holder is read back from the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.approval_notice_item, null);
            holder = new OfcAuditWaitHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (OfcAuditWaitHolder) convertView.getTag();
        }

        // Final so the click listener can keep using this row's bean.
        final UserInfoBean userInfo = userInfos.get(position);

        // outTime 2 wins over status, giving shape_3 whatever the status is. Otherwise status 0,
        // not 1 as in the other adapters, selects shape_2, and all other values select shape_1.
        if (userInfo.getOutTime()==2){
            holder.statusImage.setImageResource(R.drawable.approval_bg_shape_3);
        }else if (userInfo.getStatus() == 0) {
            holder.statusImage.setImageResource(R.drawable.approval_bg_shape_2);
        } else {
            holder.statusImage.setImageResource(R.drawable.approval_bg_shape_1);
        }
        // Set on every bind because the shared layout carries other title text, and a recycled row
        // must not keep a stale label.
        holder.nameTitle.setText("申请人：");
        holder.resultTitle.setText("申请内容：");
        holder.resultText.setText(userInfo.getLeaveContent());
        holder.nameText.setText(userInfo.getUserName());
        holder.typeText.setText(userInfo.getTypeRemark());
        // toString is called before splitting, so this works for any start-time type; the text up
        // to the first space is kept, or all of it when there is no space.
        holder.noticeDates.setText(userInfo.getStartTime().toString().split(" ")[0]);


        // Hour from the device clock at bind time. Hour 12 fails the tests for 9 and 12 and passes
        // the one for 14, giving midday; hour 17 or later gives evening. The wording here is the
        // "needs handling" form, not the one the notice lists use.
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


        // Re-attached each bind so the captured bean always matches the row's current position.
        holder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ApprovalDetailedActivity.class);
                intent.putExtra("BEANCLASS", userInfo);
                // ifag 2 with Main "two" sets this list apart from the notice lists, which send
                // ifag 1.
                intent.putExtra("ifag", 2);
                intent.putExtra("Main", "two");
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Finds each child view once per inflated row so later binds reuse the references.
     */
    public static class OfcAuditWaitHolder {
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

        public OfcAuditWaitHolder(View view) {
            this.view = view;
            noticeDates = this.view.findViewById(R.id.approval_notice_dates);
            salutation = this.view.findViewById(R.id.approval_salutation);//是首页开头hello，good。。等文字
            typeText = (TextView) this.view.findViewById(R.id.approval_type_text);
            resultText = (TextView) this.view.findViewById(R.id.approval_jieguo);
            // The title views are looked up here so getView can relabel them.
            resultTitle = (TextView) this.view.findViewById(R.id.approval_jieguo_title);
            nameText = (TextView) this.view.findViewById(R.id.name_name);
            nameTitle = (TextView) this.view.findViewById(R.id.name_title);
            statusImage = this.view.findViewById(R.id.approval_statu_img);
            detailLayout = this.view.findViewById(R.id.Linear_sp_xq);
        }
    }
}
