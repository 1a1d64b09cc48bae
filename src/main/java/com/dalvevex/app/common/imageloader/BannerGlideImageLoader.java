/*
 * Adapts the banner library's image callback to this app's loader: each banner slide's path,
 * whatever its type, goes to the shared ImageLoaderFacade without options.
 */
package com.dalvevex.app.common.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

public class BannerGlideImageLoader extends ImageLoader {

  @Override
  public void displayImage(Context context, Object path, ImageView imageView) {
    // No options are passed, so GlideImageEngine adds no placeholder and keeps Glide's default
    // disk caching.
    ImageLoaderFacade.getInstance().load(imageView, path);
  }
}
