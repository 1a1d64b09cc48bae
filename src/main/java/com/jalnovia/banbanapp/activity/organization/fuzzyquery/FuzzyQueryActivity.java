/*
 * Hosts the search-results screen. start packs a result list and a selection type into the intent,
 * and onCreate reads both back, builds a FuzzyQueryFragment, attaches a new FuzzyQueryPresenter to
 * it and adds it to the layout container.
 */
package com.jalnovia.banbanapp.activity.organization.fuzzyquery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.examine.FuzzyBean;
import com.jaeger.library.StatusBarUtil;
import com.dalvevex.app.common.base.baseactivity.TitleActivity;
import com.dalvevex.app.common.utils.FragmentUtils;

import java.util.ArrayList;

public class FuzzyQueryActivity extends TitleActivity {


    public static void start(Context context, ArrayList<FuzzyBean.InfosBean> date, int selectType) {
        Intent starter = new Intent(context, FuzzyQueryActivity.class);
        // The keys "date" and "select_Member_type" must match the ones onCreate reads. The list
        // travels as a Serializable extra, so its items must be serializable too.
        starter.putExtra("date", date);
        starter.putExtra("select_Member_type", selectType);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fuzzy_query);
        setTitle(getString(R.string.search_result));

        StatusBarUtil.setColor(this, -1);

        // A missing "select_Member_type" extra falls back to 0, and the raw ArrayList cast skips
        // any generic type check on the list.
        FuzzyQueryFragment viewFragment = FuzzyQueryFragment.newInstance((ArrayList) getIntent().getSerializableExtra("date"), getIntent().getIntExtra("select_Member_type", 0));
        FuzzyQueryPresenter presenter = new FuzzyQueryPresenter(viewFragment);
        // The presenter is set before the fragment is added, so the fragment already holds it once
        // it is in the container.
        viewFragment.setPresenter(presenter);
        FragmentUtils.addFragment(getSupportFragmentManager(), viewFragment, R.id.activity_fuzzy_query_fl);
    }
}
