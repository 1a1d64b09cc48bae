/*
 * Hosts the locker usage-record list. onCreate sets the toolbar title, reuses the fragment found
 * under TAG or adds a new one to fl_container, and then attaches a fresh LockerRecordPresenter to
 * it.
 */
package com.dalvevex.bluetooth.ui.locker.record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.bluetooth.R;

/**
 * 储物柜使用记录页面
 */
public class LockerRecordActivity extends BaseToolbarActivity {
    public static final String TAG = "locker_record";
    public static void start(Context context){
        context.startActivity(new Intent(context, LockerRecordActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
        initFragment();
    }

    private void initFragment() {
        // Looking the fragment up by TAG first means that, after the activity is recreated, the
        // fragment the manager restored is reused instead of a second copy being added.
        LockerRecordFragment fragment = (LockerRecordFragment)getSupportFragmentManager().findFragmentByTag(TAG);
        if(fragment == null){
            fragment = LockerRecordFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container,fragment,TAG).commit();
        }
        // This runs on every onCreate, so a restored fragment also gets a presenter bound to it.
        fragment.setPresenter(new LockerRecordPresenter(fragment));

    }

    private void initTitle() {
        setTitle(getString(R.string.blue_usagerecord));
    }
}
