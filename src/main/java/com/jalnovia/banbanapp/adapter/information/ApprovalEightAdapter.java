/*
 * Lists company-friend requests in a ListView, one approval_notice_item row per UserLeaveModel
 * result bean. getView reuses a recycled row through the ViewHolder kept in its tag. It then fills
 * in the status icon, fixed labels, a sentence built from the company and user names, the start
 * date and a greeting picked by the current hour. Tapping a row's Linear_sp_xq area opens
 * ApprovalDetailedActivity with the bean plus the extras ifag 2 and Main "four".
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

//好友通知的数据适配器
public class ApprovalEightAdapter extends BaseAdapter {
    private List<UserLeaveModel.DataBean.ResultBean> LeaveModel;
    private Context context;

    /**
     * Stores the list reference; getCount reads its size on every call, so the list must not be
     * null.
     */
    public  ApprovalEightAdapter(Context context ,  List<UserLeaveModel.DataBean.ResultBean> model){
        this.LeaveModel =model;
        this.context =context;
    }

    @Override
    public int getCount() {
        return LeaveModel.size();
    }

    @Override
    public Object getItem(int position) {
        // Row data is read straight from the list in getView, not through getItem or getItemId.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      ViewHolder viewHolder =null;

        // A null convertView means there is no recycled row: inflate one and store its ViewHolder
        // as the tag. Otherwise the stored holder is reused, which skips the findViewById lookups.
        if(convertView==null)
        {
            convertView = View.inflate(context, R.layout.approval_notice_item,null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder=(ViewHolder) convertView.getTag();
        }
        final UserLeaveModel.DataBean.ResultBean resultBean = LeaveModel.get(position);
        // Status 1 selects approval_bg_shape_2; every other value, including 0, selects
        // approval_bg_shape_1.
        if (resultBean.getStatus()==1){
            viewHolder.approval_statu_img.setImageResource(R.drawable.approval_bg_shape_2);
        }else {
            viewHolder.approval_statu_img.setImageResource(R.drawable.approval_bg_shape_1);
        }
        viewHolder.name_title.setText("申请人：");
        viewHolder.approval_jieguo_title.setText("申请内容：");
        viewHolder.approval_jieguo.setText(resultBean.getCompanyName()+"的"+  resultBean.getUserName() +"，申请添加您为企业好友！");
        viewHolder.name_name.setText(resultBean.getUserName());
        viewHolder.approval_type_text.setText("加企业好友");
        // Shows the text before the first space of the start time's string form; a value with no
        // space is shown whole.
        viewHolder.approval_notice_dates.setText(resultBean.getStartTime().toString().split(" ")[0]);

        // The greeting follows the clock at bind time, not the request. Hours 0–8 take the first
        // text, 9–11 the second, 12–13 the third, 14–16 the fourth and 17–23 the last. For
        // example, at 13:30 HOUR_OF_DAY is 13, which fails i < 12 and passes i < 14.
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        int i = cal.get(Calendar.HOUR_OF_DAY);
       if(i < 9){
           viewHolder.approval_salutation.setText("早上好，您有新的审批需要处理，快去看看吧！");
       }else if(i< 12){
           viewHolder.approval_salutation.setText("上午好，您有新的审批需要处理，快去看看吧！");
       }else if(i< 14){
           viewHolder.approval_salutation.setText("中午好，您有新的审批需要处理，快去看看吧！");
       }
       else if(i< 17){
           viewHolder.approval_salutation.setText("下午好，您有新的审批需要处理，快去看看吧！");
       }
       else {
           viewHolder.approval_salutation.setText("晚上好，您有新的审批需要处理，快去看看吧！");
       }

       // A new listener is set on every bind, so a recycled row opens the bean for its current
       // position. resultBean is final so the anonymous class can capture it, and putExtra relies
       // on it being Serializable or Parcelable.
       viewHolder.Linear_sp_xq.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
                  Intent intent  =new Intent(context, ApprovalDetailedActivity.class);
                  intent.putExtra("BEANCLASS",resultBean);
                  intent.putExtra("ifag",2);
                  intent.putExtra("Main","four");
                  context.startActivity(intent);
           }
       });

        return convertView;
    }
    /**
     * Caches the row's child views; one holder is built per inflated row and read back from the
     * row's tag.
     */
    public static class ViewHolder {
        public View view;
        public LinearLayout Linear_sp_xq;
        public TextView approval_notice_dates;
        public TextView approval_salutation;
        public TextView approval_type_text;

        public ImageView approval_statu_img;

        public TextView approval_jieguo;
        public TextView approval_jieguo_title;
        public TextView name_title;

        public TextView name_name;

        public ViewHolder(View view) {
            this.view = view;
            approval_notice_dates = view.findViewById(R.id.approval_notice_dates);
            approval_salutation =view.findViewById(R.id.approval_salutation);
            approval_type_text =view.findViewById(R.id.approval_type_text);
            approval_jieguo = view.findViewById(R.id.approval_jieguo);
            approval_jieguo_title = view.findViewById(R.id.approval_jieguo_title);
            name_name = view.findViewById(R.id.name_name);
            name_title = view.findViewById(R.id.name_title);
            approval_statu_img =view.findViewById(R.id.approval_statu_img);
            Linear_sp_xq =view.findViewById(R.id.Linear_sp_xq);
        }
    }
}
