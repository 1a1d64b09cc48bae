/*
 * A CommonTabLayout that the skin library can re-theme. A SkinCompatBackgroundHelper reads the
 * background from the XML attributes, records any later background resource, and reapplies it when
 * the skin changes through applySkin.
 */
package com.dalvevex.entry.widget;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;

import com.flyco.tablayout.CommonTabLayout;

import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatSupportable;

/**
 * 支持换肤的 TabLayout
 */
public class SkinnableTabLayout extends CommonTabLayout implements SkinCompatSupportable {

    private SkinCompatBackgroundHelper skinHelper;

    public SkinnableTabLayout(Context context) {
        this(context, null);
    }

    public SkinnableTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinnableTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        skinHelper = new SkinCompatBackgroundHelper(this);
        skinHelper.loadFromAttributes(attrs, defStyleAttr);
    }

    @Override
    public void setBackgroundResource(@DrawableRes int resId) {
        super.setBackgroundResource(resId);
        // If the superclass constructor calls this method, skinHelper has not been assigned yet,
        // hence the null check.
        if (skinHelper != null) {
            skinHelper.onSetBackgroundResource(resId);
        }
    }

    @Override
    public void applySkin() {
        if (skinHelper != null) {
            skinHelper.applySkin();
        }
    }

}
