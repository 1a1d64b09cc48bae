/*
 * Shows one attendance day per row: the rule name, the sign-in and sign-out times with their
 * statuses, and any outwork sign-in time. For each row, getView builds one parameter string for
 * sign-in and one for sign-out from the CalendarInfo. Tapping either status label opens
 * WapActivity with code 310 and the matching string. The list passed in is held as the same
 * object, and clear empties it in place.
 */
package com.jalnovia.banbanapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.WapActivity;
import com.jalnovia.banbanapp.bean.CalendarInfo;
import com.jalnovia.banbanapp.tools.LogUtil;

import java.util.List;

public class CalendarAdapter extends BaseAdapter {
    private Context context;
    private List<CalendarInfo> list;
    /**
     * Scratch fields rewritten on every getView call; they only describe the row that was bound
     * last.
     */
    private String signInUrl;
    private String signOutUrl;

    public CalendarAdapter(Context context, List<CalendarInfo> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Callers must call notifyDataSetChanged afterwards for the list view to show the empty list.
     */
    public void clear() {
        list.clear();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the CalendarInfo, so code that needs the record must index
        // list itself.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        CalendarInfo info = list.get(position);
        if (convertView == null) {
            // Inflated without a parent, so the root layout params from the XML are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_calender_ll, null);
            holder = new ViewHolder();
            holder.calendar_ll = (LinearLayout) convertView.findViewById(R.id.calendar_ll);
            holder.calendar_guize_tv = (TextView) convertView.findViewById(R.id.calendar_guize_tv);
            holder.calendar_signintime_tv = (TextView) convertView.findViewById(R.id.calendar_signintime_tv);
            holder.calendar_signin_tv = (TextView) convertView.findViewById(R.id.calendar_signin_tv);
            holder.calendar_signinstauts_tv = (TextView) convertView.findViewById(R.id.calendar_signinstauts_tv);
            holder.calendar_signouttime_tv = (TextView) convertView.findViewById(R.id.calendar_signouttime_tv);
            holder.calendar_signout_tv = (TextView) convertView.findViewById(R.id.calendar_signout_tv);
            holder.calendar_signoutstauts_tv = (TextView) convertView.findViewById(R.id.calendar_signoutstauts_tv);
            holder.calendar_waiqintime_tv = (TextView) convertView.findViewById(R.id.calendar_waiqintime_tv);
            holder.outwork_ll = (LinearLayout) convertView.findViewById(R.id.outwork_ll);
            holder.result_ll = (LinearLayout) convertView.findViewById(R.id.result_ll);
            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }
        LogUtil.zty("判断结果"+info.getPanduan());
        // Both branches set the visibility, so a recycled row never keeps the previous row's
        // state.
        if (!info.getPanduan()) {
            holder.calendar_ll.setVisibility(View.GONE);
        } else {
            holder.calendar_ll.setVisibility(View.VISIBLE);
        }
        holder.result_ll.setVisibility(View.VISIBLE);
        swwitch(holder.calendar_guize_tv, "规则名称： " + info.getGuizename());
        if(info.getSignintime()!=null) {
            // With a sign-in time, the string carries prefix 1, the full time, its first 10
            // characters as date, the rule id and the record id. The label shows the value from
            // index 10 on, so a 19-character value gives a 10-character date and a 9-character
            // tail. Values shorter than 10 characters make substring throw.
            signInUrl="1"+"&"+"signTime="+info.getSignintime()+"&"+"date="+info.getSignintime().substring(0,10)+"&ruleId="+info.getGuizeid()+"&recordId="+info.getRecordid();
            swwitch(holder.calendar_signintime_tv,info.getSignintime().substring(10));
        }else{
            // Without a sign-in time, the string carries prefix 4 and uses getTime as the date,
            // with no signTime or recordId.
            signInUrl="4"+"&"+"date="+info.getTime()+"&"+"ruleId="+info.getGuizeid();
            holder.calendar_signintime_tv.setText("当天未签到");
        }
        // Only exactly "已签到" is green; any other non-null text is red. On null, "暂无" is shown
        // in red.
        if (info.getSignin() != null) {
            if (info.getSignin().equals("已签到")) {

                holder.calendar_signin_tv.setTextColor(Color.GREEN);
            } else {

                holder.calendar_signin_tv.setTextColor(Color.RED);
            }
            swwitch(holder.calendar_signin_tv, info.getSignin());
        } else {
            holder.calendar_signin_tv.setTextColor(Color.RED);
            swwitch(holder.calendar_signin_tv, null);
        }
        // The status labels stay visible whether or not a time exists, so every row offers both
        // links.
        holder.calendar_signinstauts_tv.setVisibility(View.VISIBLE);
        if(info.getSignouttime()!=null) {
            // Sign-out mirrors sign-in, using prefix 2 with a time and 5 without, and the same
            // 10-character split.
            signOutUrl="2"+"&"+"signTime="+info.getSignouttime()+"&"+"date="+info.getSignouttime().substring(0,10)+"&ruleId="+info.getGuizeid()+"&recordId="+info.getRecordid();
            swwitch(holder.calendar_signouttime_tv,info.getSignouttime().substring(10));
        }else{
            signOutUrl="5"+"&"+"date="+info.getTime()+"&"+"ruleId="+info.getGuizeid();
            holder.calendar_signouttime_tv.setText("当天未签退");
        }
        // Colours follow the same rule as sign-in, with 已签退 as the green value.
        if (info.getSignout() != null) {
            if (info.getSignout().equals("已签退")) {

                holder.calendar_signout_tv.setTextColor(Color.GREEN);
            } else {

                holder.calendar_signout_tv.setTextColor(Color.RED);
            }
            swwitch(holder.calendar_signout_tv, info.getSignout());
        } else {
            holder.calendar_signout_tv.setTextColor(Color.RED);
            swwitch(holder.calendar_signout_tv, null);
        }

        holder.calendar_signoutstauts_tv.setVisibility(View.VISIBLE);
        // The outwork block appears only when an outwork time exists.
        if (info.getWaiqintime() == null) {
            holder.outwork_ll.setVisibility(View.GONE);
        } else {
            holder.outwork_ll.setVisibility(View.VISIBLE);
            holder.calendar_waiqintime_tv.setText("外勤签到时间：" + info.getWaiqintime());
        }
        // 按行保存参数，避免点击时取到最后绑定那一行的数据
        final String signInData = signInUrl;
        final String signOutData = signOutUrl;
        // Both listeners are replaced on every bind, so a recycled label opens the string of the
        // row now shown.
        holder.calendar_signinstauts_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WapActivity.class);
                // WapActivity receives the fixed code 310 and the row's string under the key aaa.
                intent.putExtra("code", 310);
                intent.putExtra("aaa", signInData);
                context.startActivity(intent);

            }
        });
        holder.calendar_signoutstauts_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WapActivity.class);
                intent.putExtra("code", 310);
                intent.putExtra("aaa", signOutData);
                context.startActivity(intent);

            }
        });
        return convertView;
    }

    /**
     * Writes text, or 暂无 when it is null; an empty string is written as it is.
     */
    private void swwitch(TextView v, String text) {
        if (text != null) {
            v.setText(text);
        } else {
            v.setText("暂无");
        }
    }

    private class ViewHolder {

        LinearLayout calendar_ll;
        TextView calendar_guize_tv;
        TextView calendar_signintime_tv;
        TextView calendar_signin_tv;
        TextView calendar_signinstauts_tv;
        TextView calendar_signouttime_tv;
        TextView calendar_signout_tv;
        TextView calendar_signoutstauts_tv;
        TextView calendar_waiqintime_tv;
        LinearLayout outwork_ll;
        LinearLayout result_ll;
    }
}
