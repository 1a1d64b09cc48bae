/*
 * RecyclerView adapter that picks a registered ItemViewDelegate for each item by the item's class.
 * getItemViewType maps the item's class to its registry index. onCreateViewHolder uses that index
 * to pick the delegate that builds the holder, and onBindViewHolder looks the delegate up again by
 * class to bind it. Every item class, or a supertype of it, must be registered before items are
 * shown; otherwise the index is -1 and the lookup throws.
 */
package com.dalvevex.app.common.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 多类型RecyclerView Adapter
 */
public class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List items;
    private final ViewDelegateRegistry typeRegistry;
    private LayoutInflater inflater;

    public MultiTypeAdapter(List items) {
        setData(items);
        typeRegistry = new ViewDelegateRegistry();
    }

    /**
     * Null becomes an empty list. Any other list is kept, not copied, so later changes to it
     * appear only after updateData or another notify.
     */
    private void setData(List items) {
        if(items == null) {
            this.items = new ArrayList();
        } else {
            this.items = items;
        }
    }

    public void updateData(List items) {
        setData(items);
        notifyDataSetChanged();
    }

    /**
     * Registering a class again replaces its delegate at the same index, so existing view types
     * stay valid.
     */
    public void register(Class clz, ItemViewDelegate delegate) {
        typeRegistry.register(clz, delegate);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Created once from the first parent's context and reused for every later holder.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }

        return typeRegistry.getDelegateAt(viewType).createViewHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = this.items.get(position);
        Class clazz = item.getClass();
        ItemViewDelegate delegate = typeRegistry.getDelegate(clazz);
        delegate.bindViewHolder(holder, item);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * 不能仅仅返回item的class的hashcode，因为并不代表含有相同的布局，这种情况下可以传递view type，注意view type的返回值是从0开始增长
     */
    @Override
    public int getItemViewType(int position) {
        return typeRegistry.indexOfType(this.items.get(position).getClass());
    }
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {

    }
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // Stops any running animation so that a recycled view does not keep it.
        holder.itemView.clearAnimation();
    }
}
