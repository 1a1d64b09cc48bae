/*
 * Keeps registered classes and providers as parallel lists. An item's view type is the index of
 * its class there, and that index picks the provider that creates and binds its holder. Positions
 * cover the data first, then the footers, so footers always come after the data. Click and
 * long-click listeners go on data rows only. They report the data item at the holder's current
 * position, and every change redraws the whole list.
 */
package com.jalnovia.banbanapp.adapter.custom;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** A list of items of several classes, each shown by the provider registered for its class. */
public class LightAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Index i here matches index i in providers; register appends to both at once, keeping them
     * aligned.
     */
    private final List<Class<?>> classes = new ArrayList<>();
    private final List<ViewHolderProvider> providers = new ArrayList<>();
    private final List<Object> data = new ArrayList<>();
    private final List<Object> footers = new ArrayList<>();
    private OnDataClickListener onDataClickListener;
    private OnDataLongClickListener onDataLongClickListener;

    /**
     * Classes are matched by indexOf, so if a class is registered twice, its first provider is
     * used.
     */
    public void register(Class<?> cls, ViewHolderProvider provider) {
        classes.add(cls);
        providers.add(provider);
    }

    public void addData(List<?> items) {
        data.addAll(items);
        notifyDataSetChanged();
    }

    public void clearData() {
        data.clear();
        notifyDataSetChanged();
    }

    public void removeData(int position) {
        data.remove(position);
        notifyDataSetChanged();
    }

    /** A row kept after the data (a load-more footer redraws itself when its state changes). */
    public void addFooter(Object footer) {
        footers.add(footer);
        if (footer instanceof LoadMoreFooterModel) {
            ((LoadMoreFooterModel) footer).setOnChange(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }
        notifyDataSetChanged();
    }

    public void setOnDataLongClickListener(OnDataLongClickListener listener) {
        onDataLongClickListener = listener;
    }

    private Object item(int position) {
        // With three data items and one footer, position 3 maps to footers.get(0).
        return position < data.size() ? data.get(position) : footers.get(position - data.size());
    }

    public void setOnDataClickListener(OnDataClickListener listener) {
        onDataClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Matches on the exact runtime class, so an instance of a subclass does not find its
        // parent's provider.
        return classes.indexOf(item(position).getClass());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return providers.get(viewType).onCreateViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        providers.get(getItemViewType(position)).onBindViewHolder(item(position), holder, position);
        // Footer rows stop here, so they get no data click listeners; the footer's provider
        // handles its own taps.
        if (position >= data.size()) {
            return;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not the bound one, because rows may have
                // moved since binding; a negative value means the holder is detached and is
                // ignored.
                int at = holder.getAdapterPosition();
                if (onDataClickListener != null && at >= 0) {
                    onDataClickListener.onDataClick(at, data.get(at));
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int at = holder.getAdapterPosition();
                // Returning false leaves the long press unconsumed when nothing handles it.
                if (onDataLongClickListener == null || at < 0 || at >= data.size()) {
                    return false;
                }
                onDataLongClickListener.onDataLongClick(at, data.get(at));
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size() + footers.size();
    }
}
