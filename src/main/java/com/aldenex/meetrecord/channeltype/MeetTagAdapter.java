/*
 * Renders each tag as a colored chip labelled with its name and entry count, and marks one chip
 * with an arrow by adapter position. bindViewHolder colors the chip and its arrow from the tag's
 * hex color, or from a default, and shows the arrow only on the row whose position equals the
 * public position field. A tap updates that field, shows the arrow at once for tags with several
 * entries, and passes the tag and its chip view to OnTagClickListener.
 */
package com.aldenex.meetrecord.channeltype;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldenex.meetrecord.R;
import com.dalvevex.app.common.adapter.ItemViewDelegate;
import com.aldenex.meetrecord.bean.MeetRecordTagBean;

/***
 * 标签item
 */
public class MeetTagAdapter extends ItemViewDelegate
        implements View.OnClickListener {

    private final OnTagClickListener listener;
    /**
     * Adapter position of the chip whose arrow is shown, where -1 means none. It is public, so
     * callers can change it, but the arrows only update when rows are rebound.
     */
    public int position = -1;
    private Boolean selected = false;
    private Context mContext;
    private int[] colors = new int[]{
            R.color.mt_sign_1,
            R.color.mt_sign_2,
            R.color.mt_sign_3,
            R.color.mt_sign_4,
            R.color.mt_sign_5,
            R.color.mt_sign_6,
    };


    public MeetTagAdapter(Context context, OnTagClickListener listener) {
        this.mContext = context;
        this.listener = listener;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(LayoutInflater layoutInflater,
                                                         ViewGroup viewGroup) {
        return createHolder(layoutInflater, viewGroup);
    }

    protected TagHolder createHolder(LayoutInflater layoutInflater,
                                     ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.mt_type_sign_tag_item, viewGroup, false);

        return new TagHolder(view);
    }

    @Override
    protected void bindViewHolder(final RecyclerView.ViewHolder viewHolder, Object itemData) {
        final TagHolder holder = (TagHolder) viewHolder;
        final MeetRecordTagBean data = (MeetRecordTagBean) itemData;
        GradientDrawable myGrad = (GradientDrawable) holder.tagView.getBackground();
        // color holds hex digits without the leading #, so "D0021B" becomes "#D0021B". A null or
        // empty value falls back to the default, and a malformed value makes Color.parseColor
        // throw IllegalArgumentException.
        if (TextUtils.isEmpty(data.color)) {
            myGrad.setColor(Color.parseColor("#1E8FF4"));
            holder.arrowIcon.setColorFilter(Color.parseColor("#1E8FF4"));
        } else {
            myGrad.setColor(Color.parseColor("#" + data.color));
            holder.arrowIcon.setColorFilter(Color.parseColor("#" + data.color));
        }
        // positionList must not be null, and its size is the number in parentheses; a tag named A
        // with three entries shows "A(3)".
        holder.tagNameText.setText(data.tagName + "(" + data.positionList.size() + ")");

        // Both branches set the visibility because a recycled holder would otherwise keep the
        // previous row's arrow.
        if (viewHolder.getAdapterPosition() == position) {
            holder.arrowIcon.setVisibility(View.VISIBLE);
        } else {
            holder.arrowIcon.setVisibility(View.GONE);
        }
        holder.tagFrame.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tag with exactly one entry clears the selection; any other tag makes this row
                // the selected one. Arrows on rows selected earlier stay visible until those rows
                // are rebound.
                if (data.positionList.size() == 1) {
                    position = -1;
                } else {
                    position = viewHolder.getAdapterPosition();
                    holder.arrowIcon.setVisibility(View.VISIBLE);
                }
                // Runs in both cases, after position has been updated, so a listener that reads
                // position sees the new value.
                listener.onTagClick(data, holder.tagFrame);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    public class TagHolder extends RecyclerView.ViewHolder {

        TextView tagView;
        ImageView arrowIcon;
        FrameLayout tagFrame;
        TextView tagNameText;

        public TagHolder(View view) {
            super(view);
            tagView = view.findViewById(R.id.txt_tag);
            tagNameText = view.findViewById(R.id.txt_tag_name);
            tagFrame = view.findViewById(R.id.frame_tag);
            arrowIcon = view.findViewById(R.id.img_sanjiao);
        }
    }

    public interface OnTagClickListener {
        void onTagClick(MeetRecordTagBean bean, View view);
    }
}
