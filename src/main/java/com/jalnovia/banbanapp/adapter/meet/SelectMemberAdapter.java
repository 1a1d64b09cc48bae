/*
 * Lists chosen members as chips in a RecyclerView backed by a shared List of Node. Every row
 * inflates the same layout. It shows the phone for one fixed user name and the user name
 * otherwise, and picks a highlighted or plain chip style from the node's name and state. Row
 * clicks go through the view holder to the listener set with setOnItemClickListener, which
 * receives the layout position.
 */
package com.jalnovia.banbanapp.adapter.meet;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.custom.treeview.Node;

import java.util.List;

public class SelectMemberAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference, not copied: getItemCount and the binders read the caller's list directly,
     * so the caller's changes show after a notify call.
     */
    private List<Node> data;
    private OnItemClickListener2 itemClickListener ;

    private final int viewTypeTwo = 2;
    private final int viewTypeThree = 3;

    public SelectMemberAdapter(int layoutResId, List<Node> data) {
        this.data = data;
    }

    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((MemberViewHolder) holder, position);
    }

    /**
     * Ignores viewType, so both item types use the same layout and holder.
     */
    public  MemberViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_member_layout_item, parent, false);
        return new MemberViewHolder(view);
    }

    public void bindViewHolder(MemberViewHolder helper, int position) {

        Node item = data.get(position);
        if (item != null) {
            // For this one fixed user name the chip shows the phone number instead of the name.
            if("非注册用户".equals(item.getUserName())){
                helper.tv.setText(item.getPhone());
            }else{
                helper.tv.setText(item.getUserName());
            }
            // The chip is highlighted when the name is "dalvevex_tongxunlu" and the state is not
            // "phone", or when the name contains "八爪". getName must not be null, because contains
            // is reached whenever the first test fails.
            if( ("dalvevex_tongxunlu".equals(item.getName())&& !"phone".equals(item.getState()))||item.getName().contains("八爪") ){
                helper.tv.setBackgroundResource(R.drawable.select_shape_select2);
                helper.tv.setTextColor(0xffffffff);
            }else{
                helper.tv.setBackgroundResource(R.drawable.select_shape_noselect);
                helper.tv.setTextColor(0xff000000);
            }
        }
    }
    @Override
    public int getItemViewType(int position) {
        Node node = data.get(position);
        // Maps item type 3 to 3 and 2 to 2, and reports any other item type as 3. It throws if the
        // position is out of range or the node at it is null.
        if (node.getItemType() == viewTypeThree) {
            return viewTypeThree;
        }else if(node.getItemType() == viewTypeTwo){
            return viewTypeTwo;
        }

        return viewTypeThree;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class MemberViewHolder extends RecyclerView.ViewHolder {
        public TextView tv;
        public MemberViewHolder(View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.select_member_layout_item_tv);
            // The listener field is read at click time, so a listener set after binding still gets
            // clicks. With none set, clicks are ignored.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // getLayoutPosition is the position in the current layout, which can
                        // briefly differ from the adapter position while updates are pending.
                        itemClickListener.onItemClick(getLayoutPosition());
                    }
                }
            });
        }
    }
    public interface OnItemClickListener2 {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.itemClickListener = listener;
    }
}
