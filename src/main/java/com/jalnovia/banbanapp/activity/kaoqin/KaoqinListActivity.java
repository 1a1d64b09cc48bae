/*
 * Lists rule entries in a pull-to-refresh RecyclerView, with loading, edit mode and saving
 * delegated to the SignRuleListPresenter made in createPresenter. The refresh layout's listener is
 * the main load path: initData triggers a refresh, while onNewIntent and the RefreshView refresh()
 * callback call loadRules directly with the same two views. Tapping the right title text asks the
 * presenter to toggle edit mode, and onEditModeChanged sets that text from the flag it receives. A
 * list returned for request 10003 is passed to the presenter to save.
 */
package com.jalnovia.banbanapp.activity.kaoqin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.custom.SpaceItemDecoration;
import com.jalnovia.banbanapp.mvp.kaoqin.RefreshView;
import com.jalnovia.banbanapp.mvp.presenter.SignRuleListPresenter;
import com.jaeger.library.StatusBarUtil;
import com.dalvevex.app.common.base.baseactivity.MvpActivity;
import com.dalvevex.app.common.imageloader.ImageLoaderFacade;
import com.dalvevex.app.common.mvp2.BasePresenter;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.widget.ReFreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 考勤规则列表
 */

public class KaoqinListActivity extends MvpActivity
        implements RefreshView, View.OnClickListener {

    private ReFreshLayout refreshLayout;

    private RecyclerView recyclerView;
    private ImageView addButton;
    private ImageView backgroundImage;
    private boolean editing = true;

    /**
     * Every presenter cast in this class relies on this returning a SignRuleListPresenter.
     */
    @Override
    public BasePresenter createPresenter() {
        return createPresenter5();
    }

    public SignRuleListPresenter createPresenter5() {
        return new SignRuleListPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kaoqin_list);
        initTitle();
        initView();
        // initView must run before initData, because the refresh started there reaches the
        // listener, which needs recyclerView and the presenter.
        initData();
    }

    private void initTitle() {
        setLeftIconDefault(R.drawable.fanhui_zhuce_icon);
        setTitle("考勤规则");
        setTitleColor2("#ffffff");
        setRightText("编辑");
        setRightTextColorRes(android.R.color.white);
        hideTopLine(true);
        StatusBarUtil.setTransparent(this);
    }

    private void initView() {
        refreshLayout = findViewById(R.id.kaoqin_list_rf);
        recyclerView = findViewById(R.id.kaoqin_list_recyclerview);
        recyclerView.addItemDecoration(new SpaceItemDecoration(18));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        addButton = findViewById(R.id.kaoqin_xinjian_iv);
        backgroundImage = findViewById(R.id.kaoqin_list_iv_bg);
        addButton.setOnClickListener(this);
        ImageLoaderFacade.getInstance().loadResource(backgroundImage, R.drawable.bj);
        // The callback's parameter shadows the field, so the field is named through
        // KaoqinListActivity.this and the presenter gets the ReFreshLayout subclass rather than
        // the interface value.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                ((SignRuleListPresenter) presenter).loadRules(recyclerView, KaoqinListActivity.this.refreshLayout);
            }
        });
    }

    private void initData() {
        // The first load relies on the layout's refresh reaching the listener set in initView;
        // onCreate makes no other load call.
        refreshLayout.setAutoRefresh();
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    /**
     * Re-delivery of this activity reloads the rules directly, without going through the refresh
     * gesture.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.logDebug("onNewIntent------》");
        ((SignRuleListPresenter) presenter).loadRules(recyclerView, refreshLayout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.logDebug("onResume**********");
    }

    @Override
    protected void onRightClickStart() {
        super.onRightClickStart();
        ((SignRuleListPresenter) presenter).toggleExpand();
    }

    @Override
    public void onClick(View view) {
        // New rules are created in NewGuizeActivity, launched with isguize set to true;
        // startActivity requests no result, so its outcome never reaches onActivityResult.
        if (view.getId() == R.id.kaoqin_xinjian_iv){
            Intent intent = new Intent(KaoqinListActivity.this,NewGuizeActivity.class);
            intent.putExtra("isguize",true);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((SignRuleListPresenter) presenter).refreshList();
    }

    @Override
    public void onEditModeChanged(boolean enable) {
        if (enable)
            setRightText("完成");
        else {
            setRightText("编辑");
        }
    }

    @Override
    public void refresh() {
        ((SignRuleListPresenter) presenter).loadRules(recyclerView, refreshLayout);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a non-null result for request code 10003 with RESULT_OK is handled; the "data"
        // extra must be an ArrayList, and a missing extra or any other type is ignored.
        if (null != data && requestCode == 10003 && resultCode == Activity.RESULT_OK) {
            LogUtils.logDebug("onActivityResult**********");
            Serializable sms =  data.getSerializableExtra("data");
            if (null != sms && sms instanceof ArrayList) {
                // The raw list is passed on unchecked, so its element type is whatever the
                // returning screen put in.
                ArrayList list = (ArrayList) sms;
                ((SignRuleListPresenter) presenter).saveRuleWithMembers(list);
            }
        }
    }
}
