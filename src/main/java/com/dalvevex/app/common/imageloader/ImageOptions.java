/*
 * Fluent option bag that callers build with create() and the setters, and that GlideImageEngine
 * reads directly through package-private fields. Each setter mutates this instance and returns it
 * for chaining.
 */
package com.dalvevex.app.common.imageloader;

import android.graphics.drawable.Drawable;

public class ImageOptions {
    Drawable fallbackDrawable;
    Drawable errorDrawable;

    /**
     * -1 means "not set"; the engine then skips the fallback and uses its default placeholder.
     */
    int fallbackResId = -1;
    int placeholderResId = -1;
    /**
     * In dp, and used only when shape is ROUND; the engine skips rounding when the value is 0 or
     * less.
     */
    int cornerRadiusDp = 4;
    /**
     * Left null by default, and the engine then treats it like NORMAL.
     */
    ImageShape shape;
    /**
     * These two flags are never cleared; when both are set, the engine applies centerCrop and
     * ignores fitCenter.
     */
    boolean centerCrop;
    boolean fitCenter;

    public enum ImageShape {
        NORMAL, ROUND, CIRCLE
    }

    private ImageOptions() {
    }

    public static ImageOptions create() {
      return new ImageOptions();
    }

    public ImageOptions setFallbackResId(int fallbackResId) {
      this.fallbackResId = fallbackResId;
      return this;
    }

    public ImageOptions setFallbackDrawable(Drawable fallbackDrawable) {
      this.fallbackDrawable = fallbackDrawable;
      return this;
    }

    public ImageOptions setPlaceholderResId(int placeholderResId) {
      this.placeholderResId = placeholderResId;
      return this;
    }

    public ImageOptions setErrorDrawable(Drawable errorDrawable) {
      this.errorDrawable = errorDrawable;
      return this;
    }

    public ImageOptions setShape(ImageShape shape) {
      this.shape = shape;
      return this;
    }

    public ImageOptions setCornerRadius(int radius) {
      this.cornerRadiusDp = radius;
      return this;
    }

    public ImageOptions setCenterCrop() {
      this.centerCrop = true;
      return this;
    }

    public ImageOptions setFitCenter() {
      this.fitCenter = true;
      return this;
    }
  }
