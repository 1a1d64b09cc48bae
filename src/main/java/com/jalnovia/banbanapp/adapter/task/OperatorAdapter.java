/*
 * A RecyclerView adapter that inflates a new_task_item for each OperatorBean. Each bind sets the
 * RoundHead from the photo url and getUserid, and sets the name text to getUserid.
 */
package com.jalnovia.banbanapp.adapter.task;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.task.OperatorBean;
import com.jalnovia.banbanapp.custom.RoundHead;

import java.util.List;

/**
 * The members of a task in its detail: photo and name each. The list is kept by reference.
 */
public class OperatorAdapter extends RecyclerView.Adapter<OperatorAdapter.MemberHolder> {

    private final Context context;
    private final List<OperatorBean> members;

    public OperatorAdapter(Context context, List<OperatorBean> members) {
        this.context = context;
        this.members = members;
    }

    /** Empties the list, as before a reload. */
    public void clear() {
        // This also empties the caller's list, because it is shared, and redraws at once.
        members.clear();
        notifyDataSetChanged();
    }

    @Override
    public MemberHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attach false: the RecyclerView adds the view itself,
        // while the parent still supplies the layout params.
        return new MemberHolder(LayoutInflater.from(context).inflate(R.layout.new_task_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MemberHolder holder, int position) {
        OperatorBean member = members.get(position);
        // The same getUserid value feeds both the head and the name text below.
        holder.head.setHeadInListView(member.getPhotourl(), member.getUserid());
        holder.name.setText(member.getUserid());
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    /**
     * Finds the two views once when the holder is created, so binds do not search the layout
     * again.
     */
    static class MemberHolder extends RecyclerView.ViewHolder {
        final RoundHead head;
        final TextView name;

        MemberHolder(View itemView) {
            super(itemView);
            head = itemView.findViewById(R.id.new_task_item_head);
            name = itemView.findViewById(R.id.new_task_tv_name);
        }
    }
}
