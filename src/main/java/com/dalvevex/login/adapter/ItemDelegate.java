/*
 * Creates the ViewHolder for one item type and binds data into it; MultiTypeAdapter chooses the
 * delegate.
 */
package com.dalvevex.login.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * Item代理
 */
public abstract class ItemDelegate<T extends RecyclerView.ViewHolder>{

    protected abstract T createViewHolder(LayoutInflater inflater, ViewGroup parent);

    protected abstract void bindViewHolder(RecyclerView.ViewHolder viewHolder, Object content);
}
