/*
 * Scales a page around its centre according to its position. It also hides the page entirely once
 * position is outside -1 to 1.
 */
package com.jalnovia.banbanapp.custom.banner.transformer;

import android.view.View;

public class ZoomInTransformer extends ABaseTransformer {

	@Override
	protected void onTransform(View view, float position) {
		// Example: position -0.25 gives scale 0.75, and position 1.5 gives 0.5 because of the
		// absolute value.
		final float scale = position < 0 ? position + 1f : Math.abs(1f - position);
		view.setScaleX(scale);
		view.setScaleY(scale);
		view.setPivotX(view.getWidth() * 0.5f);
		view.setPivotY(view.getHeight() * 0.5f);
		// The alpha is 2 minus scale inside the range, so position 0 gives scale 1 and alpha 1;
		// position 1.5 gives 0.
		view.setAlpha(position < -1f || position > 1f ? 0f : 1f - (scale - 1f));
	}
}
