/*
 * Declares no members of its own, so implementers need only satisfy BaseView.
 */
package com.jalnovia.banbanapp.mvp.tree;

import com.dalvevex.app.common.mvp2.BaseView;

public interface TreeSearchView extends BaseView {

}
