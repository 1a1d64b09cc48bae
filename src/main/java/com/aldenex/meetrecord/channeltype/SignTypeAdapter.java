/*
 * Renders sign choices as colored text chips. Each item is a 1-based color index, and every chip
 * shows the same text set by setText. Binding takes the chip background from the colors resource
 * array. A tap builds an AddTagParam of type text_sign with the chip's text and the matching
 * colorHexes entry and hands it to OnSignSelectedListener.
 */
package com.aldenex.meetrecord.channeltype;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldenex.meetrecord.R;
import com.dalvevex.app.common.adapter.ItemViewDelegate;
import com.aldenex.meetrecord.bean.AddTagParam;

public class SignTypeAdapter extends ItemViewDelegate
        implements View.OnClickListener {

    private final OnSignSelectedListener listener;
    private Context mContext;
    private String text;
    /**
     * colors and colorHexes are parallel arrays matched by index, so a color added to one must be
     * added to the other at the same place.
     */
    private int[] colors = new int[]{
            R.color.mt_sign_1,
            R.color.mt_sign_2,
            R.color.mt_sign_3,
            R.color.mt_sign_4,
            R.color.mt_sign_5,
            R.color.mt_sign_6,
    };
    /**
     * Hex strings without a leading #, sent as the tag color so that entry i matches colors[i].
     */
    private String[] colorHexes = new String[]{
            "D0021B",
            "F5A623",
            "F8E71C",
            "8B572A",
            "7ED321",
            "417505"
    };

    public SignTypeAdapter(Context context, OnSignSelectedListener listener) {
        this.mContext = context;
        this.listener = listener;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(LayoutInflater layoutInflater,
                                                         ViewGroup viewGroup) {
        return createHolder(layoutInflater, viewGroup);
    }

    protected SignTypeHolder createHolder(LayoutInflater layoutInflater,
                                          ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.mt_type_sign_manager, viewGroup, false);
        return new SignTypeHolder(view);
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder viewHolder, Object itemData) {
        final SignTypeHolder signHolder = (SignTypeHolder) viewHolder;

        // The item's string form must parse as an integer from 1 to 6. Item 1 uses colors[0] and
        // colorHexes[0] "D0021B", while 0 or 7 throws ArrayIndexOutOfBoundsException.
        final int colorIndex = Integer.parseInt(itemData.toString());
        // Hidden on every bind, so chips from this delegate never show a delete control.
        signHolder.deleteIcon.setVisibility(View.GONE);
        GradientDrawable myGrad = (GradientDrawable) signHolder.signText.getBackground();
        // Resolves the color resource through the context on each bind; the chip background must
        // be a GradientDrawable for the cast above to work.
        myGrad.setColor(mContext.getResources().getColor(colors[colorIndex - 1]));
        signHolder.signText.setText(text);
        signHolder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                AddTagParam bean = new AddTagParam();
                bean.setTagType("text_sign");
                // The name is read from the chip when it is tapped, so it is the text from the
                // last bind and not any later setText value.
                bean.setTagName(signHolder.signText.getText().toString());
                bean.setTagColor(colorHexes[colorIndex - 1]);
                listener.onSignSelected(bean);
            }
        });

    }

    /**
     * Affects only chips bound afterwards; chips already on screen change only when they are
     * rebound.
     */
    public void setText(String text) {
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    public class SignTypeHolder extends RecyclerView.ViewHolder {

        ImageView deleteIcon;
        TextView signText;

        public SignTypeHolder(View view) {
            super(view);
            deleteIcon = view.findViewById(R.id.img_delete);
            signText = view.findViewById(R.id.txt_sign);

        }
    }

    public interface OnSignSelectedListener {
        void onSignSelected(AddTagParam bean);
    }
}
