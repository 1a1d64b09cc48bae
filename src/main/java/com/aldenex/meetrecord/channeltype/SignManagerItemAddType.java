/*
 * Provides a list row whose only behavior is opening AddSignActivity. createHolder inflates the
 * add layout, and bindViewHolder ignores the item data and sets a click listener that starts the
 * activity from the context given to the constructor.
 */
package com.aldenex.meetrecord.channeltype;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.aldenex.meetrecord.R;
import com.dalvevex.app.common.adapter.ItemViewDelegate;
import com.aldenex.meetrecord.signmanager.AddSignActivity;

public class SignManagerItemAddType extends ItemViewDelegate
        implements View.OnClickListener {

    /**
     * Must be able to start activities, for example an Activity, because the intent gets no
     * new-task flag.
     */
    private Context mContext;

    public SignManagerItemAddType(Context context) {
        this.mContext = context;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(LayoutInflater layoutInflater,
                                                         ViewGroup viewGroup) {
        return createHolder(layoutInflater, viewGroup);
    }

    protected AddItemHolder createHolder(LayoutInflater layoutInflater,
                                         ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.mt_type_manager_add, viewGroup, false);
        return new AddItemHolder(view);
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder viewHolder, Object itemData) {
        ((AddItemHolder) viewHolder).itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // A new Intent with no extras is built on each tap, so the new screen gets no data
                // about the list or the row that was tapped.
                Intent intent = new Intent(mContext, AddSignActivity.class);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    public class AddItemHolder extends RecyclerView.ViewHolder {


        public AddItemHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface OnDeleteListener {
        void delete(String id);
    }
}
