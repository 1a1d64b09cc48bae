/*
 * Shows picked images as thumbnails. An entry whose path is "canmer" shows the add drawable in
 * place of a local file. A tap on the last item's head goes to the registered add listener with
 * that position. The adapter holds the caller's image list, so the caller owns the order and
 * decides where the add entry sits.
 */
package com.jalnovia.banbanapp.adapter.kaoqin;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalnovia.banbanapp.R;
import com.dalvevex.app.common.widget.BaseHead;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;

public class SelectImageAdapter extends RecyclerView.Adapter {

    private Activity activity;
    private ArrayList<ImageItem> images;
    private OnAddClickListener onAddClickListener;
    /**
     * The drawable shown for the "canmer" entry.
     */
    private int addImageRes=R.drawable.xiangji_up;

    public SelectImageAdapter(Activity activity, ArrayList<ImageItem> images) {
        this.activity = activity;
        this.images = images;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public SelectImageViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new SelectImageViewHolder(LayoutInflater.from(activity).inflate(R.layout.chuchai_select_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((SelectImageViewHolder) holder, position);
    }
    /**
     * 更新
     */
    public void bindItem(SelectImageViewHolder holder, int position) {

        ImageItem imageItem=images.get(position);
        // The delete icon is hidden on every bind, whatever the entry.
        holder.deleteIcon.setVisibility(View.GONE);
        // With the literal first, a null path is not an error here; it falls through to the
        // local-file branch.
        if ("canmer".equals(imageItem.path)) {
            holder.head.setImgHead(addImageRes);
        }else {
            holder.head.setLocalHead(imageItem.path);
        }
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    /**
     * Callback for taps on the last item, given that item's position.
     */
    public interface OnAddClickListener {
        void onAddClick(int position);
    }

    /**
     * May be set to null; the click handler checks for null before calling it.
     */
    public void setOnAddClickListener(OnAddClickListener onAddClickListener) {
        this.onAddClickListener = onAddClickListener;
    }

    class SelectImageViewHolder extends RecyclerView.ViewHolder {
        public BaseHead head;
        public ImageView deleteIcon;

        public SelectImageViewHolder(View itemView) {
            super(itemView);
            head= itemView.findViewById(R.id.select_item_head);
            deleteIcon= itemView.findViewById(R.id.delete);

            // The position is read at click time, so with four images only a tap at position 3
            // calls the listener.
            head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // only the last item (the add button) reacts to clicks
                    if (images.size() - 1 == getLayoutPosition() && onAddClickListener != null) {
                        onAddClickListener.onAddClick(getLayoutPosition());
                    }
                }
            });
        }
    }
}
