/*
 * Hosts the company-management screen: it sets the toolbar title, then reuses the fragment tagged
 * "manage_company" if the fragment manager still holds one, as after recreation, or adds a new one
 * into fl_container, and binds a presenter to it either way.
 */
package com.dalvevex.entry.mvp.companies;

import android.os.Bundle;

import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.entry.R;

public class ManageCompanyActivity extends BaseToolbarActivity {
    public static final String TAG = "manage_company";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
        initFragment();
    }

    private void initFragment() {
        ManageCompanyFragment fragment = (ManageCompanyFragment) getSupportFragmentManager().findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = ManageCompanyFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment, TAG).commit();
        }
        // Runs on every onCreate, including when a restored fragment is found, so the fragment
        // always gets a presenter built around that same instance.
        fragment.setPresenter(new ManageCompanyPresenter(fragment));
    }

    private void initTitle() {
        setTitle(getString(R.string.manage_company));
    }
}
