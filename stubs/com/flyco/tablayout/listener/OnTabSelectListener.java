// Stand-in for FlycoTabLayout (com.flyco.tablayout), which no registry serves: hears a tap that selects
// another tab, or one on the tab already selected.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
