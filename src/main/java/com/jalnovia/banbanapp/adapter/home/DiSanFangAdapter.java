/*
 * Shows a fixed list of three RecyclerView rows, each inflated from the same item layout. Each
 * holder looks up a background image and two text views once, when it is created. Binding writes
 * no data into these views, so every row shows what the layout itself defines.
 */
package com.jalnovia.banbanapp.adapter.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;

public class DiSanFangAdapter extends RecyclerView.Adapter {

    private Context context;
    private final LayoutInflater inflater;

    public DiSanFangAdapter(Context context) {
        this.context = context;
        // Built once from the constructor's context and reused for every row.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot set to false lets the item's layout parameters
        // resolve against the RecyclerView, while RecyclerView still does the attaching.
        return new DiSanFanViewHolder(inflater.inflate(R.layout.disanfang_item_layout,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // The count does not depend on any data, so RecyclerView always asks for positions 0, 1
        // and 2.
        return 3;
    }
    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    class DiSanFanViewHolder extends RecyclerView.ViewHolder{
        public View view;
        private final ImageView iv_bg;
        private final TextView tv_info;
        private final TextView tv_title;

        public DiSanFanViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            iv_bg = itemView.findViewById(R.id.disanfang_item_iv_bg);
            tv_info = itemView.findViewById(R.id.disanfang_item_tv_info);
            tv_title = itemView.findViewById(R.id.disanfang_item_tv_title);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

    }
}
