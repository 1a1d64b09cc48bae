/*
 * Hosts the approval filter screen and passes the chosen filter back to whoever started it. The
 * static launchers put the title, type and, from an activity, the form id and status into the
 * Intent and start this screen with request code 1. onCreate copies those extras into fields,
 * reuses or adds the FilterFragment under TAG, and attaches a new FilterPresenter. The fragment
 * later sets result code 222 and finishes this activity.
 */
package com.jalnovia.banbanapp.google_mvp.examine.filter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.jalnovia.banbanapp.R;
import com.jaeger.library.StatusBarUtil;
import com.dalvevex.app.common.base.baseactivity.TitleActivity;

/**
 * 审批筛选界面
 */
public class FilterActivity extends TitleActivity {
    public static final String TAG = "filter";
    private FilterFragment fragment;
    private int type;
    private long auditFormId;
    private int status;

    public static void startFromActivity(Activity activity, String title, int type, Long selectGroupId, int selectStatus) {
        Intent intent = new Intent(activity, FilterActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("select_Member_type", type);
        intent.putExtra("groupId", selectGroupId);
        intent.putExtra("status", selectStatus);
        activity.startActivityForResult(intent, 1);
    }

    /**
     * Sends no groupId or status extras, so doIntent reads 0 for both, and markSelected then keeps
     * the default "全部" selections.
     */
    public static void startFromFragment(Fragment fragment, String title, int type) {
        Intent intent = new Intent(fragment.getContext(), FilterActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("select_Member_type", type);
        fragment.startActivityForResult(intent, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        StatusBarUtil.setTransparent(this);
        setLeftIconDefault(R.drawable.fanhui_zhuce_icon);
        setTitleColorRes(Color.WHITE);

        // Must run before the fragment is built, because newInstance takes the type, auditFormId
        // and status fields that doIntent fills.
        doIntent();

        // After a configuration change the fragment manager restores the fragment under TAG, so
        // this lookup stops a second copy from being added.
        fragment = (FilterFragment) getSupportFragmentManager().findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = FilterFragment.newInstance(type, auditFormId, status);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.examine_filter_fl, fragment, TAG)
                    .commit();
        }
        // Runs for both new and restored fragments, so every fragment instance gets a fresh
        // presenter; commit() only schedules the add, so the presenter is already set when the
        // fragment's view is created.
        fragment.setPresenter(new FilterPresenter(fragment));
    }

    private void doIntent() {
        setTitle(getIntent().getStringExtra("title"));
        Intent intent = getIntent();
        type = intent.getIntExtra("select_Member_type", 0);
        auditFormId = intent.getLongExtra("groupId", 0L);
        status = intent.getIntExtra("status", 0);
    }
}
