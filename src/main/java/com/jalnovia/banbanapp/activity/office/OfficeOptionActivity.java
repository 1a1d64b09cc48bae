/*
 * A meeting-type chooser. Four of the options open NewOfficeActivity with a byte "type" extra and
 * a boolean "isShow" extra, then close this screen. concentrated_model instead slides the bottom
 * panel and the options block down or back up. initData posts to the views so their bottom edges
 * are read after layout, and the slide distance is imageView's bottom minus 100. Many other views
 * register this listener, but their ids fall to the default case.
 */
package com.jalnovia.banbanapp.activity.office;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.baseactivity.TitleActivity;
import com.jalnovia.banbanapp.tools.LogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class OfficeOptionActivity extends TitleActivity implements View.OnClickListener{
    private TextView centralized_conference,concentrated_model,text_tv_office,option_tv_text_info,video_tv_office,option_tv_video_info,speak_tv_office,option_tv_speak_info;
    private RelativeLayout option_speak,option_text,option_video;
    private LinearLayout option_ll;
    private ImageView speak_iv,video_iv,text_iv;
    private RelativeLayout  rl;
    /**
     * Context used to build the Intent in skipActivity.
     */
    private Context ctx;
    /**
     * height is set after layout from imageView's bottom edge; start and stop compute their slide
     * distance from it.
     */
    private int height,pheight;
    private ImageView  imageView;
    /**
     * false means the panels are at rest; each call to isShow() flips it.
     */
    private boolean isShow=false;
    private ImageView   imageView2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_office_option);
        ctx=this;
        initView();
        setTitle("会议选择");
        initData();
    }



    private void initData() {
        // post runs after layout, so getBottom returns a real position and not the 0 it has before
        // measuring.
        imageView.post(new Runnable() {
            @Override
            public void run() {
                height=imageView.getBottom();
                LogUtil.yu(height+"看看高:");

            }
        });

        option_ll.post(new Runnable() {
            @Override
            public void run() {
                pheight=option_ll.getBottom();
                LogUtil.yu(height+"看看高:");

            }
        });
    }


    private void initView() {
        imageView = findViewById(R.id.imageView);
        imageView.setOnClickListener(this);
        ImageLoader.getInstance().displayImage("drawable://2130837940", imageView);
        imageView2 = findViewById(R.id.imageView2);
        imageView2.setOnClickListener(this);
        ImageLoader.getInstance().displayImage("drawable://2130837662", imageView2);
        concentrated_model = (TextView) findViewById(R.id.concentrated_model);
        concentrated_model.setOnClickListener(this);
        video_tv_office = (TextView) findViewById(R.id.video_tv_office);
        video_tv_office.setOnClickListener(this);
        option_tv_video_info = (TextView) findViewById(R.id.option_tv_video_info);
        option_tv_video_info.setOnClickListener(this);
        video_iv = (ImageView) findViewById(R.id.video_iv);
        video_iv.setOnClickListener(this);
        option_video = (RelativeLayout) findViewById(R.id.option_video);
        option_video.setOnClickListener(this);
        speak_tv_office = (TextView) findViewById(R.id.speak_tv_office);
        speak_tv_office.setOnClickListener(this);
        option_tv_speak_info = (TextView) findViewById(R.id.option_tv_speak_info);
        option_tv_speak_info.setOnClickListener(this);
        speak_iv = findViewById(R.id.speak_iv);
        speak_iv.setOnClickListener(this);
        option_speak = findViewById(R.id.option_speak);
        option_speak.setOnClickListener(this);
        text_tv_office = (TextView) findViewById(R.id.text_tv_office);
        text_tv_office.setOnClickListener(this);
        option_tv_text_info = (TextView) findViewById(R.id.option_tv_text_info);
        option_tv_text_info.setOnClickListener(this);
        text_iv = (ImageView) findViewById(R.id.text_iv);
        text_iv.setOnClickListener(this);
        option_text = (RelativeLayout) findViewById(R.id.option_text);
        option_text.setOnClickListener(this);
        option_ll = findViewById(R.id.option_ll);
        option_ll.setOnClickListener(this);
        centralized_conference = findViewById(R.id.centralized_conference);
        centralized_conference.setOnClickListener(this);
        // rl is only moved by the animations and has no click listener.
        rl=findViewById(R.id.rl_bottom);

    }




    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.option_video :     //视讯
                // Option taps flip the panels after skipActivity, and skipActivity has already
                // called finish().
                skipActivity((byte) 3,true);
                isShow();
                break;
            case R.id.option_speak :    //发言
                skipActivity((byte) 1,true);
                isShow();
                break;
            case R.id.option_text :
                skipActivity((byte) 2,true);
                isShow();
                break;
            case R.id.concentrated_model:      //显示隐藏
               isShow();

                break;
            case R.id.centralized_conference :     //会议
                // The plain meeting entry sends type 0 with isShow false and does not touch the
                // panels.
                skipActivity((byte) 0,false);
                break;
            default:
                break;
        }


    }

    /**
     * The extra is written as a byte, so the receiving screen must read it with getByteExtra.
     * finish() takes this chooser off the back stack.
     */
    private void skipActivity(byte type,boolean isShow) {
        Intent intent=new Intent(ctx, NewOfficeActivity.class);
        intent.putExtra("type",type);
        intent.putExtra("isShow",isShow);
        startActivity(intent);
        finish();
    }


    /**
     * Calls stop() when the panels are down and start() when they are up, flipping the flag each
     * time.
     */
    private void isShow() {

        if(isShow){
            stop();
            isShow=false;
        }else{
            start();
            isShow=true;
        }
        LogUtil.yu("点击了:"+isShow);
    }

    private void stop() {
        // Both views move from height-100 back to 0 over 500 ms; with height 600 they slide up
        // from 500 to 0. Each animation starts from its fixed value, so a tap during a slide makes
        // the views jump.
        ObjectAnimator.ofFloat(rl, "translationY", height-100, 0).setDuration(500).start();
        ObjectAnimator.ofFloat(option_ll, "translationY", height-100, 0).setDuration(500).start();


    }

    private void start() {
        // Slides both views down by height-100 over 500 ms, for example 0 to 500 when height is
        // 600.
        ObjectAnimator.ofFloat(option_ll, "translationY", 0, height-100).setDuration(500).start();
        ObjectAnimator.ofFloat(rl, "translationY", 0, height-100).setDuration(500).start();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // System.gc() only asks for a collection; the runtime may ignore it.
        System.gc();
    }
}
