/*
 * Shows this month's score for one of three kinds of performance (selected by an int type) and
 * opens the score detail screen when tapped. The type must be set with setType before onResume.
 * onResume then formats a month, asks a ScoreViewPresenter to load that kind's average, and the
 * presenter reports back through showScore.
 */
package com.dalvevex.saas.entry;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dalvevex.app.common.mvvm.BaseLifecycleView;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.saas.R;
import com.dalvevex.saas.ScoreFormatter;
import com.dalvevex.saas.detail.ScoreDetailContract;
import com.dalvevex.saas.detail.ScoreViewPresenter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 绩效入口view
 */
public class SaasEntryView extends BaseLifecycleView<ScoreDetailContract.Presenter> implements ScoreDetailContract.View2 {

    /**
     * Formats the month sent to the presenter, e.g. "2024-03" for March 2024.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
    /**
     * Taken once when the view is built and never moved, so every resume queries the month that
     * was current at construction time.
     */
    private Calendar calendar = Calendar.getInstance();
    private TextView tvScore;
    private TextView tvDesc;
    /**
     * 0 means unset; 1, 2 and 3 select attendance, briefing and audit loading in onResume.
     */
    private int type;

    public SaasEntryView(@NonNull Context context) {
        super(context);
    }

    public SaasEntryView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SaasEntryView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        setContentView(R.layout.saas_view_entry);
        this.tvScore = findViewById(R.id.tv_score);
        this.tvDesc = findViewById(R.id.tv_desc);

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current type is passed so the detail screen opens for the same kind of
                // score.
                RouteNavigator.SaasRouter.openScoreDetail(getContext(), type, null);
            }
        });

        setPresenter(new ScoreViewPresenter(this));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Fails fast when setType was never called, since no loader matches type 0.
        if (this.type == 0) {
            throw new IllegalStateException("缺少类型,通过setType方法设置");
        }

        String month = dateFormat.format(calendar.getTime());

        if (this.type == 1) {
            mPresenter.loadAttendanceAvg(month);
        } else if (this.type == 2) {
            mPresenter.loadBriefingAvg(month);
        } else if (this.type == 3) {
            mPresenter.loadAuditAvg(month);
        }
    }

    /**
     * 设置此view类型
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void showScore(float score, String desc) {

        // A negative score stands for no data: the view shows "0.0" and the no-data text instead
        // of a description.
        if (score >= 0) {
            tvScore.setText(getResources().getString(R.string.ben_yue_de_fen, ScoreFormatter.formatOneDecimal(score)));
            tvDesc.setText(desc);
        } else {
            tvScore.setText(getResources().getString(R.string.ben_yue_de_fen, "0.0"));
            tvDesc.setText(R.string.no_data);
        }
    }
}
