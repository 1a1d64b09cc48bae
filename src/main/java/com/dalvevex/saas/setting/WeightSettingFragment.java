/*
 * Lets the user split 100 percent across three score weights (attendance, examine, briefing) with
 * three seek bars, and save the split through the presenter. Each bar's listener updates its
 * percent label and pushes the bar back down if the three together would exceed total. Defaults of
 * 40/20/40 are set, then the current month's weights are requested and applied by showScoreWeight.
 * On a successful save the activity is closed.
 */
package com.dalvevex.saas.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalvevex.app.common.mvp.BaseViewImplFragment;
import com.dalvevex.saas.OnSeekBarChangeListenerAdapter;
import com.dalvevex.saas.R;
import com.dalvevex.saas.ScoreFormatter;
import com.dalvevex.saas.bean.ScoreWeightBean;

import java.util.List;

public class WeightSettingFragment extends BaseViewImplFragment<WeightSettingContract.Presenter> implements WeightSettingContract.View2 {

    private SeekBar attendanceSeek;
    private SeekBar examineSeek;
    private SeekBar briefingSeek;

    private TextView attendanceProgress;
    private TextView examineProgress;
    private TextView briefingProgress;

    /**
     * The sum the three weights must reach; every listener caps its bar at total minus the other
     * two.
     */
    private int total = 100;

    @Override
    public int getLayoutId() {
        return R.layout.saas_fragment_weight_setting;
    }

    public static WeightSettingFragment newInstance() {
        Bundle args = new Bundle();
        WeightSettingFragment fragment = new WeightSettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.attendanceSeek = view.findViewById(R.id.seek_attendance);
        this.examineSeek = view.findViewById(R.id.seek_examine);
        this.briefingSeek = view.findViewById(R.id.seek_briefing);

        this.attendanceProgress = view.findViewById(R.id.tv_attendance_progress);
        this.examineProgress = view.findViewById(R.id.tv_examine_progress);
        this.briefingProgress = view.findViewById(R.id.tv_briefing_progress);

        this.attendanceSeek.setOnSeekBarChangeListener(new OnSeekBarChangeListenerAdapter() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Setting the bar back below triggers this listener again with the capped value,
                // so the label ends up showing the capped value.
                attendanceProgress.setText(progress + "%");

                // Example: with examine at 20 and briefing at 40, remain is 40, so dragging
                // attendance to 60 snaps it back to 40.
                int remain = total - examineSeek.getProgress() - briefingSeek.getProgress();
                if (progress > remain) {
                    attendanceSeek.setProgress(remain);
                }
            }
        });

        this.examineSeek.setOnSeekBarChangeListener(new OnSeekBarChangeListenerAdapter() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                examineProgress.setText(progress + "%");

                int remain = total - attendanceSeek.getProgress() - briefingSeek.getProgress();
                if (progress > remain) {
                    examineSeek.setProgress(remain);
                }
            }
        });

        this.briefingSeek.setOnSeekBarChangeListener(new OnSeekBarChangeListenerAdapter() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                briefingProgress.setText(progress + "%");

                int remain = total - attendanceSeek.getProgress() - examineSeek.getProgress();
                if (progress > remain) {
                   briefingSeek.setProgress(remain);
                }
            }
        });

        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int attendance = attendanceSeek.getProgress();
                int examine = examineSeek.getProgress();
                int briefing = briefingSeek.getProgress();

                // Because the listeners keep the sum at or below total, a sum short of 100 shows
                // the error toast and only a sum of exactly 100 is saved.
                if ((total - attendance - examine - briefing) > 0) {
                    // 设置错误
                    showToast(getString(R.string.set_score_weight_wrong));
                } else {
                    // Argument order matches the contract: attendance as sign, examine as audit,
                    // briefing as brief.
                    mPresenter.saveScoreWeight(attendance, examine, briefing);
                }
            }
        });


        // Order matters: attendance is set while the other two are still 0, so its cap is 100;
        // examine then has 60 left and briefing 40, giving a full 100 that the user can save
        // before any load returns.
        this.attendanceSeek.setProgress(40);
        this.examineSeek.setProgress(20);
        this.briefingSeek.setProgress(40);

        // Called after the listeners and defaults are set, so loaded values are capped and
        // labelled like user input.
        mPresenter.loadScoreWeight(ScoreFormatter.currentYearMonth());
    }

    @Override
    public void showScoreWeight(ScoreWeightBean weightBean) {
        List<ScoreWeightBean.ResultBean> result = weightBean.getResult();

        if (result != null && result.size() > 0) {
            // Clears two bars so a loaded attendance value is not capped by the defaults, e.g. 0.5
            // would otherwise be cut to 100 - 20 - 40 = 40.
            briefingSeek.setProgress(0);
            examineSeek.setProgress(0);

            for (ScoreWeightBean.ResultBean item : result) {
                int scoreType = item.getScoreType();
                // 比例转百分比，四舍五入避免浮点误差
                int progress = (int) Math.round(item.getScore() * 100.0);

                // Types 1, 2 and 3 map to attendance, examine and briefing; any other type is
                // ignored.
                if (scoreType == 1) {
                    attendanceSeek.setProgress(progress);
                } else if (scoreType == 2) {
                    examineSeek.setProgress(progress);
                } else if (scoreType == 3) {
                    briefingSeek.setProgress(progress);
                }
            }
        }
    }

    @Override
    public void onSaveSuccess() {
        showToast(getString(R.string.set_score_weight_success));

        // Closes the hosting activity after the success toast.
        getActivity().finish();
    }

}
