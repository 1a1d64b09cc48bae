// Stand-in for youth Banner (com.youth.banner), which no registry serves: hears a tap on the
// banner page at a position.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
