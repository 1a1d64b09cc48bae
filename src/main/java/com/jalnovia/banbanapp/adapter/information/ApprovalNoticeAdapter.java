/*
 * Shows approval notices as rows of the shared approval_notice_item layout, one row per ResultBean
 * in the list passed in. getView builds a row only when the list has no recycled view to give. It
 * keeps the row's child views in a holder stored as the view's tag, then fills the status image,
 * the text fields and a greeting chosen from the current hour. Tapping a row's detail area opens
 * ApprovalDetailedActivity with that row's bean. The list is held by reference, not copied, so
 * later changes to it show up only after the adapter is told the data changed.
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
import com.jalnovia.banbanapp.bean.information.ApprovalNoticeSetBean;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ApprovalNoticeAdapter extends BaseAdapter {
    /**
     * Backing list for getCount and getView; both index straight into it, so it must not be null.
     */
    private List<ApprovalNoticeSetBean.DataBean.ResultBean> notices;
    private Context context;

    public ApprovalNoticeAdapter(Context context, List<ApprovalNoticeSetBean.DataBean.ResultBean> notices) {
        this.notices = notices;
        this.context = context;

    }

    @Override
    public int getCount() {
        return notices.size();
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
        ApprovalNoticeHolder holder = null;
        // A null convertView means a new row: inflate it, build a holder and park the holder in
        // the tag. A non-null one is a recycled row whose tag already holds a holder of this type.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.approval_notice_item, null);
            holder = new ApprovalNoticeHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ApprovalNoticeHolder) convertView.getTag();
        }

        // Final so the click listener created below can capture this row's bean.
        final ApprovalNoticeSetBean.DataBean.ResultBean notice = notices.get(position);

        // Status 1 selects shape_2; every other value, 0 included, selects shape_1.
        if (notice.getStatus() == 1) {
            holder.statusImage.setImageResource(R.drawable.approval_bg_shape_2);
        } else {
            holder.statusImage.setImageResource(R.drawable.approval_bg_shape_1);
        }
        holder.resultText.setText(notice.getStatusRemark());
        holder.nameText.setText(notice.getUserName());
        holder.typeText.setText(notice.getTypeRemark());
        // Keeps only the text before the first space of the upload time, and a value without a
        // space is shown whole; the value must not be null.
        holder.noticeDates.setText(notice.getUpTime().split(" ")[0]);


        // Worked out again from the device clock on every bind. At hour 13 the tests for 9 and 12
        // fail and the test for 14 passes, so the midday text is shown; hours 17 to 23 fall
        // through to the evening text.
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


        // Set again on each bind so a recycled row opens the bean it shows now, not the one it was
        // first built for.
        holder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ApprovalDetailedActivity.class);
                intent.putExtra("BEANCLASS", notice);
                // ifag 1 with Main "three" marks this list as the source; the other adapters in
                // this package send other pairs.
                intent.putExtra("ifag", 1);
                intent.putExtra("Main", "three");
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Looks up each child view once per inflated row, so later binds skip findViewById.
     */
    public static class ApprovalNoticeHolder {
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

        public ApprovalNoticeHolder(View view) {
            this.view = view;
            noticeDates = this.view.findViewById(R.id.approval_notice_dates);
            salutation = this.view.findViewById(R.id.approval_salutation);//是首页开头hello，good。。等文字
            typeText = (TextView) this.view.findViewById(R.id.approval_type_text);
            resultText = (TextView) this.view.findViewById(R.id.approval_jieguo);
            // The two title views are found, but this adapter leaves their text as the layout sets
            // it.
            resultTitle = (TextView) this.view.findViewById(R.id.approval_jieguo_title);
            nameText = (TextView) this.view.findViewById(R.id.name_name);
            nameTitle = (TextView) this.view.findViewById(R.id.name_title);
            statusImage = this.view.findViewById(R.id.approval_statu_img);
            detailLayout = this.view.findViewById(R.id.Linear_sp_xq);
        }
    }
}
