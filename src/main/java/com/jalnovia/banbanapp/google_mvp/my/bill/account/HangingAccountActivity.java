/*
 * Opens the hanging-account detail for one bill record id. It can be reached through start or
 * through the router path on the class. onCreate reads the id from the extras and sets the title.
 * It then reuses the fragment saved under TAG, or creates one for that id, and attaches a fresh
 * BillAccountPresenter each time.
 */
package com.jalnovia.banbanapp.google_mvp.my.bill.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnovia.banbanapp.R;
import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;

@Route(path = "/main/HangingAccountActivity")
public class HangingAccountActivity extends BaseToolbarActivity {
    private long id;
    public static final String TAG = "hanging_account_fragment";

    public static void start(Context context, long id) {
        Intent intent = new Intent(context, HangingAccountActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // Without extras, id stays 0, and the fragment asks the presenter for record 0.
        if (bundle != null) {
            id = bundle.getLong("id");
        }
        initTitle();
        initFragment();
    }

    private void initFragment() {
        // After recreation, the fragment manager restores the old fragment under TAG, so only its
        // presenter, which is not kept, is made again.
        HangingAccountFragment fragment = (HangingAccountFragment) getSupportFragmentManager().findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = HangingAccountFragment.newInstance(id);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment, TAG).commit();
        }
        BillAccountPresenter presenter = new BillAccountPresenter(fragment);
        fragment.setPresenter(presenter);
    }

    private void initTitle() {
        setTitle(getString(R.string.title99));
    }
}
