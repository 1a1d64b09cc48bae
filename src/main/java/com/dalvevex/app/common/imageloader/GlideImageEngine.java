package com.dalvevex.app.common.imageloader;

import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.c_2;
import com.bumptech.glide.load.d;
import com.bumptech.glide.load.engine.h;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.p;
import com.bumptech.glide.request.f;

/**
 * Only ImageView targets are accepted; every load throws IllegalArgumentException for any other
 * view.
 */
public class GlideImageEngine implements ImageEngine {

  @Override
  public void loadUrl(View view, String url) {
    loadUrl(view, url, null);
  }

  @Override
  public void loadUrl(View view, String url, ImageOptions options) {
    if (view instanceof ImageView) {
      ImageView iv = (ImageView)view;

      c_2.cu(iv.getContext())
          .gD(url)
          .b(buildRequestOptions(options, true))
          .d(iv);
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

      c_2.cu(iv.getContext())
          .g(resId)
          .b(buildRequestOptions(options, false))
          .d(iv);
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

      c_2.cu(iv.getContext())
          .au(source)
          .b(buildRequestOptions(options, true))
          .d(iv);
    } else {
      throw new IllegalArgumentException("请传入ImageView或其子类！");
    }
  }

  @NonNull
  private f buildRequestOptions(ImageOptions options, boolean cacheOnDisk) {
    f requestOptions = new f();
    if (options != null) {

      if (options.placeholderResId != -1) {
        requestOptions = requestOptions.ft(options.placeholderResId);
      } else {
        requestOptions = requestOptions.ft(com.dalvevex.app.common.AppResIds.DrawableRes2.jiazai);
      }

      if (options.errorDrawable != null) {
        requestOptions = requestOptions.x(options.errorDrawable);
      }

      // Both fallback forms may be applied; the drawable is applied after the resource id.
      if (options.fallbackResId != -1) {
        requestOptions = requestOptions.fr(options.fallbackResId);
      }

      if (options.fallbackDrawable != null) {
        requestOptions = requestOptions.v(options.fallbackDrawable);
      }

      // CIRCLE ignores centerCrop, fitCenter and cornerRadiusDp.
      if (options.shape == ImageOptions.ImageShape.CIRCLE) {
        requestOptions = requestOptions.DC();
      } else if (options.shape == ImageOptions.ImageShape.ROUND) {
        if (options.cornerRadiusDp > 0) {
          // dp to px, truncated: 4 dp at density 2.75 gives 11 px, and at density 1.5 gives 6 px.
          int pxRadius = (int)(options.cornerRadiusDp * Resources.getSystem().getDisplayMetrics().density);
          p transform = new p(pxRadius);
          // centerCrop takes precedence over fitCenter when both are set; with neither, only the
          // corner transform runs.
          if (options.centerCrop) {
              requestOptions = requestOptions.b(new d<>(new CenterCrop() , transform));
          } else if (options.fitCenter) {
              requestOptions = requestOptions.b(new d<>(new FitCenter(), transform));
          } else {
              requestOptions = requestOptions.b(transform);
          }
        } else {
          // A ROUND shape with a radius of 0 or less behaves like NORMAL.
          if (options.centerCrop) {
              requestOptions = requestOptions.Dw();
          } else if (options.fitCenter) {
              requestOptions = requestOptions.Dy();
          }
        }
      } else {
        if (options.centerCrop) {
            requestOptions = requestOptions.Dw();
        } else if (options.fitCenter) {
            requestOptions = requestOptions.Dy();
        }
      }
    }

    // The extra option applies only when cacheOnDisk is false: loadResource passes false, while
    // loadUrl and load pass true.
    if (!cacheOnDisk) {
      requestOptions = requestOptions.b(h.bpL);
    }
    return requestOptions;
  }
}
