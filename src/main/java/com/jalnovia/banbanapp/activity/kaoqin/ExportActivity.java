/*
 * Lets the user choose the current month or the previous month for an attendance report, and
 * passes the export request to an ExportEmailPresenter. Tapping either option row swaps the
 * highlighted backgrounds, rewrites the summary label and sets currentSelected. The presenter can
 * read that choice back through isChecked. The screen opens with the previous month described in
 * the label and currentSelected false.
 */
package com.jalnovia.banbanapp.activity.kaoqin;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.mvp.kaoqin.CheckableView;
import com.jalnovia.banbanapp.mvp.presenter.ExportEmailPresenter;
import com.jaeger.library.StatusBarUtil;
import com.dalvevex.app.common.base.baseactivity.MvpActivity;
import com.dalvevex.app.common.mvp2.BasePresenter;
import com.dalvevex.app.common.utils.DateUtils;

public class ExportActivity extends MvpActivity implements View.OnClickListener, CheckableView {

    private TextView currentMonthTv;

    private TextView selectDateTv;

    private RelativeLayout currentMonthLayout;

    private TextView preMonthTv;

    private RelativeLayout preMonthLayout;

    private Button exportButton;

    private LinearLayout rootLayout;

    /**
     * Starts false, which matches the previous-month text that initData writes, and is read by the
     * presenter through isChecked.
     */
    private boolean currentSelected; // 是否是选中当前月

    @Override
    public BasePresenter createPresenter() {
        // Delegates so that the presenter is always an ExportEmailPresenter, which the cast in
        // onClick depends on.
        return createExportPresenter();
    }

    public ExportEmailPresenter createExportPresenter() {
        return new ExportEmailPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_export);
        initTitle();
        initView();
        initData();
    }

    private void initData() {
        currentMonthTv.setText(DateUtils.nowFormatted("yyyy年MM月"));
        preMonthTv.setText(DateUtils.lastMonthYearMonth());
        // The screen starts on the previous month. The summary label is built from preMonthTv's
        // text, so that text has to be set first.
        selectDateTv.setText("上个月(" + preMonthTv.getText().toString() + ")");
    }

    private void initTitle() {
        setTitle(getString(R.string.Attendance_report));
        setTitleColor2("#ffffff");
        setLeftIconDefault(R.drawable.fanhui_zhuce_icon);
        setTopLineVisible(false);
        StatusBarUtil.setTransparent(this);
    }

    private void initView() {
        currentMonthTv = findViewById(R.id.export_current_tv);
        currentMonthLayout = findViewById(R.id.export_rl_current);
        preMonthTv = findViewById(R.id.export_pre_tv);
        preMonthLayout = findViewById(R.id.export_rl_pre);
        exportButton = findViewById(R.id.export_btn);
        rootLayout = findViewById(R.id.activity_export);
        selectDateTv = findViewById(R.id.export_select_tv_date);
        exportButton.setOnClickListener(this);
        preMonthLayout.setOnClickListener(this);
        currentMonthLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.export_btn:
                ExportEmailPresenter presenter = (ExportEmailPresenter) this.presenter;
                // The presenter handles the export itself and can call isChecked to learn which
                // month was chosen.
                presenter.show();
                break;
            case R.id.export_rl_pre:
                selectDateTv.setText("上个月(" + preMonthTv.getText().toString() + ")");
                currentMonthLayout.setBackgroundResource(R.drawable.weixuanzhe_kuang);
                preMonthLayout.setBackgroundResource(R.drawable.yiixuanzhe_kuang);
                currentSelected = false;
                break;
            case R.id.export_rl_current:
                // The current-month range runs from day 1 of the month shown in currentMonthTv to
                // today's month and day.
                selectDateTv.setText("本月(" + currentMonthTv.getText().toString() + "1日-" + DateUtils.nowFormatted("MM月dd日") + ")");
                currentMonthLayout.setBackgroundResource(R.drawable.yiixuanzhe_kuang);
                preMonthLayout.setBackgroundResource(R.drawable.weixuanzhe_kuang);
                currentSelected = true;
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isChecked() {
        return currentSelected;
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {

    }
}
