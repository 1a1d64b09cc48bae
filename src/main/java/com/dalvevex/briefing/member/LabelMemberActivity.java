/*
 * Hosts the label member screen. start() opens it for a result with a label id, and onCreate reads
 * that id, sets the title and installs a LabelMemberFragment bound to a fresh
 * LabelMemberPresenterImpl. Activity results are passed on to that fragment.
 */
package com.dalvevex.briefing.member;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.briefing.R;

public class LabelMemberActivity extends BaseToolbarActivity {

    public static final int REQUEST_CODE = 32;
    private static final String TAG = "label_member_fragment";
    private LabelMemberFragment fragment;
    private long id;

    public static void start(Activity context, long id) {
        Intent intent = new Intent(context, LabelMemberActivity.class);
        intent.putExtra("id", id);
        context.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Without the extra, the id stays 0.
            id = extras.getLong("id");
        }
        initTitle();
        init();
    }

    @SuppressWarnings("ConstantConditions")
    private void init() {
        //noinspection ConstantConditions
        fragment = ((LabelMemberFragment) getSupportFragmentManager().findFragmentByTag(TAG));
        // After recreation the fragment manager brings back the fragment stored under TAG, so a
        // new one is added only on the first launch.
        if (fragment == null) {
            fragment = LabelMemberFragment.newInstance(id);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment, TAG).commit();
        }
        // The presenter is rebuilt on each onCreate, even when the fragment is reused.
        LabelMemberPresenterImpl presenter = new LabelMemberPresenterImpl(fragment);
        fragment.setPresenter(presenter);

    }

    private void initTitle() {
        setTitle(getString(R.string.person));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on unfiltered; the fragment checks its own request code.
        fragment.onActivityResult(requestCode, resultCode, data);
    }
}
