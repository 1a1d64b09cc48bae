/*
 * Contract that each item's view-holder provider implements: one method builds a holder from an
 * inflater and a parent, and the other fills that holder from a model at a position.
 */
package com.jalnovia.banbanapp.adapter.custom;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * 功能：item对应的viewholder需要实现的unify规范
 */

public abstract class ViewHolderProvider<Model,VH extends RecyclerView.ViewHolder> {
    /**
     * 关联viewholder对应的item视图
     */
    public abstract VH onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent);

    public abstract void onBindViewHolder(Model model,VH holder,int position);
}
