package com.dalvevex.app.common.utils.device;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * For API 21 and up, where the window draws the status bar itself in any color.
 */
@TargetApi(21)
class StatusBarLollipopHelper {

    /**
     * A solid bar in the color, with the content below it.
     */
    static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        View contentChild = ((ViewGroup) window.findViewById(android.R.id.content)).getChildAt(0);
        if (contentChild != null) {
            contentChild.setFitsSystemWindows(true);
        }
    }

    /**
     * A transparent bar with the content drawn under it; isLight asks for dark icons (API 23+).
     */
    static void setTranslucent(Activity activity, boolean isLight) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (isLight && Build.VERSION.SDK_INT >= 23) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * A transparent bar over the expanded header; once collapsed the toolbar's scrim in the color
     * covers the bar too.
     */
    static void setCollapsingToolbarColor(Activity activity, AppBarLayout appBarLayout, CollapsingToolbarLayout collapsingToolbarLayout, Toolbar toolbar, int color) {
        setTranslucent(activity, false);
        ((View) appBarLayout.getParent()).setFitsSystemWindows(true);
        appBarLayout.setFitsSystemWindows(true);
        collapsingToolbarLayout.setFitsSystemWindows(true);
        collapsingToolbarLayout.setStatusBarScrimColor(color);
        toolbar.setFitsSystemWindows(false);
    }

    /**
     * As setCollapsingToolbarColor, and the icons turn dark while collapsed (API 23+).
     */
    static void setColorForCollapsingToolbar(final Activity activity, final AppBarLayout appBarLayout, final CollapsingToolbarLayout collapsingToolbarLayout, Toolbar toolbar, int color) {
        setCollapsingToolbarColor(activity, appBarLayout, collapsingToolbarLayout, toolbar, color);
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBar, int verticalOffset) {
                boolean collapsed = Math.abs(verticalOffset) > appBar.getHeight() - collapsingToolbarLayout.getScrimVisibleHeightTrigger();
                View decorView = activity.getWindow().getDecorView();
                int flags = decorView.getSystemUiVisibility();
                int wanted = collapsed ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                if (wanted != flags) {
                    decorView.setSystemUiVisibility(wanted);
                }
            }
        });
    }
}
