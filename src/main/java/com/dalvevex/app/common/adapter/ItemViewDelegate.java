/*
 * Contract for one item kind in MultiTypeAdapter: create a holder of type T, then fill it from an
 * item.
 */
package com.dalvevex.app.common.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public abstract class ItemViewDelegate<T extends RecyclerView.ViewHolder>{

    protected abstract T createViewHolder(LayoutInflater inflater, ViewGroup parent);

    /**
     * Receives the base holder type and an untyped item, so implementations cast both.
     */
    protected abstract void bindViewHolder(RecyclerView.ViewHolder viewHolder, Object item);

}
