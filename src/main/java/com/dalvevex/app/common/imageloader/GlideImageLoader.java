/*
 * Adapts the image picker library's loader interface so that local image files chosen by the
 * picker are shown through the shared ImageLoaderFacade.
 */
package com.dalvevex.app.common.imageloader;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;

public class GlideImageLoader implements ImageLoader {

  @Override
  public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
    // The picker supplies a filesystem path, so it is wrapped in a file Uri for Glide. The
    // default_image drawable serves as both the placeholder and the fallback.
    ImageLoaderFacade.getInstance().load(imageView, Uri.fromFile(new File(path)), ImageOptions.create()
        .setFallbackResId(com.dalvevex.app.common.R.drawable.default_image)
        .setPlaceholderResId(com.dalvevex.app.common.R.drawable.default_image));
  }

  @Override
  public void clearMemoryCache() {
  }
}
