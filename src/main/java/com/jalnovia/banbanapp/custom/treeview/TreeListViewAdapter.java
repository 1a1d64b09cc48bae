package com.jalnovia.banbanapp.custom.treeview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.List;

/**
 * The tree adapter under the name the organisation screens use: rows come from getConvertView,
 * and a click on a row reaches the OnTreeNodeClickListener after the tree adapter's own toggle.
 */
public abstract class TreeListViewAdapter<T> extends BaseTreeAdapter<T> {

    public interface OnTreeNodeClickListener {
        void onClick(Node node, int position);
    }

    public TreeListViewAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel, boolean isShow)
            throws IllegalArgumentException, IllegalAccessException {
        super(mTree, context, datas, defaultExpandLevel, isShow);
    }

    public void setOnTreeNodeClickListener(final OnTreeNodeClickListener listener) {
        setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClicked(Node node, int position) {
                listener.onClick(node, position);
            }
        });
    }

    public abstract View getConvertView(Node node, int position, View convertView, ViewGroup parent);

    @Override
    public View createItemView(Node node, int i, View view, ViewGroup viewGroup) {
        return getConvertView(node, i, view, viewGroup);
    }
}
