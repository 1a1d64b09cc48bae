package com.aldenex.meetrecord.view.photoView;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * PagerAdapter that builds one full-size PhotoView per page and loads that page's path into it
 * with Glide. The returned view doubles as the page key. Each page's click dismisses the owning
 * ImageBrowser. setImages replaces the internal copy of the paths and notifies the pager.
 */
public class ImageBrowserAdapter extends PagerAdapter {

    private List<String> images = new ArrayList<>();
    private Context mContext;
    private ImageBrowser browser;
    private int currentPosition;

    public ImageBrowserAdapter(ImageBrowser browser, Context context) {
        this.browser = browser;
        mContext = context;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the ViewPager destroy and rebuild every page on
        // notifyDataSetChanged, so pages never keep an image from the previous list.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // instantiateItem returns the PhotoView itself, so a page matches only its own view.
        return view == obj;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the PhotoView that instantiateItem added to the container.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        PhotoView photoView = new PhotoView(mContext);
        photoView.setupDefaults();
        photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        photoView.enable();
        // The view is added to the container before loading starts, and Glide fills it in later.
        container.addView(photoView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        //图片加载
        Glide.with(mContext).load(images.get(position)).into(photoView);
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                browser.dismiss();
            }
        });
        return photoView;
    }

    /**
     * The list is copied into the adapter's own list, so later changes to the caller's list do not
     * show up until setImages is called again.
     */
    public void setImages(List<String> imagePaths, int position) {
        currentPosition = position;
        images.clear();
        images.addAll(imagePaths);
        notifyDataSetChanged();
    }

}
