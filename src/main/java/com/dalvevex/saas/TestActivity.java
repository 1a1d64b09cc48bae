/*
 * Demo screen. On creation it gives the layout's ScoreView a value of 4.2 out of 5 and plays its
 * animation, and its button opens ScoreStatisticsActivity.
 */
package com.dalvevex.saas;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalvevex.app.common.base.baseactivity.BaseActivity;
import com.dalvevex.app.common.widget.ScoreView;
import com.dalvevex.saas.statistics.ScoreStatisticsActivity;

public class TestActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before findViewById, or both lookups return null.
        setContentView(R.layout.saas_activity_test);

        ScoreView scoreView = findViewById(R.id.score_view);
        scoreView.setValue(4.2f,5f);
        scoreView.playScoreAnimation();

        findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TestActivity.this, ScoreStatisticsActivity.class));
            }
        });
    }
}
