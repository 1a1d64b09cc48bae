/*
 * Binds tree nodes to rows of a selectable tree list, each shown either as a person (avatar, user
 * name, job) or as a group (tree icon, name). getConvertView sets views in three passes: by icon,
 * then by leaf status and empty user name, with later passes overriding earlier ones. The avatar's
 * final visibility then picks the background and the "all" label. Taps on a row's selection icon
 * go to the listener stored by setOnAllSelectListener, read at click time.
 */
package com.jalnovia.banbanapp.adapter.meet;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.custom.BaseHead;
import com.jalnovia.banbanapp.custom.treeview.Node;
import com.jalnovia.banbanapp.custom.treeview.TreeListViewAdapter;

import java.util.List;

/**
 * Rows come from the base tree adapter, which calls getConvertView for each visible node.
 */
public class SelectAdapter extends TreeListViewAdapter {
    /**
     * Null until setOnAllSelectListener is called; clicks before then are ignored.
     */
    private OnAllSelectListener listener;
    /**
     * Hands every argument unchanged to the base adapter; isShow and defaultExpandLevel take
     * effect there.
     */
    public SelectAdapter(ListView mTree, Context context, List datas,
                         int defaultExpandLevel,boolean isShow)
            throws IllegalArgumentException, IllegalAccessException {
        super(mTree, context, datas, defaultExpandLevel,isShow);
    }

    @Override
    public View getConvertView(final Node node, final int position, View convertView, ViewGroup parent) {
        // Recycled rows keep whatever visibility and text the previous node left behind, so every
        // branch below sets each view explicitly.
        final ViewHolder viewHolder ;
        // A new row is inflated once and its views are cached in the tag; a recycled row skips the
        // lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.select_layout_item,parent, false);
            viewHolder =  new ViewHolder();
            viewHolder.rl_item = (RelativeLayout) convertView.findViewById(R.id.select_item);
            viewHolder.head = (BaseHead) convertView.findViewById(R.id.select_layout_item_head);
            viewHolder.select_layout_item_iv_select = (ImageView) convertView.findViewById(R.id.select_layout_item_iv_select);
            viewHolder.select_layout_item_org_name = (TextView) convertView. findViewById(R.id.select_layout_item_org_name);
            viewHolder.select_layout_item_tv_job = (TextView) convertView.findViewById(R.id.select_layout_item_tv_job);
            viewHolder.select_layout_item_tv_all = (TextView) convertView.findViewById(R.id.select_layout_item_tv_all);
            viewHolder.select_layout_item_tv_name = (TextView) convertView.findViewById(R.id.select_layout_item_tv_name);
            viewHolder.tree_iv = (ImageView) convertView.findViewById(R.id.select_tree_iv);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // An icon of -1 marks a node drawn as a person; any other value is a drawable resource id
        // shown in the tree icon.
        if (node.getIcon() == -1) {
            viewHolder.tree_iv.setVisibility(View.INVISIBLE);
            viewHolder.head.setVisibility(View.VISIBLE);
            viewHolder.select_layout_item_tv_name.setVisibility(View.VISIBLE);
            viewHolder.select_layout_item_tv_job.setVisibility(View.VISIBLE);
            viewHolder.select_layout_item_org_name.setVisibility(View.VISIBLE);
        } else {
            viewHolder.select_layout_item_tv_name.setVisibility(View.GONE);
            viewHolder.head.setVisibility(View.GONE);
            viewHolder.select_layout_item_tv_job.setVisibility(View.GONE);
            viewHolder. select_layout_item_org_name.setVisibility(View.GONE);
            viewHolder.tree_iv.setVisibility(View.VISIBLE);
            node.getIcon();
            viewHolder.tree_iv.setImageResource(node.getIcon());
        }
        // Leaf status overrides the icon pass: a leaf with an empty user name is drawn as a group
        // with its icon, while a leaf with a user name shows the user name plus node name as the
        // job.
        if (node.isLeaf()) {
            if (node.getUserName().equals("")) {
                viewHolder.head.setVisibility(View.GONE);
                viewHolder.tree_iv.setVisibility(View.VISIBLE);
                viewHolder.tree_iv.setImageResource(node.getIcon());
                viewHolder.select_layout_item_tv_job.setVisibility(View.GONE);
                viewHolder.select_layout_item_tv_name.setVisibility(View.GONE);
                viewHolder.select_layout_item_org_name.setVisibility(View.VISIBLE);
                viewHolder.select_layout_item_org_name.setText(node.getName());
            } else {
                viewHolder.select_layout_item_org_name.setVisibility(View.GONE);
                viewHolder.head.setVisibility(View.VISIBLE);
                viewHolder.tree_iv.setVisibility(View.INVISIBLE);
                viewHolder.select_layout_item_tv_name.setVisibility(View.VISIBLE);
                viewHolder.select_layout_item_tv_name.setText(node.getUserName());
                viewHolder.select_layout_item_tv_job.setVisibility(View.VISIBLE);
                viewHolder.select_layout_item_tv_job.setText(node.getName());
            }
        } else {
            // Non-leaf nodes keep the icon pass's choices and only add the group name.
            viewHolder.select_layout_item_org_name.setVisibility(View.VISIBLE);
            viewHolder.select_layout_item_org_name.setText(node.getName());
        }
        // A visible avatar means a person row: white background, no "all" label; every other row
        // gets the fixed color and the label.
        if (viewHolder.head.getVisibility() == View.VISIBLE) {
            viewHolder.select_layout_item_tv_all.setVisibility(View.GONE);
            viewHolder.rl_item.setBackgroundColor(Color.WHITE);
        } else {
            viewHolder.rl_item.setBackgroundColor(Color.parseColor("#E8EBF1"));
            viewHolder.select_layout_item_tv_all.setVisibility(View.VISIBLE);
        }
        viewHolder.select_layout_item_iv_select.setImageResource(node.isSelect()? R.mipmap.onselect:R.mipmap.noselect);
        // A fresh listener per bind captures this row's node and position, so recycled views never
        // report a stale node.
        viewHolder.select_layout_item_iv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onAllSelect(node,position);
                }
            }
        });
        // Group-style nodes show isAllSelect rather than isSelect, so their icon shows the "whole
        // group selected" state.
        if ("".equals(node.getUserName())) {
            viewHolder.select_layout_item_iv_select.setImageResource(node.isAllSelect()?R.mipmap.onselect:R.mipmap.noselect);
        }
        // The avatar is bound on every row, even when hidden.
        viewHolder.head.setHeadInListView(node.getPhotoUrl(),node.getUserName());
        return convertView;
    }
    /**
     * Returns the base class's allNodes list itself, so changes made through it affect the
     * adapter.
     */
    public List<Node> getAllData() {
        return allNodes;
    }
    /**
     * Holds the cached child views of one row, stored in the row's tag.
     */
    public class ViewHolder{
        public BaseHead head;
        public TextView select_layout_item_tv_name, select_layout_item_tv_job, select_layout_item_org_name,select_layout_item_tv_all;
        public ImageView select_layout_item_iv_select,tree_iv;
        public RelativeLayout rl_item;
    }
    public void setOnAllSelectListener(OnAllSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the node and list position whose selection icon was tapped; the implementer decides
     * what selection changes follow.
     */
    public interface OnAllSelectListener{
        void onAllSelect(Node node, int pos);
    }
}
