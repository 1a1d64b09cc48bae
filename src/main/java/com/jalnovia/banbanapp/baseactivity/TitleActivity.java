/*
 * Base activity that wraps every screen in a shared title bar. onCreate installs
 * R.layout.view_title, looks up the bar's views and wires the left icon, the right icon and both
 * side texts to overridable hooks. The overridden setContentView methods then place a subclass's
 * layout inside the title_ll_contect container instead of replacing the window content. Public
 * setters change the visibility, text, colour and background of the bar's parts, and a posted
 * runnable copies the centre title's measured size into static Constants fields.
 */
package com.jalnovia.banbanapp.baseactivity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.context.Constants;
import com.dalvevex.app.common.base.baseactivity.BaseActivity;

public class TitleActivity extends BaseActivity {
    /**
     * Runs only after layout, because getTitleWidthAndHeight posts it to the view's queue; before
     * the first layout pass getWidth and getHeight would return 0.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Constants.topheight = TitleActivity.this.title_center.getHeight();
            Constants.topwidht = TitleActivity.this.title_center.getWidth();
        }
    };
    private LinearLayout head_title;
    private TextView title_center;
    private ImageView title_left;
    private LinearLayout title_ll_contect;
    private ImageView title_right;
    private View title_view;
    private View top_view_line;
    private TextView tv_left;
    private TextView tv_right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calling super skips this class's own overrides, which add into title_ll_contect, and
        // that field is still null until findView runs.
        super.setContentView(R.layout.view_title);
        // Must come after the frame is installed, since findViewById searches the content just
        // set; later setContentView calls depend on title_ll_contect being found here.
        findView();
        getTitleWidthAndHeight();
        registerListener();
    }

    private void registerListener() {
        this.title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // By default the left icon goes back, through initRegister.
                TitleActivity.this.initRegister();
            }
        });
        this.title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each right-side click runs both hooks, first the one without arguments and then
                // the one that takes the clicked view.
                TitleActivity.this.onClickRightTxt();
                TitleActivity.this.onClickRightTxt(view);
            }
        });
        this.tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TitleActivity.this.onClickRightTxt();
                TitleActivity.this.onClickRightTxt(view);
            }
        });
        this.tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TitleActivity.this.onClickLeftTxt();
            }
        });
    }

    private void getTitleWidthAndHeight() {
        this.title_center.post(this.runnable);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating with a null parent means the layout root's own layout params are not applied
        // before it goes into the container.
        setContentView(LayoutInflater.from(this).inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        // Clearing first makes a second call replace the earlier page rather than stack it below
        // in the LinearLayout.
        this.title_ll_contect.removeAllViews();
        this.title_ll_contect.addView(view);
    }

    public void findView() {
        this.title_view = findViewById(R.id.title_ll);
        this.top_view_line = findViewById(R.id.top_view_line);
        this.title_left = findViewById(R.id.title_left);
        this.title_right = findViewById(R.id.title_right);
        this.title_center = findViewById(R.id.title_center);
        this.title_ll_contect = findViewById(R.id.title_ll_contect);
        this.head_title = findViewById(R.id.head_title);
        this.tv_right = findViewById(R.id.title_right_tv);
        this.tv_left = findViewById(R.id.title_tv_left);
    }

    /**
     * Clears head_title, while setHeadBgColor and setHeadBg colour title_view, which is a
     * different view.
     */
    public void setTransParent() {
        this.head_title.setBackgroundColor(Color.TRANSPARENT);
    }

    public void setHeaadViewVisibile(boolean isVisibile) {
        if (isVisibile) {
            this.title_view.setVisibility(View.VISIBLE);
        } else {
            this.title_view.setVisibility(View.GONE);
        }
        // Hiding the bar also hides its divider line.
        setTopLineVisibility(isVisibile);
    }

    /**
     * After this call the right image is visible and the right text is hidden.
     */
    public void setRightBtn(int resId) {
        this.title_right.setVisibility(View.VISIBLE);
        this.tv_right.setVisibility(View.GONE);
        this.title_right.setBackgroundResource(resId);
    }

    public void setRightTvVisible(boolean isShow) {
        if (isShow) {
            this.tv_right.setVisibility(View.VISIBLE);
        } else {
            this.tv_right.setVisibility(View.GONE);
        }
    }

    public void setRightTvText(String msg) {
        // Makes the right text visible even when setRightTvVisible(false) was called earlier.
        this.tv_right.setVisibility(View.VISIBLE);
        this.tv_right.setText(msg);
    }

    public void setLeftTvTest(String msg) {
        this.tv_left.setVisibility(View.VISIBLE);
        this.tv_left.setText(msg);
    }

    public void setTitle(String title) {
        this.title_center.setText(title);
    }

    public void setVisibleLeftButton(boolean flag) {
        if (flag) {
            this.title_left.setVisibility(View.VISIBLE);
        } else {
            this.title_left.setVisibility(View.GONE);
        }
    }

    /**
     * Subclasses can override this to intercept the left icon instead of going back.
     */
    protected void initRegister() {
        onBackPressed();
    }

    public void setLeftTextColor(String color) {
        // Color.parseColor takes forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException on text it cannot parse; setRightTextColor and
        // setTitleContentColor follow the same rule.
        this.tv_left.setTextColor(Color.parseColor(color));
    }

    public void setRightTextColor(String color) {
        this.tv_right.setTextColor(Color.parseColor(color));
    }

    public void setLeftTextSize(float size) {
        // The float is read in scaled pixels (sp).
        this.tv_left.setTextSize(size);
    }

    public void setRightTextSize(float size) {
        this.tv_right.setTextSize(size);
    }

    /**
     * These empty hooks are for subclasses, and registerListener calls them from the bar's click
     * listeners.
     */
    protected void onClickRightTxt() {
    }

    protected void onClickRightTxt(View view) {
    }

    protected void onClickLeftTxt() {
    }

    public void isVisibility(Boolean hide) {
        // Can only hide the line: false leaves it as it was, and a null Boolean throws when it is
        // unboxed.
        if (hide.booleanValue()) {
            this.top_view_line.setVisibility(View.GONE);
        }
    }

    public void setTopLineVisibility(boolean show) {
        if (show) {
            this.top_view_line.setVisibility(View.VISIBLE);
        } else {
            this.top_view_line.setVisibility(View.GONE);
        }
    }

    public void setHeadBgColor(int color) {
        this.title_view.setBackgroundColor(color);
    }

    public void setHeadBg(int resId) {
        this.title_view.setBackgroundResource(resId);
    }

    public void setLeftBg(int resId) {
        this.title_left.setImageResource(resId);
    }

    public void setTitleContentColor(String color) {
        this.title_center.setTextColor(Color.parseColor(color));
    }
}
