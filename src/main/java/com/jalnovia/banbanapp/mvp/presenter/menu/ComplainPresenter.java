/*
 * Supplies the two pages of the complaint screen and caches each fragment by position, so repeated
 * requests return the same instance.
 */
package com.jalnovia.banbanapp.mvp.presenter.menu;

import android.app.Activity;

import com.dalvevex.app.common.base.BaseFragment;
import com.jalnovia.banbanapp.fragment.menu.ClientServerFragment;
import com.jalnovia.banbanapp.fragment.menu.ComplainFragment;
import com.jalnovia.banbanapp.mvp.presenter.BasePresenter;
import com.jalnovia.banbanapp.mvp.view.menu.ComplainView;

import java.util.HashMap;

public class ComplainPresenter extends BasePresenter<ComplainView> {
    /**
     * Keyed by page position; only positions 0 and 1 ever get stored.
     */
    private HashMap<Integer, BaseFragment> fragments = new HashMap<>();
    private Activity activity;

    public ComplainPresenter(Activity activity, ComplainView complainView) {
        this.activity = activity;
        addachView(complainView);
    }

    // Returns the cached fragment for the page, creating it on first use
    public BaseFragment createFragment(int position) {
        BaseFragment baseFragment = fragments.get(position);
        if (baseFragment == null) {
            switch (position) {
                case 0:
                    baseFragment = new ClientServerFragment();
                    break;
                case 1:
                    baseFragment = new ComplainFragment();
                    break;
                // Positions other than 0 and 1 return null and are not cached, so each later call
                // for them runs the switch again and still gets null.
                default:
                    break;
            }
            if (baseFragment != null) {
                fragments.put(position, baseFragment);
            }
        }
        return baseFragment;
    }
}
