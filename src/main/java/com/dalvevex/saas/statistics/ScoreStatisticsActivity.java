/*
 * Shows the monthly score statistics screen as a routed toolbar activity: onCreate runs the base
 * class first, sets the title from a string resource, then inflates the statistics layout.
 */
package com.dalvevex.saas.statistics;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.saas.R;

@Route(path = "/saas/ScoreStatisticActivitya", extras = 1234)
public class ScoreStatisticsActivity extends BaseToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.total_socre));
        setContentView(R.layout.saas_activity_statistics);
    }
}
