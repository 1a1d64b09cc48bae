package com.jalnovia.banbanapp.custom.banner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.dalvevex.app.common.imageloader.BannerGlideImageLoader;
import com.jalnovia.banbanapp.custom.banner.listener.OnBannerClickListener;
import com.youth.banner.listener.OnBannerListener;

import java.util.List;

/**
 * The older home screen's banner: it loads its images itself, turns with the page animation it is
 * given, starts as soon as it has its images, and counts the pages it reports from 1.
 */
public class Banner extends com.youth.banner.Banner {

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageLoader(new BannerGlideImageLoader());
    }

    public void setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            ((ViewPager) getChildAt(0)).setPageTransformer(true, transformer.newInstance());
        } catch (InstantiationException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public void setOnBannerClickListener(final OnBannerClickListener listener) {
        setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                listener.OnBannerClick(position + 1);
            }
        });
    }

    @Override
    public com.youth.banner.Banner setImages(List<?> imageUrls) {
        super.setImages(imageUrls);
        return start();
    }
}
