/*
 * Shows one image in a PhotoView, with the path read from the "shraed_path" intent extra. The
 * image is loaded through PictureUtils, and the same drawable stands in while it loads, when the
 * path is empty, and when loading fails. The view is given the transition name "transitionPic" so
 * it can take part in a shared-element transition.
 */
package com.jalnovia.banbanapp.activity.menu;

import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewCompat;

import com.jalnovia.banbanapp.R;
import com.dalvevex.app.common.base.baseactivity.BaseActivity;
import com.jalnovia.banbanapp.tools.PictureUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import uk.co.senab.photoview.PhotoView;

public class LookBigImageActivity extends BaseActivity {

    private PhotoView big_image;
    private DisplayImageOptions options;
    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_big_image);
        // doIntent must run before initData, which reads path. initView builds options through
        // initOption, so the options exist before initData uses them.
        doIntent();
        initView();
        initData();
    }

    private void doIntent() {
        path = getIntent().getStringExtra("shraed_path") ;
    }

    private void initView() {
        big_image = findViewById(R.id.big_image);
        initOption();
    }

    private void initOption() {
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.jiazai)
                .showImageForEmptyUri(R.drawable.jiazai)
                .showImageOnFail(R.drawable.jiazai)
                .build();
    }

    private void initData() {
        PictureUtils.setImageUrlOptions(big_image,path,options);
        // The launching screen's view must carry this same name for the two views to be paired in
        // the transition.
        ViewCompat.setTransitionName(big_image, "transitionPic");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityCompat.finishAfterTransition(this);
    }
}
