/*
 * Hosts PhoneMeetFragment under a toolbar whose title is supplied by the caller. start puts the
 * title in the intent under the TITLE key, and onCreate reads it back before placing a new
 * fragment instance in fl_container.
 */
package com.jalnovia.banbanapp.activity.phonemeet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.fragment.home.PhoneMeetFragment;
import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.app.common.utils.FragmentUtils;

public class MeetingLogActivity extends BaseToolbarActivity {
    /**
     * Key shared by start and onCreate for the toolbar title extra.
     */
    private static final String TITLE = "title";

    public static void start(Context context,String title){
        Intent intent = new Intent(context, MeetingLogActivity.class);
        intent.putExtra(TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(TITLE));
        FragmentUtils.replaceFragment(getSupportFragmentManager(),PhoneMeetFragment.newInstance(),R.id.fl_container);

    }
}
