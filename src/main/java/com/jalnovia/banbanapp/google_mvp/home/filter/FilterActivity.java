/*
 * Hosts the label filter screen: newIntent packs a screen type and the labels chosen earlier, and
 * onCreate sets the title, unpacks them and shows the filter fragment with a fresh presenter. The
 * fragment, not this activity, sets the result and finishes it.
 */
package com.jalnovia.banbanapp.google_mvp.home.filter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.home2.CommunityFilterBean;
import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;

import java.util.ArrayList;

public class FilterActivity extends BaseToolbarActivity {

    /**
     * Tag used to find a fragment that the fragment manager restored after the activity was
     * recreated.
     */
    public static final String TAG = "filter_fragment";
    private int type;
    private ArrayList<CommunityFilterBean.LabelListBean.Label> labels;

    public static Intent newIntent(Context context, int type, ArrayList<CommunityFilterBean.LabelListBean.Label> data) {
        Intent intent = new Intent(context, FilterActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("data", data);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
        initData();
        initFragment();

    }


    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type =bundle.getInt("type");
            labels = (ArrayList<CommunityFilterBean.LabelListBean.Label>) bundle.getSerializable("data");
        }

    }

    private void initFragment() {
        // Reusing a restored fragment keeps a second one from being added to the container; that
        // fragment then reads type and labels from its own saved arguments, not from this intent.
        FilterFragment fragment = (FilterFragment) getSupportFragmentManager().findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = FilterFragment.newInstance(type,labels);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fl_container, fragment, TAG)
                    .commit();
        }

        // Runs for new and restored fragments alike, since a restored instance comes back without
        // a presenter; it must be set before onViewCreated, which calls loadLabels.
        FilterPresenter presenter = new FilterPresenter(fragment);
        fragment.setPresenter(presenter);
    }

    private void initTitle() {
        setTitle(getString(R.string.filter));
    }
}
