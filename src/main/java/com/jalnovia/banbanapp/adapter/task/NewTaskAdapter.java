/*
 * Shows one RecyclerView row per Node, made of a round head image and the user's name.
 * onCreateViewHolder inflates new_task_item and MyViewHolder looks up its views once.
 * onBindViewHolder fills them from the Node at that position, and the item count follows the list
 * passed in, which is held by reference.
 */
package com.jalnovia.banbanapp.adapter.task;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.custom.RoundHead;
import com.jalnovia.banbanapp.custom.treeview.Node;
import com.jalnovia.banbanapp.tools.LogUtil;

import java.util.List;

public class NewTaskAdapter extends RecyclerView.Adapter {

    private final Context context;

    private List<Node> infos;

    public NewTaskAdapter(Context context, List<Node> infos) {
        this.context = context;
        this.infos = infos;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.new_task_item, null);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        Node info = infos.get(position);
        // Logs the photo URL and the user name, separated by "666", before binding.
        LogUtil.yu("url:" + info.getPhotoUrl() + "666" + info.getUserName());
        // The head view receives both the photo URL and the name, so it has both values when it
        // draws the avatar.
        myViewHolder.head.setHeadInListView(info.getPhotoUrl(), info.getUserName());
        myViewHolder.tv_name.setText(info.getUserName());


    }

    @Override
    public int getItemCount() {
        return infos.size();
    }

    /**
     * Declared static, so a holder keeps no reference to the adapter instance.
     */
    private static class MyViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public TextView tv_name;
        public RoundHead head;

        public MyViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            this.head = itemView.findViewById(R.id.new_task_item_head);
            this.tv_name = itemView.findViewById(R.id.new_task_tv_name);
        }
    }
}
