/*
 * Renders each node of the add-to-organisation tree as one ListView row, choosing between a person
 * row (avatar, name, job, select mark) and an organisation row (tree icon and org name).
 * BaseTreeAdapter supplies the Node and the inflater. createItemView first sets visibilities from
 * the node's icon, then overrides them by whether the node is a leaf and has a user name, and
 * finally derives the select mark from the avatar's resulting visibility, so those steps must stay
 * in that order.
 */
package com.jalnovia.banbanapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.custom.treeview.BaseTreeAdapter;
import com.jalnovia.banbanapp.custom.treeview.Node;
import com.dalvevex.app.common.widget.BaseHead;

import java.util.List;

public class AddOrgTreeAdapter extends BaseTreeAdapter {


    public AddOrgTreeAdapter(ListView tree, Context context, List datas,
                             int defaultExpandLevel, boolean mDeepLevelstu) throws IllegalArgumentException,
            IllegalAccessException {
        super(tree, context, datas, defaultExpandLevel, mDeepLevelstu);

    }

    @Override
    public View createItemView(Node node, int position, View contentView, ViewGroup parent) {
        AddOrgTreeHolder holder;

        // Row views are recycled, so holders are cached in the view tag and the visibilities below
        // are set afresh on each bind instead of being carried over from the previous node.
        if (contentView == null) {
            contentView = mInflater.inflate(R.layout.add_org_listview_item, parent, false);
            holder = new AddOrgTreeHolder();
            holder.treeIcon = (ImageView) contentView.findViewById(R.id.tree_iv);
            holder.photo = (BaseHead) contentView.findViewById(R.id.add_org_item_iv_photo);
            holder.nameText = (TextView) contentView.findViewById(R.id.add_org_item_tv_name);
            holder.jobText = (TextView) contentView.findViewById(R.id.add_org_item_tv_job);
            holder.selectIcon = (ImageView) contentView.findViewById(R.id.add_org_item_iv_select);
            holder.orgNameText = (TextView) contentView.findViewById(R.id.org_name);
            contentView.setTag(holder);
        } else {
            holder = (AddOrgTreeHolder) contentView.getTag();
        }

        // An icon of -1 selects the person-style layout; any other value is used as the drawable
        // resource for the tree icon.
        if (node.getIcon() == -1) {
            holder.treeIcon.setVisibility(View.GONE);
            holder.photo.setVisibility(View.VISIBLE);
            holder.nameText.setVisibility(View.VISIBLE);
            holder.jobText.setVisibility(View.VISIBLE);
            holder.orgNameText.setVisibility(View.VISIBLE);
        } else {
            holder.nameText.setVisibility(View.GONE);
            holder.photo.setVisibility(View.GONE);
            holder.jobText.setVisibility(View.GONE);
            holder.orgNameText.setVisibility(View.GONE);
            holder.treeIcon.setVisibility(View.VISIBLE);
            node.getIcon();
            holder.treeIcon.setImageResource(node.getIcon());
        }
        if (node.isLeaf()) {


            // A leaf with an empty user name is drawn as an organisation row; a leaf with a name
            // becomes a person row whose job line shows the node's name.
            if (node.getUserName().equals("")) {
                holder.photo.setVisibility(View.GONE);
                holder.treeIcon.setVisibility(View.VISIBLE);
                holder.treeIcon.setImageResource(node.getIcon());
                holder.jobText.setVisibility(View.GONE);
                holder.nameText.setVisibility(View.GONE);
                holder.orgNameText.setVisibility(View.VISIBLE);
                holder.orgNameText.setText(node.getName());
            } else {
                holder.orgNameText.setVisibility(View.GONE);
                holder.photo.setVisibility(View.VISIBLE);
                holder.treeIcon.setVisibility(View.GONE);
                holder.nameText.setVisibility(View.VISIBLE);
                holder.nameText.setText(node.getUserName());
                holder.jobText.setVisibility(View.VISIBLE);
                holder.jobText.setText(node.getName());
            }

        } else {
            // Non-leaf nodes only add the org name here; avatar and name visibilities stay as the
            // icon check above set them.
            holder.orgNameText.setVisibility(View.VISIBLE);
            holder.orgNameText.setText(node.getName());

        }
        // The select mark follows the avatar and is visible exactly when the photo ended up
        // visible, e.g. a named leaf gets one while an organisation leaf does not.
        if (holder.photo.getVisibility() == View.VISIBLE) {
            holder.selectIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectIcon.setVisibility(View.GONE);
        }

        if (node.isSelect()) {
            holder.selectIcon.setImageResource(R.mipmap.onselect);
        } else {
            holder.selectIcon.setImageResource(R.mipmap.noselect);
        }

        // The head is set for every row, including rows where the photo is hidden.
        holder.photo.setHead(node.getPhotoUrl(), node.getUserName());
        return contentView;
    }

    public class AddOrgTreeHolder {
        public ImageView treeIcon;
        public BaseHead photo;
        public TextView nameText;
        public TextView jobText;
        public ImageView selectIcon;
        public TextView orgNameText;
    }


}
