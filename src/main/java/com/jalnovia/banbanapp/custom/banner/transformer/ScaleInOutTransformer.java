/*
 * Shrinks a page toward one side edge as it moves off centre, with the same factor on both axes.
 */
package com.jalnovia.banbanapp.custom.banner.transformer;

import android.view.View;

public class ScaleInOutTransformer extends ABaseTransformer {

	@Override
	protected void onTransform(View view, float position) {
		// This equals 1 minus the absolute position, so position -0.3 and position 0.3 both give
		// scale 0.7.
		float scale = position < 0 ? 1f + position : 1f - position;

		// The pivot is the left edge for negative positions and the right edge for zero or
		// positive ones, centred vertically.
		view.setPivotX(position < 0 ? 0 : view.getWidth());
		view.setPivotY(view.getHeight() / 2.0f);

		view.setScaleX(scale);
		view.setScaleY(scale);
	}
}
