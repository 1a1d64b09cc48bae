/*
 * Frames subclass content under a title bar, inflated from view_title in onCreate, that has a left
 * icon, a left text, a center title and a right icon or text. Clicks go to protected hooks: the
 * left icon calls onLeftClick, which defaults to onBackPressed, and the left text calls
 * onLeftTextClick. Both right views call onRightClickStart and then onRightClick with the view
 * that was tapped. Content given to setContentView replaces the container's children under the bar
 * and is bound with ButterKnife, and public setters change the text, color, size and visibility of
 * the bar's parts.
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

public class TitleActivity extends BaseActivity {

    private LinearLayout contentContainer;
    private LinearLayout headTitleLayout;
    private TextView centerTitle;
    private TextView rightText;
    private TextView leftText;

    private View titleLayout;
    private View topLine;

    private ImageView leftIcon;
    private ImageView rightIcon;
    private int touchSlop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the superclass method because the override below would add the frame into
        // contentContainer before initViews has found it.
        super.setContentView(R.layout.view_title);
        touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
        // Order matters: initHeadBackground and bindClickListeners use the views that initViews
        // finds.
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

        // Both right views share one path, so onRightClick tells them apart by the view it
        // receives.
        rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRightClickStart();
                onRightClick(view);
            }
        });
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRightClickStart();
                onRightClick(view);
            }
        });

        leftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onLeftTextClick();
            }
        });
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated against contentContainer without attaching, so the root gets LinearLayout
        // params before it is added.
        View view = LayoutInflater.from(this).inflate(layoutResID, contentContainer, false);
        setContentView(view);

    }

    @Override
    public void setContentView(View view) {
        // ButterKnife.bind runs on every content change, after the new view is added.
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
        rightIcon = findViewById(R.id.title_right);
        centerTitle = findViewById(R.id.title_center);
        contentContainer = findViewById(R.id.title_ll_contect);
        headTitleLayout = findViewById(R.id.head_title);
        rightText = findViewById(R.id.title_right_tv);
        leftText = findViewById(R.id.title_tv_left);
    }

    public void initHeadBackground() {
        headTitleLayout.setBackgroundColor(Color.TRANSPARENT);
    }

    public void setTitleLayoutVisible(boolean visible) {
        // Also toggles the top line so that it follows the title bar.
        if (visible) {
            titleLayout.setVisibility(View.VISIBLE);
        } else {
            titleLayout.setVisibility(View.GONE);
        }
        setTopLineVisible(visible);
    }
    /**
     * Shows the icon and hides the right text. setRightText shows the text again without hiding
     * the icon, so both can then be visible.
     */
    public void setRightIcon(int stringid) {
        rightIcon.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.GONE);
        rightIcon.setImageResource(stringid);
    }

    public void setRightTextVisible(boolean stringid) {
        if (stringid){
            rightText.setVisibility(View.VISIBLE);
        } else {
            rightText.setVisibility(View.GONE);
        }
    }

    public void setRightText(String txt) {
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(txt);
    }

    public void setLeftText(String txt) {
        leftText.setVisibility(View.VISIBLE);
        leftText.setText(txt);
    }

    /**
     * An overload, not an override: a String argument lands here and sets centerTitle, while a
     * CharSequence or a resource id goes to the inherited setTitle instead.
     */
    public void setTitle(String title) {
        centerTitle.setText(title);
    }

    public void setLeftVisible(boolean visible) {
        if (visible) {
            leftIcon.setVisibility(View.VISIBLE);
        } else {
            leftIcon.setVisibility(View.GONE);
        }
    }

    protected void onLeftClick() {
        onBackPressed();
    }

    protected void onRightClick(View view) {

    }

    protected void onRightClickStart() {

    }

    protected void onLeftTextClick() {

    }

    public void setLeftTextColor(String color) {
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for a string it cannot parse.
        leftText.setTextColor(Color.parseColor(color));
    }

    public void setRightTextColorDefault(String temp) {
        rightText.setTextColor(getResources().getColor(R.color.v4_text_title));
    }
    public void setRightTextColorRes(int id) {
        rightText.setTextColor(getResources().getColor(R.color.v4_text_title));
    }
    public void setRightTextColor(int color) {
        rightText.setTextColor(color);
    }

    public void setLeftTextSize(float size) {
        // The size is in scaled pixels (sp), the unit that TextView.setTextSize(float) uses.
        leftText.setTextSize(size);
    }

    public void setRightTextSize(float size) {
        rightText.setTextSize(size);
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

    /**
     * Resets the left icon to the standard back drawable.
     */
    public void setLeftIconDefault(int stringid) {
        leftIcon.setImageResource(R.drawable.fanhui_zhuce_icon);
    }

    public void setTitleColor2(String colorId) {
        centerTitle.setTextColor(getResources().getColor(R.color.v4_text_title));
    }
    /** The title bar's background, e.g. "#ffffff". */
    public void setTitleBarColor(String color) {
        headTitleLayout.setBackgroundColor(Color.parseColor(color));
    }

    public void setTitleColorRes(int colorId) {
        centerTitle.setTextColor(getResources().getColor(R.color.v4_text_title));
    }

    public void setTitleLongClickListener(View.OnLongClickListener longClickListener) {
        // Only the center title gets this long-press listener; the rest of the bar is unaffected.
        centerTitle.setOnLongClickListener(longClickListener);
    }

}
