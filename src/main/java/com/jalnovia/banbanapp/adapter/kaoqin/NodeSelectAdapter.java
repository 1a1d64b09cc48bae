/*
 * Shows selected tree nodes as avatars built from each node's photo URL and user name. Tapping an
 * avatar removes that node from the caller's list, which the adapter holds by reference, and
 * animates only that slot away. The list itself is the one state that the binding code and the
 * click handler share.
 */
package com.jalnovia.banbanapp.adapter.kaoqin;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.custom.treeview.Node;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.widget.BaseHead;

import java.util.List;

public class NodeSelectAdapter extends RecyclerView.Adapter {


    private List<Node> datas;
    private final Context context;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public NodeSelectAdapter(Context context, List<Node> datas ) {

        this.context = context;
        this.datas=datas;

    }

    public NodeViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new NodeViewHolder(LayoutInflater.from(context).inflate(R.layout.chuchai_select_item_layout, parent, false));
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((NodeViewHolder) holder, position);
    }
    /**
     * 更新
     */
    public void bindItem(NodeViewHolder holder, int position) {
        Node node=datas.get(position);
        // Passes both photo URL and name, so the head widget has a name as well as the photo.
        holder.head.setHead(node.getPhotoUrl(),node.getUserName());
    }

    @Override
    public int getItemCount() {
        // Both branches return the list size, so an empty list gives zero rows.
        if (datas.size() >0) {
            return  datas.size();
        } else {
            return datas.size() ;
        }
    }

    class NodeViewHolder extends RecyclerView.ViewHolder {
        public BaseHead head;
        public View itemView;
        public NodeViewHolder(View itemView) {
            super(itemView);
            head= itemView.findViewById(R.id.select_item_head);
            // Set once per holder. It reads the position at click time, so it stays right after
            // recycling and earlier removals. Removing at 2 from five nodes leaves four, and the
            // old position 3 is now 2.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.logDebug("删除"+getLayoutPosition());
                    datas.remove(getLayoutPosition());
                    notifyItemRemoved(getLayoutPosition());
                }
            });
        }
    }
}
