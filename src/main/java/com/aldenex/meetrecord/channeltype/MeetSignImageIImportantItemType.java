/*
 * Binds a list row that shows one image tied to a marked moment. createViewHolder inflates
 * mt_type_sign_image_important into an ImageImportantHolder. bindViewHolder then uses the first
 * entry of a MeetTagImageBean's tag list for two things: the time label, which is its tagTime
 * formatted by formatDuration as hh:mm:ss, and the picture, which is loaded through
 * ImageLoaderFacade. Tapping the row opens an ImageBrowser, built from the stored Context, on that
 * one image URL. Holders and items are cast without checks, so bind needs a holder made by this
 * delegate and a MeetTagImageBean.
 */
package com.aldenex.meetrecord.channeltype;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvevex.app.common.imageloader.ImageLoaderFacade;
import com.aldenex.meetrecord.R;
import com.dalvevex.app.common.adapter.ItemViewDelegate;
import com.aldenex.meetrecord.bean.MeetTagImageBean;
import com.aldenex.meetrecord.view.photoView.ImageBrowser;

import java.util.ArrayList;

/**
 * 图片（标记重点：时间）
 */
public class MeetSignImageIImportantItemType extends ItemViewDelegate implements View.OnClickListener {

    /**
     * Read only when a row is tapped, to construct the ImageBrowser.
     */
    private Context mContext;

    public MeetSignImageIImportantItemType(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createImageImportantView(inflater, parent);
    }

    public class ImageImportantHolder extends RecyclerView.ViewHolder {

        TextView timeText;

        ImageView imageView;

        ImageView locationIcon;

        public ImageImportantHolder(View itemView) {
            super(itemView);
            this.timeText = itemView.findViewById(R.id.txt_time);
            this.imageView = itemView.findViewById(R.id.img);
            this.locationIcon = itemView.findViewById(R.id.img_weizhi);
        }
    }

    protected ImageImportantHolder createImageImportantView(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the layout params of the XML root apply.
        View item = inflater.inflate(R.layout.mt_type_sign_image_important, parent, false);
        return new ImageImportantHolder(item);
    }

    /**
     * Shows only the first tag, timed by its tagTime. With a null or empty tag list the time
     * text, image and click listener are cleared.
     */
    @Override
    protected void bindViewHolder(final RecyclerView.ViewHolder holder, Object item) {
        ImageImportantHolder imageImportantHolder = (ImageImportantHolder) holder;
        MeetTagImageBean meetTagImageBean = (MeetTagImageBean) item;

        if (null != meetTagImageBean.getTagList() && meetTagImageBean.getTagList().size() > 0) {
            long tagTime = meetTagImageBean.getTagList().get(0).getTagTime();
            imageImportantHolder.timeText.setText(formatDuration(tagTime));
            ImageLoaderFacade.getInstance().load(imageImportantHolder.imageView, meetTagImageBean.getTagList().get(0).getTagImageUrl());
            // The URL is put into a final list so the anonymous listener can capture it; each bind
            // installs a new listener with its own list.
            final ArrayList<String> imageUrls = new ArrayList<>();
            imageUrls.add(meetTagImageBean.getTagList().get(0).getTagImageUrl().toString());
            imageImportantHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //展示大图
                    final ImageBrowser imageBrowser=new ImageBrowser(mContext);
                    imageBrowser.showImages(imageUrls,null,0);
                    imageBrowser.show();
                }
            });

        } else {
            // RecyclerView reuses holders, so every field is reset here; otherwise a recycled row
            // would keep the previous item's time, picture and tap action.
            imageImportantHolder.timeText.setText("");
            imageImportantHolder.imageView.setImageDrawable(null);
            imageImportantHolder.itemView.setOnClickListener(null);
        }
    }

    public interface DeleteCallback {
        void delete(String content);
    }

    /**
     * Splits a millisecond count into whole hours, then whole minutes of the rest, then whole
     * seconds, and drops any leftover milliseconds. Example: 3,725,000 ms gives 1 h, then 125,000
     * / 60,000 = 2 min and 5,000 / 1000 = 5 s, so "01:02:05". Hours have no upper bound, so
     * 360,000,000 ms prints "100:00:00".
     */
    public String formatDuration(long time){
        String formatDuration = "";
        long hour = time / (3600 * 1000);
        long mimute = (time - 3600 * 1000 * hour) / (60 * 1000);
        long second = (time - 3600 * 1000 * hour - mimute * (60 * 1000)) / 1000;
        String hourS = "";
        String mimuteS = "";
        String secondS = "";
        // A single leading zero pads values below 10 to two digits; larger values are printed
        // unchanged.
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
