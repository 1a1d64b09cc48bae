/*
 * Opens a screen that hosts a single user-center fragment in fl_container and wires that fragment
 * to a new presenter. launch packs a company id and a user id into the intent, and initFragment
 * passes them on into the fragment's arguments. onCreate sets the title before creating or reusing
 * the fragment.
 */
package com.jalnovia.banbanapp.google_mvp.my.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnovia.banbanapp.R;
import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;

@Route(path = "/main/UserCenterActivity")
public class UserCenterActivity extends BaseToolbarActivity {

    public static final String TAG = "user_center";

    /**
     * Callers use this to open the screen; the extra keys here must match the ones read in
     * initFragment.
     */
    public static void launch(Context context, String companyId, int userId) {
        Intent intent = new Intent(context, UserCenterActivity.class);
        intent.putExtra("company_id", companyId);
        intent.putExtra("user_id", userId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
        initFragment();
    }

    private void initFragment() {
        Intent intent = getIntent();
        String companyId = intent.getStringExtra("company_id");
        // A missing user id extra reads as 0.
        int userId = intent.getIntExtra("user_id", 0);
        // Looking up by tag first means that after the activity is recreated, the restored
        // fragment is reused instead of a second one being added on top.
        UserCenterFragment fragment = (UserCenterFragment) getSupportFragmentManager().findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = UserCenterFragment.newInstance(companyId, userId);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment, TAG).commit();
        }
        // A new presenter is created on every call, including for a reused fragment. onViewCreated
        // calls it directly, so it must be set before the fragment's view exists.
        fragment.setPresenter(new UserCenterPresenterImpl(fragment));
    }

    private void initTitle() {
        setTitle(getString(R.string.menu_center_vip));
    }
}
