/*
 * Page-click callback for the guide pager that ends the guide through the activity's finishGuide,
 * but only when the page at index 4 is tapped.
 */
package com.jalnovia.banbanapp.google_mvp.splash;

class GuideFinishListener implements GuidePageAdapter.OnPageClickListener {

    final NewSplashActivity activity;

    GuideFinishListener(NewSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        if (position == 4) {
            activity.finishGuide();
        }
    }
}
