package com.jalnovia.banbanapp.adapter;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over a typed list, H being the subclass's row holder; subclasses make the rows.
 */
public abstract class DataListAdapter<T, H> extends BaseAdapter {
    protected List<T> datas;

    public DataListAdapter(List<T> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
