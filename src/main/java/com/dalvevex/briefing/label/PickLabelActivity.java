/*
 * Hosts PickLabelFragment, where the user ticks labels and returns them to the caller. Labels
 * already chosen can be passed in under the checked_labels extra; they are forwarded to the
 * fragment so they appear ticked. Each static launch method, whether called from an Activity or a
 * Fragment, ends in startActivityForResult. The request code is REQUEST_PICK unless the caller
 * gives one.
 */
package com.dalvevex.briefing.label;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.briefing.R;
import com.dalvevex.briefing.bean.LabelBean;

import java.util.ArrayList;

public class PickLabelActivity extends BaseToolbarActivity {

    /**
     * Not read in this class; PickLabelFragment returns its result under the literal key labels,
     * which equals this value.
     */
    public static final String ARG_LABELS = "labels";
    public static final int REQUEST_PICK = 676;
    /**
     * A custom result code that PickLabelFragment sets when the done button is pressed, used in
     * place of RESULT_OK.
     */
    public static final int RESULT_PICK = 184;

    private PickLabelFragment pickFragment;
    private ArrayList<LabelBean> checkedLabels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
        init();
    }

    @SuppressWarnings("unchecked")
    private void init() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The literal checked_labels key is the same string as
            // PickLabelFragment.ARG_CHECKED_LABELS.
            checkedLabels = (ArrayList<LabelBean>) extras.getSerializable("checked_labels");
        }

        // Found by container id, so a fragment restored after recreation is reused; a fresh
        // presenter is attached in both cases.
        pickFragment = (PickLabelFragment) getSupportFragmentManager().findFragmentById(R.id.fl_container);
        if (pickFragment == null) {
            pickFragment = PickLabelFragment.newInstance(checkedLabels);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fl_container, pickFragment)
                    .commit();
        }

        PickLabelPresenterImpl presenter = new PickLabelPresenterImpl(pickFragment);
        pickFragment.setPresenter(presenter);
    }

    private void initTitle() {
        setTitle(getString(R.string.label));
    }

    /**
     * Delegation chain: launch passes no checked labels, launchChecked supplies REQUEST_PICK, and
     * launchCheckedForResult builds and starts the intent.
     */
    public static void launch(Activity from) {
        launchChecked(from, null);
    }

    public static void launchChecked(Activity from, ArrayList<LabelBean> checkedLabels) {
        launchCheckedForResult(from, REQUEST_PICK, checkedLabels);
    }

    public static void launchForResult(Activity from, int requestCode) {
        launchCheckedForResult(from, requestCode, null);
    }

    public static void launchCheckedForResult(Activity from, int requestCode, ArrayList<LabelBean> checkedLabels) {
        Intent intent = new Intent(from, PickLabelActivity.class);

        // The extra is left out when the list is null, so the fragment gets no checked list and
        // ticks nothing.
        if (checkedLabels != null) {
            intent.putExtra("checked_labels", checkedLabels);
        }

        from.startActivityForResult(intent, requestCode);
    }


    public static void launch(Fragment from) {
        launchChecked(from, null);
    }

    public static void launchChecked(Fragment from, ArrayList<LabelBean> checkedLabels) {
        launchCheckedForResult(from, REQUEST_PICK, checkedLabels);
    }

    public static void launchForResult(Fragment from, int requestCode) {
        launchCheckedForResult(from, requestCode, null);
    }

    public static void launchCheckedForResult(Fragment from, int requestCode, ArrayList<LabelBean> checkedLabels) {
        // The fragment's activity supplies the Context, while the fragment itself starts the
        // activity, so the result goes back to this fragment with the same request code.
        Intent intent = new Intent(from.getActivity(), PickLabelActivity.class);

        if (checkedLabels != null) {
            intent.putExtra("checked_labels", checkedLabels);
        }

        from.startActivityForResult(intent, requestCode);
    }
}
