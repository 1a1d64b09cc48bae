/*
 * Hosts LabelFragment, where the given labels can be reordered, and is started for a result from
 * another fragment. The label list arrives in the intent under LabelFragment.ARG_LABELS and goes
 * to the fragment when the fragment is first created.
 */
package com.dalvevex.briefing.label;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.briefing.R;
import com.dalvevex.briefing.bean.LabelBean;

import java.util.ArrayList;

public class LabelActivity extends BaseToolbarActivity {
    public static final String TAG = "label_fragment";
    public final static int REQUEST_CODE = 464;
    private ArrayList<LabelBean> labels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The cast is unchecked; the extra holds the ArrayList that launch put in, or is
            // absent and leaves labels null.
            labels = (ArrayList<LabelBean>) extras.getSerializable(LabelFragment.ARG_LABELS);
        }

        initTitle();
        init();
    }

    private void init() {
        // Looking up by TAG reuses a fragment restored after recreation instead of adding a second
        // one; a new presenter is attached in both cases.
        LabelFragment fragment = (LabelFragment) getSupportFragmentManager().findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = LabelFragment.newInstance(labels);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment, TAG).commit();
        }

        LabelPresenterImpl presenter = new LabelPresenterImpl(fragment);
        fragment.setPresenter(presenter);
    }

    private void initTitle() {
        setTitle(getString(R.string.label_edit));
    }

    public static void launch(Fragment from, ArrayList<LabelBean> labels) {
        Intent intent = new Intent(from.getActivity(), LabelActivity.class);
        intent.putExtra(LabelFragment.ARG_LABELS, labels);
        // The result returns to the calling fragment with REQUEST_CODE; LabelFragment sets
        // RESULT_OK as soon as a drag starts.
        from.startActivityForResult(intent, REQUEST_CODE);
    }
}
