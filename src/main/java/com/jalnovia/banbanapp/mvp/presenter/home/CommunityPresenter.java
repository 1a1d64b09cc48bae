package com.jalnovia.banbanapp.mvp.presenter.home;

import android.app.Activity;

import com.jalnovia.banbanapp.mvp.presenter.BasePresenter;
import com.jalnovia.banbanapp.mvp.view.home.CommunityView;

/**
 * Presenter of the older Community tab (fragment.home.CommunityFragment), whose page is a web
 * view: it only keeps the view attached.
 */
public class CommunityPresenter extends BasePresenter<CommunityView> {

    public CommunityPresenter(Activity activity, CommunityView view) {
        addachView(view);
    }
}
