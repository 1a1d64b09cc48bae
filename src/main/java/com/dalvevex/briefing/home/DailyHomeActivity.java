/*
 * Hosts the daily-report home screen. onCreate sets the title and toolbar menu handling, then
 * attaches or reuses a DailyHomeFragment and binds a new HomePresenterImpl to it in both
 * directions. Later entries through onNewIntent only ask that presenter to reload. start() opens
 * the screen from any Context.
 */
package com.dalvevex.briefing.home;

import com.dalvevex.briefing.R;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;

/**
 * 日报首页
 */
@Route(extras = 1234, path = "/briefing/DailyHomeActivity")
public class DailyHomeActivity extends BaseToolbarActivity {
    /**
     * Fragment tag used to find an existing instance after the activity is recreated, so the
     * fragment is not added twice.
     */
    public static final String TAG = "daily_home_fragment";
    private DailyHomeFragment fragment;
    private HomePresenterImpl presenter;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
        init();
    }
    
    private void initTitle() {
        setTitle(getString(R.string.bf_cyrinex_daily));
        // The listener reads fragment only at click time, so it can be registered here even though
        // init() assigns fragment afterwards.
        getToolbar().setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.create) {
                    // The create item opens the create screen with a time difference of 0.
                    fragment.showSettedTime(0);
                }
                return false;
            }
        });
        setBackgroundColor(getResources().getColor(R.color.v2_f9f9f9));
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.bf_daily, menu);
        return true;
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A repeated launch reuses this instance; only the presenter reloads, and neither the
        // fragment nor the presenter is rebuilt.
        presenter.getData();
    }
    
    public static void start(Context context) {
        context.startActivity(new Intent(context, DailyHomeActivity.class));
    }
    
    private void init() {
        // After a configuration change the fragment manager has already restored the fragment
        // under TAG, so a new one is created and committed only when the lookup returns null.
        fragment =
            (DailyHomeFragment)getSupportFragmentManager().findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = DailyHomeFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_container, fragment, TAG)
                .commit();
        }
        // A fresh presenter is made on every onCreate and bound to whichever fragment instance is
        // current, restored or new.
        presenter = new HomePresenterImpl(fragment);
        fragment.setPresenter(presenter);
    }
}
