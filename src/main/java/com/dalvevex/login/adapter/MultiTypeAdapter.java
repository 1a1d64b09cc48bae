/*
 * Backs a RecyclerView with a mixed-type list in which each item's runtime class picks a delegate
 * through DelegateRegistry to create and bind its views. The view type is the registry index, so
 * every item's class or one of its supertypes must be registered.
 */
package com.dalvevex.login.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List data;
    private final DelegateRegistry typeRegistry;
    private LayoutInflater inflater;

    public MultiTypeAdapter(List data) {
        setData(data);
        typeRegistry = new DelegateRegistry();
    }

    private void setData(List data) {
        // A null list becomes an empty one; otherwise the caller's list is held by reference.
        this.data = data == null ? new ArrayList() : data;
    }

    public void updateData(List data) {
        setData(data);
        notifyDataSetChanged();
    }

    public void registerType(Class type, ItemDelegate delegate) {
        typeRegistry.register(type, delegate);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (inflater == null) {
            // The inflater is built once from the first parent's context and then reused.
            inflater = LayoutInflater.from(parent.getContext());
        }
        return typeRegistry.getDelegate(viewType).createViewHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object content = data.get(position);
        // The delegate is found again by the item's class rather than by the holder's view type;
        // both paths resolve through indexOfType.
        typeRegistry.getDelegateFor(content.getClass()).bindViewHolder(holder, content);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return typeRegistry.indexOfType(data.get(position).getClass());
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {

    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // Stops any running animation so a recycled view does not carry it into its next binding.
        holder.itemView.clearAnimation();
    }
}
