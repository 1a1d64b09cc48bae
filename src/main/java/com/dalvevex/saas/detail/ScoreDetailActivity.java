/*
 * Shows the score detail screen for one of three score kinds read from the launching intent: 1
 * attendance, 2 morning briefing, 3 examination. onCreate reads the arguments, builds the toolbar
 * title, then wires two blocks: a ScoreViewBlock for the monthly average and a
 * ScoreDetailListBlock with its ScoreDetailListPresenter for the per-item rows. The blocks are
 * linked through the date listener. Whenever the score block settles on a month it reports it
 * here, and the presenter load for the same kind starts, so the list follows the month shown above
 * it. The help menu item opens a dialog with the explanation text for that kind.
 */
package com.dalvevex.saas.detail;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.app.common.widget.dialog.RoundWhiteDialog;
import com.dalvevex.saas.R;

/**
 * 功能评分明细
 */
@Route(extras = 1234, path = "/saas/ScoreDetailActivity")
public class ScoreDetailActivity extends BaseToolbarActivity {


    private ScoreDetailListBlock listBlock;
    private ScoreViewBlock scoreBlock;

    private ScoreDetailListPresenter presenter;

    /**
     * Score kind from the intent, 1 to 3. date is an optional initial month string handed to the
     * score block, and title holds the kind's name for the toolbar and the help dialog.
     */
    private int type;
    private String date, title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first, because initTitle and the type checks below read type, and a missing
        // type throws here before any view is built.
        readArguments();
        initTitle();
        setContentView(R.layout.saas_activity_score_detail);
        TextView textView = findViewById(R.id.text);
        listBlock = findViewById(R.id.list_block);
        // The presenter gets the list block as its view and the block gets the presenter back, so
        // each side can call the other.
        presenter = new ScoreDetailListPresenter(listBlock);
        listBlock.setPresenter(presenter);
        scoreBlock = findViewById(R.id.score_block);
        // The date is only the initial month. The block parses it on its first load and then
        // clears it.
        scoreBlock.setTypeAndDate(type,date);
        // Registered in onCreate so it is in place before the block's onResume loads and reports
        // the first month. List loads start only from this callback.
        scoreBlock.setOnDateChangedListener(new ScoreViewBlock.DateChangeListener() {
            @Override
            public void onDateChanged(String date) {
                if (type == 1) { //考勤
                    presenter.loadAttendanceScores(date);
                }else if(type == 2){ //晨会
                    presenter.loadBriefingScores(date);
                }else if (type == 3){ //体检
                    presenter.loadExamineScores(date);
                }
            }
        });
        if (type == 1) { //考勤
            textView.setText(R.string.attendance_detail);
        }else if(type == 2){ //晨会
            textView.setText(R.string.briefing_detail);
        }else if (type == 3){ //体检
            textView.setText(R.string.examine_detail_2);
        }
    }

    /**
     * The title is formatted with the kind's name. It stays empty for kinds outside 1 to 3, and
     * the help dialog title then has only its suffix.
     */
    private void initTitle() {
        title = "";
        if (type == 1) {
            title = getString(R.string.e_func_attence);
        } else if (type == 2) {
            title = getString(R.string.e_func_briefing);
        } else if (type == 3) {
            title = getString(R.string.e_func_examine);
        }
        setTitle(getString(R.string.saas_score_title, title));
        getToolbar().setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // The help item comes from the saas_score_detail menu inflated in
                // onCreateOptionsMenu.
                if (item.getItemId() == R.id.help) {
                    showExplainDialog(type);
                }
                return false;
            }
        });
    }

    private void readArguments() {
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
        date = intent.getStringExtra("date");
        // 0 is the getIntExtra default here, so a launch without a type fails at once instead of
        // showing an empty screen.
        if (type == 0) {
            throw new IllegalArgumentException("缺少必要类型，请传入");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.saas_score_detail, menu);
        return true;
    }

    private void showExplainDialog(final int explainType) {
        new RoundWhiteDialog.Builder(this)
                .setTitle2(title + getString(R.string.saas_explain_title))
                .inflateCustomView(R.layout.saas_dialog_explain)
                .setOnContentViewCreatedListener(new RoundWhiteDialog.OnContentViewCreatedListener() {
                    @Override
                    public void onCreateContentView(@Nullable View contentView, final Dialog dialog) {
                        TextView tvTitle = contentView.findViewById(R.id.tv_title);
                        // Kinds outside 1 to 3 leave the dialog body empty.
                        String explain = "";
                        if (explainType == 1) {
                            explain = getString(R.string.saas_attendance_explain);
                        } else if (explainType == 2) {
                            explain = getString(R.string.saas_briefing_explain);
                        } else if (explainType == 3) {
                            explain = getString(R.string.saas_examine_explain);
                        }
                        tvTitle.setText(explain);
                        contentView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                    }
                })
                .show();
    }
}
