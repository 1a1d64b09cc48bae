/*
 * Hosts the meeting-date fragment below a toolbar. The toolbar's right text opens sign management
 * and its center view opens search. Tapping the action-bar layout opens meeting creation. The
 * fragment reports loading through MeetingDateFragmentListener, which this activity maps to the
 * toolbar animation. On a user's first visit, a guide overlay circles the action bar. The visit is
 * recorded in AppPrefs before the overlay shows, so each user sees it once.
 */
package com.aldenex.meetrecord.meetingdate;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.listener.OnHighlightDrewListener;
import com.app.hubert.guide.model.HighLight;
import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.app.common.cache.AppPrefs;
import com.dalvevex.app.common.cache.UserPrefs;
import com.dalvevex.app.common.utils.ContextUtils;
import com.aldenex.meetrecord.R;
import com.aldenex.meetrecord.createmeet.CreateMeetActivity;
import com.aldenex.meetrecord.meetingfind.MeetingSearchActivity;
import com.aldenex.meetrecord.signmanager.SignManagerActivity;

import java.util.List;

@Route(path = "/meetrecord/MeetingDateActivity", extras = 1234)
public class MeetingDateActivity extends BaseToolbarActivity implements View.OnClickListener, MeetingDateFragment.MeetingDateFragmentListener {
    /**
     * Used as the fragment's tag, so it names the fragment rather than this activity.
     */
    public static final String TAG = "MeetingDateFragment";

    private LinearLayout actionBarLayout;
    private FrameLayout contentLayout;
    private MeetingDateFragment dateFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mt_activity_meetdate);
        // Must run before the guide code below, which reads contentLayout and actionBarLayout.
        initView();

        setTitle("");

        setRightText(R.string.mt_biaoji);
        setCenterView(R.layout.mt_view_find);

        setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each navigation first passes a code string to ContextUtils.applyConfig and then
                // opens the target activity.
                ContextUtils.applyConfig(MeetingDateActivity.this, "6001");
                gotoActivity(SignManagerActivity.class);
            }
        });
        setOnCenterClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoActivity(MeetingSearchActivity.class);
            }
        });

        // After recreation the FragmentManager has already restored the fragment under TAG;
        // reusing it avoids stacking a second copy in fl_content.
        dateFragment = (MeetingDateFragment) getSupportFragmentManager().findFragmentByTag(TAG);
        if (dateFragment == null) {
            dateFragment = new MeetingDateFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_content, dateFragment, TAG)
                    .commit();
        }
        // The list holds one key per user who has seen this page, e.g. user id 42 gives "42date".
        // A known key returns early and skips the guide.
        List<String> first = AppPrefs.getFirstLoginList();
        Log.d("SharedManager--","cid: "+UserPrefs.getCompanyId());
        Log.d("SharedManager--","id: "+UserPrefs.getUserId());
        Log.d("SharedManager--","pwd: "+UserPrefs.getUserPhone());
        if(first.contains(UserPrefs.getUserId()+"date")){
            return;
        }
        // The key is saved before the guide is shown, so leaving the guide early still counts as
        // seen.
        first.add(UserPrefs.getUserId()+"date");
        AppPrefs.setFirstLoginList(first);

        // Posted so it runs after layout, when actionBarLayout has a measured size to highlight.
        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                com.app.hubert.guide.model.HighlightOptions options = new com.app.hubert.guide.model.HighlightOptions.Builder().setOnHighlightDrewListener(new OnHighlightDrewListener() {
                    @Override
                    public void onHighlightDrew(Canvas canvas, RectF rectF) {
                        // Draws a white dashed ring (5 px stroke, 20 on and 20 off) 10 px outside
                        // the highlight, so an 80 px wide target gets radius 50.
                        Paint paint = new Paint();
                        paint.setColor(Color.WHITE);
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(5);
                        float[] f = {20, 20};
                        PathEffect pathEffect = new DashPathEffect(f, 0);
                        paint.setPathEffect(pathEffect);
                        canvas.drawCircle(rectF.centerX(), rectF.centerY(), (rectF.width()/2 + 10), paint);
                    }
                }).build();
                // alwaysShow(true) stops the library from holding back repeats by label, so the
                // AppPrefs check above is what limits the guide to once.
                com.app.hubert.guide.core.Builder guideController = NewbieGuide.with(MeetingDateActivity.this).alwaysShow(true).setLabel("v51");
                guideController.addGuidePage(com.app.hubert.guide.model.GuidePage.newInstance().addHighLightWithOptions(actionBarLayout, HighLight.Shape.CIRCLE, options)
                        .setLayoutRes(R.layout.mt_guide_layout));
                guideController.show();

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the action-bar layout registers this listener, but the id is checked anyway.
        if (view.getId() == R.id.lin_action_bar) {

            ContextUtils.applyConfig(this, "6003");
            gotoActivity(CreateMeetActivity.class);
        }
    }

    private void initView() {
        contentLayout = findViewById(R.id.fl_content);
        actionBarLayout = findViewById(R.id.lin_action_bar);
        actionBarLayout.setOnClickListener(this);
    }

    /**
     * Called by the fragment through MeetingDateFragmentListener.
     */
    @Override
    public void showLoading() {
        startAnimate();
    }

    @Override
    public void closeLoading() {
        stopAnimate();
    }
}
