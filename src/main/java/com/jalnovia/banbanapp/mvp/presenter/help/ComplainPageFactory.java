/*
 * Creates the fragment for each tab position on first request and caches it, so each position gets
 * one instance for the life of this object.
 */
package com.jalnovia.banbanapp.mvp.presenter.help;

import android.app.Activity;

import com.jalnovia.banbanapp.fragment.menu.ClientServerFragment;
import com.jalnovia.banbanapp.fragment.menu.ComplainFragment;
import com.jalnovia.banbanapp.mvp.kaoqin.project.ProjectPlaceholderView;
import com.dalvevex.app.common.base.BaseFragment;
import com.dalvevex.app.common.mvp2.BasePresenter;

import java.util.HashMap;

public class ComplainPageFactory extends BasePresenter<ProjectPlaceholderView> {

    /**
     * Maps a position to its fragment. Only positions 0 and 1 are ever stored.
     */
    private HashMap<Integer, BaseFragment> fragmentCache = new HashMap<>();
    private Activity activity;

    public ComplainPageFactory(Activity activity) {
        this.activity = activity;
    }

    /**
     * Position 0 yields a ClientServerFragment and position 1 a ComplainFragment, each created
     * once and then served from the cache. Any other position returns null and is not cached.
     */
    public BaseFragment getFragment(int position) {
        BaseFragment fragment = fragmentCache.get(position);
        if (fragment == null) {
            switch (position) {
                case 0:
                    fragment = new ClientServerFragment();
                    break;
                case 1:
                    fragment = new ComplainFragment();
                    break;
            }
            if (fragment != null)
                fragmentCache.put(position, fragment);
        }
        return fragment;
    }
}
