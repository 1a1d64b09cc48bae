/*
 * Lists the user's sign-in complaint and outing records in a ListView, one approval_notice_item
 * row per ListSignComplainOutBean. getView reuses recycled rows through the ViewHolder kept in the
 * tag. It then fills the status icon, the status remark, the approver name, the type remark, the
 * upload date and a greeting picked by the current hour. Tapping a row's Linear_sp_xq area opens
 * ApprovalDetailedActivity with the bean plus the extras ifag 1 and Main "one".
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

//审批详情的数据适配器
public class ApprovalFiveAdapter extends BaseAdapter {
    private List<UserLeaveList.DataBean.ListSignComplainOutBean> listSignComplainOut;
    private Context context;

    /**
     * Stores the list reference; getCount calls size on it each time, so it must not be null.
     */
    public  ApprovalFiveAdapter(Context context , List<UserLeaveList.DataBean.ListSignComplainOutBean> listSignComplainOut ){
        this.listSignComplainOut =listSignComplainOut;
        this.context =context;
    }

    @Override
    public int getCount() {
        return listSignComplainOut.size();
    }

    @Override
    public Object getItem(int position) {
        // getView reads beans from the list directly, so getItem and getItemId are not used to
        // fetch row data here.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      ViewHolder viewHolder =null;

        // Inflates a row and tags it with a new ViewHolder only when nothing is recycled; a
        // recycled row gives its holder back through getTag.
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
        final UserLeaveList.DataBean.ListSignComplainOutBean listSignComplainOutBean =listSignComplainOut.get(position);
        // Status 1 shows approval_bg_shape_2; any other status shows approval_bg_shape_1.
        if (listSignComplainOutBean.getStatus()==1){
            viewHolder.approval_statu_img.setImageResource(R.drawable.approval_bg_shape_2);
        }else {
            viewHolder.approval_statu_img.setImageResource(R.drawable.approval_bg_shape_1);
        }
        // name_title and approval_jieguo_title are never set in this adapter, so they keep the
        // text the layout gives them.
        viewHolder.approval_jieguo.setText(listSignComplainOutBean.getStatusRemark());
        viewHolder.name_name.setText(listSignComplainOutBean.getApproverName());
        viewHolder.approval_type_text.setText(listSignComplainOutBean.getTypeRemark());
        // getUpTime is split directly as a String; only the part before its first space is shown,
        // and a value without a space shows in full.
        viewHolder.approval_notice_dates.setText(listSignComplainOutBean.getUpTime().split(" ")[0]);

        // Picks the greeting from the hour at bind time: below 9, below 12, below 14, below 17,
        // then the rest. For example, hour 16 fails the first three checks and takes the fourth
        // text.
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        int i = cal.get(Calendar.HOUR_OF_DAY);
       if(i < 9){
           viewHolder.approval_salutation.setText("早上好，您有新的审批处理，快去看看吧！");
       }else if(i< 12){
           viewHolder.approval_salutation.setText("上午好，您有新的审批处理，快去看看吧！");
       }else if(i< 14){
           viewHolder.approval_salutation.setText("中午好，您有新的审批处理，快去看看吧！");
       }
       else if(i< 17){
           viewHolder.approval_salutation.setText("下午好，您有新的审批处理，快去看看吧！");
       }
       else {
           viewHolder.approval_salutation.setText("晚上好，您有新的审批处理，快去看看吧！");
       }

       // The listener is replaced on each bind so a reused row opens the bean of its current
       // position. The bean goes in as an extra, so it must be Serializable or Parcelable.
       viewHolder.Linear_sp_xq.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
                  Intent intent  =new Intent(context, ApprovalDetailedActivity.class);
                  intent.putExtra("BEANCLASS",listSignComplainOutBean);
                  intent.putExtra("ifag",1);
                  intent.putExtra("Main","one");
                  context.startActivity(intent);
           }
       });

        return convertView;
    }
    /**
     * Holds the row's views so that rebinding a recycled row needs no findViewById calls.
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
