/*
 * Renders the nodes of an organisation member tree as simple rows: a person row with photo and job
 * line when the node's icon is -1, and otherwise a tree-icon row that uses that icon as its
 * drawable. Leaves are labelled with the node's user name and branches with the node's name; no
 * selection state or avatar image is set here.
 */
package com.jalnovia.banbanapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.OrganizationBean;
import com.jalnovia.banbanapp.custom.treeview.BaseTreeAdapter;
import com.jalnovia.banbanapp.custom.treeview.Node;

import java.util.List;

public class OrgMemberTreeAdapter<T> extends BaseTreeAdapter<T> {
    private List<OrganizationBean.DataBean.UserInfosBean> orgUsers;

    public OrgMemberTreeAdapter(ListView tree, Context context, List<T> datas, int defaultExpandLevel, boolean mDeepLevelstu) throws IllegalArgumentException, IllegalAccessException {
        super(tree, context, datas, defaultExpandLevel, mDeepLevelstu);
        // The cast is unchecked: with erased generics it succeeds for any List, so element types
        // are not verified here.
        this.orgUsers = (List<OrganizationBean.DataBean.UserInfosBean>) datas;
    }

    @Override
    public View createItemView(Node node, int position, View contentView, ViewGroup parent) {
        OrgMemberTreeHolder holder;
        if (contentView == null) {
            contentView = mInflater.inflate(R.layout.fragment_organization_listview_item, parent, false);
            holder = new OrgMemberTreeHolder();
            holder.treeIcon = (ImageView) contentView.findViewById(R.id.tree_iv);
            holder.photo = (ImageView) contentView.findViewById(R.id.frame_organization_item_iv_photo);
            holder.tv_name = (TextView) contentView.findViewById(R.id.frame_organization_item_tv_name);
            holder.jobText = (TextView) contentView.findViewById(R.id.frame_organization_item_tv_ducy);
            contentView.setTag(holder);
        } else {
            holder = (OrgMemberTreeHolder) contentView.getTag();
        }
        // Visibilities are reset on every bind because a recycled row may still carry the other
        // layout.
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
            holder.tv_name.setText(node.getUserName());
        } else {
            holder.tv_name.setText(node.getName());
        }
        return contentView;
    }


    /**
     * Holds the four views looked up once per inflated row and kept in its tag.
     */
    private class OrgMemberTreeHolder {
        ImageView treeIcon;
        TextView jobText;
        ImageView photo;
        TextView tv_name;
    }
}
