/*
 * Lists pending applications awaiting the user's approval in a ListView, one approval_notice_item
 * row per OfcAuditWaitModel user-info bean. getView reuses recycled rows through the ViewHolder in
 * the tag. It then sets the status icon, fixed labels, the leave content, applicant name, type
 * remark, start date and a greeting picked by the current hour. Tapping a row's Linear_sp_xq area
 * opens ApprovalDetailedActivity with the bean plus the extras ifag 2 and Main "two".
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

//申请通知的数据适配器
public class ApprovalFourAdapter extends BaseAdapter {
    private List<OfcAuditWaitModel.DataBean.UserInfoBean> userInfoList;
    private Context context;

    /**
     * Stores the list reference; getCount reads its size each call, so it must not be null.
     */
    public  ApprovalFourAdapter(Context context ,  List<OfcAuditWaitModel.DataBean.UserInfoBean> userInfoList ){
        this.userInfoList =userInfoList;
        this.context =context;
    }

    @Override
    public int getCount() {
        return userInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows take their bean from userInfoList in getView; getItem and getItemId are not part of
        // that path.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      ViewHolder viewHolder =null;

        // Only a missing convertView causes an inflate and a new ViewHolder; a recycled row brings
        // its holder back through the tag.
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
        final OfcAuditWaitModel.DataBean.UserInfoBean userInfoBean =userInfoList.get(position);
        // outTime 2 is checked first and shows approval_bg_shape_3 whatever the status is.
        // Otherwise status 0 shows approval_bg_shape_2 and any other status shows
        // approval_bg_shape_1. Here shape_2 goes with status 0, while the other approval adapters
        // use status 1.
        if (userInfoBean.getOutTime()==2){
            viewHolder.approval_statu_img.setImageResource(R.drawable.approval_bg_shape_3);
        }
        else if (userInfoBean.getStatus()==0){
          viewHolder.approval_statu_img.setImageResource(R.drawable.approval_bg_shape_2);
        }else {
            viewHolder.approval_statu_img.setImageResource(R.drawable.approval_bg_shape_1);
        }
        viewHolder.name_title.setText("申请人：");
        viewHolder.approval_jieguo_title.setText("申请内容：");
        viewHolder.approval_jieguo.setText(userInfoBean.getLeaveContent());
        viewHolder.name_name.setText(userInfoBean.getUserName());
        viewHolder.approval_type_text.setText(userInfoBean.getTypeRemark());
        // Shows the start time's string form up to its first space; without a space the whole
        // string is shown.
        viewHolder.approval_notice_dates.setText(userInfoBean.getStartTime().toString().split(" ")[0]);

        // The greeting depends on the hour when the row is bound. Hours 0–8, 9–11, 12–13 and 14–16
        // each get their own text, and 17–23 gets the last. For example, at 9:05 the hour is 9,
        // which fails i < 9 and passes i < 12.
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

       // The listener is set anew on every bind so recycled rows open the bean at their current
       // position. putExtra with the bean relies on it being Serializable or Parcelable.
       viewHolder.Linear_sp_xq.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
                  Intent intent  =new Intent(context, ApprovalDetailedActivity.class);
                  intent.putExtra("BEANCLASS",userInfoBean);
                  intent.putExtra("ifag",2);
                  intent.putExtra("Main","two");
                  context.startActivity(intent);
           }
       });

        return convertView;
    }
    /**
     * Static holder of the row's views, built once per inflated row and stored as that row's tag.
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
