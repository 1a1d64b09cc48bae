/*
 * Declares what a tree view gives its presenter: a load-error report, its current Node list and a
 * map from integer keys to BaseFragment.
 */
package com.jalnovia.banbanapp.mvp.tree;

import com.jalnovia.banbanapp.custom.treeview.Node;
import com.dalvevex.app.common.base.BaseFragment;
import com.dalvevex.app.common.mvp2.BaseView;

import java.util.List;
import java.util.Map;

public interface TreeNodeView extends BaseView {
    void showLoadError(boolean isRel, String s);

    List<Node> getNodes();

    Map<Integer, BaseFragment> getFragmentMap();
}
