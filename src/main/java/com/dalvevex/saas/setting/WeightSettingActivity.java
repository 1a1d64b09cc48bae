/*
 * Hosts the score weight settings screen: it sets the title and puts one WeightSettingFragment
 * into the container. It then attaches a new WeightSettingPresenter to that fragment.
 */
package com.dalvevex.saas.setting;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.saas.R;

@Route(path = "/saas/WeightSettingActivity", extras = 1234)
public class WeightSettingActivity extends BaseToolbarActivity {

    public static final String TAG = "weight_setting";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initTitle();
        initFragment();
    }

    private void initFragment() {
        // Looked up by tag first so that a fragment restored after recreation is reused instead of
        // a second one being added.
        WeightSettingFragment fragment = (WeightSettingFragment) getSupportFragmentManager().findFragmentByTag(TAG);

        if (fragment == null) {
            fragment = WeightSettingFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment, TAG).commit();
        }

        // Attached on every onCreate, so a restored fragment also gets a presenter.
        fragment.setPresenter(new WeightSettingPresenter(fragment));
    }

    private void initTitle() {
        setTitle(getString(R.string.pin_fen_she_zhi));
    }
}
