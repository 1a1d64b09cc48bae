/*
 * Lists the user names of Node items as rows, all inflated from one layout. Each row's click is
 * passed on by adapter position to an optional OnItemClick listener. The list is read by index on
 * every bind, type query and count, so it must be non-null.
 */
package com.jalnovia.banbanapp.adapter.meet;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.custom.treeview.Node;

import java.util.List;

public class SeleceMemberAdapter extends RecyclerView.Adapter<SeleceMemberAdapter.SelectMemberViewHolder> {
    private List<Node> data ;
    private final int typeTwo=2;

    private final int typeThree=3;

    private OnItemClick onItemClick;



    /**
     * The given list is kept as is. If it is changed later, the adapter must be notified, or the
     * rows and count will be stale.
     */
    public SeleceMemberAdapter(int layoutResId, @Nullable List<Node> data) {

        this.data = data;
    }

    @Override
    public SelectMemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return  new SelectMemberViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.select_member_layout_item,parent,false));
    }

    @Override
    public void onBindViewHolder(SelectMemberViewHolder holder, int position) {
        Node node = data.get(position);
        holder.tv.setText(node.getUserName());
    }

    @Override
    public int getItemViewType(int position) {
        Node node = data.get(position);
        if (node.getItemType()==3) {
            return typeThree;
        }else {
            if(node.getItemType()==2){
                return typeTwo;
            }else {
                return typeThree;
            }

        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }
    public class SelectMemberViewHolder extends RecyclerView.ViewHolder{
        public TextView tv;
        public SelectMemberViewHolder(View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.select_member_layout_item_tv);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is looked up when the click happens, so it can be set after the
                    // holders exist. A tap before then does nothing.
                    if(onItemClick!=null){
                        onItemClick.onClick(getLayoutPosition());
                    }
                }
            });
        }
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * Receives the layout position of the tapped row, which callers can use to index the same
     * list.
     */
    public interface OnItemClick{
        void onClick(int position);
    }
}
