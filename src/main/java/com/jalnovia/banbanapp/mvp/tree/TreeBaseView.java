package com.jalnovia.banbanapp.mvp.tree;

import com.dalvevex.app.common.mvp2.BaseView;

/**
 * Marker view for tree screens; it adds nothing to BaseView.
 */
public interface TreeBaseView extends BaseView {
}
