/*
 * Shows a two-tab complaint and suggestion screen whose body is a fragment supplied by the
 * ComplainPageFactory presenter: index 0 for the left tab and 1 for the right. The tab that is
 * clicked, or the one picked by the "id" extra at start, decides which fragment replaces the
 * content of complain_replace_fl and which underline view is visible. start opens the left tab,
 * and startWithId with a nonzero id opens the right tab. selectTab lets callers switch tabs the
 * same way a click does.
 */
package com.jalnovia.banbanapp.activity.menu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IntRange;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.task.OfcComplainInfo;
import com.jalnovia.banbanapp.mvp.kaoqin.project.ProjectPlaceholderView;
import com.jalnovia.banbanapp.mvp.presenter.help.ComplainPageFactory;
import com.dalvevex.app.common.base.baseactivity.MvpActivity;
import com.dalvevex.app.common.mvp2.BasePresenter;
import butterknife.ButterKnife;

/**
 * Registers the screen with ARouter under this path.
 */
@Route(path = "/main/ComplainActivity", extras = 1234)
public class ComplainActivity extends MvpActivity implements View.OnClickListener, ProjectPlaceholderView {

    private OfcComplainInfo.ObjectBean complainInfo = new OfcComplainInfo.ObjectBean();
    private TextView leftTabText;
    private TextView rightTabText;
    private View leftTabView;
    private View rightTabView;
    private RelativeLayout rightTabLayout;

    private EditText inputEdit;
    private TextView messageText;
    private int type;

    /**
     * The presenter built here is the one cast to ComplainPageFactory wherever fragments are
     * fetched, so the two must stay in step.
     */
    @Override
    public BasePresenter createPresenter() {
        return createComplainPresenter();
    }

    /**
     * The loading callbacks from the view interface are no-ops.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, ComplainActivity.class));
    }

    /**
     * Any nonzero id opens the right tab; initData only compares the id with zero.
     */
    public static void startWithId(Context context, int id) {
        Intent intent = new Intent(context, ComplainActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    public ComplainPageFactory createComplainPresenter() {
        return new ComplainPageFactory(this);
    }

    /**
     * initView must run before initData, which toggles the underline views, and the presenter must
     * already exist for initData's getFragment calls.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain);
        initTitle();
        initView();
        initData();
        bindTabListeners();
    }

    private void initTitle() {
        ButterKnife.bind(this);
        setTitle(getString(R.string.ts_jianyi));
        setTitleBarColor("#ffffff");
        setLeftIconDefault(R.drawable.fanhui_zhuce_icon);
    }


    private void initView() {
        rightTabLayout = findViewById(R.id.activity_complain_right_rl);
        inputEdit = findViewById(R.id.et_input);
        messageText = findViewById(R.id.complain_msg_tv);
        leftTabText = findViewById(R.id.complain_left_tv);
        rightTabText = findViewById(R.id.complain_right_tv);
        leftTabView = findViewById(R.id.complain_left_view);
        rightTabView = findViewById(R.id.complain_right_view);
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra defaults to 0, so a plain start lands on the left tab, the same as a
            // null intent.
            int id = intent.getIntExtra("id", 0);
            if (id == 0) {
                getSupportFragmentManager().beginTransaction().replace(R.id.complain_replace_fl, ((ComplainPageFactory) presenter).getFragment(0)).commit();
            } else {
                // The right underline is made visible and the left one hidden; the id == 0 path
                // leaves both as the layout set them.
                leftTabView.setVisibility(View.INVISIBLE);
                rightTabView.setVisibility(View.VISIBLE);
                getSupportFragmentManager().beginTransaction().replace(R.id.complain_replace_fl, ((ComplainPageFactory) presenter).getFragment(1)).commit();
            }
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.complain_replace_fl, ((ComplainPageFactory) presenter).getFragment(0)).commit();
        }
    }

    private void bindTabListeners() {
        leftTabText.setOnClickListener(this);
        rightTabText.setOnClickListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.complain_left_tv:
                // INVISIBLE rather than GONE keeps the hidden underline's space, so the tab row
                // does not shift.
                leftTabView.setVisibility(View.VISIBLE);
                rightTabView.setVisibility(View.INVISIBLE);
                getSupportFragmentManager().beginTransaction().replace(R.id.complain_replace_fl, ((ComplainPageFactory) presenter).getFragment(0)).commit();
                break;
            case R.id.complain_right_tv:
                leftTabView.setVisibility(View.INVISIBLE);
                rightTabView.setVisibility(View.VISIBLE);
                getSupportFragmentManager().beginTransaction().replace(R.id.complain_replace_fl, ((ComplainPageFactory) presenter).getFragment(1)).commit();
                break;
        }
    }

    /**
     * pos is annotated as 0 or 1, but any value other than 0 takes the right-tab branch, while
     * getFragment still receives the raw value.
     */
    public void selectTab(@IntRange(from = 0, to = 1) int pos) {
        if (pos == 0) {
            leftTabView.setVisibility(View.VISIBLE);
            rightTabView.setVisibility(View.INVISIBLE);
        } else {
            leftTabView.setVisibility(View.INVISIBLE);
            rightTabView.setVisibility(View.VISIBLE);
        }
        // Each switch replaces the current fragment with whatever getFragment returns for that
        // index.
        getSupportFragmentManager().beginTransaction().replace(R.id.complain_replace_fl, ((ComplainPageFactory) presenter).getFragment(pos)).commit();
    }
}
