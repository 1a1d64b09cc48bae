/*
 * Supplies a RecyclerView item delegate for a row built from the line-item layout, inflated
 * through createHolder and wrapped in a holder that keeps no view references.
 */
package com.aldenex.meetrecord.channeltype;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aldenex.meetrecord.R;
import com.dalvevex.app.common.adapter.ItemViewDelegate;

public class LineItemAdapter extends ItemViewDelegate
        implements View.OnClickListener {

    @Override
    protected RecyclerView.ViewHolder createViewHolder(LayoutInflater layoutInflater,
                                                         ViewGroup viewGroup) {
        return createHolder(layoutInflater, viewGroup);
    }

    protected LineItemHolder createHolder(LayoutInflater layoutInflater,
                                          ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.mt_type_line_item, viewGroup, false);

        return new LineItemHolder(view);
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder viewHolder, Object itemData) {
        LineItemHolder holder = (LineItemHolder) viewHolder;
        // The item's toString must be a decimal integer: other text makes parseInt throw
        // NumberFormatException during binding, and a null item throws NullPointerException.
        int position = Integer.parseInt(itemData.toString());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }


    /**
     * Holds only the inflated root view, and binding sets nothing on it.
     */
    public class LineItemHolder extends RecyclerView.ViewHolder {


        public LineItemHolder(View view) {
            super(view);

        }
    }
}
