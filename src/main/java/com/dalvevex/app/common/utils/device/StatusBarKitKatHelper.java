/*
 * Paints a colored status bar on API 19 and 20, where the window can only be made translucent. It
 * adds a colored view to the top of the decor view and shifts the activity content down by the
 * status bar height. View tags carry state between calls. STATUS_BAR_VIEW_TAG finds the fake bar
 * so it can be removed before a new one is added, MARGIN_ADDED_TAG marks content that already has
 * the extra margin, and a non-null toolbar tag marks a toolbar already grown by the bar height.
 * setTranslucent removes the bar and the margin again. The collapsing-toolbar methods stretch the
 * toolbar under the bar and fade the fake bar as the app bar scrolls.
 */
package com.dalvevex.app.common.utils.device;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dalvevex.app.common.R;

/**
 * Package-private. StatusBarUtil calls into it only when SDK_INT is 19 or 20, because its API 21
 * check comes first.
 */
@TargetApi(19)
class StatusBarKitKatHelper {
    /**
     * This tag is set on the fake bar view so that removeStatusBarView can locate it in the decor
     * tree with findViewWithTag.
     */
    private static final String STATUS_BAR_VIEW_TAG = "statusBarView";
    /**
     * While the content child carries the extra top margin, this value is its view tag, and
     * setting it replaces any tag the child had. addMarginTop and removeMarginTop check the tag,
     * so the margin is added at most once and removed only if it was added.
     */
    private static final String MARGIN_ADDED_TAG = "marginAdded";

    /**
     * 设置状态栏颜色
     *
     * @param activity    需要设置的activity
     * @param color      状态栏颜色值
     */
    static void setStatusBarColor(Activity activity, int color) {
        // The old fake bar is removed before a new one is created, so repeated calls with
        // different colors leave one bar instead of stacking several.
        Window window = activity.getWindow();
        // 设置状态栏透明
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // 获取根布局
        ViewGroup contentView = window.findViewById(android.R.id.content);
        // 获取自己插入的布局
        View contentChild = contentView.getChildAt(0);
        // 获取状态栏高度
        int statusBarHeight = getStatusBarHeight(activity);
        // 移除假的 View
        removeStatusBarView(activity);
        // 重新创建新的
        addStatusBarView(activity, color, statusBarHeight);

        // 为内容增加状态栏高度的上边距
        addMarginTop(contentChild, statusBarHeight);
        // 取消设置透明状态栏,使 ContentView 内容不再覆盖状态栏
        if (contentChild != null) {
            contentChild.setFitsSystemWindows(false);
        }
        // 存在 ActionBar 时按其高度设置内容的上内边距
        if (activity.findViewById(activity.getResources().getIdentifier("action_bar", "id", activity.getPackageName())) != null) {
            // Resolves the theme's actionBarSize attribute into pixels. If an action bar view
            // exists but the attribute does not resolve, no padding is set.
            TypedValue typedValue = new TypedValue();
            if (activity.getTheme().resolveAttribute(
                    R.attr.actionBarSize, typedValue, true)) {
                // The padding goes on the android.R.id.content view, on top of the margin already
                // added to its child, so the action bar height and the status bar height both push
                // the content down.
                StatusBarUtil.setContentPadding(activity, TypedValue.complexToDimensionPixelSize(
                        typedValue.data, activity.getResources().getDisplayMetrics()));
            }
        }
    }

    /**
     * 设置沉浸式状态栏
     *
     * @param activity 需要设置的activity
     */
    static void setTranslucent(Activity activity) {
        // Keeps the window translucent but removes the fake bar and, when MARGIN_ADDED_TAG is
        // present, the extra margin, so the content draws under the status bar.
        Window window = activity.getWindow();
        // 让内容视图延伸至状态栏区域
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        ViewGroup contentView = activity.findViewById(android.R.id.content);
        View contentChild = contentView.getChildAt(0);

        removeStatusBarView(activity);
        // The height is read again here rather than stored. Restoring the margin relies on it
        // matching the height that addMarginTop added.
        removeMarginTop(contentChild, getStatusBarHeight(activity));

        // 取消设置透明状态栏,使 ContentView 内容不再覆盖状态栏
        if (contentChild != null) {
            contentChild.setFitsSystemWindows(false);
        }
    }

