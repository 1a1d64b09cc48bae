/*
 * Renders the organisation tree as ListView rows that mix people and departments. The node's icon
 * first decides between person style (photo and job line) and tree-icon style. Leaf and branch
 * handling then refine the row: named leaves show user name and job, unnamed leaves show an
 * organisation name with a zero count, and branches show their name with the number of direct
 * children.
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
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.widget.BaseHead;

import java.util.List;

public class OrgTreeAdapter extends BaseTreeAdapter {



    public OrgTreeAdapter(ListView tree, Context context, List datas, int defaultExpandLevel, boolean mDeepLevelstu) throws IllegalArgumentException, IllegalAccessException {
        super(tree, context, datas, defaultExpandLevel, mDeepLevelstu);
    }

    @Override
    public View createItemView(Node node, int position, View contentView, ViewGroup parent) {
        OrgTreeHolder holder;

        if (contentView == null) {
            contentView = mInflater.inflate(R.layout.fragment_organization_listview_item, parent, false);
            holder = new OrgTreeHolder();
            holder.treeIcon = (ImageView) contentView.findViewById(R.id.tree_iv);
            holder.photo = (BaseHead) contentView.findViewById(R.id.frame_organization_item_iv_photo);
            holder.tv_name = (TextView) contentView.findViewById(R.id.frame_organization_item_tv_name);
            holder.jobText = (TextView) contentView.findViewById(R.id.frame_organization_item_tv_ducy);
            contentView.setTag(holder);
        } else {
            holder = (OrgTreeHolder) contentView.getTag();
        }
        // An icon of -1 picks the person style; any other value is the drawable shown in the tree
        // icon view.
        if (node.getIcon() == -1) {
            holder.treeIcon.setVisibility(View.GONE);
            holder.photo.setVisibility(View.VISIBLE);
            holder.jobText.setVisibility(View.VISIBLE);
        } else {
            holder.jobText.setVisibility(View.GONE);
            holder.photo.setVisibility(View.GONE);
            holder.treeIcon.setVisibility(View.VISIBLE);
            holder.treeIcon.setImageResource(node.getIcon());
        }
        if (node.isLeaf()) {


            // A leaf with an empty user name is shown as an organisation without sub-nodes.
            if (node.getUserName().equals("")) {
                holder.photo.setVisibility(View.GONE);
                holder.treeIcon.setVisibility(View.VISIBLE);
                holder.treeIcon.setImageResource(node.getIcon());
                holder.tv_name.setText(node.getName());
                // The job line is shown only when the job name is non-null and non-empty; its text
                // is "0" in both cases.
                try {
                    if (node.getJobName() != null) {
                        if (node.getJobName().equals("")) {
                            holder.jobText.setVisibility(View.GONE);
                        } else {
                            holder.jobText.setVisibility(View.VISIBLE);
                        }
                    } else {
                        holder.jobText.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                holder.jobText.setText("0");
            } else {
                holder.photo.setVisibility(View.VISIBLE);
                holder.treeIcon.setVisibility(View.GONE);
                holder.tv_name.setText(node.getUserName());

                // Person leaves show the job name, or hide the line when it is empty.
                if (node.getJobName().equals("")) {
                    holder.jobText.setVisibility(View.GONE);
                } else {
                    holder.jobText.setVisibility(View.VISIBLE);

                    holder.jobText.setText("" + node.getJobName());
                }
            }

        } else {
            holder.tv_name.setText(node.getName());
            holder.jobText.setVisibility(View.VISIBLE);
            // Branch rows count only direct children, e.g. a department with three sub-nodes shows
            // "3".
            holder.jobText.setText("" + node.getChildren().size());
        }

        LogUtils.debugLog("URL:"+node.getPhotoUrl());
        // The head is bound on every row, even when the photo view is hidden, and uses the user
        // name alongside the photo URL.
        holder.photo.setHead(node.getPhotoUrl(),node.getUserName());
        return contentView;
    }


    private class OrgTreeHolder {
        ImageView treeIcon;
        TextView jobText;
        BaseHead photo;
        TextView tv_name;
    }
}
