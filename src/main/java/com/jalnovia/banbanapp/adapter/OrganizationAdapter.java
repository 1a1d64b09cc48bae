/*
 * Draws organization-tree rows for the Node objects supplied by TreeListViewAdapter, showing a
 * tree icon or a photo slot and one name. Leaves show the node's user name and other nodes show
 * the node name.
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
import com.jalnovia.banbanapp.custom.treeview.Node;
import com.jalnovia.banbanapp.custom.treeview.TreeListViewAdapter;

import java.util.List;

public class OrganizationAdapter<T> extends TreeListViewAdapter<T> {

    /**
     * Set to the same list object given to the base class, read as user-info beans.
     */
    private List<OrganizationBean.DataBean.UserInfosBean> userinfos;
    public OrganizationAdapter(ListView mTree, Context context, List<T> datas,
                               int defaultExpandLevel,boolean show) throws IllegalArgumentException,
            IllegalAccessException {
        super(mTree, context, datas, defaultExpandLevel,show);
        // This unchecked cast succeeds for any list; a wrong element type only fails when an
        // element is read as UserInfosBean.
        this.userinfos=(List<OrganizationBean.DataBean.UserInfosBean>)datas;
    }

    @Override
    public View getConvertView(Node node, int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.fragment_organization_listview_item, parent, false);
            holder = new ViewHolder();
            holder.iv_tree = (ImageView) convertView.findViewById(R.id.tree_iv);
            holder.iv_photo = (ImageView) convertView.findViewById(R.id.frame_organization_item_iv_photo);
            holder.tv_name = (TextView) convertView.findViewById(R.id.frame_organization_item_tv_name);
            holder.tv_ducy = (TextView) convertView.findViewById(R.id.frame_organization_item_tv_ducy);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // An icon of -1 shows the photo slot and the second text; any other value is shown as the
        // tree icon's drawable resource.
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
        // Leaves show the user name and other nodes the node name; the second text is never given
        // content by this adapter.
        if (node.isLeaf()) {

            holder.tv_name.setText(node.getUserName());

        } else {
            holder.tv_name.setText(node.getName());
        }
        return convertView;
    }

    private class ViewHolder {

        ImageView iv_tree;
        ImageView iv_photo;
        TextView tv_ducy;
        TextView tv_name;

    }
}
