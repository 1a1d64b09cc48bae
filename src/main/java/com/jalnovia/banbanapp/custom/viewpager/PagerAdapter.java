package com.jalnovia.banbanapp.custom.viewpager;

/**
 * 添加pageWidthAt方法
 */
public abstract class PagerAdapter extends android.support.v4.view.PagerAdapter {
    /**
     * @param position the page position
     * @return the page width relative to the default page width (1.0f by default).
     */
    @Override
    public float getPageWidth(int position) {
        return super.getPageWidth(position);
    }

    /**
     * Public alias for getPageWidth, so callers get the same value, including any width a subclass
     * overrides.
     */
    public float pageWidthAt(int position) {
        return this.getPageWidth(position);
    }
}
