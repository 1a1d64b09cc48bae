package com.jalnovia.banbanapp.custom.banner.transformer;

import android.view.View;

public class AccordionTransformer extends ABaseTransformer {

	@Override
	protected void onTransform(View view, float position) {
		// The page folds towards its outer edge as it leaves the centre.
		view.setPivotX(position < 0 ? 0 : view.getWidth());
		view.setScaleX(position < 0 ? 1f + position : 1f - position);
	}
}
