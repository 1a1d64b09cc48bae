package com.jalnovia.banbanapp.mvp.tree;

import com.jalnovia.banbanapp.mvp.kaoqin.base.BaseMvpView;

/**
 * Marker view for tree screens; it adds nothing to BaseMvpView.
 */
public interface TreeBaseView extends BaseMvpView {
}
