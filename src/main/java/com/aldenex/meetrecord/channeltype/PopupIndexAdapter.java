/*
 * Displays numbered round badges, one per item, in a single color set by setColor, with the
 * selected badge drawn in inverted colors. Each badge shows its adapter position plus one, and a
 * tap passes the Integer item to OnIndexSelectedListener. Both setPosition and taps store the
 * selected position. A tap repaints only the tapped badge, so the other badges show the change
 * only when rebound.
 */
package com.aldenex.meetrecord.channeltype;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldenex.meetrecord.R;
import com.dalvevex.app.common.adapter.ItemViewDelegate;

public class PopupIndexAdapter extends ItemViewDelegate
        implements View.OnClickListener {

    private final OnIndexSelectedListener listener;
    private Context mContext;
    private Boolean selected = false;
    private int position = -1;
    /**
     * Holds hex digits without a leading #. It must be set before binding, because the empty
     * default gives Color.parseColor just "#", which throws IllegalArgumentException.
     */
    private String color = "";
    private int[] colors = new int[]{
            R.color.mt_sign_1,
            R.color.mt_sign_2,
            R.color.mt_sign_3,
            R.color.mt_sign_4,
            R.color.mt_sign_5,
            R.color.mt_sign_6,
    };

    public PopupIndexAdapter(Context context, OnIndexSelectedListener listener) {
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

    protected PopupIndexHolder createHolder(LayoutInflater layoutInflater,
                                            ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.mt_type_popuwindow, viewGroup, false);

        return new PopupIndexHolder(view);
    }

    @Override
    protected void bindViewHolder(final RecyclerView.ViewHolder viewHolder, Object itemData) {
        final PopupIndexHolder holder = (PopupIndexHolder) viewHolder;
        final Integer index = (Integer) itemData;
        final GradientDrawable myGrad = (GradientDrawable) holder.indexText.getBackground();
        // Labels are 1-based positions, so the first row shows "1" whatever Integer the item
        // holds.
        holder.indexText.setText("" + (viewHolder.getAdapterPosition() + 1));
        // Unselected badges get a filled background with white text, and the selected badge gets a
        // white background with text in the set color. Each branch sets both the fill and the text
        // color, so recycled badges are reset.
        if (viewHolder.getAdapterPosition() != position) {
            myGrad.setColor(Color.parseColor("#" + color));
            holder.indexText.setTextColor(Color.WHITE);
        } else {
            myGrad.setColor(Color.WHITE);
            holder.indexText.setTextColor(Color.parseColor("#" + color));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the tapped badge is repainted here; the badge selected before keeps its
                // inverted look until it is rebound.
                position = viewHolder.getAdapterPosition();
                myGrad.setColor(Color.WHITE);
                holder.indexText.setTextColor(Color.parseColor("#" + color));
                listener.onIndexSelected(index);
            }
        });

    }

    public void setColor(String color) {
        this.color = color;
    }

    /**
     * Selects a badge by adapter position; -1, the initial value, selects none.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    public class PopupIndexHolder extends RecyclerView.ViewHolder {

        TextView indexText;

        public PopupIndexHolder(View view) {
            super(view);
            indexText = view.findViewById(R.id.txt_index);

        }
    }

    public interface OnIndexSelectedListener {
        void onIndexSelected(int index);
    }
}
