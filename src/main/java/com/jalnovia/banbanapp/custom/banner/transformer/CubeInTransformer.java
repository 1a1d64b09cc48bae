/*
 * Rotates a page about its vertical axis by -90 degrees per unit of position. The hinge is the
 * left edge when position is positive and the right edge otherwise.
 */
package com.jalnovia.banbanapp.custom.banner.transformer;

import android.view.View;

public class CubeInTransformer extends ABaseTransformer {

    @Override
    protected void onTransform(View view, float position) {
        view.setPivotX(position > 0 ? 0 : view.getWidth());
        view.setPivotY(0);
        // Example: position 0.5 gives rotationY -45 about the left edge; position -1 gives 90
        // about the right edge.
        view.setRotationY(-90f * position);
    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }

}
