/*
 * Shows one month's average score and three sub-scores as gauges and labels, driven by
 * ScoreStatisticsPresenterImpl. onCreate binds the views, wires the click handlers and creates the
 * presenter. onResume and every month change call getData, which formats the selected month, shows
 * it and asks the presenter to load it. The presenter answers through showScore or showNoData. The
 * calendar field holds the selected month and is read by every click handler at click time, so
 * detail screens always open for the month currently shown.
 */
package com.dalvevex.saas.statistics;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dalvevex.app.common.mvvm.BaseLifecycleView;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.app.common.widget.ScoreView;
import com.dalvevex.saas.R;
import com.dalvevex.saas.ScoreFormatter;
import com.dalvevex.saas.SimpleScoreView;
import com.dalvevex.saas.bean.MonthScoreBean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class ScoreStatisticsBlock extends BaseLifecycleView<ScoreStatisticsContract.ScoreStatisticsPresenter>
        implements ScoreStatisticsContract.ScoreStatisticsView {

    /**
     * Produces the month string used for the date label, the presenter request and the detail
     * route; Calendar months are 0-based, so month index 2 formats as "<year>-03".
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM", Locale.getDefault());

    /**
     * Selected month: moved by the arrow handlers and replaced wholesale by resetToToday.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Captured once at construction; updateNextEnabled compares the selection against it to decide
     * whether the right arrow may advance.
     */
    private Calendar today = Calendar.getInstance();

    private TextView tvDate;
    private TextView tvScore;
    private TextView tvDesc;
    private TextView tvAttendanceScore;
    private TextView tvExamineScore;
    private TextView tvBriefingScore;
    private ScoreView scoreView;
    private SimpleScoreView scoreAttendance;
    private SimpleScoreView scoreExamine;
    private SimpleScoreView scoreBriefing;

    private View ivLeft;
    private View ivRight;

    /**
     * Read only inside onCreate, so it must be set before onCreate runs; value 1 hides the month
     * navigation and date label.
     */
    private int mode;

    public ScoreStatisticsBlock(@NonNull Context context) {
        super(context);
    }

    public ScoreStatisticsBlock(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ScoreStatisticsBlock(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Has no visible effect if called after onCreate, because nothing re-applies the visibility.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setContentView(R.layout.saas_score_statistics_block);
        tvDate = this.findViewById(R.id.tv_date);
        tvScore = this.findViewById(R.id.tv_score);
        tvDesc = this.findViewById(R.id.tv_desc);
        tvAttendanceScore = this.findViewById(R.id.tv_attendance_score);
        tvExamineScore = this.findViewById(R.id.tv_examine_score);
        tvBriefingScore = this.findViewById(R.id.tv_briefing_score);
        scoreView = this.findViewById(R.id.score_view);
        scoreAttendance = this.findViewById(R.id.score_attendance);
        scoreExamine = this.findViewById(R.id.score_examine);
        scoreBriefing = this.findViewById(R.id.score_briefing);
        // Each row opens the detail screen with its own numeric type plus the selected month,
        // formatted when the click happens.
        this.findViewById(R.id.rl_attendance).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteNavigator.SaasRouter.openScoreDetail(getContext(), 1,
                        dateFormat.format(calendar.getTime()));
            }
        });
        this.findViewById(R.id.rl_examine).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteNavigator.SaasRouter.openScoreDetail(getContext(), 3,
                        dateFormat.format(calendar.getTime()));
            }
        });
        this.findViewById(R.id.rl_briefing).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteNavigator.SaasRouter.openScoreDetail(getContext(), 2,
                        dateFormat.format(calendar.getTime()));
            }
        });
        ivLeft = findViewById(R.id.iv_left);
        ivLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calendar.add rolls the year, so stepping back from month index 0 lands on index
                // 11 of the previous year; the right arrow is then re-enabled.
                calendar.add(Calendar.MONTH, -1);
                updateNextEnabled();
                getData();
            }
        });
        ivRight = findViewById(R.id.iv_right);
        ivRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cannot pass the current month in practice, because updateNextEnabled disables
                // this arrow once the selection reaches today's year and month.
                calendar.add(Calendar.MONTH, 1);
                updateNextEnabled();
                getData();
            }
        });
        // In mode 1 the user cannot change months, so the block stays on the month it was created
        // in unless resetToToday is called.
        if (mode == 1) {
            ivLeft.setVisibility(GONE);
            ivRight.setVisibility(GONE);
            tvDate.setVisibility(GONE);
        }
        // Must run after ivRight is assigned; the selection starts equal to today, so the right
        // arrow starts disabled.
        updateNextEnabled();
        // getData dereferences mPresenter, so the presenter must exist before the first onResume
        // or arrow click.
        setPresenter(new ScoreStatisticsPresenterImpl(this));
    }

    /**
     * Compares both year and month; checking the month alone would also disable the arrow for the
     * same month in other years.
     */
    private void updateNextEnabled() {
        if (calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
                calendar.get(Calendar.MONTH) == today.get(Calendar.MONTH)) {
            ivRight.setEnabled(false);
        } else {
            ivRight.setEnabled(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getData();
    }

    /**
     * Updates the label even when it is hidden in mode 1, then requests data for the same
     * formatted string.
     */
    private void getData() {
        String date = dateFormat.format(calendar.getTime());
        tvDate.setText(date);
        mPresenter.loadScore(date);
    }

    /**
     * Replacing the calendar discards the month the user navigated to; the new instance holds the
     * current time.
     */
    public void resetToToday() {
        calendar = Calendar.getInstance();
        getData();
    }

    @Override
    public void showScore(MonthScoreBean.ResultBean bean) {
        tvScore.setText(getResources().getString(R.string.fen, ScoreFormatter.formatOneDecimal(bean.getScoreAvg())));
        tvDesc.setText(bean.getMsg());
        scoreView.setValueAndAnim((float) bean.getScoreAvg(), 5);
        scoreAttendance.setValueAndAnim((float) bean.getSignScore(), 5);
        scoreExamine.setValueAndAnim((float) bean.getAuditScore(), 5);
        scoreBriefing.setValueAndAnim((float) bean.getBriefScore(), 5);
        // Each label is the section name concatenated with its formatted sub-score.
        tvAttendanceScore.setText(getResources().getString(R.string.e_func_attence) +
                getResources().getString(R.string.fen, ScoreFormatter.formatOneDecimal(bean.getSignScore())));
        tvExamineScore.setText(getResources().getString(R.string.e_func_examine) +
                getResources().getString(R.string.fen, ScoreFormatter.formatOneDecimal(bean.getAuditScore())));
        tvBriefingScore.setText(getResources().getString(R.string.e_func_briefing) +
                getResources().getString(R.string.fen, ScoreFormatter.formatOneDecimal(bean.getBriefScore())));
    }

    @Override
    public void showNoData() {
        // Resets every gauge to 0 and every label to the literal "0.0", matching the one-decimal
        // format showScore produces.
        tvScore.setText(R.string.no_data);
        tvDesc.setText("");
        scoreView.setValueAndAnim(0, 5);
        scoreAttendance.setValueAndAnim(0, 5);
        scoreExamine.setValueAndAnim(0, 5);
        scoreBriefing.setValueAndAnim(0, 5);
        tvAttendanceScore.setText(getResources().getString(R.string.e_func_attence) +
                getResources().getString(R.string.fen, "0.0"));
        tvExamineScore.setText(getResources().getString(R.string.e_func_examine) +
                getResources().getString(R.string.fen, "0.0"));
        tvBriefingScore.setText(getResources().getString(R.string.e_func_briefing) +
                getResources().getString(R.string.fen, "0.0"));
    }
}
