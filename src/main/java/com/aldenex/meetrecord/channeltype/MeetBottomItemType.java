/*
 * Renders each row of a person list, where the first row is a fixed header and every later row
 * shows one person's name. Tapping a later row passes that person to the hosting screen. The
 * delegate keeps the context it was built with. createViewHolder inflates the bottom-row layout
 * into a BottomViewHolder, and bindViewHolder then fills it.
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
import com.aldenex.meetrecord.bean.AddTagParam;
import com.aldenex.meetrecord.bean.MeetPersonBean;
import com.aldenex.meetrecord.meetsign.MeetSignActivity;

public class MeetBottomItemType extends ItemViewDelegate implements View.OnClickListener{

    private Context mContext;

    @Override
    protected RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return inflateBottomHolder(inflater, parent);
    }

    public MeetBottomItemType(Context context) {
        mContext = context;
    }

    protected BottomViewHolder inflateBottomHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.mt_type_bottom,parent,false);
        return new BottomViewHolder(view);
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, Object t) {
        BottomViewHolder viewHolder = (BottomViewHolder) holder;
        final MeetPersonBean person = (MeetPersonBean) t;
        // The position is read at bind time. Row 0 gets the fixed header text at a smaller size
        // and never reads person; any other row shows the bean's user name.
        if (holder.getAdapterPosition() == 0) {
            viewHolder.nameView.setText("选择查看人");
            viewHolder.nameView.setTextSize(15);
        } else {
            viewHolder.nameView.setText(person.getConfUserName());
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The position is read again when the tap happens instead of being captured at
                // bind. This way the header row (0) and a row with no known position (NO_POSITION,
                // -1) both ignore taps. The cast requires mContext to be a MeetSignActivity, or it
                // throws ClassCastException.
                if(holder.getAdapterPosition() > 0) {
                    ((MeetSignActivity)mContext).onPersonSelected(person);
                }

            }
        });
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    public class BottomViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;

        public BottomViewHolder(View itemView) {
            super(itemView);
            // Looks up the name view once per holder so that each later bind can reuse it.
            nameView = itemView.findViewById(R.id.txt_name);
        }
    };

    public interface BottomTagListener {
        void onTagAdded(AddTagParam item);
    }

}
