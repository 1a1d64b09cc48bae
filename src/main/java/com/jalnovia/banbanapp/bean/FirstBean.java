/*
 * Offers a lazily created shared instance through getDefault and a public constructor for separate
 * instances, each holding an id and a list of OrgManagerBean.
 */
package com.jalnovia.banbanapp.bean;

import java.util.ArrayList;

public class FirstBean {
    private static FirstBean fb;
    private int id;
    private ArrayList<OrgManagerBean> userinfos;

    /**
     * synchronized, so two threads that call it first cannot each create an instance; the shared
     * one has id 0 and a null list until setters run.
     */
    public static synchronized FirstBean getDefault() {
        if (fb == null) {
            fb = new FirstBean();
        }
        return fb;
    }

    private FirstBean() {
    }

    /**
     * Objects built here are separate from the one getDefault returns.
     */
    public FirstBean(int id, ArrayList<OrgManagerBean> userinfos) {
        this.id = id;
        this.userinfos = userinfos;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public ArrayList<OrgManagerBean> getUserinfos() {
        return this.userinfos;
    }

    public void setUserinfos(ArrayList<OrgManagerBean> userinfos) {
        this.userinfos = userinfos;
    }
}
