/*
 * Hosts RAIFragment inside TitleActivity's content container. start passes a position in the
 * intent, and onCreate sets the title and back icon. init then reads the position, reuses or adds
 * the fragment, and attaches a fresh RAIPresenterImpl to it.
 */
package com.jalnovia.banbanapp.activity.vip.raidesc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.jalnovia.banbanapp.R;
import butterknife.ButterKnife;
import com.dalvevex.app.common.base.baseactivity.TitleActivity;

public class RightsAndInterestsActivity extends TitleActivity {

    private int position;

    public static void start(Context context, int position) {
        Intent intent = new Intent(context, RightsAndInterestsActivity.class);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initTitle();
        init();
    }

    private void initTitle() {
        setTitle(R.string.vip_center);
        setLeftIconDefault(R.drawable.member_fanhui_icon);
    }

    private void init() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing extra reads as 0, the banner row, so no benefit is highlighted.
            position = extras.getInt("position");
        }

        // The field starts null on each activity instance, so a restored fragment is looked up
        // before a new one is created and added.
        FragmentManager manager = getSupportFragmentManager();
        raiFragment = (RAIFragment) manager.findFragmentById(R.id.title_ll_contect);
        if(raiFragment == null){
            // The position reaches only a newly created fragment; a restored one keeps the
            // argument it was first given.
            raiFragment =  RAIFragment.newInstance(position);
            manager.beginTransaction().add(R.id.title_ll_contect, raiFragment).commit();
        }
        // The presenter is not kept across recreation, so it is rebuilt and attached on every
        // onCreate, including for a restored fragment.
        RAIPresenterImpl app = new RAIPresenterImpl(raiFragment);
        raiFragment.setPresenter(app);
    }

    private RAIFragment raiFragment;
}
