/*
 * Pairs a project name string with a Drawable; the constructor sets both and each setter replaces
 * one field with no checks, so either may be null.
 */
package com.jalnovia.banbanapp.bean.menu;

import android.graphics.drawable.Drawable;

public class ClientServerBean {
    private String projectName;
    private Drawable res;

    public ClientServerBean(String projectName, Drawable res) {
        this.projectName = projectName;
        this.res = res;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public Drawable getRes() {
        return res;
    }

    public void setRes(Drawable res) {
        this.res = res;
    }
}
