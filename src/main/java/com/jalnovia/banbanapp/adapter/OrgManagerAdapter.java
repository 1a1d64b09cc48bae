/*
 * Draws organization-tree rows for the Node objects that TreeListViewAdapter hands to
 * getConvertView, using the inflater that class provides. Each row shows either a tree icon or a
 * round photo, a name, and a second text that holds a job name, a child count or "0". The choice
 * depends on the node's icon, whether it is a leaf, and whether it has a user name.
 */
package com.jalnovia.banbanapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.custom.RoundHead;
import com.jalnovia.banbanapp.custom.treeview.Node;
import com.jalnovia.banbanapp.custom.treeview.TreeListViewAdapter;
import com.jalnovia.banbanapp.tools.LogUtil;

import java.util.List;

/**
 * 组织架构适配器
 */

public class OrgManagerAdapter extends TreeListViewAdapter {


    /**
     * Passes everything to TreeListViewAdapter; the declared exceptions come from that
     * constructor.
     */
    public OrgManagerAdapter(ListView mTree, Context context, List datas,
                             int defaultExpandLevel, boolean isShow) throws IllegalArgumentException,
            IllegalAccessException {
        super(mTree, context, datas, defaultExpandLevel, isShow);
    }

    @Override
    public View getConvertView(Node node, int position, View convertView, ViewGroup parent) {
        OrgManagerAdapter.ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.fragment_organization_listview_item, parent, false);
            holder = new OrgManagerAdapter.ViewHolder();
            holder.iv_tree = (ImageView) convertView.findViewById(R.id.tree_iv);
            holder.iv_photo = (RoundHead) convertView.findViewById(R.id.frame_organization_item_iv_photo);
            holder.tv_name = (TextView) convertView.findViewById(R.id.frame_organization_item_tv_name);
            holder.tv_ducy = (TextView) convertView.findViewById(R.id.frame_organization_item_tv_ducy);
            convertView.setTag(holder);
        } else {
            holder = (OrgManagerAdapter.ViewHolder) convertView.getTag();
        }
        // An icon of -1 means the row shows a photo; any other value is used as the drawable
        // resource for the tree icon.
        if (node.getIcon() == -1) {
            holder.iv_tree.setVisibility(View.GONE);
            holder.iv_photo.setVisibility(View.VISIBLE);
            holder.tv_ducy.setVisibility(View.VISIBLE);
        } else {
            holder.tv_ducy.setVisibility(View.GONE);
            holder.iv_photo.setVisibility(View.GONE);
            holder.iv_tree.setVisibility(View.VISIBLE);
            holder.iv_tree.setImageResource(node.getIcon());
        }
        // A leaf with an empty user name is drawn with the icon and node name; a leaf with a user
        // name is drawn as a person with photo and job name.
        if (node.isLeaf()) {
            if (node.getUserName().equals("")) {
                holder.iv_photo.setVisibility(View.GONE);
                holder.iv_tree.setVisibility(View.VISIBLE);
                holder.iv_tree.setImageResource(node.getIcon());
                holder.tv_name.setText(node.getName());
                try {
                    if(node.getJobName() != null) {
                        if (node.getJobName().equals("")) {
                            holder.tv_ducy.setVisibility(View.GONE);
                        } else {
                            holder.tv_ducy.setVisibility(View.VISIBLE);
                        }
                    }else{
                        holder.tv_ducy.setVisibility(View.GONE);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                // The text is set to "0" after its visibility is chosen, whatever the job name
                // was.
                holder.tv_ducy.setText("0");
            } else {
                holder.iv_photo.setVisibility(View.VISIBLE);
                holder.iv_tree.setVisibility(View.GONE);
                holder.tv_name.setText(node.getUserName());
                // Unlike the branch above, this one calls equals on the job name directly, so it
                // must not be null here.
                if (node.getJobName().equals("")) {
                    holder.tv_ducy.setVisibility(View.GONE);
                } else {
                    holder.tv_ducy.setVisibility(View.VISIBLE);
                    holder.tv_ducy.setText("" + node.getJobName());
                }
            }
        } else {
            holder.tv_name.setText(node.getName());
            holder.tv_ducy.setVisibility(View.VISIBLE);
            // A non-leaf shows its direct child count, for example "3" for three children.
            holder.tv_ducy.setText("" + node.getChildren().size());
        }
        LogUtil.yu("URL:" + node.getPhotoUrl());
        // setHead runs for every row, even when the photo view is hidden.
        holder.iv_photo.setHead(node.getPhotoUrl(), node.getUserName());
        return convertView;
    }

    private class ViewHolder {

        ImageView iv_tree;
        RoundHead iv_photo;
        TextView tv_ducy;
        TextView tv_name;
    }
}
