/*
 * Shows one round avatar per Node in a RecyclerView, built from the node's photo URL and user
 * name. The list is held by reference, so the caller changes it and must notify the adapter
 * itself.
 */
package com.jalnovia.banbanapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.custom.RoundHead;
import com.jalnovia.banbanapp.custom.treeview.Node;

import java.util.ArrayList;

public class SelectAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<Node> list;
    private LayoutInflater mLayoutInflater;


    public SelectAdapter(Context ctx,ArrayList<Node> list) {
        this.context = ctx;
        this.list=list;
        mLayoutInflater = LayoutInflater.from(ctx);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching it, so the parent's layout params apply
        // and the RecyclerView adds the view itself.
        View view = mLayoutInflater.inflate(R.layout.recyclerview_item_photo, parent, false);
        return new SelectAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        Node node = list.get(position);
        // The cast holds because onCreateViewHolder only returns this ViewHolder type.
        SelectAdapter.ViewHolder viewHolder = (SelectAdapter.ViewHolder) holder;
        String photoUrl = node.getPhotoUrl();
        String userName = node.getUserName();
        viewHolder.onBind(photoUrl,userName);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        RoundHead iv_photo;
        public ViewHolder(View itemView) {
            super(itemView);
            iv_photo = itemView.findViewById(R.id.recyclerview_photo);
        }
        /**
         * Passes the URL and user name to RoundHead, which uses both to draw the avatar.
         */
        public void onBind(String photoUrl,String userName) {
            iv_photo.setHeadInListView(photoUrl,userName);
        }
    }

}
