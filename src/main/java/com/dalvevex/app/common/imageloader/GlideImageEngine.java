/*
 * Glide-backed ImageEngine that turns an optional ImageOptions into Glide RequestOptions and loads
 * a URL, a drawable resource or any Glide-loadable object into an ImageView. The two-argument
 * overloads delegate with null options, which leaves Glide's defaults in place. All three loaders
 * share buildRequestOptions and differ only in the source they pass and in whether disk caching
 * stays on. Any target that is not an ImageView makes these methods throw IllegalArgumentException
 * before Glide is called.
 */
package com.dalvevex.app.common.imageloader;

import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class GlideImageEngine implements ImageEngine {

  @Override
  public void loadUrl(View view, String url) {
    loadUrl(view, url, null);
  }

  @Override
  public void loadUrl(View view, String url, ImageOptions options) {
    if (view instanceof ImageView) {
      ImageView iv = (ImageView)view;

      // The request is tied to the view's Context, so Glide scopes it to that context's lifecycle.
      Glide.with(iv.getContext())
          .load(url)
          .apply(buildRequestOptions(options, true))
          .into(iv);
    } else {
      throw new IllegalArgumentException("请传入ImageView或其子类！");
    }
  }

  @Override
  public void loadResource(View view, int resId) {
    loadResource(view, resId, null);
  }

  @Override
  public void loadResource(View view, int resId, ImageOptions options) {
    if (view instanceof ImageView) {
      ImageView iv = (ImageView)view;

      // Resources are already on the device, so this path passes cacheOnDisk=false and Glide skips
      // its disk cache.
      Glide.with(iv.getContext())
          .load(resId)
          .apply(buildRequestOptions(options, false))
          .into(iv);
    } else {
      throw new IllegalArgumentException("请传入ImageView或其子类！");
    }
  }

  @Override
  public void load(View view, Object source) {
    load(view, source, null);
  }

  @Override
  public void load(View view, Object source, ImageOptions options) {
    if (view instanceof ImageView) {
      ImageView iv = (ImageView)view;

      Glide.with(iv.getContext())
          .load(source)
          .apply(buildRequestOptions(options, true))
          .into(iv);
    } else {
      throw new IllegalArgumentException("请传入ImageView或其子类！");
    }
  }

  @NonNull
  private RequestOptions buildRequestOptions(ImageOptions options, boolean cacheOnDisk) {
    RequestOptions requestOptions = new RequestOptions();
    if (options != null) {

      // -1 is the "unset" value from ImageOptions, so any caller-supplied options always get a
      // placeholder, falling back to the module's jiazai drawable.
      if (options.placeholderResId != -1) {
        requestOptions = requestOptions.placeholder(options.placeholderResId);
      } else {
        requestOptions = requestOptions.placeholder(com.dalvevex.app.common.R.drawable.jiazai);
      }

      if (options.errorDrawable != null) {
        requestOptions = requestOptions.error(options.errorDrawable);
      }

      if (options.fallbackResId != -1) {
        requestOptions = requestOptions.fallback(options.fallbackResId);
      }

      // Applied after fallbackResId, so when both are set the Drawable wins.
      if (options.fallbackDrawable != null) {
        requestOptions = requestOptions.fallback(options.fallbackDrawable);
      }

      if (options.shape == ImageOptions.ImageShape.CIRCLE) {
        requestOptions = requestOptions.circleCrop();
      } else if (options.shape == ImageOptions.ImageShape.ROUND) {
        if (options.cornerRadiusDp > 0) {
          // Converts dp to pixels with the system density, e.g. the default 4 dp at density 2.0
          // becomes 8 px.
          int pxRadius = (int)(options.cornerRadiusDp * Resources.getSystem().getDisplayMetrics().density);
          RoundedCorners transform = new RoundedCorners(pxRadius);
          // The crop must run before RoundedCorners; otherwise the corners would be cut on the
          // unscaled bitmap. centerCrop is checked first, so it wins when both flags are set.
          if (options.centerCrop) {
              requestOptions = requestOptions.transform(new MultiTransformation<>(new CenterCrop() , transform));
          } else if (options.fitCenter) {
              requestOptions = requestOptions.transform(new MultiTransformation<>(new FitCenter(), transform));
          } else {
              requestOptions = requestOptions.transform(transform);
          }
        } else {
          if (options.centerCrop) {
              requestOptions = requestOptions.centerCrop();
          } else if (options.fitCenter) {
              requestOptions = requestOptions.fitCenter();
          }
        }
      } else {
        if (options.centerCrop) {
            requestOptions = requestOptions.centerCrop();
        } else if (options.fitCenter) {
            requestOptions = requestOptions.fitCenter();
        }
      }
    }

    if (!cacheOnDisk) {
      requestOptions = requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
    }
    return requestOptions;
  }
}
