/*
 * Shows one row per MeetCreateResultBean, holding the creator's name in a single text view.
 * createViewHolder goes through inflateCreateHolder, which inflates the same minute-type layout
 * that MeetMinuteItemType uses. bindViewHolder casts the bound item and writes getCreatedBy into
 * the text view. No click handling is attached to the rows.
 */
package com.aldenex.meetrecord.channeltype;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvevex.app.common.bean.meeting.MeetCreateResultBean;
import com.aldenex.meetrecord.R;
import com.dalvevex.app.common.adapter.ItemViewDelegate;

public class MeetCreateItemType extends ItemViewDelegate implements View.OnClickListener{

    private Context mContext;

    @Override
    protected RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return inflateCreateHolder(inflater, parent);
    }

    public MeetCreateItemType(Context context) {
        mContext = context;
    }

    protected CreateViewHolder inflateCreateHolder(LayoutInflater inflater, ViewGroup parent) {
        // Inflates without attaching to parent, because RecyclerView adds the view itself.
        View view = inflater.inflate(R.layout.mt_minute_type,parent,false);
        return new CreateViewHolder(view);
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, Object t) {
        CreateViewHolder viewHolder = (CreateViewHolder) holder;
        // The bound item must be a MeetCreateResultBean, or the cast throws; a null item makes the
        // next line throw.
        final MeetCreateResultBean person = (MeetCreateResultBean) t;
        viewHolder.nameView.setText(person.getCreatedBy());
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    public class CreateViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;

        public CreateViewHolder(View itemView) {
            super(itemView);
            // Resolves the name view once per holder so later binds reuse it.
            nameView = itemView.findViewById(R.id.txt_name);
        }
    };

    public interface CreateDeleteListener {
        void delete(String item);
    }

}
