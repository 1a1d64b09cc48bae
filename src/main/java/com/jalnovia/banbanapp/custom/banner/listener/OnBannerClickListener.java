/*
 * Single-method callback that receives the int position passed to OnBannerClick.
 */
package com.jalnovia.banbanapp.custom.banner.listener;

public interface OnBannerClickListener {
    void OnBannerClick(int position);
}
