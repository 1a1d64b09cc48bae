/*
 * Click listener that ends the guide by calling the activity's finishGuide, which starts the token
 * and ad requests.
 */
package com.jalnovia.banbanapp.google_mvp.splash;

import android.view.View;

class SkipClickListener implements View.OnClickListener {

    final NewSplashActivity activity;

    SkipClickListener(NewSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishGuide();
    }
}
