// Stand-in for FlycoTabLayout (com.flyco.tablayout), which no registry serves: one tab's title and its
// selected / unselected icons.
package com.flyco.tablayout.listener;

import android.support.annotation.DrawableRes;

public interface CustomTabEntity {
    String getTabTitle();

    @DrawableRes
    int getTabSelectedIcon();

    @DrawableRes
    int getTabUnselectedIcon();
}
