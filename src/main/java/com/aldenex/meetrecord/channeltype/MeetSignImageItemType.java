/*
 * Binds a list row that shows one image with a time label. createViewHolder inflates
 * mt_type_sign_image into an ImageHolder. bindViewHolder reads the first entry of a
 * MeetTagImageBean's tag list, formats its recordTime with formatDuration and loads its
 * tagImageUrl through ImageLoaderFacade; entries after the first are not shown. A tap on the row
 * opens an ImageBrowser, built from the stored Context, on that single URL.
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
 * 图片（无标记重点：时间）
 */
public class MeetSignImageItemType extends ItemViewDelegate implements View.OnClickListener {

    /**
     * Used only by the row's click listener, at tap time, to create the ImageBrowser.
     */
    private Context mContext;

    public MeetSignImageItemType(Context mContext) {
        this.mContext = mContext;
    }


    @Override
    protected RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createImageView(inflater, parent);
    }

    /**
     * Holds the two views, found once by id, so each rebind writes to them directly instead of
     * searching the layout again.
     */
    public class ImageHolder extends RecyclerView.ViewHolder {

        TextView timeText;

        ImageView imageView;
        public ImageHolder(View itemView) {
            super(itemView);
            this.timeText = itemView.findViewById(R.id.txt_time);
            this.imageView = itemView.findViewById(R.id.img);
        }
    }

    protected ImageHolder createImageView(LayoutInflater inflater, ViewGroup parent) {
        // Inflated with attachToRoot false, since RecyclerView adds the row to its parent itself.
        View item = inflater.inflate(R.layout.mt_type_sign_image, parent, false);
        return new ImageHolder(item);
    }

    /**
     * Unlike the important-image type, this shows the first tag's recordTime, not its tagTime.
     * When the tag list is null or empty the time, image and click listener are cleared.
     */
    @Override
    protected void bindViewHolder(final RecyclerView.ViewHolder holder, Object item) {
        ImageHolder imageHolder = (ImageHolder)holder;
        MeetTagImageBean meetTagImageBean = (MeetTagImageBean)item;
        if (null != meetTagImageBean.getTagList() && meetTagImageBean.getTagList().size()>0) {
            long time = meetTagImageBean.getTagList().get(0).getRecordTime();
            imageHolder.timeText.setText(formatDuration(time));
            ImageLoaderFacade.getInstance().load(imageHolder.imageView, meetTagImageBean.getTagList().get(0).getTagImageUrl());

            // Building the list at bind time fixes the URL the listener will open; a recycled
            // holder gets a new listener on its next bind.
            final ArrayList<String> imageUrls = new ArrayList<>();
            imageUrls.add(meetTagImageBean.getTagList().get(0).getTagImageUrl().toString());
            imageHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //展示大图
                    final ImageBrowser imageBrowser=new ImageBrowser(mContext);
                    imageBrowser.showImages(imageUrls,null,0);
                    imageBrowser.show();
                }
            });
        } else {
            // Clearing matters because the holder may have been used for another item; without it
            // the old time, image and listener would remain.
            imageHolder.timeText.setText("");
            imageHolder.imageView.setImageDrawable(null);
            imageHolder.itemView.setOnClickListener(null);
        }
    }

    public interface DeleteCallback {
        void delete(String content);
    }

    /**
     * Produces hh:mm:ss from milliseconds by integer division: hours first, then minutes and
     * seconds from what remains, with spare milliseconds truncated. For 59,999 ms this gives 0 h,
     * 0 min and 59 s, so "00:00:59". Constants such as 3600 * 1000 fit in an int and are widened
     * to long when multiplied by hour.
     */
    public String formatDuration(long time){
        String formatDuration = "";
        long hour = time / (3600 * 1000);
        long mimute = (time - 3600 * 1000 * hour) / (60 * 1000);
        long second = (time - 3600 * 1000 * hour - mimute * (60 * 1000)) / 1000;
        String hourS = "";
        String mimuteS = "";
        String secondS = "";
        // Each field is padded to two digits only when it is below 10; hours of 100 or more print
        // with three or more digits.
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
