package com.jalnovia.banbanapp.mvp.kaoqin.tree;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnovia.banbanapp.custom.treeview.Node;
import com.dalvevex.app.common.mvp2.BaseView;

import java.util.List;

/**
 * 树形节点视图接口
 * 支持树形结构的视图组件需要实现此接口
 */
public interface TreeNodeView extends BaseView {

    /**
     * 切换展开/折叠状态
     */
    void toggleExpand();

    /**
     * 展开所有节点
     */
    void expandAll();

    /**
     * 清空所有选中状态
     */
    void clearSelection();

    /**
     * 获取当前选中的节点
     */
    Node getSelectedNode();

    /**
     * 获取所有节点
     */
    List<Node> getNodes();

    /**
     * 获取标题TextView
     */
    TextView getTitleView();

    /**
     * 获取ImageView
     */
    ImageView getImageView();

    /**
     * 获取箭头ImageView
     */
    ImageView getArrowView();

    /**
     * 获取树形RecyclerView
     */
    RecyclerView getTreeRecyclerView();

    /**
     * 获取code
     */
    String getCode();
}
