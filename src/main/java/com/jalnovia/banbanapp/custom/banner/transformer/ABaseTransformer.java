package com.jalnovia.banbanapp.custom.banner.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Base of the banner's page transformers: each page is reset to its plain state, held in place
 * unless paging is enabled (the pager's own sliding kept), and then handed to onTransform.
 */
public abstract class ABaseTransformer implements ViewPager.PageTransformer {

    /** position: -1 one page to the left, 0 centred, 1 one page to the right. */
    protected abstract void onTransform(View view, float position);

    protected boolean isPagingEnabled() {
        return false;
    }

    @Override
    public void transformPage(View page, float position) {
        page.setRotation(0);
        page.setRotationX(0);
        page.setRotationY(0);
        page.setScaleX(1);
        page.setScaleY(1);
        page.setPivotX(page.getWidth() / 2f);
        page.setPivotY(page.getHeight() / 2f);
        page.setTranslationY(0);
        page.setTranslationX(isPagingEnabled() ? 0f : -page.getWidth() * position);
        page.setAlpha(position <= -1f || position >= 1f ? 0f : 1f);
        onTransform(page, position);
    }
}
