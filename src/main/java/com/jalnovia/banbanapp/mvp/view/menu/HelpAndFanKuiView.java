/*
 * Adds a project name setter plus getters returning a content string and an int type.
 */
package com.jalnovia.banbanapp.mvp.view.menu;

import com.jalnovia.banbanapp.mvp.view.BaseView;

public interface HelpAndFanKuiView extends BaseView {
    void setProjectName(String projectName);

    String getContent();

    int getType();
}
