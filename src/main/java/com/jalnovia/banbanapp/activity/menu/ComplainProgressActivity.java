/*
 * Shows the progress of one complaint as a vertical list: the "date" extra identifies the
 * complaint, and ComplainDetailPresenter loads its detail into the RecyclerView.
 */
package com.jalnovia.banbanapp.activity.menu;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.mvp.kaoqin.project.ProjectEmptyView;
import com.jalnovia.banbanapp.mvp.presenter.help.ComplainDetailPresenter;
import com.dalvevex.app.common.base.baseactivity.MvpActivity;
import com.dalvevex.app.common.mvp2.BasePresenter;

public class ComplainProgressActivity extends MvpActivity implements ProjectEmptyView {

    private RecyclerView recyclerView;

    /**
     * Read from the "date" long extra, and 0 when the extra is absent.
     */
    private long complainDate;

    @Override
    public BasePresenter createPresenter() {
        return createProgressPresenter();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    public ComplainDetailPresenter createProgressPresenter() {
        return new ComplainDetailPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain_progress);

        // doIntent and initView must run before initData, which passes both the date and the
        // RecyclerView to the presenter.
        initTitle();
        doIntent();
        initView();
        initData();

    }

    private void doIntent() {
        complainDate = getIntent().getLongExtra("date", 0);
    }

    private void initTitle() {
        setTitle("反馈进度");
        setTitleBarColor("#ffffff");
        setLeftIconDefault(R.drawable.fanhui);
    }

    private void initView() {
        recyclerView = findViewById(R.id.progress_mrv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
    }

    /**
     * The cast holds because createPresenter returns a ComplainDetailPresenter.
     */
    private void initData() {
        ((ComplainDetailPresenter) presenter).loadComplainDetail(recyclerView, complainDate);
    }
}
