/*
 * Shows tasks awaiting acceptance as message cards built from task_message_item. Each card shows
 * the task title, user name, full deadline and the deadline's first space-separated part. It also
 * shows a greeting chosen from the current hour, and a tap on Linear_rw_xq opens
 * TaskInfomationActivity with the task id. The ViewHolder constructor looks up all views once per
 * inflated card, and getView reads row data straight from the list.
 */
package com.jalnovia.banbanapp.adapter.task;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.task.TaskInfomationActivity;
import com.jalnovia.banbanapp.bean.task.AccAllResoposnBean;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TaskMessageAdapter extends BaseAdapter {
    private List<AccAllResoposnBean.DataBean.ResultBean> listMeetInfoOut;
    private Context context;

    public TaskMessageAdapter(Context context, List<AccAllResoposnBean.DataBean.ResultBean> listMeetInfoOut) {
        this.listMeetInfoOut = listMeetInfoOut;
        this.context = context;
    }

    @Override
    public int getCount() {
        return listMeetInfoOut.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, and getItemId returns 0; row data comes only from
        // listMeetInfoOut in getView.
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
            convertView = View.inflate(context, R.layout.task_message_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final AccAllResoposnBean.DataBean.ResultBean resultBean = listMeetInfoOut.get(position);

        // Every card gets the same status image whatever the task's data.
        holder.task_statu_img.setImageResource(R.drawable.approval_bg_shape_2);
        holder.task_name.setText(resultBean.getTaskTitle());
        holder.task_charger_name.setText(resultBean.getUserName());
        holder.task_time_show.setText(resultBean.getDeadLine());
        // Keeps the text before the first space, so "A B" becomes "A", while a deadline with no
        // space comes back whole. getDeadLine() must not be null here.
        holder.task_message_date.setText(resultBean.getDeadLine().toString().split(" ")[0]);

        // The hour is read from the device clock in its local time zone each time a row is bound,
        // so the greeting reflects when the card is drawn.
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        int hour = cal.get(Calendar.HOUR_OF_DAY);

        // The greeting hour ranges are 0–8, 9–11, 12–13, 14–16 and 17–23; for example, hour 13
        // takes the third branch.
        if (hour < 9) {
            holder.task_salutation.setText("早上好，您有新任务待接收哦！");
        } else if (hour < 12) {
            holder.task_salutation.setText("上午好，您有新任务待接收哦！");
        } else if (hour < 14) {
            holder.task_salutation.setText("中午好，您有新任务待接收哦！");
        } else if (hour < 17) {
            holder.task_salutation.setText("下午好，您有新任务待接收哦！");
        } else {
            holder.task_salutation.setText("晚上好，您有新任务待接收哦！");
        }

        // The listener is replaced on each bind, so a recycled card opens the task it now shows;
        // resultBean is final so the listener can capture it.
        holder.Linear_rw_xq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, TaskInfomationActivity.class);
                intent.putExtra("taskId", resultBean.getTaskId());
                // No FLAG_ACTIVITY_NEW_TASK is added, so the context given to the adapter needs to
                // be an Activity for this start to succeed.
                context.startActivity(intent);
            }
        });

        return convertView;
    }


    public static class ViewHolder {
        public View view;
        public TextView task_message_date;
        public TextView task_salutation;
        public TextView task_name;
        public TextView task_charger_name;
        public TextView task_time_show;
        public TextView task_statu_text;
        public ImageView task_statu_img;
        public LinearLayout Linear_rw_xq;
        public LinearLayout task_time_title;

        public ViewHolder(View rootView) {
            this.view = rootView;
            this.task_message_date = view.findViewById(R.id.task_message_date);
            this.task_salutation = view.findViewById(R.id.task_salutation);
            this.task_name = view.findViewById(R.id.task_name);
            this.task_charger_name = view.findViewById(R.id.task_charger_name);
            this.task_time_show = view.findViewById(R.id.task_time_show);
            this.task_statu_text = view.findViewById(R.id.task_statu_text);
            this.task_statu_img = view.findViewById(R.id.task_statu_img);
            this.Linear_rw_xq = view.findViewById(R.id.Linear_rw_xq);
            this.task_time_title = view.findViewById(R.id.task_time_title);
        }
    }
}
