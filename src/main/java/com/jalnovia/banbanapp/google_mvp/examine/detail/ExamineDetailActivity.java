package com.jalnovia.banbanapp.google_mvp.examine.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnovia.banbanapp.R;
import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;

/**
 * 审批详情. Reached from the approval lists, the calendar, a push message ("apply_id" long,
 * "type" int) and the router path (only "apply_id"). type is the list the application was opened
 * from: 1 mine, 2 waiting for me, 3 handled by me, 4 copied to me.
 */
@Route(path = "/main/ExamineDetailActivity")
public class ExamineDetailActivity extends BaseToolbarActivity {

    public static final String TAG = "examine_detail";

    private ExamineDetailFragment fragment;

    public static void start(Context context, int type, long applyId) {
        Intent intent = new Intent(context, ExamineDetailActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("apply_id", applyId);
        context.startActivity(intent);
    }

    /**
     * Answers RESULT_OK when the user approved, rejected or transferred the application.
     */
    public static void startForResult(Fragment fragment, int type, long applyId, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), ExamineDetailActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("apply_id", applyId);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.examine_detail);
        Intent intent = getIntent();
        int type = intent.getIntExtra("type", 0);
        long applyId = intent.getLongExtra("apply_id", 0);
        fragment = (ExamineDetailFragment) getSupportFragmentManager().findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = ExamineDetailFragment.newInstance(type, applyId);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment, TAG).commit();
        }
        fragment.setPresenter(new DetailPresenter(fragment));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The organisation picker for a transfer answers here; the fragment acts on it.
        if (requestCode == ExamineDetailFragment.REQUEST_TRANSFER && fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
