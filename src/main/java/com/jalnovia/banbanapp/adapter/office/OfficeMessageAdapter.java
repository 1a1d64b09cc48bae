/*
 * Binds a list of meeting notices to list rows, reusing each inflated row through a ViewHolder
 * kept in the view's tag. getView picks a status badge from the record's status code and fills the
 * start time, creator, meeting name and meeting time. It also adds a greeting chosen from the
 * device's current hour. Tapping a row's linear area opens the meeting detail screen, passing the
 * meeting id as the "meet_id" extra.
 */
package com.jalnovia.banbanapp.adapter.office;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.office.OfficeDetailedActivity;
import com.jalnovia.banbanapp.bean.office.MeetMessageModel;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class OfficeMessageAdapter extends BaseAdapter{
    private  Context context;

    /**
     * Held by reference and read directly by getCount and getView, so it must not be null and
     * changes to it show on the next refresh.
     */
    private List<MeetMessageModel.DataBean.ListMeetInfoOutBean> listMeetInfoOut;

    public OfficeMessageAdapter(Context context, List<MeetMessageModel.DataBean.ListMeetInfoOutBean> listMeetInfoOut) {
        this.listMeetInfoOut = listMeetInfoOut;
        this.context = context;
    }

    @Override
    public int getCount() {
        return listMeetInfoOut.size();
    }

    @Override
    public Object getItem(int i) {
        // No item object or id is exposed; getView reads each record straight from the list by
        // position.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // A row is inflated only when the list view offers no recycled one; storing the holder in
        // the tag lets later reuse skip the findViewById lookups.
        if(convertView==null){
            convertView= View.inflate(context, R.layout.office_message_item,null);
            holder=new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }


        /*
        * 装载数据
        */
        final MeetMessageModel.DataBean.ListMeetInfoOutBean resultBean = listMeetInfoOut.get(i);


        // Status 0 and 3 each get their own badge; any other value, for example 1 or 2, falls
        // through to the third badge.
        if (resultBean.getStatu()==0) {
            holder.approval_statu_img.setImageResource(R.drawable.approval_bg_shape_1);
        }else if (resultBean.getStatu()==3){
            holder.approval_statu_img.setImageResource(R.drawable.approval_bg_shape_3);
        }else{
            holder.approval_statu_img.setImageResource(R.drawable.approval_bg_shape_2);
        }
        holder.approval_jieguo.setText(resultBean.getStartTime());// 开始时间
        holder.name_name.setText(resultBean.getCreaterName());// 发起人姓名
        holder.approval_type_text.setText(resultBean.getMeetName());// 会议名称
        holder.approval_notice_dates.setText(resultBean.getMeetTime().toString());// 会议时间
        // The greeting follows the device clock at bind time, not the meeting: hour 13 fails the
        // checks for below 9 and below 12 but passes below 14, giving the midday text, and 17 or
        // later gives the evening text.
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        if (hour < 9) {
            holder.approval_salutation.setText("早上好，您有新的会议通知，快去看看吧！");
        } else if (hour < 12) {
            holder.approval_salutation.setText("上午好，您有新的会议通知，快去看看吧！");
        } else if (hour < 14) {
            holder.approval_salutation.setText("中午好，您有新的会议通知，快去看看吧！");
        } else if (hour < 17) {
            holder.approval_salutation.setText("下午好，您有新的会议通知，快去看看吧！");
        } else {
            holder.approval_salutation.setText("晚上好，您有新的会议通知，快去看看吧！");
        }

        /*
        * 点击事件
        */
        holder.Linear_sp_xq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(context, OfficeDetailedActivity.class);
                intent.putExtra("meet_id",resultBean.getMeetId());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * 存放ITEM布局里的组件
     */
    public static class ViewHolder{
        public View view;

        public TextView approval_jieguo;
        public TextView name_name;
        public TextView approval_type_text;
        public TextView name_title;
        public TextView approval_jieguo_title;
        public TextView approval_notice_dates;
        public TextView approval_salutation;

        public ImageView approval_statu_img;

        public LinearLayout Linear_sp_xq;


        /**
         * Looks up each child of office_message_item once, so getView only sets values.
         */
        public ViewHolder(View view) {
            this.view = view;
            approval_notice_dates = view.findViewById(R.id.approval_notice_dates);
            approval_salutation = view.findViewById(R.id.approval_salutation);
            approval_type_text= view.findViewById(R.id.approval_type_text);
            approval_jieguo = view.findViewById(R.id.approval_jieguo);
            approval_jieguo_title = view.findViewById(R.id.approval_jieguo_title);
            name_name = view.findViewById(R.id.name_name);
            name_title = view.findViewById(R.id.name_title);

            approval_statu_img = view.findViewById(R.id.approval_statu_img);

            Linear_sp_xq= view.findViewById(R.id.Linear_sp_xq);
        }
    }

}
