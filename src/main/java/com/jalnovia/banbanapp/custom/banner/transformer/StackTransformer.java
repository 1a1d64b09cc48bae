/*
 * Holds pages with a positive position in place by cancelling their horizontal offset.
 */
package com.jalnovia.banbanapp.custom.banner.transformer;

import android.view.View;

public class StackTransformer extends ABaseTransformer {
	@Override
	protected void onTransform(View view, float position) {
		// Example: width 400 and position 0.5 give translationX -200; negative positions keep 0.
		view.setTranslationX(position < 0 ? 0f : -view.getWidth() * position);
	}
}
