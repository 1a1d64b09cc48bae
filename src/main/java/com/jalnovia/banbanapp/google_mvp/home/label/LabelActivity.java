/*
 * Hosts LabelFragment for picking labels of one category, passing on the category and any labels
 * already chosen. createIntent packs these as the extras "type" and "selectLabels". onCreate reads
 * them back in initData and then, in initFragment, adds the fragment under the tag "label" unless
 * one already exists, and gives it a new LabelPresenterImpl.
 */
package com.jalnovia.banbanapp.google_mvp.home.label;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.home2.ChooseLabelBean;
import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;

import java.util.ArrayList;

public class LabelActivity extends BaseToolbarActivity {
    public static final String TAG = "label";
    private int type;
    private ArrayList<ChooseLabelBean.Label> selectedLabels;

    public static Intent createIntent(Context context, int categoryId, ArrayList<ChooseLabelBean.Label> preselectedLabels) {
        Intent intent = new Intent(context, LabelActivity.class);
        intent.putExtra("type", categoryId);
        // When preselectedLabels is null the extra is left out, so initData later reads null for
        // it.
        if (preselectedLabels != null) {
            intent.putExtra("selectLabels", preselectedLabels);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
        // initData must run before initFragment, which reads type and selectedLabels.
        initData();
        initFragment();

    }

    private void initData() {
        Bundle extras = getIntent().getExtras();
        // Without extras, type stays 0 and selectedLabels stays null.
        if (extras != null) {
            type = extras.getInt("type");
            selectedLabels = (ArrayList<ChooseLabelBean.Label>) extras.getSerializable("selectLabels");
        }
    }

    private void initFragment() {
        // The fragment manager may already hold the fragment after recreation, so it is looked up
        // by tag before a new one is added.
        LabelFragment fragment = (LabelFragment) getSupportFragmentManager().findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = LabelFragment.newInstance(type, selectedLabels);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment, TAG).commit();
        }

        // A presenter is attached in both branches, since a new one is created on every onCreate.
        fragment.setPresenter(new LabelPresenterImpl(fragment));
    }

    private void initTitle() {
        setTitle(getString(R.string.highlight));
    }
}
