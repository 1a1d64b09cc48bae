/*
 * Image-loading contract with three kinds of source: URL strings, drawable resource IDs and
 * arbitrary objects. Each kind has an overload with and without ImageOptions.
 */
package com.dalvevex.app.common.imageloader;

import android.view.View;

public interface ImageEngine {

  /**
   * 根据图片url加载图片
   */
  void loadUrl(View target, String url);

  /**
   * Same as the two-argument form, with options controlling placeholder, fallback, shape and
   * scaling.
   */
  void loadUrl(View target, String url, ImageOptions options);

  /**
   * 根据资源ID加载图片
   */
  void loadResource(View target, int drawableId);

  void loadResource(View target, int drawableId, ImageOptions options);

  void load(View target, Object source);

  /**
   * Source can be any object the engine accepts; the Glide engine passes it straight to Glide.
   */
  void load(View target, Object source, ImageOptions options);

}
