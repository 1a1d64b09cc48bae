/*
 * Shows a list of tree nodes as avatar cells, each showing the node's photo and user name. Tapping
 * a cell removes that node from the list and animates its removal. The list passed in is used
 * directly, so a removal also shrinks the caller's list.
 */
package com.jalnovia.banbanapp.adapter.kaoqin;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.custom.BaseHead;
import com.jalnovia.banbanapp.custom.treeview.Node;
import com.jalnovia.banbanapp.tools.LogUtil;

import java.util.List;

public class ChuChaiSelectAdapter extends RecyclerView.Adapter<ChuChaiSelectAdapter.ChuChaiSelectViewHolder> {

    /**
     * The caller's list, not a copy. Removals made here are visible to whoever passed it in.
     */
    private List<Node> datas;
    private final Context context;

    public ChuChaiSelectAdapter(Context context, List<Node> nodes) {
        this.context = context;
        datas = nodes;
    }

    @Override
    public ChuChaiSelectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChuChaiSelectViewHolder(LayoutInflater.from(context).inflate(R.layout.chuchai_select_item_layout,parent,false));
    }

    @Override
    public void onBindViewHolder(ChuChaiSelectViewHolder holder, int position) {
        Node node = datas.get(position);
        // The head view gets both the photo URL and the user name of the node at this position.
        holder.head.setHead(node.getPhotoUrl(),node.getUserName());
    }

    @Override
    public int getItemCount() {
        // Shows one cell per node. For example, 5 nodes give 5 cells.
        return datas.size();
    }

    class ChuChaiSelectViewHolder extends RecyclerView.ViewHolder{

        public View rootView;
        public BaseHead head;

        public ChuChaiSelectViewHolder(View itemView) {
            super(itemView);
            head = itemView.findViewById(R.id.select_item_head);
            // Attached once per holder, with the position read at tap time, so the tap still hits
            // the right node after earlier cells have been removed and rows have shifted.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.yu("删除"+getLayoutPosition());
                    // getLayoutPosition returns an int, so this calls List.remove by index. With
                    // nodes A, B and C, tapping B removes index 1, leaving A and C, and the notify
                    // call animates that cell away.
                    datas.remove(getLayoutPosition());
                    notifyItemRemoved(getLayoutPosition());
                }
            });
        }
    }
}
