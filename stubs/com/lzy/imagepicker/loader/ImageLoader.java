// Stand-in for lzy ImagePicker (com.lzy.imagepicker), which no registry serves: how the picker draws a
// thumbnail of a local image file; the app supplies it (ImagePicker.setImageLoader).
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    void clearMemoryCache();
}
