/*
 * Frames subclass content under a title bar, inflated from my_view_title in onCreate, that holds a
 * back icon and two tabs. Tapping either tab gives it the selected drawable and white text and
 * gives the other the _uncheck drawable and blue text. It then calls onMeetOrderClick or
 * onGongweiOrderClick for the subclass. Content passed to setContentView goes into the container
 * below the bar and replaces what was there. In this class only the back icon and the two tabs get
 * click listeners.
 */
package com.dalvevex.app.common.base.baseactivity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import com.dalvevex.app.common.R;

public class MyTitleActivity extends BaseActivity {

    private LinearLayout contentContainer;
    private LinearLayout headTitleLayout;
    private TextView meetOrderText;
    private TextView gongweiOrderText;

    private View titleLayout;
    private View topLine;

    private ImageView leftIcon;
    private int touchSlop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the superclass method on purpose: the overridden setContentView would add the
        // frame into contentContainer, which initViews has not found yet.
        super.setContentView(R.layout.my_view_title);
        touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
        // initViews must run first, because the two calls after it use the views it finds.
        initViews();
        initHeadBackground();
        bindClickListeners();
    }

    private void bindClickListeners() {
        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onLeftClick();
            }
        });
        meetOrderText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No field records which tab is selected; the drawables and text colors set here
                // are the only record of it.
                meetOrderText.setBackgroundResource(R.drawable.btn_shape_left_corner);
                gongweiOrderText.setBackgroundResource(R.drawable.btn_shape_right_corner_uncheck);

                meetOrderText.setTextColor(getResources().getColor(R.color.white));
                gongweiOrderText.setTextColor(getResources().getColor(R.color.my_blue));
                onMeetOrderClick();
            }
        });

        gongweiOrderText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                meetOrderText.setBackgroundResource(R.drawable.btn_shape_left_corner_uncheck);
                gongweiOrderText.setBackgroundResource(R.drawable.btn_shape_right_corner);

                meetOrderText.setTextColor(getResources().getColor(R.color.my_blue));
                gongweiOrderText.setTextColor(getResources().getColor(R.color.white));
                onGongweiOrderClick();
            }
        });
    }

    @Override
    public void setContentView(int layoutResID) {
        // Not attached on inflate, so the root gets layout params for a LinearLayout before
        // setContentView(View) adds it.
        View view = LayoutInflater.from(this).inflate(layoutResID, contentContainer, false);
        setContentView(view);

    }

    @Override
    public void setContentView(View view) {
        // ButterKnife.bind runs on every content change, after the new view is added.
        // Each call replaces the previous content.
        contentContainer.removeAllViews();
        contentContainer.addView(view);
        initStatus();
    }

    public void initStatus() {
        ButterKnife.bind(this);
    }

    public void initViews() {
        titleLayout = findViewById(R.id.title_ll);
        topLine = findViewById(R.id.top_view_line);
        leftIcon = findViewById(R.id.title_left);
        meetOrderText = findViewById(R.id.txt_meet_order);
        gongweiOrderText = findViewById(R.id.txt_gongwei_order);
        contentContainer = findViewById(R.id.title_ll_contect);
        headTitleLayout = findViewById(R.id.head_title);
    }

    public void initHeadBackground() {
        headTitleLayout.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Also toggles the top line so that it follows the title bar.
     */
    public void setTitleLayoutVisible(boolean visible) {
        if (visible) {
            titleLayout.setVisibility(View.VISIBLE);
        } else {
            titleLayout.setVisibility(View.GONE);
        }
        setTopLineVisible(visible);
    }
    public void setLeftVisible(boolean visible) {
        if (visible) {
            leftIcon.setVisibility(View.VISIBLE);
        } else {
            leftIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Default action for the back icon; override to change it.
     */
    protected void onLeftClick() {
        onBackPressed();
    }


    protected void onRightClick(View view) {

    }

    protected void onRightClickStart() {

    }

    protected void onLeftTextClick() {

    }


    /**
     * Only hides the line: false leaves it as it is, and a null Boolean throws on unboxing.
     */
    public void hideTopLine(Boolean hide) {
        if (hide) {
            topLine.setVisibility(View.GONE);
        }
    }

    public void setTopLineVisible(boolean visible) {
        if (visible) {
            topLine.setVisibility(View.VISIBLE);
        } else {
            topLine.setVisibility(View.GONE);
        }
    }

    public void setLeftIconDefault(int stringid) {
        // Resets the left icon to the standard back drawable.
        leftIcon.setImageResource(R.drawable.fanhui_zhuce_icon);
    }

    protected void onMeetOrderClick() {

    }

    protected void onGongweiOrderClick() {

    }

}
