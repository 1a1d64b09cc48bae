/*
 * Gives BaseAdapter its count, item and id from a raw List; subclasses supply getView.
 */
package com.jalnovia.banbanapp.adapter;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over a plain list; subclasses make the rows.
 */
public abstract class SimpleBaseAdapter extends BaseAdapter {
    protected List datas;

    public SimpleBaseAdapter(List datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so a list view asks for none.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
