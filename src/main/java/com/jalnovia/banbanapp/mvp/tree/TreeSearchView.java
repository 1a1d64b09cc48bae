package com.jalnovia.banbanapp.mvp.tree;

import com.jalnovia.banbanapp.mvp.kaoqin.base.BaseMvpView;

/**
 * Marker view for the tree search screen; it declares no methods of its own.
 */
public interface TreeSearchView extends BaseMvpView {

}
