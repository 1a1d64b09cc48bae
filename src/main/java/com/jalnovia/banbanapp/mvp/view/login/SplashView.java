/*
 * Adds one callback, isDownLoad, that passes a boolean to the view.
 */
package com.jalnovia.banbanapp.mvp.view.login;

import com.jalnovia.banbanapp.mvp.view.BaseView;

public interface SplashView extends BaseView {
    void isDownLoad(boolean b);
}
