/*
 * Shows one image full screen: onCreate sets up the title bar, finds the ImageView, reads the
 * launch intent, then passes the path extra to PictureUtils to load into the view. doIntent must
 * run before initData, or the path field would still be null when the image is loaded.
 */
package com.jalnovia.banbanapp.activity.imchat;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.baseactivity.TitleActivity;
import com.jalnovia.banbanapp.context.Constants;
import com.jalnovia.banbanapp.tools.PictureUtils;

public class BigPhotoActivity extends TitleActivity {
    private ImageView big_photo_iv;
    private String path;
    private boolean isBig;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_photo);
        initTitle();
        initView();
        doIntent();
        initData();
    }

    private void initTitle() {
        setTitle("查看大图");
        setHeadBg(R.drawable.top_bg_lib);
        setTitleContentColor("#ffffff");
        setLeftBg(R.drawable.fanhui);

    }

    private void initView() {
        big_photo_iv = findViewById(R.id.big_photo_iv);
    }


    private void doIntent() {
        Intent intent =getIntent();
        isBig=intent.getBooleanExtra("trueorfalse",false);
        // The image path arrives under the Constants.CommunityURL key; if that extra is missing,
        // path stays null.
        path = intent.getStringExtra(Constants.CommunityURL);
    }

    private void initData() {
        PictureUtils.setImageForFile(path,big_photo_iv);

    }

}
