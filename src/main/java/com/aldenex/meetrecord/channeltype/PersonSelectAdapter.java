/*
 * Shows one person per row with a checkbox, and keeps the selection state in the adapter instead
 * of in the recycled views. Every person starts checked. Unchecking adds the bean to
 * uncheckedPersons and checking again removes it, and each change is reported to
 * OnPersonCheckListener with the row's adapter position as a string. In update mode the checkbox
 * is hidden.
 */
package com.aldenex.meetrecord.channeltype;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import com.aldenex.meetrecord.R;
import com.dalvevex.app.common.adapter.ItemViewDelegate;
import com.aldenex.meetrecord.bean.MeetPersonBean;

public class PersonSelectAdapter extends ItemViewDelegate
        implements View.OnClickListener {

    private final OnPersonCheckListener listener;
    private Context mContext;
    private boolean updateMode = false;
    /**
     * Holds the unchecked people rather than the checked ones, so newly added items show as
     * checked. Membership depends on MeetPersonBean's equals and hashCode.
     */
    private final Set<MeetPersonBean> uncheckedPersons = new HashSet<MeetPersonBean>();

    public PersonSelectAdapter(Context context, OnPersonCheckListener listener) {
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

    protected PersonHolder createHolder(LayoutInflater layoutInflater,
                                        ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.mt_type_update, viewGroup, false);
        return new PersonHolder(view);
    }

    @Override
    protected void bindViewHolder(final RecyclerView.ViewHolder viewHolder, Object itemData) {
        PersonHolder holder = (PersonHolder) viewHolder;
        final MeetPersonBean data = (MeetPersonBean) itemData;
        holder.nameText.setText(data.getConfUserName());
        // The old listener is removed before setChecked, so restoring a recycled checkbox's state
        // does not fire the previous row's listener, which would change the set and notify the
        // owner.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(!uncheckedPersons.contains(data));
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    uncheckedPersons.remove(data);
                } else {
                    uncheckedPersons.add(data);
                }
                // The position is read when the box changes, not when the row was bound, so it
                // reflects later moves; it is -1 (NO_POSITION) while the row is being removed.
                listener.onPersonChecked("" + viewHolder.getAdapterPosition(), isChecked);
            }
        });
        // The checkbox is hidden on every bind while update mode is on.
        if (updateMode) {
            holder.checkBox.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    public class PersonHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        CheckBox checkBox;

        public PersonHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.txt_name);
            checkBox = view.findViewById(R.id.cb_check);

        }
    }

    public interface OnPersonCheckListener {
        void onPersonChecked(String id, boolean isChecked);
    }
}
