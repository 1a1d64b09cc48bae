/*
 * Feeds a list of approval notice rows from ApprovalNoticeSetBean result beans, each drawn with
 * the shared approval_notice_item layout. getView inflates a row only when no recycled view is
 * offered and caches its child views in a ViewHolder stored as the view's tag. It then fills the
 * status image, result, name, type, date and a greeting chosen from the current hour. Tapping the
 * row's Linear_sp_xq container opens ApprovalDetailedActivity with the bean, ifag 1 and Main
 * "three".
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

public class ApprovalOneAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied. getCount reads its size on each call, so edits to this list
     * appear once the host calls notifyDataSetChanged, and a null list fails on the first
     * getCount.
     */
    private List<ApprovalNoticeSetBean.DataBean.ResultBean> resultList;
    private Context context;

    //构造方法
    public ApprovalOneAdapter(Context context, List<ApprovalNoticeSetBean.DataBean.ResultBean> resultList) {
        this.resultList = resultList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return resultList.size();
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
            // Inflating with a null parent ignores the layout root's LayoutParams. A recycled row
            // instead reuses the holder stored as its tag, so every field below must be set on
            // each call or values from the previous row stay visible.
            convertView = View.inflate(context, R.layout.approval_notice_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The list view passes a position from 0 to getCount()-1, so this lookup stays in range as
        // long as the list is not changed between those calls.
        final ApprovalNoticeSetBean.DataBean.ResultBean resultBean = resultList.get(position);
        //状态图片
        if (resultBean.getStatus() == 1) {
            holder.approval_statu_img.setImageResource(R.drawable.approval_bg_shape_2);
        } else {
            holder.approval_statu_img.setImageResource(R.drawable.approval_bg_shape_1);
        }
        //结果信息
        holder.approval_jieguo.setText(resultBean.getStatusRemark());
        //姓名信息
        holder.name_name.setText(resultBean.getUserName());
        //类型信息
        holder.approval_type_text.setText(resultBean.getTypeRemark());
        //时间信息
        holder.approval_notice_dates.setText(resultBean.getUpTime().split(" ")[0]);
        // The greeting comes from the device clock at bind time, with bands before 9, before 12,
        // before 14, before 17 and otherwise. For example, at 13:30 the hour is 13, which fails
        // the first two tests and matches the third.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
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
        // The listener is replaced on every bind and captures this call's final bean, so a
        // recycled row opens the item it now shows rather than the one it first displayed.
        holder.Linear_sp_xq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ApprovalDetailedActivity.class);
                intent.putExtra("BEANCLASS", resultBean);
                intent.putExtra("ifag", 1);
                intent.putExtra("Main", "three");
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Caches the findViewById results for one inflated row so scrolling does not repeat the
     * lookups. The fields are public so getView can write them directly, and this adapter leaves
     * approval_jieguo_title and name_title with the layout's own text.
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
