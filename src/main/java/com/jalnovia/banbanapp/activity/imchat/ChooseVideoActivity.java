/*
 * Hosts the in-meeting screens in a ViewPager. The meeting name from the "videoname" extra goes
 * into the arguments of a VideoActivity fragment. That fragment and a ShuangliuActivity fragment
 * are paged through MyTaskFragmentPagerAdapter, starting on the first page. The activity also
 * registers itself with AppManager.
 */
package com.jalnovia.banbanapp.activity.imchat;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.task.MyTaskFragmentPagerAdapter;
import com.jalnovia.banbanapp.fragment.BaseTaskFragment;
import com.jalnovia.banbanapp.tools.AppManager;

import java.util.ArrayList;

public class ChooseVideoActivity  extends FragmentActivity {


    private ViewPager video_viewPager;
    private String video_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Any exception during setup is only printed, and the activity stays open with whatever
        // part was set up.
        try {
            setContentView(R.layout.activity_video_ch);
            // doIntent runs before initView because initView copies the name into the fragment's
            // bundle.
            doIntent();
            AppManager.getInstance().addActivity(this);
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void doIntent() {
        video_name = getIntent().getStringExtra("videoname");
    }
    private void initView() {
        video_viewPager = findViewById(R.id.video_viewPager);
        VideoActivity videoActivity = new VideoActivity();

        Bundle bundle = new Bundle();
        bundle.putString("videoname", video_name);
        videoActivity.setArguments(bundle);

        ShuangliuActivity shuangliuActivity = new ShuangliuActivity();

        ArrayList<BaseTaskFragment> fragment = new ArrayList<>();
        fragment.add(videoActivity);
        fragment.add(shuangliuActivity);
        video_viewPager.setAdapter(new MyTaskFragmentPagerAdapter(getSupportFragmentManager(), fragment));
        video_viewPager.setCurrentItem(0);
    }

}
