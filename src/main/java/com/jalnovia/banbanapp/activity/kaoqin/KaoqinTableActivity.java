/*
 * Shows attendance statistics in two tabs, tjb and xqy, inside a pull-to-refresh layout driven by
 * KaoqinTablePresenter. initData starts an automatic refresh. The first refresh hands both
 * RecyclerViews to presenter.init, and every later refresh calls getData or loadDetail according
 * to the showTjb flag. A tab tap sets that flag, reports it through switchView, plays a
 * squash-and-fade animation on the list and starts another refresh. User lists returned under
 * request code 10003 go to presenter.setSelectedUsers.
 */
package com.jalnovia.banbanapp.activity.kaoqin;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.custom.SpaceItemDecoration;
import com.jalnovia.banbanapp.mvp.kaoqin.RefreshLayoutView;
import com.jalnovia.banbanapp.mvp.presenter.KaoqinTablePresenter;
import butterknife.ButterKnife;
import com.dalvevex.app.common.base.baseactivity.MvpActivity;
import com.dalvevex.app.common.imageloader.ImageLoaderFacade;
import com.dalvevex.app.common.imageloader.ImageOptions;
import com.dalvevex.app.common.widget.ReFreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @function:考勤统计表
 */

public class KaoqinTableActivity extends MvpActivity<RefreshLayoutView, KaoqinTablePresenter> implements View.OnClickListener
        , RefreshLayoutView {
    private ReFreshLayout refreshLayout;
    private TextView tjbTab;
    private TextView xqyTab;
    private RecyclerView selectRecycler;
    private RecyclerView listRecycler;
    /**
     * True while the tjb tab is active. It decides which load a refresh runs and is also what
     * isRefreshing returns.
     */
    private boolean showTjb = true;
    private ImageView bgImage;
    private RelativeLayout rootLayout;
    /**
     * Built on the first tab tap and then reused, so later taps restart the same animation.
     */
    private AnimatorSet animatorSet;
    /**
     * Makes the very first refresh call presenter.init instead of a data load.
     */
    private boolean firstLoad = true;

    @Override
    public KaoqinTablePresenter createPresenter() {
        return new KaoqinTablePresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kaoqin_table);
        initTitle();
        initView();
        initData();
        bindClicks();
    }

    private void initTitle() {
        setTitle(getString(R.string.kaoqin_tjb));
        setTitleColor2("#ffffff");
        setLeftIconDefault(R.drawable.fanhui_zhuce_icon);
        setTopLineVisible(false);
        ButterKnife.bind(this);
    }

    private void initView() {
        refreshLayout = findViewById(R.id.kaoqin_table_rl);
        rootLayout = findViewById(R.id.activity_kaoqin_table_rl);
        bgImage = findViewById(R.id.kaoqin_table_iv_bg);
        tjbTab = findViewById(R.id.kaoqin_tjb_tv);
        xqyTab = findViewById(R.id.kaoqin_xqy_tv);
        selectRecycler = findViewById(R.id.kaoqin_select_recyclerview);
        listRecycler = findViewById(R.id.kaoqin_list_recyclerview);
        // The selection list is laid out as a six-column grid.
        selectRecycler.setLayoutManager(new GridLayoutManager(this, 6));
        listRecycler.addItemDecoration(new SpaceItemDecoration(30));
        listRecycler.setLayoutManager(new LinearLayoutManager(this));
    }

    private void initData() {
        ImageLoaderFacade.getInstance().load(bgImage, R.drawable.bj, ImageOptions.create()
                .setPlaceholderResId(R.drawable.bj).setFallbackResId(R.drawable.bj));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

                // Only the first refresh passes the two RecyclerViews to the presenter. After
                // that, each refresh reloads only the active tab.
                if (firstLoad) {
                    firstLoad = false;
                    presenter.init(selectRecycler, listRecycler);
                } else if (showTjb) {
                    presenter.getData();
                } else {
                    presenter.loadDetail();
                }
            }
        });
        // Loading starts through this auto refresh, so the first load always goes through the
        // listener above.
        refreshLayout.setAutoRefresh();
    }

    private void bindClicks() {
        tjbTab.setOnClickListener(this);
        xqyTab.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.kaoqin_tjb_tv:
                playAnimation();
                // The flag is set before switchView and the refresh so the listener runs the load
                // for the newly chosen tab.
                showTjb = true;
                presenter.switchView(showTjb);
                refreshLayout.setAutoRefresh();
                tjbTab.setBackgroundResource(R.drawable.kaoqin_tjb_shape_select);
                xqyTab.setBackgroundResource(R.drawable.kaoqin_tjb_select);
                tjbTab.setTextColor(Color.WHITE);
                xqyTab.setTextColor(Color.parseColor("#8b9299"));
                break;
            case R.id.kaoqin_xqy_tv:
                playAnimation();
                showTjb = false;
                presenter.switchView(showTjb);
                refreshLayout.setAutoRefresh();
                xqyTab.setBackgroundResource(R.drawable.kaoqin_tjb_shape_select);
                tjbTab.setBackgroundResource(R.drawable.kaoqin_tjb_select);
                xqyTab.setTextColor(Color.WHITE);
                tjbTab.setTextColor(Color.parseColor("#8b9299"));
                break;
        }
    }

    private void playAnimation() {
        if (animatorSet == null) {
            animatorSet = new AnimatorSet();
            // Over each 600 ms run, scaleY goes 1 → 0.5 → 0 → 0.5 → 1 while alpha dips from 1 to
            // 0.5 and back, so the list collapses and reopens vertically.
            animatorSet.playTogether(ObjectAnimator.ofFloat(listRecycler, "scaleY", new float[]{1.0f, 0.5f, 0.0f, 0.5f, 1.0f}), ObjectAnimator.ofFloat(listRecycler, "alpha", new float[]{1.0f, 0.5f, 1.0f}));
        }
        animatorSet.setDuration(600).start();
    }

    @Override
    public boolean isRefreshing() {
        // Reports the tab flag, so this is true whenever the tjb tab is active.
        return showTjb;
    }

    @Override
    public ReFreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with request code 10003, RESULT_OK and an ArrayList under the "data" extra
        // reaches the presenter. Any other result is ignored. The list is passed on raw, with its
        // element type unchecked.
        if (data != null && requestCode == 10003) {
            if (resultCode == RESULT_OK) {
                Serializable serializable = data.getSerializableExtra("data");
                if (serializable != null && serializable instanceof ArrayList) {
                    ArrayList contentList = (ArrayList) serializable;
                    presenter.setSelectedUsers(contentList);
                }
            }
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
