/*
 * Hosts LostFragment in fl_container and attaches a LostPresenter to it. A new fragment is created
 * only when none is found in the container, so after a restore the existing instance is reused
 * instead of a second one being added.
 */
package com.jalnovia.banbanapp.google_mvp.qr.lost;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jalnovia.banbanapp.R;
import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.app.common.utils.FragmentUtils;

public class LostActivity extends BaseToolbarActivity {


    private final String TAG = "lost_fragment";

    /**
     * Opens the screen with no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LostActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.lost);
        // The lookup uses the container id, which is where replaceFragment places the fragment.
        LostFragment fragment = (LostFragment) getSupportFragmentManager().findFragmentById(R.id.fl_container);
        if (null==fragment){
            fragment = LostFragment.newInstance();
            FragmentUtils.replaceFragment(getSupportFragmentManager(), fragment, R.id.fl_container);
        }
        // Runs on every create, so a restored fragment also gets a presenter attached.
        fragment.setPresenter(new LostPresenter(fragment));
    }
}
