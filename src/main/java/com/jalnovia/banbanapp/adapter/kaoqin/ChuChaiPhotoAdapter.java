/*
 * Shows picked images as cells in a RecyclerView. An item whose path equals "canmer" is drawn with
 * the xiangji_up drawable, and every other item loads its path as a local image. A tap reaches the
 * listener only when the tapped cell is the last item in images. The "canmer" cell therefore works
 * as a tap target only while it sits at the end of the list.
 */
package com.jalnovia.banbanapp.adapter.kaoqin;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.custom.BaseHead;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;

public class ChuChaiPhotoAdapter extends RecyclerView.Adapter<ChuChaiPhotoAdapter.CCPhotoViewHolder> {

    private int res = R.drawable.xiangji_up;
    /**
     * The caller's list, held directly. No method here changes it, so the caller must notify the
     * adapter after adding picks.
     */
    private ArrayList<ImageItem> images;
    private Activity activity;
    private OnItemClickListener listener;

    public ChuChaiPhotoAdapter(Activity activity, ArrayList<ImageItem> images) {
        this.activity = activity;
        this.images = images;
    }


    @Override
    public CCPhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CCPhotoViewHolder(LayoutInflater.from(activity).inflate(R.layout.chuchai_select_item_layout,parent,false));
    }

    @Override
    public void onBindViewHolder(CCPhotoViewHolder holder, int position) {
        ImageItem imageItem = images.get(position);
        // The delete icon from the shared cell layout is hidden on every cell of this adapter.
        holder.delete.setVisibility(View.GONE);
        // The literal sits on the left, so a null path does not throw and falls through to
        // setLocalHead.
        if ("canmer".equals(imageItem.path)){
            holder.head.setDrawableHead(res);
        }else {
            holder.head.setLocalHead(imageItem.path);
        }
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    class CCPhotoViewHolder extends RecyclerView.ViewHolder{
        public BaseHead head;
        public ImageView delete;
        public CCPhotoViewHolder(View itemView) {
            super(itemView);
            head = itemView.findViewById(R.id.select_item_head);
            delete = itemView.findViewById(R.id.delete);
            // Attached once per holder. The position is read at tap time, so it stays right after
            // the holder is rebound. With 3 images, tapping position 2 passes 3 - 1 == 2 and calls
            // the listener with 2, while tapping position 0 does nothing.
            head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (images.size()-1 == getLayoutPosition()){
                        // The listener is optional; until setOnItemClickListener is called, taps
                        // on the last cell are dropped.
                        if (listener != null){
                            listener.onItemClick(getLayoutPosition());
                        }
                    }
                }
            });
        }

    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    /**
     * Receives the layout position of the tapped cell, which is always the last index of images.
     */
    public interface OnItemClickListener{
        void onItemClick(int pos);
    }
}
