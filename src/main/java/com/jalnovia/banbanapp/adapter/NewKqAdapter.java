/*
 * Shows one attendance row per NewKqInfo: the rule name, the sign-in and sign-out times, and a
 * status label for each from the codes returned by getPanduanin and getPanduanout. Codes 0 to 4
 * map to fixed labels; code 0 hides the extra status text, and codes 1 to 4 show it. Only code 1
 * makes that text act on a tap: it opens WapActivity with code 310 and a parameter string built
 * from the record. Rows reuse views through a ViewHolder kept in each view's tag.
 */
package com.jalnovia.banbanapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.WapActivity;
import com.jalnovia.banbanapp.bean.NewKqInfo;
import com.jalnovia.banbanapp.store.SharedManager;

import java.util.List;

public class NewKqAdapter extends BaseAdapter {

    /**
     * Holds the caller's list by reference; clear() and any outside change act on that same
     * object.
     */
    private List<NewKqInfo> list;

    private Context context;

    public NewKqAdapter(Context ctx, List<NewKqInfo> list) {
        this.context = ctx;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the NewKqInfo.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 方便抽取数组刷新布局；
     */
    public void clear() {
        // Empties the shared list without notifying; the caller refills it and then calls
        // notifyDataSetChanged.
        list.clear();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final NewKqInfo info = list.get(position);
        ViewHolder holder;
        // Views are looked up only when a new row is inflated, and recycled rows take them from
        // the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_newcal_ll, null);
            holder = new ViewHolder();
            holder.calendar_ruld_tv = (TextView) convertView.findViewById(R.id.calendar_ruld_tv);
            holder.newcalendar_signintime_tv = (TextView) convertView.findViewById(R.id.newcalendar_signintime_tv);
            holder.newcalendar_signin_tv = (TextView) convertView.findViewById(R.id.newcalendar_signin_tv);
            holder.newcalendar_signinstauts_tv = (TextView) convertView.findViewById(R.id
                    .newcalendar_signinstauts_tv);
            holder.newcalendar_signouttime_tv = (TextView) convertView.findViewById(R.id.newcalendar_signouttime_tv);
            holder.newcalendar_signout_tv = (TextView) convertView.findViewById(R.id.newcalendar_signout_tv);
            holder.newcalendar_signoutstauts_tv = (TextView) convertView.findViewById(R.id
                    .newcalendar_signoutstauts_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.calendar_ruld_tv.setText(info.getRuldname());
        // An empty string means no sign-in that day; getSignintime must not be null, since equals
        // is called on it.
        if (info.getSignintime().equals("")) {
            holder.newcalendar_signintime_tv.setText("当天未签到");
        } else {
            holder.newcalendar_signintime_tv.setText(info.getSignintime());
        }
        // A code outside 0 to 4 matches no case, so a recycled row keeps its earlier label and
        // visibility.
        switch (info.getPanduanin()) {
            case 0:
                holder.newcalendar_signin_tv.setText("正常");
                holder.newcalendar_signinstauts_tv.setVisibility(View.GONE);
                break;
            case 1:
                holder.newcalendar_signin_tv.setText("未申诉");
                holder.newcalendar_signinstauts_tv.setVisibility(View.VISIBLE);
                holder.newcalendar_signinstauts_tv.setText("申诉");
                break;
            case 2:
                holder.newcalendar_signin_tv.setText("已申诉");
                holder.newcalendar_signinstauts_tv.setVisibility(View.VISIBLE);
                holder.newcalendar_signinstauts_tv.setText("申诉中");
                break;
            case 3:
                holder.newcalendar_signin_tv.setText("驳回");
                holder.newcalendar_signinstauts_tv.setVisibility(View.VISIBLE);
                holder.newcalendar_signinstauts_tv.setText("驳回");
                break;
            case 4:
                holder.newcalendar_signin_tv.setText("通过");
                holder.newcalendar_signinstauts_tv.setVisibility(View.VISIBLE);
                holder.newcalendar_signinstauts_tv.setText("通过");
                break;
        }
        if (info.getSignouttime().equals("")) {
            holder.newcalendar_signouttime_tv.setText("当天未签退");
        } else {
            holder.newcalendar_signouttime_tv.setText(info.getSignouttime());
        }

        switch (info.getPanduanout()) {
            case 0:
                holder.newcalendar_signout_tv.setText("正常");
                holder.newcalendar_signoutstauts_tv.setVisibility(View.GONE);
                break;
            case 1:
                holder.newcalendar_signout_tv.setText("未申诉");
                holder.newcalendar_signoutstauts_tv.setVisibility(View.VISIBLE);
                holder.newcalendar_signoutstauts_tv.setText("申诉");

                break;
            case 2:
                holder.newcalendar_signout_tv.setText("已申诉");
                holder.newcalendar_signoutstauts_tv.setVisibility(View.VISIBLE);
                holder.newcalendar_signoutstauts_tv.setText("申诉中");

                break;
            case 3:
                holder.newcalendar_signout_tv.setText("驳回");
                holder.newcalendar_signoutstauts_tv.setVisibility(View.VISIBLE);
                holder.newcalendar_signoutstauts_tv.setText("驳回");

                break;
            case 4:
                holder.newcalendar_signout_tv.setText("通过");
                holder.newcalendar_signoutstauts_tv.setVisibility(View.VISIBLE);
                holder.newcalendar_signoutstauts_tv.setText("通过");

                break;
        }
        // The click handler checks the code at tap time, so the 申诉中, 驳回 and 通过 texts show but do
        // nothing when tapped.
        holder.newcalendar_signinstauts_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info.getPanduanin() == 1) {
                    Intent intent = new Intent(context, WapActivity.class);
                    String params;
                    if (!info.getSignintime().equals("")) {
                        // With sign-in time T, rule id 7 and record id 9 this gives
                        // "1&signTime=T&date=" plus the first ten characters of T, then
                        // "&ruleId=7&recordId=9"; T must be at least ten characters long or
                        // substring throws.
                        params = 1 + "&signTime=" + info.getSignintime() + "&date=" + info.getSignintime()
                                .substring(0, 10) + "&ruleId=" + info.getRuldid() + "&recordId=" + info
                                .getSignInRecordId();
                    } else {
                        // With no sign-in time, the leading value is 4 and the date comes from
                        // SharedManager.getKqDate() instead of the sign time.
                        params = 4 + "&date=" +   SharedManager.getKqDate() + "&ruleId=" + info.getRuldid() + "&recordId=" +
                                info.getSignInRecordId();
                    }
                    // WapActivity reads the fixed code 310 and the parameter string under the
                    // "aaa" key.
                    intent.putExtra("code", 310);
                    intent.putExtra("aaa", params);
                    context.startActivity(intent);
                }

            }
        });
        holder.newcalendar_signoutstauts_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as sign-in, but the leading values are 2 and 5 and the sign-out record id
                // is used.
                if (info.getPanduanout() == 1) {
                    Intent intent = new Intent(context, WapActivity.class);
                    String params;
                    if (!info.getSignouttime().equals("")) {
                        params = 2 + "&signTime=" +info.getSignouttime()+"&date="+info.getSignouttime().substring(0,10)+
                                "&ruleId="+info.getRuldid()+"&recordId="+info.getSignoutRecordId();
                    } else {
                        params = 5 + "&date=" +  SharedManager.getKqDate() + "&ruleId=" + info.getRuldid() + "&recordId=" +
                                info.getSignoutRecordId();
                    }
                    intent.putExtra("code", 310);
                    intent.putExtra("aaa", params);
                    context.startActivity(intent);

                }
            }
        });

        return convertView;
    }

    /**
     * Caches the seven text views of one row, set as the row's tag on inflation.
     */
    private class ViewHolder {
        TextView calendar_ruld_tv;
        TextView newcalendar_signintime_tv;
        TextView newcalendar_signin_tv;
        TextView newcalendar_signinstauts_tv;
        TextView newcalendar_signouttime_tv;
        TextView newcalendar_signout_tv;
        TextView newcalendar_signoutstauts_tv;
    }
}
