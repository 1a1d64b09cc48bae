/*
 * Supplies list rows for chat groups. A row layout is inflated per holder, and binding splits the
 * group's name on "<>" to get a display title and an image path. The path is appended to a fixed
 * base URL and loaded into the row's head image through the shared ImageLoader.
 */
package com.jalnovia.banbanapp.model;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.adapter.custom.ViewHolderProvider;
import com.jalnovia.banbanapp.tools.LogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yuntongxun.ecsdk.im.ECGroup;

public class EcGroupViewHolderProvider extends ViewHolderProvider<ECGroup, EcGroupViewHolderProvider.Group> {

    @Override
    public Group onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false, so the RecyclerView, not the inflater, adds the row to the
        // parent.
        return new Group(inflater.inflate(R.layout.shared_baiban_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ECGroup eCGroup, Group group, int position) {
        LogUtil.yu("当前:" + eCGroup.getCity() + "==" + eCGroup.getName() + position);
        if (eCGroup == null || eCGroup.getName() == null)
            return;
        String[] names = eCGroup.getName().split("<>");
        // Only a three-part name is shown: "Team<>a.png<>x" sets the title to Team and loads
        // a.png. Any other part count leaves the row's views as they were.
        if (names.length == 3) {
            group.tv_name.setText(names[0]);
            ImageLoader.getInstance().displayImage("http://images.example/" + names[1], group.iv_head);
        }
    }

    class Group extends RecyclerView.ViewHolder {
        public View view;
        public ImageView iv_head;
        public TextView tv_name;

        public Group(View itemview) {
            super(itemview);
            this.view = itemview;
            iv_head = itemview.findViewById(R.id.shared_item_head);
            tv_name = itemview.findViewById(R.id.shared_item_name);
        }
    }
}
