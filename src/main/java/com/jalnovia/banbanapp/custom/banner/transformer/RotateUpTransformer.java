/*
 * Tilts a page in its own plane around its top-centre point, by -15 degrees per unit of position.
 */
package com.jalnovia.banbanapp.custom.banner.transformer;

import android.view.View;

public class RotateUpTransformer extends ABaseTransformer {

    private static final float ROT_MOD = -15f;

    @Override
    protected void onTransform(View view, float position) {
        final float width = view.getWidth();
        final float rotation = ROT_MOD * position;

        view.setPivotX(width * 0.5f);
        view.setPivotY(0);
        // Resets any horizontal offset so that only the rotation moves the page. Example: position
        // 1 gives rotation -15.
        view.setTranslationX(0);
        view.setRotation(rotation);
    }

    @Override
    protected boolean isPagingEnabled() {
        return true;
    }
}
