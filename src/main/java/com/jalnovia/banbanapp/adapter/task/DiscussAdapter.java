/*
 * A ListView adapter that fills a task_discuss_item row for each DiscussInfo. It sets a RoundHead
 * from the photo url and user name, then the user name, the getData text in the time field, and
 * the getDiscuss text as the content.
 */
package com.jalnovia.banbanapp.adapter.task;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.task.DiscussInfo;
import com.jalnovia.banbanapp.custom.RoundHead;

import java.util.List;

/**
 * The comments of a task in its detail: who, when and what. The list is kept by reference.
 */
public class DiscussAdapter extends BaseAdapter {

    private final Context context;
    private final List<DiscussInfo> comments;

    public DiscussAdapter(Context context, List<DiscussInfo> comments) {
        this.context = context;
        this.comments = comments;
    }

    /** Empties the list, as before a reload. */
    public void clear() {
        // This also empties the caller's list, because the list is shared; notifying at once keeps
        // the view from reading positions that are gone.
        comments.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The count is read live from the shared list, so outside changes show after a notify.
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when no recycled view is given; otherwise the old view is
            // refilled with this comment's values.
            convertView = View.inflate(context, R.layout.task_discuss_item, null);
        }
        DiscussInfo comment = comments.get(position);
        ((RoundHead) convertView.findViewById(R.id.task_discuss_head)).setHeadInListView(comment.getPhotourl(), comment.getUserName());
        ((TextView) convertView.findViewById(R.id.task_discuss_name)).setText(comment.getUserName());
        ((TextView) convertView.findViewById(R.id.task_discuss_time)).setText(comment.getData());
        ((TextView) convertView.findViewById(R.id.task_discuss_content)).setText(comment.getDiscuss());
        return convertView;
    }
}
