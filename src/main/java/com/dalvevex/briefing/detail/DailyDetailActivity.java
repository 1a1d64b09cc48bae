/*
 * Hosts one list-and-detail fragment for a single briefing entry, opened through start(...) or
 * through the ARouter path declared below. onCreate reads the entry id and the "mark" value from
 * the intent extras, attaches the fragment under a fixed tag and gives it a new presenter.
 * Activity results are forwarded to that fragment, so it must be set up in onCreate before any
 * result arrives.
 */
package com.dalvevex.briefing.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.briefing.R;
import com.dalvevex.briefing.list.BriefingListPresenterImpl;
import com.dalvevex.briefing.list.ListAndDetailFragment;

@Route(path = "/briefing/BriefingDetailActivity")
public class DailyDetailActivity extends BaseToolbarActivity {

    public static final String TAG = "daily_detail";

    /**
     * The emsId argument travels under the extra key "mark", which onCreate reads back into emsId.
     */
    public static void start(Context context, long id, int emsId) {
        Intent intent = new Intent(context, DailyDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("mark", emsId);
        context.startActivity(intent);
    }

    private long id;
    private int emsId;
    private ListAndDetailFragment detailFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no extras, id and emsId keep their default value of 0 and are passed on as such.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            id = extras.getLong("id");
            emsId = extras.getInt("mark");
        }

        initTitle();
        initFragment();
    }

    private void initFragment() {
        // After recreation the fragment manager already holds the fragment under TAG, so looking
        // it up first avoids adding a second copy to the container.
        detailFragment = (ListAndDetailFragment) getSupportFragmentManager().findFragmentByTag(TAG);

        if (detailFragment == null) {
            detailFragment = ListAndDetailFragment.newDetailList(id, emsId);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, detailFragment, TAG).commit();
        }

        // A presenter is created on every onCreate, even for a restored fragment, so the fragment
        // always has one bound to it.
        BriefingListPresenterImpl briefingListPresenter = new BriefingListPresenterImpl(detailFragment);
        detailFragment.setPresenter(briefingListPresenter);
    }

    private void initTitle() {
        setTitle(getString(R.string.bf_detail));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        detailFragment.onActivityResult(requestCode, resultCode, data);
    }

}
