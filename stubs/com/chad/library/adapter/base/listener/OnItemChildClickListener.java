// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), which no registry serves: a RecyclerView
// touch listener that reports a tap on a row's registered child view (addOnClickListener) to
// onSimpleItemChildClick.
package com.chad.library.adapter.base.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public abstract class OnItemChildClickListener extends SimpleClickListener {

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        onSimpleItemChildClick(adapter, view, position);
    }

    public abstract void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position);
}
