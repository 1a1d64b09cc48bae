/*
 * Shows one row per MeetPersonBean with the person's user name, using the same minute-type layout
 * as MeetCreateItemType. createViewHolder delegates to inflateMinuteHolder, which inflates the row
 * without attaching it, so RecyclerView can add it. bindViewHolder writes getConfUserName into the
 * single text view. Rows get no click listener.
 */
package com.aldenex.meetrecord.channeltype;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldenex.meetrecord.R;
import com.dalvevex.app.common.adapter.ItemViewDelegate;
import com.aldenex.meetrecord.bean.MeetPersonBean;

public class MeetMinuteItemType extends ItemViewDelegate implements View.OnClickListener{

    private Context mContext;

    @Override
    protected RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return inflateMinuteHolder(inflater, parent);
    }

    public MeetMinuteItemType(Context context) {
        mContext = context;
    }

    protected MinuteViewHolder inflateMinuteHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.mt_minute_type,parent,false);
        return new MinuteViewHolder(view);
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, Object t) {
        MinuteViewHolder viewHolder = (MinuteViewHolder) holder;
        // The bound item must be a MeetPersonBean, or the cast throws.
        final MeetPersonBean person = (MeetPersonBean) t;
        viewHolder.nameView.setText(person.getConfUserName());
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    public class MinuteViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;

        public MinuteViewHolder(View itemView) {
            super(itemView);
            // The name view is resolved once per holder and reused on every bind.
            nameView = itemView.findViewById(R.id.txt_name);
        }
    };

    public interface MinuteDeleteListener {
        void delete(String item);
    }

}
