package com.jalnovia.banbanapp.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.dalvevex.app.common.base.baseactivity.BaseActivity;
import com.dalvevex.app.common.bean.MessageEvent;
import com.jalnovia.banbanapp.fragment.home.CommunityFragment;
import com.jalnovia.banbanapp.fragment.home.HomeFragment;
import com.jalnovia.banbanapp.fragment.home.KaoQinFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * The older home host (the current one is MainEntryActivity, and nothing starts this one now),
 * written from what its callers use: its tabs' fragments, tagged "fragment" and their index (the home
 * tab "fragment2"), switching tabs, the home tab's web frame, and the video meeting's first step.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        switchFragment(2);
    }

    /**
     * Shows the tab of this index: 2 home, 3 attendance, 4 community.
     */
    public void switchFragment(int index) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (Fragment shown : manager.getFragments()) {
            transaction.hide(shown);
        }
        Fragment fragment = manager.findFragmentByTag("fragment" + index);
        if (fragment != null) {
            transaction.show(fragment);
        } else {
            fragment = index == 3 ? new KaoQinFragment() : index == 4 ? new CommunityFragment() : new HomeFragment();
            transaction.add(android.R.id.content, fragment, "fragment" + index);
        }
        transaction.commitNowAllowingStateLoss();
    }

    /**
     * Turns the home tab's centre between its content and the web page of url.
     */
    public void changeFrameCenter(String url) {
        ((HomeFragment) getSupportFragmentManager().findFragmentByTag("fragment2")).changeBg(url);
    }

    /**
     * Asks the home tab for the camera permission that a video meeting needs.
     */
    public void setWriteSetting() {
        EventBus.getDefault().post(new MessageEvent(1010));
    }
}
