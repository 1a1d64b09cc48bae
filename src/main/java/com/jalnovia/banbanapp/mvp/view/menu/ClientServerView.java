/*
 * Adds one callback passing a boolean success result to the view.
 */
package com.jalnovia.banbanapp.mvp.view.menu;

import com.jalnovia.banbanapp.mvp.view.BaseView;

/**
 * Describe:客服投诉接口
 */
public interface ClientServerView extends BaseView {
    void setSuccess(boolean success);
}
