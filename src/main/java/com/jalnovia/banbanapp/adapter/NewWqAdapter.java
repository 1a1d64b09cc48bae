/*
 * Shows each NewWqBean's getWaiqintime text in the platform's one-line simple_list_item_1 row,
 * whose root is the TextView itself.
 */
package com.jalnovia.banbanapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnovia.banbanapp.bean.task.NewWqBean;

import java.util.List;

/**
 * The field-work clock-in times of the chosen day in the attendance calendar, one a row. The list
 * is the caller's, kept by reference.
 */
public class NewWqAdapter extends BaseAdapter {

    private final Context context;
    private final List<NewWqBean> list;

    public NewWqAdapter(Context context, List<NewWqBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // Unlike SimpleBaseAdapter there is no null check, so the list must not be null.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void clear() {
        // This empties the caller's own list as well and does not notify, so the caller must call
        // notifyDataSetChanged afterwards.
        list.clear();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new row is inflated only when no recycled view is passed in.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(list.get(position).getWaiqintime());
        return convertView;
    }
}
