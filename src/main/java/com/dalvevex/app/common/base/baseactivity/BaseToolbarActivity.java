/*
 * Wraps every subclass screen in a shared frame built in onCreate from activity_base_toolbar: a
 * toolbar, a title bar, a top divider, a progress spinner and a content container. The overridden
 * setContentView methods put the subclass layout into that container and bind ButterKnife, so
 * subclasses may call them only after super.onCreate has found the frame's views. The toolbar's
 * back arrow calls onBackPressed, and the right and center slots take replaceable views whose
 * click listeners sit on their frames. The two start methods add the toolbar to any shared-element
 * pairs on newer APIs and fall back to a plain launch otherwise.
 */
package com.dalvevex.app.common.base.baseactivity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v7.widget.Toolbar;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dalvevex.app.common.R;
import com.dalvevex.app.common.utils.TransitionUtils;
import com.dalvevex.app.common.utils.device.StatusBarUtil;
import com.scwang.smartrefresh.layout.internal.ProgressDrawable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BaseToolbarActivity extends BaseActivity {
    /**
     * Shared-element name for the toolbar; it matches the transition name given to the toolbar in
     * onCreate, so both sides of a launch can pair it.
     */
    public static final String TOOLBAR = "toolbar";
    protected FrameLayout flContainer;
    protected View flWrapper;
    protected TextView tvTitle;
    protected RelativeLayout rlTitle;
    private View topLine;
    private Toolbar toolbar;
    private FrameLayout flRight;
    private FrameLayout flCenter;
    private ImageView ivProgress;
    /**
     * Read in onCreate, so a subclass must change it in a field initializer or before calling
     * super.onCreate.
     */
    protected boolean fullScreen = true;
    protected Unbinder unbinder;
    protected int touchSlop;

    @Override
    public void initStatusBar() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTheme(); //设置theme,在setcontentview之前调用
        // Calls the superclass method directly, because this class's own setContentView would try
        // to add the frame into flContainer, which is still null here.
        super.setContentView(R.layout.activity_base_toolbar);
        if (fullScreen)
            StatusBarUtil.setStatusBarColorWithTranslucent(this, (int) (0  * 255));

        touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
        flWrapper = findViewById(R.id.fl_wrapper);
        toolbar = findViewById(R.id.toolbar);
        // Clears the toolbar's own title so that only tvTitle shows text; setTitle below writes to
        // tvTitle.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.fanhui_zhuce_icon);
        // Default back action; setOnLeftIconClickListener replaces this listener.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ivProgress = findViewById(R.id.progressWheel);
        initProgress();
        tvTitle = findViewById(R.id.tv_title);
        flContainer = findViewById(R.id.fl_container);
        flRight = findViewById(R.id.fl_right);
        flCenter = findViewById(R.id.fl_center);
        rlTitle = findViewById(R.id.rl_title);
        topLine = findViewById(R.id.top_view_line);
        if (Build.VERSION.SDK_INT > 21) {
            initTransition(getWindow());
            toolbar.setTransitionName("toolbar");
        }
    }

    private void initProgress() {
        // animate() returns the view's single property animator, so this linear interpolator stays
        // set for the rotations started in startAnimate.
        ivProgress.animate().setInterpolator(new LinearInterpolator());
        ProgressDrawable refreshDrawable = new ProgressDrawable();

        refreshDrawable.setColor(getResources().getColor(R.color.v4_text_title));
        ivProgress.setImageDrawable(refreshDrawable);
    }

    /**
     * Time of the last startAnimate call; stopAnimate measures from it how long the spinner has
     * been visible.
     */
    private long mLastRefreshingTime = 0;
    public void startAnimate(){
        if (ivProgress == null)return;
        mLastRefreshingTime = System.currentTimeMillis();
        ivProgress.setVisibility(View.VISIBLE);
        // Rotates to 36000 degrees over 100000 ms, which with the linear interpolator is one full
        // turn per second for up to 100 seconds.
        ivProgress.animate().rotation(100*360).setDuration(100*1000).start();
    }

    /**
     * Posted by stopAnimate and removed in onDestroy, so it cannot run after the activity is gone.
     */
    protected Runnable stopRun = new Runnable() {
        @Override
        public void run() {
            if (ivProgress == null)return;
            ivProgress.animate().cancel();
            ivProgress.setVisibility(View.INVISIBLE);
        }
    };
    public void stopAnimate(){
        if (ivProgress == null)return;
        // Keeps the spinner visible for at least 700 ms from its start. If it started 200 ms ago,
        // the delay is 500 ms; if it started 900 ms ago, the value is -200, which is clamped to 0
        // so the spinner hides at once. Each call posts another stopRun, and any extra run just
        // cancels and hides again.
        int delay = 700 - (int) (System.currentTimeMillis() - mLastRefreshingTime);
        delay = Math.max(0, delay);
        ivProgress.postDelayed(stopRun, delay < 0 ? 1 : delay);
    }

    protected void setTopLineVisibile(boolean visibility) {
        topLine.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    protected void setBackgroundColor(@ColorInt int color) {
        flContainer.setBackgroundColor(color);
    }

    protected void setBackgroundResource(@DrawableRes int resid) {
        flContainer.setBackgroundResource(resid);
    }

    /**
     * Subclasses override this to pick another style.
     */
    protected void initTheme() {
        setTheme(R.style.AppTheme);
    }

    /**
     * 是否显示toolbar
     *
     * @param visible
     */
    public void setToolbarVisible(boolean visible) {
        // Hides the toolbar, the title row and the top line but leaves flWrapper and its
        // background in place; hideHeaderToolBar removes the whole bar.
        toolbar.setVisibility(visible ? View.VISIBLE : View.GONE);
        rlTitle.setVisibility(visible ? View.VISIBLE : View.GONE);
        setTopLineVisibile(visible);
    }

    @TargetApi(21)
    protected void initTransition(Window window) {
        Transition ts = TransitionInflater.from(this).inflateTransition(R.anim.slide_from_right);
        window.setEnterTransition(ts);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // Inflates with flContainer as the parent but not attached, so the root's layout params
        // are resolved for a FrameLayout before setContentView(View) adds it.
        View view = LayoutInflater.from(this).inflate(layoutResID, flContainer, false);
        setContentView(view);
    }

    @Override
    public void setContentView(View view) {
        // Any earlier content is removed, and each call rebinds ButterKnife and overwrites
        // unbinder, so only the last binding is released in onDestroy.
        flContainer.removeAllViews();
        flContainer.addView(view);
        unbinder = ButterKnife.bind(this);
    }

    @Override
    public void setTitle(CharSequence title) {
        // A null title becomes empty text instead of reaching the TextView.
        tvTitle.setText(title == null ? "" : title);
    }

    @Override
    public void setTitle(int titleId) {
        tvTitle.setText(titleId);
    }

    public void setCenterColor(int color) {
        tvTitle.setTextColor(color);
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public void setLeftIcon(@DrawableRes int resid) {
        toolbar.setNavigationIcon(resid);
    }

    public void setOnLeftIconClickListener(View.OnClickListener clickListener) {
        toolbar.setNavigationOnClickListener(clickListener);
    }

    public void setRightText(@StringRes int resid) {
        // The root of view_toolbar_right_text must be a TextView for this cast to hold.
        TextView view = (TextView) LayoutInflater.from(this).inflate(R.layout.view_toolbar_right_text, flRight, false);
        view.setText(resid);
        setRightView(view);
    }

    public void setRightView(View view) {
        flRight.removeAllViews();
        flRight.addView(view);
    }

    public void setCenterView(View view) {
        flCenter.removeAllViews();
        flCenter.addView(view);
    }

    public void setRightView(@LayoutRes int layoutid) {
        View view = LayoutInflater.from(this).inflate(layoutid, flRight, false);
        setRightView(view);
    }

    public void setCenterView(@LayoutRes int layoutid) {
        View view = LayoutInflater.from(this).inflate(layoutid, flCenter, false);
        setCenterView(view);
    }

    public void setOnRightClickListener(View.OnClickListener onClickListener) {
        // The listener sits on the flRight frame rather than on its child, so it survives
        // setRightView replacing the child.
        flRight.setOnClickListener(onClickListener);
    }

    public void setOnCenterClickListener(View.OnClickListener onClickListener) {
        flCenter.setOnClickListener(onClickListener);
    }

    /**
     * 修改标题栏背景
     *
     * @param res
     */
    public void setToolbarBackground(@ColorRes int res) {
        flWrapper.setBackgroundResource(res);
    }

    /**
     * 隐藏整个标题栏
     */
    public void hideHeaderToolBar() {
        flWrapper.setVisibility(View.GONE);
    }

    public void startActivityWithAnim(Intent i, Pair<View, String>... pairs) {
        // Builds the shared-element list: the toolbar under TOOLBAR when it is visible, then the
        // caller's pairs. A varargs call with a lone null gives an array holding one null, and
        // that is skipped just like a null array. startActivityForResultWithAnim repeats this
        // logic, so a change must go into both methods.
        if (Build.VERSION.SDK_INT > 21) {
            List<Pair<View, String>> list = new ArrayList<>();
            if (toolbar.getVisibility() == View.VISIBLE)
                list.add(new Pair<View, String>(toolbar, TOOLBAR));
            if (pairs != null && !(pairs.length == 1 && pairs[0] == null)) {
                list.addAll(Arrays.asList(pairs));
            }
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    this, TransitionUtils.makeTransitionPairs(this, false, list.toArray(new Pair[list.size()])));
            ActivityCompat.startActivity(this, i, options.toBundle());
        } else {
            startActivity(i);
        }
    }

    public void startActivityForResultWithAnim(Intent i, int requestcode, Pair<View, String>... pairs) {
        if (Build.VERSION.SDK_INT > 21) {
            List<Pair<View, String>> list = new ArrayList<>();
            if (toolbar.getVisibility() == View.VISIBLE)
                list.add(new Pair<View, String>(toolbar, TOOLBAR));
            if (pairs != null && !(pairs.length == 1 && pairs[0] == null)) {
                list.addAll(Arrays.asList(pairs));
            }
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    this, TransitionUtils.makeTransitionPairs(this, false, list.toArray(new Pair[list.size()])));
            ActivityCompat.startActivityForResult(this, i, requestcode, options.toBundle());
        } else {
            startActivityForResult(i, requestcode);
        }
    }

    @Override
    protected void onDestroy() {
        // unbinder is null when setContentView was never called.
        if (unbinder != null)
            unbinder.unbind();
        // Drops any stopRun that stopAnimate has posted and that has not yet run, before the view
        // is torn down.
        if (ivProgress != null)
            ivProgress.removeCallbacks(stopRun);
        super.onDestroy();
    }
}
