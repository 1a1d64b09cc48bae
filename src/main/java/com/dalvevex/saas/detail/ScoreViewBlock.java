/*
 * Shows one kind's average score for a month, with buttons to step one month back or forward, and
 * tells a listener which month it settled on. calendar holds the shown month and today holds the
 * month at creation. A step changes calendar, re-checks the forward button and reloads. Each load,
 * on resume or after a step, formats the month as yyyy-MM, asks ScoreViewPresenter for the set
 * type's average, then passes the same string to the listener. setType or setTypeAndDate must be
 * called before the first load, which throws while type is 0.
 */
package com.dalvevex.saas.detail;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvevex.app.common.mvvm.BaseLifecycleView;
import com.dalvevex.app.common.widget.ScoreView;
import com.dalvevex.saas.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 分数的详细显示block
 */
public class ScoreViewBlock extends BaseLifecycleView<ScoreDetailContract.Presenter> implements ScoreDetailContract.View2 {

    private ScoreView scoreView;
    private TextView tvDate;
    private TextView scoreText;
    private TextView descText;
    private ImageView leftButton;
    private ImageView rightButton;
    /**
     * Direction of the last step, used as the month delta for calendar.add.
     */
    private int mode;  //-1 上一月 1:下一月
    private int type;//考勤，晨会，体检

    public ScoreViewBlock(@NonNull Context context) {
        super(context);
        init();
    }

    public ScoreViewBlock(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScoreViewBlock(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setContentView(R.layout.saas_group_score);
        scoreView = findViewById(R.id.score_view);
        tvDate = findViewById(R.id.tv_date);
        scoreText = findViewById(R.id.tv_score);
        descText = findViewById(R.id.tv_desc);
        leftButton = findViewById(R.id.iv_left);
        rightButton = findViewById(R.id.iv_right);
        // Stepping back has no lower limit. calendar.add rolls the year when needed, so January
        // minus one gives December of the year before.
        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mode = -1;
                calendar.add(Calendar.MONTH, mode);
                updateNextButton();
                getScoreData();
            }
        });
        rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mode = 1;
                calendar.add(Calendar.MONTH, mode);
                updateNextButton();
                getScoreData();
            }
        });
        // calendar starts at the current month, so the forward button starts disabled.
        updateNextButton();
        setPresenter(new ScoreViewPresenter(this));
    }


    private SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
    /**
     * The shown month. today is fixed when the block is created and is the forward limit checked
     * in updateNextButton.
     */
    private Calendar calendar = Calendar.getInstance();
    private Calendar today = Calendar.getInstance();

    /**
     * Months are compared as year*12+month, so December (month 11) of one year and January (month
     * 0) of the next differ by exactly 1.
     */
    private void updateNextButton() {
        // Disables moving forward once the shown month reaches or passes the current month.
        if (calendar.get(Calendar.YEAR) * 12 + calendar.get(Calendar.MONTH) >= today.get(Calendar.YEAR) * 12 + today.get(Calendar.MONTH)) {
            rightButton.setEnabled(false);
        } else {
            rightButton.setEnabled(true);
        }
    }

    /**
     * Reloads on every resume, so returning to the screen refreshes the average and, through the
     * listener, the list.
     */
    @Override
    public void onResume() {
        super.onResume();
        getScoreData();
    }

    /**
     * Initial month from setTypeAndDate. The next load uses it once and then clears it, so later
     * steps use calendar.
     */
    private String date;


    private void getScoreData() {
        if (type == 0) {
            throw new IllegalStateException("缺少类型,通过setType方法设置");
        }
        String formatDate;
        if(!TextUtils.isEmpty(date)){
            try {
                // A parsable date moves calendar to that month so later steps start from it. An
                // unparsable one falls back to calendar's current month.
                Date parser = monthFormat.parse(date);
                calendar.setTime(parser);
                updateNextButton();
                formatDate = date;
            } catch (ParseException e) {
                e.printStackTrace();
                formatDate = monthFormat.format(calendar.getTime());
            }
            date = null;
        }else{
            formatDate = monthFormat.format(calendar.getTime());
        }
        tvDate.setText(formatDate);
        if (type == 1) { //考勤
            mPresenter.loadAttendanceAvg(formatDate);
        } else if (type == 2) { //晨会
            mPresenter.loadBriefingAvg(formatDate);
        } else if (type == 3) { //体检
            mPresenter.loadAuditAvg(formatDate);
        }
        // The listener gets the same month string sent to the presenter, after the average request
        // has started.
        if (dateListener != null) {
            dateListener.onDateChanged(formatDate);
        }
    }

    @Override
    public void showScore(float avg, String score) {
        // A negative value means no data, since ScoreViewPresenter sends -1 on any failure.
        // Otherwise the value is animated into the score view and shown through the fen string
        // format.
        if (avg >= 0) {
            leftButton.setEnabled(true);
            scoreView.setValueAndAnim(avg, 5f);
            scoreText.setText(getResources().getString(R.string.fen, String.valueOf(avg)));
            descText.setText(score);
        } else {
            scoreView.setValueAndAnim(0, 5f);
            scoreText.setText(R.string.no_data);
            descText.setText("");
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Unlike setType, this also sets the one-time initial month.
     */
    public void setTypeAndDate(int type, String date){
        this.type = type;
        this.date = date;
    }

    public interface DateChangeListener {
        void onDateChanged(String date);
    }

    private DateChangeListener dateListener;

    public void setOnDateChangedListener(DateChangeListener dateListener) {
        this.dateListener = dateListener;
    }
}
