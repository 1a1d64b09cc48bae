/*
 * Renders tag rows in a RecyclerView list. Each TagBean's name goes into a text view whose rounded
 * background is tinted with the bean's hex color. A delete icon appears only while the showDelete
 * flag is on, and tapping it hands the bound bean to the OnTagDeleteListener given at
 * construction. The flag is shared by all rows, so setShowDelete affects only rows bound after the
 * call.
 */
package com.aldenex.meetrecord.channeltype;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldenex.meetrecord.R;
import com.dalvevex.app.common.adapter.ItemViewDelegate;
import com.aldenex.meetrecord.bean.TagBean;

public class TagItemType extends ItemViewDelegate implements OnClickListener {
    private Context mContext;
    private OnTagDeleteListener listener;
/**
 * One flag for every row, false by default; rows already on screen keep their old icon visibility
 * until the adapter rebinds them.
 */
private Boolean showDelete = false;
    public TagItemType(Context context, OnTagDeleteListener listener) {
        this.mContext = context;
        this.listener = listener;
    }

    @Override
    protected ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createTagViewHolder(inflater, parent);
    }

    //创建ViewHolder的方法
    protected TagViewHolder createTagViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.mt_type_sign_manager, parent, false);
        return new TagViewHolder(view);
    }

    @Override
    protected void bindViewHolder(ViewHolder holder, Object item) {
        TagViewHolder mHolder = (TagViewHolder) holder;
        final TagBean tagBean = (TagBean) item;
        // Holders are recycled, so the icon is hidden first; otherwise a holder that once showed
        // it would keep showing it for a row bound while the flag is off.
        mHolder.deleteButton.setVisibility(View.GONE);
        mHolder.signText.setText(tagBean.getTagName());
        
        // The layout's text background must be a GradientDrawable for this cast. The tag color is
        // stored without '#', so "FF0000" becomes "#FF0000"; Color.parseColor throws
        // IllegalArgumentException on text it cannot read.
        GradientDrawable useSignDrawable = (GradientDrawable) mHolder.signText.getBackground();
        useSignDrawable.setColor(Color.parseColor("#" + tagBean.getTagColor()));
        
        if (showDelete){
            mHolder.deleteButton.setVisibility(View.VISIBLE);
        }
        // A new click listener is set on every bind so that a tap reports the bean now shown in
        // this holder, not the one it was first bound to.
        mHolder.deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTagDelete(tagBean);
            }
        });

    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    public class TagViewHolder extends ViewHolder {

        ImageView deleteButton;
        TextView signText;

        public TagViewHolder(View view) {
            super(view);
            deleteButton = view.findViewById(R.id.img_delete);
            signText = view.findViewById(R.id.txt_sign);

        }
    }

    public interface OnTagDeleteListener{

        void onTagDelete(TagBean tagBean);

    }
    /**
     * Takes effect only at the next bind, so the caller must also refresh the adapter to update
     * visible rows.
     */
    public void setShowDelete(Boolean showDelete) {
        this.showDelete = showDelete;
    }
}
