/*
 * Rotates a page about its vertical axis through its vertical centre by 90 degrees per unit of
 * position. The hinge is the right edge for negative positions and the left edge otherwise.
 */
package com.jalnovia.banbanapp.custom.banner.transformer;

import android.view.View;

public class CubeOutTransformer extends ABaseTransformer {

    @Override
    protected void onTransform(View view, float position) {
        view.setPivotX(position < 0 ? view.getWidth() : 0);
        view.setPivotY(view.getHeight() * 0.5f);
        // Example: position -0.5 gives rotationY -45 about the right edge; position 0 leaves the
        // page flat.
        view.setRotationY(90f * position);
    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }

}
