/*
 * Binds a list row for a marked highlight shown with recording times. createViewHolder inflates
 * mt_type_sign into a SignHolder. bindViewHolder writes the MeetTagImportantBean's text content.
 * When the tag list is non-empty, it also writes the first entry's recordStartDate and
 * recordEndDate as hh:mm:ss via formatDuration.
 */
package com.aldenex.meetrecord.channeltype;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldenex.meetrecord.R;
import com.dalvevex.app.common.adapter.ItemViewDelegate;
import com.aldenex.meetrecord.bean.MeetTagImportantBean;

/**
 * 标记重点（无时间）
 */
public class MeetSignItemType extends ItemViewDelegate implements View.OnClickListener {

    private Context mContext;

    public MeetSignItemType(Context mContext) {
        this.mContext = mContext;
    }


    @Override
    protected RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createSignView(inflater, parent);
    }

    /**
     * Views are found once by id here and reused on every bind of this holder.
     */
    public class SignHolder extends RecyclerView.ViewHolder {

        TextView startTimeText;

        TextView endTimeText;

        TextView contentText;

        public SignHolder(View itemView) {
            super(itemView);

            this.startTimeText = itemView.findViewById(R.id.txt_star_time);
            this.endTimeText = itemView.findViewById(R.id.txt_end_time);
            this.contentText = itemView.findViewById(R.id.txt_content);
        }
    }

    protected SignHolder createSignView(LayoutInflater inflater, ViewGroup parent) {
        View item = inflater.inflate(R.layout.mt_type_sign, parent, false);
        return new SignHolder(item);
    }

    @Override
    protected void bindViewHolder(final RecyclerView.ViewHolder holder, Object item) {
        SignHolder signHolder = (SignHolder) holder;
        MeetTagImportantBean meetTagImportantBean = (MeetTagImportantBean) item;
        // Text content is set whether or not there are tags; only the time fields depend on the
        // list check below.
        signHolder.contentText.setText(meetTagImportantBean.getTextContent());
        if (null != meetTagImportantBean.getTagList() && meetTagImportantBean.getTagList().size() > 0) {
            // These use the record start and end values, whereas MeetSignImportantItemType reads
            // the tag start and end dates from the same bean type.
            long startTime = meetTagImportantBean.getTagList().get(0).getRecordStartDate();
            signHolder.startTimeText.setText(formatDuration(startTime));
            long endTime = meetTagImportantBean.getTagList().get(0).getRecordEndDate();
            signHolder.endTimeText.setText(formatDuration(endTime));

        }
    }

    public interface DeleteCallback {
        void delete(String content);
    }

    /**
     * Integer division yields whole hours, then minutes and seconds from the remainder, and
     * sub-second milliseconds are discarded. Example: 600,500 ms gives 0 h, 10 min and 0 s, so
     * "00:10:00".
     */
    public String formatDuration(long time){
        String formatDuration = "";
        long hour = time / (3600 * 1000);
        long mimute = (time - 3600 * 1000 * hour) / (60 * 1000);
        long second = (time - 3600 * 1000 * hour - mimute * (60 * 1000)) / 1000;
        String hourS = "";
        String mimuteS = "";
        String secondS = "";
        // Padding adds one zero below 10, so 7 prints "07" and 42 prints "42".
        if (hour < 10){
            hourS = "0"+hour;
        }else {
            hourS = ""+hour;
        }
        if(mimute < 10){
            mimuteS = "0" + mimute;
        }else{
            mimuteS = "" + mimute;
        }

        if(second < 10){
            secondS = "0" + second;
        }else{
            secondS = "" + second;
        }
        formatDuration = hourS + ":" + mimuteS + ":" + secondS;
        return formatDuration;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

}
