/*
 * Renders one meeting record per row and routes taps according to whether the meeting has an end
 * date. bindViewHolder fills in the title, start date and creator label, shows a status badge when
 * getIsRead is "0", and tints two shape backgrounds. For a record with an end date it shows the
 * attachment count and the elapsed time, worked out with parseDateToMillis and formatDuration. A
 * tap on such a row stores the host flag and show id in AppPrefs and then opens
 * MeetItemDetailAcitivity. A record without an end date instead passes the tap to
 * MeetItemListener.onItemClick.
 */
package com.aldenex.meetrecord.channeltype;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvevex.app.common.prefs.AppPrefs;
import com.aldenex.meetrecord.R;
import com.dalvevex.app.common.adapter.ItemViewDelegate;
import com.aldenex.meetrecord.bean.MeetListResultBean;
import com.aldenex.meetrecord.meetitemdetail.MeetItemDetailAcitivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MeetItemAdapter extends ItemViewDelegate
        implements View.OnClickListener {


    /**
     * Used to start the detail activity, so it must be able to launch activities, for example an
     * Activity; no new-task flag is added to the intent.
     */
    private Context mContext;
    private MeetItemListener listener;

    @Override
    protected RecyclerView.ViewHolder createViewHolder(LayoutInflater layoutInflater,
                                                         ViewGroup viewGroup) {
        return createHolder(layoutInflater, viewGroup);
    }

    public MeetItemAdapter(Context context, MeetItemListener listener) {
        this.mContext = context;
        this.listener = listener;
    }

    protected MeetItemHolder createHolder(LayoutInflater layoutInflater,
                                          ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.mt_meet_item, viewGroup, false);

        return new MeetItemHolder(view);
    }


    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder viewHolder, Object itemData) {
        MeetItemHolder holder = (MeetItemHolder) viewHolder;
        final MeetListResultBean.RecordsBean data = (MeetListResultBean.RecordsBean) itemData;
        holder.titleText.setText(data.getMeetingName());
        holder.startDateText.setText
                (data.getMeetingStartDate());
        holder.hostText.setText("主持人:" + data.getCreatedBy());
        // A null isRead throws NullPointerException here. Both branches set the visibility because
        // a recycled row keeps whatever the previous record left.
        if (data.getIsRead().equals("0")) {
            holder.jiyaoStatusText.setVisibility(View.VISIBLE);
        } else {
            holder.jiyaoStatusText.setVisibility(View.GONE);
        }
        // Both casts need the layouts to use shape drawables as backgrounds; any other drawable
        // throws ClassCastException at bind time.
        GradientDrawable myGrad = (GradientDrawable) holder.backColorLayout.getBackground();
        GradientDrawable myGrad1 = (GradientDrawable) holder.contentLayout.getBackground();
        // The end date alone picks the look. Both branches set allTimeText, statusText and
        // bottomLayout visibility, so a row recycled from the other branch shows the right set.
        if (data.getMeetingEndDate() != null) {
            holder.allTimeText.setVisibility(View.VISIBLE);
            myGrad.setColor(Color.parseColor("#D9DAE3"));
            myGrad1.setStroke(1, Color.parseColor("#D9DAE3"));
            // parseDateToMillis returns "" when the end date does not match the pattern, and the
            // parseLong used for the duration then throws NumberFormatException.
            String timeEnd = parseDateToMillis(data.getMeetingEndDate().toString(), "yyyy-MM-dd HH:mm:ss");
            Log.d("timeStart:", timeEnd + "----position:" + viewHolder.getAdapterPosition());
            // A null attachment list is shown as zero files.
            holder.fileText.setText("文件(" + (data.getAttachmentList() == null ? "0" : data.getAttachmentList().size()) + ")");
            // formatDuration treats the difference as milliseconds, so the start timestamp must be
            // in milliseconds too; for example, a difference of 5025000 ms renders "01:23:45".
            holder.allTimeText.setText(formatDuration((Long.parseLong(timeEnd) - data.getMeetingStartTimestamp())));
            holder.statusText.setVisibility(View.GONE);
            holder.bottomLayout.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    String userId = AppPrefs.getMtUserId();
                    String hostId = data.getCreatedId();
                    // The host flag is true only when the record's creator id equals the stored
                    // user id, and a null creator id throws. Both prefs are written before the
                    // activity is started.
                    AppPrefs.setMtHost(hostId.equals(AppPrefs.getMtUserId()));
                    AppPrefs.setMtShowId(data.getMeetingIdShow());
                    Intent intent = new Intent(mContext, MeetItemDetailAcitivity.class);
                    intent.putExtra("meetId", data.getMeetingId());
                    intent.putExtra("meetName", data.getMeetingName());
                    mContext.startActivity(intent);
                }
            });
        } else {
            myGrad.setColor(Color.parseColor("#F5A623"));
            myGrad1.setStroke(1, Color.parseColor("#F5A623"));
            holder.bottomLayout.setVisibility(View.GONE);
            holder.lineView.setVisibility(View.GONE);
            holder.allTimeText.setVisibility(View.GONE);
            holder.statusText.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Rows without an end date do not open the detail screen here; the listener's
                    // owner decides what to do with the record.
                    listener.onItemClick(data);
                }
            });
        }
    }

    /**
     * 描述：将指定格式的日期字符串转化为毫秒.
     *
     * @param time          日期字符串
     * @param formatPattern 日期格式
     * @return 毫秒字符串，解析失败时返回空字符串
     */
    public static String parseDateToMillis(String time, String formatPattern) {
        // A new SimpleDateFormat is built on each call, so no formatter state is shared between
        // callers. Parsing uses the device's default locale and time zone.
        String date = "";

        try {
            SimpleDateFormat format = new SimpleDateFormat(formatPattern);
            Date da = format.parse(time);
            long millSeconds = da.getTime();// 毫秒
            date = String.valueOf(millSeconds);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Splits a millisecond span into hours, minutes and seconds by repeated subtraction and pads
     * each part to two digits. Hours above 99 print in full (360000000 ms gives "100:00:00") and
     * fractional seconds are dropped. A negative span such as -1000 ms prints "00:00:0-1".
     */
    public String formatDuration(long time) {
        long h;
        long m;
        long s;
        h = time / (3600 * 1000);
        m = (time - h * 3600 * 1000) / (60 * 1000);
        s = (time - h * 3600 * 1000 - m * 60 * 1000) / 1000;
        return ((h < 10) ? "0" + h : "" + h) + ":" + ((m < 10) ? "0" + m : m) + ":" + ((s < 10) ? "0" + s : s);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }


    /**
     * Looks up every view once when a row is inflated, so binding does not search the view
     * hierarchy again.
     */
    public class MeetItemHolder extends RecyclerView.ViewHolder {


        TextView titleText;
        TextView startDateText;
        TextView statusText;
        TextView fileText;
        TextView jiluText;
        TextView allTimeText;
        TextView hostText;
        TextView jiyaoStatusText;
        LinearLayout bottomLayout;
        LinearLayout backColorLayout;
        LinearLayout contentLayout;
        View lineView;

        public MeetItemHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.txt_meet_title);
            startDateText = view.findViewById(R.id.txt_start_date);
            statusText = view.findViewById(R.id.txt_status);
            fileText = view.findViewById(R.id.txt_file);
            jiluText = view.findViewById(R.id.txt_jilu);
            bottomLayout = view.findViewById(R.id.lin_bottom);
            lineView = view.findViewById(R.id.view_lin);
            allTimeText = view.findViewById(R.id.txt_all_time);
            hostText = view.findViewById(R.id.txt_host);
            backColorLayout = view.findViewById(R.id.lin_back_color);
            contentLayout = view.findViewById(R.id.lin_content);
            jiyaoStatusText = view.findViewById(R.id.txt_jiyao_status);

        }
    }

    /**
     * Implemented by the screen hosting the list, which receives the records that have no end
     * date.
     */
    public interface MeetItemListener {
        void onItemClick(MeetListResultBean.RecordsBean userListBean);

        void delete(String id);
    }

}
