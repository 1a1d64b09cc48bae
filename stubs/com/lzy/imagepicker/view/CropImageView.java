// Stand-in for lzy ImagePicker (com.lzy.imagepicker), which no registry serves: the crop frame's shape.
// The stand-in crops without a crop screen (see ImagePicker.crop), so only the shape setting is here.
package com.lzy.imagepicker.view;

public class CropImageView {
    public enum Style {
        RECTANGLE, CIRCLE
    }

    private CropImageView() {
    }
}
