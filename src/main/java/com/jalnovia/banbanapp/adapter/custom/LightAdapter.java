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
    private final List<Class<?>> classes = new ArrayList<>();
    private final List<ViewHolderProvider> providers = new ArrayList<>();
    private final List<Object> data = new ArrayList<>();
    private OnDataClickListener onDataClickListener;

    public void register(Class<?> cls, ViewHolderProvider provider) {
        classes.add(cls);
        providers.add(provider);
    }

    public void addData(List<?> items) {
        data.addAll(items);
        notifyDataSetChanged();
    }

    public void setOnDataClickListener(OnDataClickListener listener) {
        onDataClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return classes.indexOf(data.get(position).getClass());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return providers.get(viewType).onCreateViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        providers.get(getItemViewType(position)).onBindViewHolder(data.get(position), holder, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int at = holder.getAdapterPosition();
                if (onDataClickListener != null && at >= 0) {
                    onDataClickListener.onDataClick(at, data.get(at));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
