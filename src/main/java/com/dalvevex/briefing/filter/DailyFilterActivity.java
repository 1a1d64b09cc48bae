/*
 * Opens the daily filter screen. createIntent packs the current filter and a filter type into an
 * intent, and onCreate unpacks them and hands them to a DailyFilterFragment attached under a fixed
 * tag, which then gets a new DailyFilterPresenterImpl. The fragment sets this activity's result
 * and finishes it.
 */
package com.dalvevex.briefing.filter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.briefing.R;
import com.dalvevex.briefing.bean.DailyListParams;

public class DailyFilterActivity extends BaseToolbarActivity {

    public static final String TAG = "daily_filter";

    public static Intent createIntent(Fragment fragment, DailyListParams daily,int filterType) {
        Intent intent = new Intent(fragment.getContext(), DailyFilterActivity.class);
        // A null filter is left out, and the fragment then starts from an empty DailyListParams.
        if (daily != null) {
            intent.putExtra("data",daily);
        }
        intent.putExtra("type",filterType);
        return intent;
    }

    private DailyListParams filterParams;
    private int filterType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // filterParams stays null when no "data" extra was put, and newInstance passes that
            // null on.
            filterParams = (DailyListParams) extras.getSerializable("data");
            filterType = extras.getInt("type");
        }

        initTitle();
        initFragment();
    }

    private void initFragment() {
        // Reusing the tagged fragment keeps its state across recreation instead of adding a
        // duplicate.
        DailyFilterFragment filterFragment = (DailyFilterFragment) getSupportFragmentManager().findFragmentByTag(TAG);

        if (filterFragment == null) {
            filterFragment = DailyFilterFragment.newInstance(filterParams,filterType);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, filterFragment, TAG).commit();
        }

        DailyFilterPresenterImpl filterPresenter = new DailyFilterPresenterImpl(filterFragment);

        filterFragment.setPresenter(filterPresenter);
    }

    private void initTitle() {
        setTitle(getString(R.string.filter));
    }

}
