/*
 * Binds a list row for a custom tag placed at a moment. createViewHolder inflates
 * mt_type_sign_work_important into a WorkImportantHolder. bindViewHolder takes the first entry of
 * a MeetTagCustormBean's tag list. It shows that entry's tagContent as the tag name and its
 * tagTime as hh:mm:ss via formatDuration, and uses its tagColor as the fill of the name label's
 * background.
 */
package com.aldenex.meetrecord.channeltype;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldenex.meetrecord.R;
import com.dalvevex.app.common.adapter.ItemViewDelegate;
import com.aldenex.meetrecord.bean.MeetTagCustormBean;

/**
 * 标记自定义重点 （标记重点：时间）
 */
public class MeetSignWorkImportantItemType extends ItemViewDelegate implements View.OnClickListener {

    private Context mContext;

    public MeetSignWorkImportantItemType(Context mContext) {
        this.mContext = mContext;
    }


    @Override
    protected RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createWorkImportantView(inflater, parent);
    }

    public class WorkImportantHolder extends RecyclerView.ViewHolder {

        TextView timeText;

        TextView tagNameText;

        ImageView locationIcon;

        public WorkImportantHolder(View itemView) {
            super(itemView);

            this.timeText = itemView.findViewById(R.id.txt_time);
            this.tagNameText = itemView.findViewById(R.id.txt_tag_name);
            this.locationIcon = itemView.findViewById(R.id.img_weizhi);
        }
    }

    protected WorkImportantHolder createWorkImportantView(LayoutInflater inflater, ViewGroup parent) {
        View item = inflater.inflate(R.layout.mt_type_sign_work_important, parent, false);
        return new WorkImportantHolder(item);
    }

    @Override
    protected void bindViewHolder(final RecyclerView.ViewHolder holder, Object item) {
        WorkImportantHolder workImportantHolder = (WorkImportantHolder) holder;
        MeetTagCustormBean meetTagCustormBean = (MeetTagCustormBean) item;
        // The name label's background must be a GradientDrawable, such as a shape drawable, or
        // this cast throws; recoloring it is how the tag color is shown.
        GradientDrawable myGrad = (GradientDrawable) workImportantHolder.tagNameText.getBackground();
        if (null != meetTagCustormBean.getTagList() && meetTagCustormBean.getTagList().size() > 0) {
            // A null tagContent shows as an empty name; otherwise its toString() is displayed.
            workImportantHolder.tagNameText.setText(meetTagCustormBean.getTagList().get(0).getTagContent() == null ? "" : meetTagCustormBean.getTagList().get(0).getTagContent().toString());
            long tagTime = meetTagCustormBean.getTagList().get(0).getTagTime();
            workImportantHolder.timeText.setText(formatDuration(tagTime));
            // tagColor is expected as hex digits without "#", so "FF8800" becomes "#FF8800".
            // Color.parseColor throws IllegalArgumentException on anything that does not form a
            // valid color, such as an empty value.
            myGrad.setColor(Color.parseColor("#" + meetTagCustormBean.getTagList().get(0).getTagColor()));

        }
    }

    public interface DeleteCallback {
        void delete(String content);
    }

    /**
     * Formats milliseconds as zero-padded hh:mm:ss using integer division. Example: 3,601,000 ms
     * is 1 h, 0 min and 1 s, giving "01:00:01".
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
