/*
 * Opens through its route path and places one OrganizationFragment in fl_container under the
 * toolbar title.
 */
package com.jalnovia.banbanapp.activity.organization;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.fragment.OrganizationFragment;

/**
 * 组织架构 from the Me tab: the company's members (OrganizationFragment) under the toolbar.
 */
@Route(path = "/main/OrganizationActivity")
public class OrganizationActivity extends BaseToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.e_my_org));
        // After recreation the fragment manager restores the earlier fragment itself, so adding
        // one again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_container, new OrganizationFragment())
                    .commit();
        }
    }
}
