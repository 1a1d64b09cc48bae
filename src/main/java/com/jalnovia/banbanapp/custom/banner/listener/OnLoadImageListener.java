/*
 * Single-method callback that takes a target ImageView and a source typed only as Object.
 */
package com.jalnovia.banbanapp.custom.banner.listener;

import android.widget.ImageView;

public interface OnLoadImageListener {
    void OnLoadImage(ImageView view, Object url);
}
