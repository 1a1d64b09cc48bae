/*
 * Shows a tree of Node objects in a ListView, built from data objects by TreeBuilder. loadData
 * flattens every node depth-first into allNodes and filters the shown rows into visibleNodes.
 * toggleNode flips a node's expansion, rebuilds visibleNodes from allNodes and refreshes the list.
 * The constructor wires the ListView's click and long-click events to this adapter and to the
 * optional listeners. Subclasses draw each row in createItemView, and getView then indents it by
 * node level.
 */
package com.jalnovia.banbanapp.custom.treeview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.List;

public abstract class BaseTreeAdapter<T> extends BaseAdapter {
    protected Context mContext;
    /**
     * Every node in depth-first order, which keeps children directly after their parent; expansion
     * flags live on these shared Node objects.
     */
    protected List<Node> allNodes;
    /**
     * Rows currently shown, a subset of allNodes; every ListView position indexes into this list.
     */
    protected List<Node> visibleNodes;
    protected LayoutInflater mInflater;
    /**
     * Stored only; the click handler reads the captured constructor argument, so changing this
     * field later has no effect on clicks.
     */
    protected boolean isShow;


    public interface ItemClickListener {
        void onItemClicked(Node node, int position);
    }

    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    public interface ItemLongClickListener {
        void onItemLongClicked(View view, Node node, int position);
    }

    private ItemLongClickListener itemLongClickListener;

    public void setItemLongClickListener(ItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }


    /**
     * the constructor
     *
     * @param mTree        ListView
     * @param datas        data
     * @param defaultLevel defaultLevel
     */
    public BaseTreeAdapter(ListView mTree, final Context context, List<T> datas, final int defaultLevel, final boolean show) throws IllegalArgumentException, IllegalAccessException {
        this.mContext = context;
        // Runs before the inflater is set, so loadData and its notifyDataSetChanged must not
        // depend on mInflater.
        loadData(datas, defaultLevel);
        mInflater = LayoutInflater.from(mContext);
        isShow = show;

        mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With show true, toggleNode handles expansion and refreshes the rows; otherwise
                // only a node whose user name is empty has its flags changed here, and
                // visibleNodes is not rebuilt.
                if (show) {
                    toggleNode(position);
                } else {
                    Node selectNode = visibleNodes.get(position);
                    if(selectNode.getUserName().equals("")) {
                        selectNode.setExpand(!selectNode.isExpand());//toggle expandable group
                        selectNode.setClick(true);
                    }
                }

                // Called after any toggle, so the listener sees the node's updated expand and
                // click flags.
                if (itemClickListener != null) {
                    itemClickListener.onItemClicked(visibleNodes.get(position), position);
                }
            }
        });

        mTree.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (itemLongClickListener != null) {
                    itemLongClickListener.onItemLongClicked(view, visibleNodes.get(position), position);
                }
                // Returning false reports the long press as not handled to the ListView.
                return false;
            }
        });
    }

    /**
     * load data
     */
    public void loadData(List<T> datas, int defaultLevel) throws IllegalArgumentException, IllegalAccessException {
        //get all nodes and expand nodes till defaultLevel
        allNodes = TreeBuilder.flattenTree(datas, defaultLevel);

        //get visible nodes, other nodes are hidden inside
        visibleNodes = TreeBuilder.getVisibleNodes(allNodes);

        // Replacing both lists and notifying lets loadData be called again later to reload the
        // tree.
        this.notifyDataSetChanged();
    }

    /**
     * toggle node's status
     */
    public void toggleNode(int position) {
        // Uses the position in visibleNodes, so it must be called before that list changes again.
        Node n = visibleNodes.get(position);
        if (n != null) {
            if (!n.isLeaf()) {
                n.setExpand(!n.isExpand());//toggle expandable group

                //get all the new nodes that are visible
                visibleNodes = TreeBuilder.getVisibleNodes(allNodes);
                // Branch nodes have the click flag cleared, while empty-name leaves in the next
                // branch have it set; a leaf with a non-empty user name is left unchanged.
                n.setClick(false);

                //update ListView
                notifyDataSetChanged();
            } else if(n.getUserName().equals("")) {
                n.setExpand(!n.isExpand());//toggle expandable group

                n.setClick(true);
                //get all the new nodes that are visible
                visibleNodes = TreeBuilder.getVisibleNodes(allNodes);

                //update ListView
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getCount() {
        return visibleNodes.size();
    }

    @Override
    public Object getItem(int i) {
        return visibleNodes.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so an id refers to different nodes after a toggle changes
        // visibleNodes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Node node = visibleNodes.get(i);
        view = createItemView(node, i, view, viewGroup);
        //set left margin depending on node's level
        view.setPadding(node.getLevel() * 40, 3, 3, 3);
        return view;
    }

    /**
     * create ListView Item view
     */
    public abstract View createItemView(Node node, int i, View view, ViewGroup viewGroup);
}
