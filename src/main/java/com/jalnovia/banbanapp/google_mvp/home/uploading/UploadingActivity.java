/*
 * Full-screen host for the upload picker: it hides the toolbar, applies a translucent theme and a
 * slide-from-bottom enter transition, then builds the fragment from the intent's URL list and
 * links it to a new presenter.
 */
package com.jalnovia.banbanapp.google_mvp.home.uploading;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.transition.TransitionInflater;
import android.view.Window;

import com.jalnovia.banbanapp.R;
import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.app.common.utils.FragmentUtils;

public class UploadingActivity extends BaseToolbarActivity {

    /**
     * Key used both for the intent extra read here and for the fragment's arguments bundle.
     */
    public static final String EXTRA_URLS = "urls";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
        initFragment();
    }

    private void initFragment() {
        UploadingFragment fragment = UploadingFragment.newInstance(getIntent().getStringArrayListExtra(EXTRA_URLS));
        UploadingPresenterImpl presenter = new UploadingPresenterImpl(fragment);
        // The presenter holds the fragment as its view and the fragment gets the presenter back,
        // so both links exist before the fragment is attached.
        fragment.setPresenter(presenter);
        FragmentUtils.replaceFragment(getSupportFragmentManager(), fragment, R.id.fl_container);
    }

    private void initTitle() {
        setToolbarVisible(false);
    }


    @TargetApi(21)
    @Override
    protected void initTransition(Window window) {
        window.setEnterTransition(TransitionInflater.from(this).inflateTransition(R.transition.slide_from_bottom));
    }

    @Override
    protected void initTheme() {
        setTheme(R.style.uploading_translucent);
    }
}
