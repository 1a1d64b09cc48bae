// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), which no registry serves: hears a row drag
// of a BaseItemDraggableAdapter begin, move and end (positions are data positions).
package com.chad.library.adapter.base.listener;

import android.support.v7.widget.RecyclerView;

public interface OnItemDragListener {
    void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos);

    void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to);

    void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos);
}
