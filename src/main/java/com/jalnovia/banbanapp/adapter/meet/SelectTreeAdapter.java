/*
 * Renders each row of a selectable organisation tree in a ListView, on top of BaseTreeAdapter.
 * createItemView reuses a tagged holder and then decides from the node what to show: a tree-icon
 * row, or a person row with head, name and job. Department nodes and leaves with an empty user
 * name are shown by their org name. Rows without a visible head get a grey background and the
 * extra label. The select icon reflects isSelect, or isAllSelect for nodes with an empty user
 * name, and tapping it reports the node and its position to the listener.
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
import com.jalnovia.banbanapp.custom.treeview.BaseTreeAdapter;
import com.jalnovia.banbanapp.custom.treeview.Node;
import com.dalvevex.app.common.widget.BaseHead;

import java.util.List;

@SuppressWarnings("rawtypes")
public class SelectTreeAdapter extends BaseTreeAdapter {

    private OnSelectListener selectListener;

    /**
     * Passes everything to the base class and rethrows its declared exceptions.
     */
    public SelectTreeAdapter(ListView mTree, Context context, List datas,
                             int defaultExpandLevel, boolean defaultExpandAll) throws IllegalArgumentException,
            IllegalAccessException {
        super(mTree, context, datas, defaultExpandLevel, defaultExpandAll);
    }

    @SuppressWarnings("unchecked")
    @Override
    public View createItemView(final Node node, final int position, View view,
                               ViewGroup viewGroup) {
        TreeViewHolder holder = null;
         // A new row view is inflated, with its holder stored as the tag, only when no recycled
         // view is offered. A recycled view reuses its tagged holder.
         if (view == null) {
            view = mInflater.inflate(R.layout.select_layout_item,
                    viewGroup, false);
            holder = new TreeViewHolder();
            holder.itemLayout = (RelativeLayout) view.findViewById(R.id.select_item);
            holder.head=(BaseHead) view.findViewById(R.id.select_layout_item_head);
            holder.selectIcon= (ImageView) view.findViewById(R.id.select_layout_item_iv_select);
             holder.orgNameView = (TextView) view.findViewById(R.id.select_layout_item_org_name);
            holder.jobView = (TextView) view.findViewById(R.id.select_layout_item_tv_job);
            holder.allView = (TextView) view.findViewById(R.id.select_layout_item_tv_all);
            holder.nameView = (TextView) view.findViewById(R.id.select_layout_item_tv_name);
            holder.treeIcon = (ImageView) view.findViewById(R.id.select_tree_iv);
             view.setTag(holder);
        }else {
            holder = (TreeViewHolder) view.getTag();
        }

         // An icon value of -1 shows the person widgets and sets the tree icon INVISIBLE, so it
         // still takes its space. Any other value is used as a drawable id.
         if (node.getIcon() == -1) {
             holder.treeIcon.setVisibility(View.INVISIBLE);

             holder.head.setVisibility(View.VISIBLE);
             holder.nameView.setVisibility(View.VISIBLE);
             holder.jobView.setVisibility(View.VISIBLE);
             holder.orgNameView.setVisibility(View.VISIBLE);
         } else {
             holder.nameView.setVisibility(View.GONE);
             holder.head.setVisibility(View.GONE);
             holder.jobView.setVisibility(View.GONE);
             holder.orgNameView.setVisibility(View.GONE);

             holder.treeIcon.setVisibility(View.VISIBLE);
             holder.treeIcon.setImageResource(node.getIcon());
         }


        // The leaf check runs after the icon step and overrides its visibility choices. For
        // non-leaf nodes only the org name is forced visible, so the icon step's settings for the
        // other views stay.
        if (node.isLeaf()) {
            // getUserName must not be null here, because equals is called on it.
            if (node.getUserName().equals("")) {

                holder.head.setVisibility(View.GONE);

                holder.treeIcon.setVisibility(View.VISIBLE);
                holder.treeIcon.setImageResource(node.getIcon());

                holder.jobView.setVisibility(View.GONE);
                holder.nameView.setVisibility(View.GONE);
                holder.orgNameView.setVisibility(View.VISIBLE);
                holder.orgNameView.setText(node.getName());

            }else{//人员

                holder.orgNameView.setVisibility(View.GONE);

                holder.head.setVisibility(View.VISIBLE);
                holder.treeIcon.setVisibility(View.INVISIBLE);
                holder.nameView.setVisibility(View.VISIBLE);
                holder.nameView.setText(node.getUserName());
                holder.jobView.setVisibility(View.VISIBLE);
                holder.jobView.setText(node.getName());
            }
        }else{//部门
            holder.orgNameView.setVisibility(View.VISIBLE);
            holder.orgNameView.setText(node.getName());
        }
        // Head visibility, the net result of the steps above, decides the row style. Person rows
        // are white without the extra label; all others are grey with it.
        if(holder.head.getVisibility() == View.VISIBLE){
            holder.allView.setVisibility(View.GONE);
            holder.itemLayout.setBackgroundColor(Color.WHITE);
        }else{
            holder.itemLayout.setBackgroundColor(Color.parseColor("#f5f5f5"));
            holder.allView.setVisibility(View.VISIBLE);
        }

         holder.selectIcon.setImageResource(node.isSelect()?R.drawable.duihao:R.mipmap.noselect);
         // A new listener is attached on every bind, so the captured node and position always
         // match the row currently shown.
         holder.selectIcon.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 if(null != selectListener){
                     selectListener.onSelect(node,position);
                 }
             }
         });

        //全选
         if("".equals(node.getUserName())){
             // Overrides the icon set above: nodes with an empty user name show isAllSelect
             // instead of isSelect.
             holder.selectIcon.setImageResource(node.isAllSelect()?R.drawable.duihao:R.mipmap.noselect);
         }
        // Runs for every row, including rows whose head is hidden.
        holder.head.setHead(node.getPhotoUrl(), node.getUserName());
        return view;
    }


    /**
     * Returns the base adapter's whole allNodes list. Selection is read from each Node's
     * isSelect.
     */
    public List<Node> getSelectedNodes(){
        return allNodes;
    }

    public interface OnSelectListener {
        void onSelect(Node node,int position);
    }

    /**
     * Sets the listener fired by taps on the select icon. Passing null stops reporting.
     */
    public void setItemLongClickListener(OnSelectListener selectListener){
        this.selectListener=selectListener;
    }

    public class TreeViewHolder {
        public RelativeLayout itemLayout;
        public ImageView treeIcon;
        public ImageView selectIcon;
        public TextView orgNameView;
        public TextView allView;
        public TextView jobView;
        public TextView nameView;
        public BaseHead head;
    }
}
