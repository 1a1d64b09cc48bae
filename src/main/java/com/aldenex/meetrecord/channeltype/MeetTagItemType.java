/*
 * Binds the rows of a tag picker. createViewHolder inflates mt_type_tag_item into a TagHolder.
 * bindViewHolder treats two fixed entries, matched by the literal names "要点" and "图片", as icons,
 * and shows every other TagBean as a colored text label. Every tap goes to the hosting
 * MeetRecordActivity: the first fixed entry calls onClickImportant, the second calls
 * openImagePicker, and the rest call onTagClick with the bound TagBean. setImportantChecked stores
 * the flag that picks the first entry's icon.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.aldenex.meetrecord.R;
import com.dalvevex.app.common.adapter.ItemViewDelegate;
import com.aldenex.meetrecord.bean.TagBean;
import com.aldenex.meetrecord.meetrecording.MeetRecordActivity;

public class MeetTagItemType extends ItemViewDelegate implements View.OnClickListener {

    /**
     * Cast to MeetRecordActivity inside every click listener, so this delegate must be constructed
     * with that activity or a tap throws ClassCastException.
     */
    private Context mContext;
    /**
     * Read only during bind, so after setImportantChecked the adapter must rebind the row before
     * its icon changes.
     */
    private Boolean importantChecked=false;

    public MeetTagItemType(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createTagView(inflater, parent);
    }

    public class TagHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView tagText;
        TextView tagNameText;


        public TagHolder(View itemView) {
            super(itemView);

            this.imageView = itemView.findViewById(R.id.img);
            this.tagText = itemView.findViewById(R.id.txt_tag);
            this.tagNameText = itemView.findViewById(R.id.txt_tag_name);

        }
    }

    protected TagHolder createTagView(LayoutInflater inflater, ViewGroup parent) {
        View item = inflater.inflate(R.layout.mt_type_tag_item, parent, false);
        return new TagHolder(item);
    }

    @Override
    protected void bindViewHolder(final RecyclerView.ViewHolder holder, Object item) {
        TagHolder tagHolder = (TagHolder) holder;
        final TagBean tagBean = (TagBean) item;
        //使用代码设置drawable颜色
        GradientDrawable myGrad = (GradientDrawable) tagHolder.tagText.getBackground();
            // Rows at adapter position 0, and rows with no position (-1), skip this and keep the
            // layout's color. Other rows need a non-empty hex color without "#", such as "00AAFF".
            if (holder.getAdapterPosition() > 0 && !TextUtils.isEmpty(tagBean.getTagColor())) {
                myGrad.setColor(Color.parseColor("#" + tagBean.getTagColor()));
            }
        // getTagName() must be non-null here, because equals is called on it.
        if (tagBean.getTagName().equals("要点") || tagBean.getTagName().equals("图片")) {
            tagHolder.tagText.setVisibility(View.GONE);
            tagHolder.imageView.setVisibility(View.VISIBLE);
            if (tagBean.getTagName().equals("要点")) {
                tagHolder.tagNameText.setText("要点");
                // Both branches set an icon, so a reused holder never keeps the other checked
                // state's icon.
                if(importantChecked){
                    tagHolder.imageView.setBackgroundResource(R.drawable.mt_icon_importanted);
                }else{
                    tagHolder.imageView.setBackgroundResource(R.drawable.mt_icon_important);
                }

                tagHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((MeetRecordActivity)mContext).onClickImportant(v);
                    }
                });
            }else{
                tagHolder.imageView.setBackgroundResource(R.drawable.mt_icon_paizhao);
                tagHolder.tagNameText.setText("图片");
                tagHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((MeetRecordActivity)mContext).openImagePicker();
                    }
                });
            }

        }else {
            // Visibility is set in both branches, which keeps a recycled holder from showing the
            // previous row's icon or label.
            tagHolder.tagText.setVisibility(View.VISIBLE);
            tagHolder.imageView.setVisibility(View.GONE);
            tagHolder.tagNameText.setText(tagBean.getTagName());
            tagHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MeetRecordActivity)mContext).onTagClick(tagBean);
                }
            });

        }
    }

    public interface DeleteCallback {
        void delete(String content);
    }


    private int[] signImageIds = new int[]{
            R.color.mt_sign_1, R.color.mt_sign_2, R.color.mt_sign_3, R.color.mt_sign_4, R.color.mt_sign_5, R.color.mt_sign_6
    };
    /**
     * Takes effect on the next bindViewHolder of the fixed entry; nothing here refreshes rows
     * already on screen.
     */
    public void setImportantChecked(Boolean importantChecked) {
        this.importantChecked = importantChecked;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

}
