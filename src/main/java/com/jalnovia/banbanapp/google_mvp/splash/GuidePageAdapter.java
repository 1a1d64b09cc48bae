/*
 * Feeds a ViewPager one full-size ImageView per drawable resource id in the list. A tap on a page
 * is forwarded, with that page's index, to an optional click listener such as the guide's finish
 * listener.
 */
package com.jalnovia.banbanapp.google_mvp.splash;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class GuidePageAdapter extends PagerAdapter {

    private OnPageClickListener listener;
    private final List<Integer> imageResIds;


    public void setListener(OnPageClickListener listener) {
        this.listener = listener;
    }

    public GuidePageAdapter(List<Integer> imageResIds) {
        this.imageResIds = imageResIds;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the pager shows no pages instead of failing.
        return imageResIds == null ? 0 : imageResIds.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(imageResIds.get(position));
        // position is captured as final, so each page reports its own index. The listener is read
        // at click time, so setListener still works for pages that already exist.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so an identity comparison
        // is enough to match view and key.
        return view == object;
    }

    interface OnPageClickListener {


        void onItemClick(int position);
    }
}