    /**
     * Removes the first view found with the tag. Nothing happens if no such view exists.
     */
    private static void removeStatusBarView(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        View oldStatusBarView = decorView.findViewWithTag(STATUS_BAR_VIEW_TAG);
        if (oldStatusBarView != null) {
            decorView.removeView(oldStatusBarView);
        }
    }
    // 增加假的状态栏View,背景为指定颜色
    private static View addStatusBarView(Activity activity, int color, int statusBarHeight) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        //绘制一个和状态栏一样高的矩形
        View statusBarView = new View(activity);
        // The view is as tall as the status bar and as wide as the decor view. TOP gravity pins it
        // to the top, and because it is added last it draws over the content.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
        layoutParams.gravity = Gravity.TOP;
        statusBarView.setLayoutParams(layoutParams);
        //设置矩形的颜色
        statusBarView.setBackgroundColor(color);
        statusBarView.setTag(STATUS_BAR_VIEW_TAG);
        decorView.addView(statusBarView);
        // The view is returned so that the collapsing-toolbar methods can set and animate its
        // alpha.
        return statusBarView;
    }
    // 增加 View 的上边距
    private static void addMarginTop(View child, int statusBarHeight) {
        if (child == null) {
            return;
        }
        if (!MARGIN_ADDED_TAG.equals(child.getTag())) {
            // The cast assumes the child sits in the FrameLayout of android.R.id.content. With a
            // bar height of 63, the margin goes from 0 to 63, and the tag stops a second call from
            // raising it to 126.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) child.getLayoutParams();
            layoutParams.topMargin += statusBarHeight;
            child.setLayoutParams(layoutParams);
            child.setTag(MARGIN_ADDED_TAG);
        }
    }

    /**
     * Looks up the platform dimen status_bar_height by name. If the id is not found it returns 0,
     * so the margins and the fake bar get zero height.
     */
    private static int getStatusBarHeight(Context context) {
        int identifier = context.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (identifier > 0) {
            return context.getResources().getDimensionPixelOffset(identifier);
        }
        return 0;
    }

    /**
     * This reverses addMarginTop only when its tag is present. It then clears the tag to null,
     * which allows a later add.
     */
    private static void removeMarginTop(View child, int statusBarHeight) {
        if (child == null) {
            return;
        }
        if (MARGIN_ADDED_TAG.equals(child.getTag())) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) child.getLayoutParams();
            layoutParams.topMargin -= statusBarHeight;
            child.setLayoutParams(layoutParams);
            child.setTag(null);
        }
    }


    /**
     * 为设置了CollapsingToolbarLayout的界面设置状态栏颜色
     *
     * @param activity      需要设置的activity
     */
    static void setCollapsingToolbarColor(Activity activity, final AppBarLayout appBarLayout, final CollapsingToolbarLayout collapsingToolbarLayout, Toolbar toolbar, final int color) {
        // Clears fitsSystemWindows on every view from the content child down to the toolbar, so
        // none of them insets itself for the bar. The toolbar is then grown by hand instead.
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup contentView =
                (ViewGroup) window.findViewById(android.R.id.content);

        // 自己的布局
        View contentChild = contentView.getChildAt(0);
        contentChild.setFitsSystemWindows(false);

        // CoordinatorLayout
        View coordinatorLayout = (View) appBarLayout.getParent();
        coordinatorLayout.setFitsSystemWindows(false);


        appBarLayout.setFitsSystemWindows(false);
        collapsingToolbarLayout.setFitsSystemWindows(false);

        // Clears the flag on the first child of the collapsing layout, whatever kind of view it
        // is.
        collapsingToolbarLayout.getChildAt(0).setFitsSystemWindows(false);
        toolbar.setFitsSystemWindows(false);
        // A null tag marks a toolbar that has not been grown yet, and setting it to true stops a
        // second call from adding the height again. For example, height 168 and top padding 0 with
        // a 63 px bar become 231 and 63.
        if (toolbar.getTag() == null) {
            CollapsingToolbarLayout.LayoutParams params = (CollapsingToolbarLayout.LayoutParams) toolbar.getLayoutParams();
            final int statusBarHeight = getStatusBarHeight(activity);
            params.height += statusBarHeight;
            toolbar.setLayoutParams(params);
            toolbar.setPadding(
                    toolbar.getPaddingLeft(), statusBarHeight + toolbar.getPaddingTop()
                    , toolbar.getPaddingRight(), toolbar.getPaddingBottom()
            );

            toolbar.setTag(true);
        }

        final int statusBarHeight = getStatusBarHeight(activity);
        removeStatusBarView(activity);
        // The content margin is removed rather than added, because the stretched toolbar now
        // covers the bar area itself.
        removeMarginTop(contentChild, statusBarHeight);
        final View statusBarView = addStatusBarView(activity, color, statusBarHeight);

        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();

        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();

        // The starting alpha follows the same rule the listener uses. With an app bar 600 px tall
        // and a scrim trigger of 200, the bar is opaque once the current offset exceeds 400 and
        // transparent otherwise. Without an AppBarLayout.Behavior, the bar starts transparent.
        if (behavior != null && behavior instanceof AppBarLayout.Behavior) {
            if ((Math.abs(((AppBarLayout.Behavior) behavior).getTopAndBottomOffset())) > (appBarLayout.getHeight() - collapsingToolbarLayout.getScrimVisibleHeightTrigger())) {
                statusBarView.setAlpha(1);

            } else {
                statusBarView.setAlpha(0);

            }
        } else {
            statusBarView.setAlpha(0);

        }
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {


            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if ((Math.abs(verticalOffset)) > (appBarLayout.getHeight() - collapsingToolbarLayout.getScrimVisibleHeightTrigger())) {

                    // A fade starts only from exactly 0 or exactly 1, so while a fade is running
                    // neither branch starts another one. Fades take the collapsing layout's scrim
                    // animation duration.
                    if (statusBarView.getAlpha() == 0) {
                        statusBarView.animate().cancel();
                        statusBarView.animate().alpha(1).setDuration(collapsingToolbarLayout.getScrimAnimationDuration()).start();
                    }
                } else {
                    if (statusBarView.getAlpha() == 1.0f) {
                        statusBarView.animate().cancel();
                        statusBarView.animate().alpha(0).setDuration(collapsingToolbarLayout.getScrimAnimationDuration()).start();
                    }
                }
            }
        });
    }

    /**
     * 为设置了CollapsingToolbarLayout的界面设置状态栏颜色, 折叠时切换状态栏深色图标
     */
    static void setColorForCollapsingToolbar(final Activity activity, final AppBarLayout appBarLayout, final CollapsingToolbarLayout collapsingToolbarLayout, Toolbar toolbar, int color) {
        // Sets up the layout the same way as setCollapsingToolbarColor, and it also switches dark
        // status bar icons whenever the app bar crosses its collapse threshold.
        Window window = activity.getWindow();
        //设置透明状态栏
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup contentView = window.findViewById(android.R.id.content);
        View contentChild = contentView.getChildAt(0);
        contentChild.setFitsSystemWindows(false);
        View coordinatorLayout = (View) appBarLayout.getParent();
        coordinatorLayout.setFitsSystemWindows(false);
        appBarLayout.setFitsSystemWindows(false);
        collapsingToolbarLayout.setFitsSystemWindows(false);
        collapsingToolbarLayout.getChildAt(0).setFitsSystemWindows(false);
        toolbar.setFitsSystemWindows(false);
        if (toolbar.getTag() == null) {
            CollapsingToolbarLayout.LayoutParams params = (CollapsingToolbarLayout.LayoutParams) toolbar.getLayoutParams();
            final int statusBarHeight = getStatusBarHeight(activity);
            params.height += statusBarHeight;
            toolbar.setLayoutParams(params);
            toolbar.setPadding(
                    toolbar.getPaddingLeft(), statusBarHeight + toolbar.getPaddingTop(), toolbar.getPaddingRight(), toolbar.getPaddingBottom());
            toolbar.setTag(true);
        }

        final int statusBarHeight = getStatusBarHeight(activity);
        int statusColor = color;
        // 既非魅族也非 MIUI 时使用黑色状态栏
        int defaultColor = Color.BLACK;
        try {
            Class.forName("android.view.MiuiWindowManager$LayoutParams");
            defaultColor = color;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // statusColor keeps the passed color only when this field lookup succeeds. A missing field
        // prints the stack trace and switches statusColor to defaultColor.
        try {
            WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            statusColor = defaultColor;
        }
        final View statusBarView = addStatusBarView(activity, statusColor, statusBarHeight);

        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        if (behavior != null && behavior instanceof AppBarLayout.Behavior) {
            if ((Math.abs(((AppBarLayout.Behavior) behavior).getTopAndBottomOffset())) > (appBarLayout.getHeight() - collapsingToolbarLayout.getScrimVisibleHeightTrigger())) {
                statusBarView.setAlpha(1);
            } else {
                statusBarView.setAlpha(0);
            }
        } else {
            statusBarView.setAlpha(0);
        }
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            private static final int EXPANDED = 0;
            private static final int COLLAPSED = 1;
            // state starts at 0, which equals EXPANDED. An expanded offset therefore does nothing
            // until the bar has first been reported as collapsed.
            private int state;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Collapsed means the offset has reached the total scroll range minus 56 dp in
                // pixels. With a 500 px range and density 3, so 168 px, collapsed starts at an
                // absolute offset of 332.
                if ((Math.abs(verticalOffset)) >= (appBarLayout.getTotalScrollRange() - StatusBarUtil.dpToPx(activity, 56f))) {
                    if (state != COLLAPSED) {
                        state = COLLAPSED;
                        // setMeizuStatusBarDarkMode runs only when setMiuiStatusBarDarkMode
                        // returns false. Both turn dark icons on when collapsed and off when
                        // expanded.
                        if (!StatusBarUtil.setMiuiStatusBarDarkMode(activity, true)) {
                            StatusBarUtil.setMeizuStatusBarDarkMode(activity, true);
                        }
                        if (statusBarView.getAlpha() == 0) {
                            statusBarView.animate().cancel();
                            statusBarView.animate().alpha(1).setDuration(collapsingToolbarLayout.getScrimAnimationDuration()).start();
                        }
                    }
                } else {
                    if (state != EXPANDED) {
                        state = EXPANDED;
                        if(!StatusBarUtil.setMiuiStatusBarDarkMode(activity,false)){
                            StatusBarUtil.setMeizuStatusBarDarkMode(activity,false);
                        }
                        if (statusBarView.getAlpha() == 1.0f) {
                            statusBarView.animate().cancel();
                            statusBarView.animate().alpha(0).setDuration(collapsingToolbarLayout.getScrimAnimationDuration()).start();
                        }
                        // setTranslucent removes the tagged fake bar from the decor view, so the
                        // bar is added back right away if that left it without a parent.
                        StatusBarKitKatHelper.setTranslucent(activity);
                        if (statusBarView.getParent() == null) {
                            ((ViewGroup) activity.getWindow().getDecorView()).addView(statusBarView);
                        }
                    }
                }
            }
        });

    }
}
