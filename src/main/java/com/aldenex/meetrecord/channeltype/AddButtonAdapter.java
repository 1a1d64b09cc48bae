/*
 * Provides a RecyclerView item delegate for a single add-button row and passes taps on it to the
 * OnAddClickListener given to the constructor. createViewHolder hands off to createHolder, which
 * inflates the row layout and looks up its name text and add icon. bindViewHolder ignores the item
 * data and attaches a click listener to the whole row that calls onAddClicked.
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

public class AddButtonAdapter extends ItemViewDelegate
        implements View.OnClickListener {

    private final OnAddClickListener listener;
    private Context mContext;
    private boolean updateMode = false;

    public AddButtonAdapter(Context context, OnAddClickListener listener) {
        this.mContext = context;
        this.listener = listener;
    }

    public void setUpdateMode(boolean updateMode) {
        this.updateMode = updateMode;
    }


    @Override
    protected RecyclerView.ViewHolder createViewHolder(LayoutInflater layoutInflater,
                                                         ViewGroup viewGroup) {
        return createHolder(layoutInflater, viewGroup);
    }

    /**
     * Returns the concrete holder type rather than the base ViewHolder; the inflate call passes
     * false so the RecyclerView, not the inflater, attaches the row to its parent.
     */
    protected AddButtonHolder createHolder(LayoutInflater layoutInflater,
                                           ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.mt_type_update_add, viewGroup, false);

        return new AddButtonHolder(view);
    }


    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder viewHolder, Object itemData) {
        AddButtonHolder holder = (AddButtonHolder) viewHolder;

        // A fresh listener is set on every bind and replaces the one left on a recycled view, so
        // taps always reach the constructor's listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onAddClicked();
            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }


    public class AddButtonHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        ImageView addIcon;

        public AddButtonHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.txt_name);
            addIcon = view.findViewById(R.id.img_add);

        }
    }

    /**
     * Called with no arguments because the row carries no item data; the receiver decides what
     * adding means.
     */
    public interface OnAddClickListener {
        void onAddClicked();
    }
}
