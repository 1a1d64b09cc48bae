/*
 * Binds a list row for a custom tag whose name and color are stored as JSON. createViewHolder
 * inflates mt_type_sign_work into a WorkHolder. bindViewHolder writes the MeetTagCustormBean's
 * text content, then parses the first tag entry's tagContent with JsonMapUtils.getMap. The
 * "tagName" key gives the label text and the "tagColor" key gives the label's background fill. The
 * row's time is that entry's recordTime, formatted as hh:mm:ss by formatDuration.
 */
package com.aldenex.meetrecord.channeltype;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvevex.app.common.utils.JsonMapUtils;
import com.aldenex.meetrecord.R;
import com.dalvevex.app.common.adapter.ItemViewDelegate;
import com.aldenex.meetrecord.bean.MeetTagCustormBean;

import java.util.Map;

/**
 * 标记自定义重点(无时间)
 */
public class MeetSignWorkItemType extends ItemViewDelegate implements View.OnClickListener {

    private Context mContext;

    public MeetSignWorkItemType(Context mContext) {
        this.mContext = mContext;
    }


    @Override
    protected RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createWorkView(inflater, parent);
    }

    public class WorkHolder extends RecyclerView.ViewHolder {

        TextView tagTimeText;

        TextView tagNameText;

        TextView tagContentText;

        public WorkHolder(View itemView) {
            super(itemView);

            this.tagTimeText = itemView.findViewById(R.id.txt_tag_time);
            this.tagNameText = itemView.findViewById(R.id.txt_tag_name);
            this.tagContentText = itemView.findViewById(R.id.txt_tag_content);
        }
    }

    protected WorkHolder createWorkView(LayoutInflater inflater, ViewGroup parent) {
        View item = inflater.inflate(R.layout.mt_type_sign_work, parent, false);
        return new WorkHolder(item);
    }

    @Override
    protected void bindViewHolder(final RecyclerView.ViewHolder holder, Object item) {
        WorkHolder workHolder = (WorkHolder) holder;
        MeetTagCustormBean meetTagCustormBean = (MeetTagCustormBean) item;
        workHolder.tagContentText.setText(meetTagCustormBean.getTextContent());
        //使用代码设置drawable颜色
        GradientDrawable myGrad = (GradientDrawable) workHolder.tagNameText.getBackground();
        if (null != meetTagCustormBean.getTagList() && meetTagCustormBean.getTagList().size() > 0) {
            // tagContent is treated as a JSON object string; for example,
            // {"tagName":"Review","tagColor":"4A90E2"} yields the label "Review" on a #4A90E2
            // fill. Both keys must be present, because their values are dereferenced with
            // toString().
            Map<String, Object> tagContentMap = JsonMapUtils.getMap(meetTagCustormBean.getTagList().get(0).getTagContent().toString());
            workHolder.tagNameText.setText(tagContentMap.get("tagName").toString());
            // The stored color has no leading "#", so it is added here before Color.parseColor,
            // which throws on malformed hex.
            myGrad.setColor(Color.parseColor("#"+tagContentMap.get("tagColor").toString()));
            // This row shows recordTime, while MeetSignWorkImportantItemType shows tagTime.
            long tagTime = meetTagCustormBean.getTagList().get(0).getRecordTime();
            workHolder.tagTimeText.setText(formatDuration(tagTime));

        }
    }

    public interface DeleteCallback {
        void delete(String content);
    }


    /**
     * Builds hh:mm:ss from milliseconds. Example: 7,384,000 ms is 2 h, 3 min and 4 s, so
     * "02:03:04".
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
