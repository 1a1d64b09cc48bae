/*
 * Gives a FlycoTabLayout a tab's title and its selected and unselected icons through
 * CustomTabEntity, plus an id that the interface itself never asks for.
 */
package com.dalvevex.entry.bean;

import com.flyco.tablayout.listener.CustomTabEntity;

public class TabEntity implements CustomTabEntity {
    private int id;
    private String mTabTitle;
    private int mTabSelectedIcon;
    private int mTabUnelectedIcon;
 
    /**
     * The selected icon comes before the unselected one; both are ints, so swapping them still
     * compiles.
     */
    public TabEntity(int id, String mTabTitle, int mTabSelectedIcon, int mTabUnelectedIcon) {
        this.id = id;
        this.mTabTitle = mTabTitle;
        this.mTabSelectedIcon = mTabSelectedIcon;
        this.mTabUnelectedIcon = mTabUnelectedIcon;
    }

    @Override
    public String getTabTitle() {
        return mTabTitle;
    }

    @Override
    public int getTabSelectedIcon() {
        return mTabSelectedIcon;
    }

    @Override
    public int getTabUnselectedIcon() {
        return mTabUnelectedIcon;
    }

    public int getId() {
        return id;
    }
}
