/*
 * Screen that hosts the team review list: it sets the title, creates a TeamFragment, gives it a
 * TeamPresenterImpl bound back to that fragment, and places it in the fl container.
 */
package com.jalnovia.banbanapp.google_mvp.home.team;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnovia.banbanapp.R;
import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.app.common.utils.FragmentUtils;

/**
 * @description: 团队审核
 */
@Route(path = "/main/TeamActivity")
public class TeamActivity extends BaseToolbarActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, TeamActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team);
        setTitle(getString(R.string.team_examine));

        // The presenter is attached before the fragment is added, so mPresenter is already set
        // when the fragment's listeners call it.
        TeamFragment fragment = TeamFragment.newInstance();
        fragment.setPresenter(new TeamPresenterImpl(fragment));
        FragmentUtils.replaceFragment(getSupportFragmentManager(), fragment, R.id.fl);
    }
}
