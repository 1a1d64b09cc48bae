/*
 * Hosts MemberFragment for a given plan type. start puts the type in the intent, and onCreate
 * reads it, using 0 if absent. It then reuses the fragment found by tag or creates one for
 * fl_container, and attaches a new VipPayPresenter. Implementing FragmentListener satisfies the
 * check MemberFragment makes when attached.
 */
package com.jalnovia.banbanapp.activity.vip.vippay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jalnovia.banbanapp.R;
import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.app.common.utils.FragmentUtils;

public class MemberPayActivity extends BaseToolbarActivity implements MemberFragment.FragmentListener {

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, MemberPayActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    private final String fragmentTag = "memberFragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        int type = intent.getIntExtra("type", 0);
        setTitle(getString(R.string.Membership_Card_Purchase));

        MemberFragment memberFragment= (MemberFragment) getSupportFragmentManager().findFragmentByTag(fragmentTag);
        if (memberFragment == null) {
            memberFragment = MemberFragment.newInstance(type);
            FragmentUtils.replaceFragment(getSupportFragmentManager(), memberFragment, R.id.fl_container);
        }
        // The presenter is set on every onCreate because it is not kept across recreation;
        // MemberFragment calls it from onViewCreated.
        VipPayPresenter vipPayPresenter = new VipPayPresenter(memberFragment);
        memberFragment.setPresenter(vipPayPresenter);
    }
}
