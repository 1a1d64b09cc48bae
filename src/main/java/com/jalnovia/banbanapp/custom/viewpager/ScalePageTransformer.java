/*
 * Shows coupon cards in a ViewPager and grows the page being scrolled to while shrinking the one
 * being left, using scroll offsets reported to this listener. The constructor registers the object
 * with the pager, so every scroll callback reaches onPageScrolled, which finds the current and
 * next page from the change in offset and scales both through the CardPageProvider. refreshScale
 * animates the current page once and sets whether scroll-driven scaling is on. onPageSelected
 * passes the chosen position to an optional PageSelectListener.
 */
package com.jalnovia.banbanapp.custom.viewpager;

import android.support.v7.widget.CardView;
import android.view.View;

import com.dalvevex.app.common.utils.LogUtils;

public class ScalePageTransformer implements ViewPager.OnPageChangeListener,ViewPager.PageTransformer {
    /**
     * Extra scale added on top of 1: a fully focused page is drawn at 1 + mScale, so 0 leaves
     * every page at normal size.
     */
    private float mScale = 0;
    private float mAlpha = 1;
    /**
     * Set only by refreshScale; while false, onPageScrolled still tracks offsets but leaves every
     * page's scale untouched.
     */
    private boolean mScaleEnabled;
    private boolean mScaleBig;
    private ViewPager mViewPager;
    private CardPageProvider mPageSource;



    /**
     * Offset from the previous onPageScrolled call; comparing it with the new offset tells which
     * way the drag is moving.
     */
    private float mLastOffset;
    private PageSelectListener mPageSelectListener;

    /**
     * Registers itself so the pager's scroll and selection events reach onPageScrolled and
     * onPageSelected.
     */
    public ScalePageTransformer(ViewPager viewPager, CardPageProvider pageSource) {
        mViewPager = viewPager;
        mPageSource = pageSource;
        viewPager.setOnPageChangeListener(this);

    }


    /**
     * The scale is stored before refreshScale runs, so the animation targets already use the new
     * value.
     */
    public void applyScale(float scale, boolean scaleEnabled, boolean isScaleBig) {
        this.mScale=scale;

        refreshScale(scaleEnabled,isScaleBig);

    }

    public void setScale(float scale, boolean scaleEnabled) {
        mScale=scale;

        refreshScale(scaleEnabled,false);

    }

    public void setAlpha(float alpha, boolean immediate) {
        mAlpha = alpha;
    }

    /**
     * With scaling off, the current page view animates to 1 + mScale when isScaleBig is true, else
     * back to 1; with scaling on, the current item's CardView, not the page view, animates to 1 +
     * mScale. For example, mScale 0.2 targets 1.2.
     */
    public void refreshScale(boolean isCanScale,boolean isScaleBig) {


        if (!isCanScale) {
            LogUtils.logDebugMessage("isCanScale-------------------");
          View pageView = mPageSource.getPageView(mViewPager.getCurrentItem());
            if (null != pageView) {
                 if(isScaleBig){
                     LogUtils.logDebugMessage("放大-------------------");
                     pageView.animate().scaleY(mScale+1);
                     pageView.animate().scaleX(mScale+1);
                 }
                 else{
                     LogUtils.logDebugMessage("正常-------------------");
                     pageView.animate().scaleY(1);
                     pageView.animate().scaleX(1);
                 }
            }
        } else {
            LogUtils.logDebugMessage("走的是Else-------------------");
            CardView cardView = mPageSource.getCardView(mViewPager.getCurrentItem());

            if (null != cardView) {

                cardView.animate().scaleY(mScale+1);
                cardView.animate().scaleX(mScale+1);
            }
        }
        // Stored last so later onPageScrolled calls follow the new setting.
        mScaleEnabled = isCanScale;


    }

    /**
     * Left empty: all scaling happens in onPageScrolled.
     */
    @Override
    public void transformPage(View view, float position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        LogUtils.logDebugMessage("滑动positionOffset:"+positionOffset+"----positionOffsetPixels:"+positionOffsetPixels+"----位置:"+position+"----mLastOffset:"+mLastOffset);
        int realCurrentPosition;
        int nextPosition;
        float realOffset;

        // A falling offset means the drag is heading back toward position, so the page at position
        // + 1 is the one being left.
        boolean goingLeft = mLastOffset > positionOffset;

        // Example: position 2, offset 0.7 after 0.8 gives current page 3, next page 2 and
        // realOffset 0.3.
        if (goingLeft) {
            realCurrentPosition = position + 1;
            nextPosition = position;
            realOffset = 1 - positionOffset;
        } else {
            nextPosition = position + 1;
            realCurrentPosition = position;
            realOffset = positionOffset;
        }

        // At the last page there is no next page, so only the current page is scaled. This returns
        // early, after mLastOffset is updated.
        if (nextPosition > mPageSource.getCount() - 1
                || realCurrentPosition > mPageSource.getCount() - 1) {

            // Of the out-of-range cases, only the last page is scaled here, from the raw offset.
            if(position==mPageSource.getCount()-1){
                applyOffsetScale(position, positionOffset);
            }

            mLastOffset = positionOffset;
            return;
        }

        // With mScale 0.2 and realOffset 0.25, the current page becomes 1 + 0.2 × 0.75 = 1.15 and
        // the next page 1 + 0.2 × 0.25 = 1.05.
        applyOffsetScale(realCurrentPosition, realOffset);

        View nextView = mPageSource.getPageView(nextPosition);

        if (null != nextView&&mScaleEnabled) {
            // Grows toward 1 + mScale as realOffset rises. The two pages' scales always add up to
            // 2 + mScale.
            nextView.setScaleX(1 + mScale * realOffset);
            nextView.setScaleY(1 + mScale * realOffset);
        }

        mLastOffset = positionOffset;
    }

    private void applyOffsetScale(int position, float positionOffset){

        View view = mPageSource.getPageView(position);

        if (null != view&&mScaleEnabled) {
            view.setScaleX(1  + mScale * (1 - positionOffset));
            view.setScaleY(1  + mScale * (1 - positionOffset));
        }



    }



    public void setLastOffset(int lastOffset) {
        mLastOffset = lastOffset;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * With no listener set, the selection is simply dropped.
     */
    @Override
    public void onPageSelected(int position) {
        if (null != mPageSelectListener) {
            mPageSelectListener.onPageChosen(position);
        }
    }

    public void setPageSelectListener(PageSelectListener listener) {
        mPageSelectListener = listener;
    }


    public interface PageSelectListener {
        void onPageChosen(int position);

    }



}
