/*
 * Binds a list row for a marked highlight range. createViewHolder inflates mt_type_sign_important
 * into an ImportantHolder. bindViewHolder writes the item's text content and hides weizhiIcon.
 * When the tag list has an entry, it also shows that first entry's tagStartDate and tagEndDate as
 * hh:mm:ss through formatDuration. Items must be MeetTagImportantBean, because bind casts them
 * without a check.
 */
package com.aldenex.meetrecord.channeltype;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldenex.meetrecord.R;
import com.dalvevex.app.common.adapter.ItemViewDelegate;
import com.aldenex.meetrecord.bean.MeetTagImportantBean;

/**
 * 标记重点
 */
public class MeetSignImportantItemType extends ItemViewDelegate implements View.OnClickListener {

    private Context mContext;

    public MeetSignImportantItemType(Context mContext) {
        this.mContext = mContext;
    }


    @Override
    protected RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createImportantView(inflater, parent);
    }

    /**
     * Caches the row's views. weizhiIcon is looked up by R.id.txt_weizhi but typed as ImageView,
     * so that id must name an ImageView or a subclass of it in the layout.
     */
    public class ImportantHolder extends RecyclerView.ViewHolder {

        TextView startTimeText;

        TextView endTimeText;

        TextView contentText;

        ImageView weizhiIcon;

        public ImportantHolder(View itemView) {
            super(itemView);

            this.startTimeText = itemView.findViewById(R.id.txt_star_time);
            this.endTimeText = itemView.findViewById(R.id.txt_end_time);
            this.contentText = itemView.findViewById(R.id.txt_content);
            this.weizhiIcon = itemView.findViewById(R.id.txt_weizhi);
        }
    }

    protected ImportantHolder createImportantView(LayoutInflater inflater, ViewGroup parent) {
        View item = inflater.inflate(R.layout.mt_type_sign_important, parent, false);
        return new ImportantHolder(item);
    }

    @Override
    protected void bindViewHolder(final RecyclerView.ViewHolder holder, Object item) {
        ImportantHolder importantHolder = (ImportantHolder) holder;
        MeetTagImportantBean meetTagImportantBean = (MeetTagImportantBean) item;
        importantHolder.contentText.setText(meetTagImportantBean.getTextContent());
        // Set on every bind, before the tag-list check, so reused rows hide the icon even when no
        // times are shown.
        importantHolder.weizhiIcon.setVisibility(View.GONE);
        // The text is written for any item, but the start and end times are written only when the
        // list has at least one entry; entries after the first are ignored.
        if (null != meetTagImportantBean.getTagList() && meetTagImportantBean.getTagList().size() > 0) {
            long startTime = meetTagImportantBean.getTagList().get(0).getTagStartDate();
            importantHolder.startTimeText.setText(formatDuration(startTime));
            long endTime = meetTagImportantBean.getTagList().get(0).getTagEndDate();
            importantHolder.endTimeText.setText(formatDuration(endTime));

        }
    }

    public interface DeleteCallback {
        void delete(String content);
    }

    /**
     * Divides a millisecond span into whole hours, minutes and seconds, each zero-padded below 10.
     * Example: 45,296,000 ms is 12 h, 34 min and 56 s, so "12:34:56".
     */
    public String formatDuration(long time){
        String formatDuration = "";
        long hour = time / (3600 * 1000);
        long mimute = (time - 3600 * 1000 * hour) / (60 * 1000);
        long second = (time - 3600 * 1000 * hour - mimute * (60 * 1000)) / 1000;
        String hourS = "";
        String mimuteS = "";
        String secondS = "";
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
