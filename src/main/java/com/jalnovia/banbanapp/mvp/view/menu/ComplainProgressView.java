/*
 * Adds no members; BaseView's contract is all it requires.
 */
package com.jalnovia.banbanapp.mvp.view.menu;

import com.jalnovia.banbanapp.mvp.view.BaseView;

public interface ComplainProgressView extends BaseView {
}
