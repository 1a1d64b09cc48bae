// Stand-in for lzy ImagePicker (com.lzy.imagepicker), which no registry serves: one picked image,
// handed back to the caller in the result extras.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String name;
    public String path;
    public long size;
    public int width;
    public int height;
    public String mimeType;
    public long addTime;

    /** Two items are the same image when their paths are equal. */
    @Override
    public boolean equals(Object o) {
        if (o instanceof ImageItem) {
            ImageItem item = (ImageItem) o;
            return path != null ? path.equals(item.path) : item.path == null;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return path != null ? path.hashCode() : 0;
    }
}
