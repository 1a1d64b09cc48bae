/*
 * Shows one row per MeetTagBean with its text content in the general sign layout. createViewHolder
 * goes through inflateSignGeneralHolder, which inflates mt_type_sign_general without attaching it,
 * so RecyclerView can add it. bindViewHolder casts the item and writes getTextContent into the
 * single text view. Rows carry no click listener.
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
import com.aldenex.meetrecord.bean.MeetTagBean;

public class MeetSignGeneralItemType extends ItemViewDelegate implements View.OnClickListener{

    private Context mContext;

    @Override
    protected RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return inflateSignGeneralHolder(inflater, parent);
    }

    public MeetSignGeneralItemType(Context context) {
        mContext = context;
    }

    protected SignGeneralViewHolder inflateSignGeneralHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.mt_type_sign_general,parent,false);
        return new SignGeneralViewHolder(view);
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, Object t) {
        SignGeneralViewHolder viewHolder = (SignGeneralViewHolder) holder;
        // The bound item must be a MeetTagBean, or the cast throws.
        final MeetTagBean person = (MeetTagBean) t;
        viewHolder.contentView.setText(person.getTextContent());
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    public class SignGeneralViewHolder extends RecyclerView.ViewHolder {

        TextView contentView;

        public SignGeneralViewHolder(View itemView) {
            super(itemView);
            // The content view is resolved once per holder and reused on every bind.
            contentView = itemView.findViewById(R.id.txt_content);
        }
    };

    public interface SignGeneralDeleteListener {
        void delete(String item);
    }

}
