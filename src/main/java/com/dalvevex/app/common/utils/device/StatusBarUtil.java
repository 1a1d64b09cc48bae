/*
 * Provides entry points for styling the status bar, choosing by SDK_INT between
 * StatusBarLollipopHelper for API 21 and above and StatusBarKitKatHelper for API 19 and 20. Most
 * public methods do nothing below API 19. Two vendor routines switch to dark icons through
 * reflection and report success as a boolean. The compat methods try them in order and fall back
 * to the platform light-status-bar flag on API 23 and above. The package-private helpers at the
 * end are called back by StatusBarKitKatHelper.
 */
package com.dalvevex.app.common.utils.device;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.dalvevex.app.common.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtil {
    /**
     * The dimming view gets this id so that addTranslucentView can find and reuse it instead of
     * adding a second one.
     */
    private static final int TRANSLUCENT_VIEW_ID = R.id.statusbarutil_translucent_view;

    public static void setStatusBarColor2(Activity activity, int statusColor) {
        if (Build.VERSION.SDK_INT >= 21) {
            StatusBarLollipopHelper.setStatusBarColor(activity, statusColor);
        } else if (Build.VERSION.SDK_INT >= 19) {
            StatusBarKitKatHelper.setStatusBarColor(activity, statusColor);
        }

    }

    public static void setDefaultStatusBarStyle(Activity activity) {
        setLightStatusBarMode(activity, false);
    }

    /**
     * On API 19 and 20, isLight is ignored, and the KitKat path only removes the fake bar and its
     * margin.
     */
    public static void setLightStatusBarMode(Activity activity, boolean isLight) {
        if (Build.VERSION.SDK_INT >= 21) {
            StatusBarLollipopHelper.setTranslucent(activity, isLight);
        } else if (Build.VERSION.SDK_INT >= 19) {
            StatusBarKitKatHelper.setTranslucent(activity);
        }
    }

    public static void setCollapsingToolbarColor(@NonNull Activity activity, AppBarLayout appBar, CollapsingToolbarLayout toolbarLayout, Toolbar toolbar, @ColorInt int statusColor) {
        if (Build.VERSION.SDK_INT >= 21) {
            StatusBarLollipopHelper.setCollapsingToolbarColor(activity, appBar, toolbarLayout, toolbar, statusColor);
        } else if (Build.VERSION.SDK_INT >= 19) {
            StatusBarKitKatHelper.setCollapsingToolbarColor(activity, appBar, toolbarLayout, toolbar, statusColor);
        }

    }


    /**
     * Tries the dark-icon routines in order and stops at the first success. If only the second one
     * succeeds, API 21 and above calls the library's setTransparentForImageView with no view,
     * while API 19 and 20 paints statusColor through setStatusBarColor2. If both fail, only API 23
     * and above changes anything.
     */
    public static void setStatusBarColorCompat(Activity activity, int statusColor) {
        if (Build.VERSION.SDK_INT >= 19) {
            if (StatusBarUtil.setMiuiStatusBarDarkMode(activity, true)) {
                // MIUI 已处理
            } else if (StatusBarUtil.setMeizuStatusBarDarkMode(activity, true)) {
                if (Build.VERSION.SDK_INT >= 21) {
                    com.jaeger.library.StatusBarUtil.setTransparentForImageView(activity, null);
                } else if (Build.VERSION.SDK_INT >= 19) {
                    setStatusBarColor2(activity, statusColor);
                }
            } else {
                if (Build.VERSION.SDK_INT >= 23) {
                    com.jaeger.library.StatusBarUtil.setTransparentForImageView(activity, null);
                    // LAYOUT_FULLSCREEN lets content draw under the bar, and LIGHT_STATUS_BAR
                    // requests dark icons. Clearing translucency then lets the window paint the
                    // bar background itself.
                    activity.getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
            }
        }
    }

    /**
     * Uses the same decision order as setStatusBarColorCompat, with two differences. If the second
     * routine succeeds on API 21 and above, statusColor is set directly on the window. The
     * fallback goes through setTranslucentStatusBar.
     */
    public static void setStatusBarColorWithTranslucent(Activity activity, int statusColor) {
        if (Build.VERSION.SDK_INT >= 19) {
            if (StatusBarUtil.setMiuiStatusBarDarkMode(activity, true)) {
                // MIUI 已处理
            } else if (StatusBarUtil.setMeizuStatusBarDarkMode(activity, true)) {
                if (Build.VERSION.SDK_INT >= 21) {
                    activity.getWindow().setStatusBarColor(statusColor);
                } else if (Build.VERSION.SDK_INT >= 19) {
                    setStatusBarColor2(activity, statusColor);
                }
            } else {
                if (Build.VERSION.SDK_INT >= 23) {
                    // setSystemUiVisibility below replaces all visibility flags with just these
                    // two, dropping any that were set before.
                    StatusBarUtil.setTranslucentStatusBar(activity);
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    activity.getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            }
        }
    }

    /**
     * Makes the status bar see-through and then marks each ViewGroup child of the content view to
     * fit system windows, so padding keeps its contents below the bar.
     */
    public static void setTranslucentStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT < 19) {
            return;
        }
        setTranslucentFlags(activity);
        fitContentViews(activity);
    }

    private static void fitContentViews(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View firstChild;
        int count = content.getChildCount();
        for (int i = 0; i < count; i++) {
            firstChild = content.getChildAt(i);
            // Only ViewGroup children are changed, and plain views are skipped. clipToPadding
            // stops their children from drawing into that padding.
            if (firstChild instanceof ViewGroup) {
                firstChild.setFitsSystemWindows(true);
                ((ViewGroup) firstChild).setClipToPadding(true);
            }
        }
    }

    @TargetApi(19)
    private static void setTranslucentFlags(Activity activity) {
        // On API 21 and above, the bar is made see-through by giving it a transparent color and
        // clearing the translucent flag. API 19 and 20 only have the flag.
        if (Build.VERSION.SDK_INT >= 21) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Reuses the view with TRANSLUCENT_VIEW_ID if present, making it visible and updating its
     * color. Otherwise it appends a new view to the content. alpha is the opacity of a black
     * overlay, so 112 gives Color.argb(112, 0, 0, 0).
     */
    private static void addTranslucentView(Activity activity, @IntRange(from = 0,
            to = 255) int alpha) {
        ViewGroup contentView = activity.findViewById(android.R.id.content);
        View tempView = contentView.findViewById(TRANSLUCENT_VIEW_ID);
        if (tempView != null) {
            if (tempView.getVisibility() == View.GONE) {
                tempView.setVisibility(View.VISIBLE);
            }
            tempView.setBackgroundColor(Color.argb(alpha, 0, 0, 0));
        } else {
            contentView.addView(createTranslucentView(activity, alpha));
        }
    }

    private static View createTranslucentView(Activity activity, int alpha) {
        View statusView = new View(activity);
        // The height comes from ScreenUtils.getStatusBarHeight in the guide library, not from this
        // package's own lookup.
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        com.app.hubert.guide.util.ScreenUtils.getStatusBarHeight(activity));
        statusView.setLayoutParams(params);
        statusView.setBackgroundColor(Color.argb(alpha, 0, 0, 0));
        statusView.setId(TRANSLUCENT_VIEW_ID);
        return statusView;
    }

    public static void setColorForCollapsingToolbar(Activity activity, final AppBarLayout appBarLayout, CollapsingToolbarLayout collapsingToolbarLayout, Toolbar toolbar, int statusColor) {
        if (Build.VERSION.SDK_INT >= 21) {
            StatusBarLollipopHelper.setColorForCollapsingToolbar(activity, appBarLayout, collapsingToolbarLayout, toolbar, statusColor);
        } else if (Build.VERSION.SDK_INT >= 19) {
            StatusBarKitKatHelper.setColorForCollapsingToolbar(activity, appBarLayout, collapsingToolbarLayout, toolbar, statusColor);
        }

    }

    /**
     * Returns false with no change unless RomUtils reports that vendor, and also returns false
     * after printing the stack trace if any step throws. On a newer version running API 21 or
     * above no reflection is used: it clears translucency, sets LIGHT_STATUS_BAR on API 23 and
     * above, and returns true whatever darkmode is.
     */
    public static boolean setMiuiStatusBarDarkMode(Activity activity, boolean darkmode) {
        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            if (RomUtils.getInstance().isXiaomi()) {
                if (RomUtils.getInstance().isMiuiNewVersion() && Build.VERSION.SDK_INT >= 21) {
                    com.jaeger.library.StatusBarUtil.setTransparentForImageView(activity, null);
                    Window window = activity.getWindow();
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    if (Build.VERSION.SDK_INT >= 23) {
                        window.getDecorView().setSystemUiVisibility(View
                                .SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    }
                    return true;
                }
                int darkModeFlag = 0;
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Window window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // These window flags are changed before the reflective lookups, so they stay
                // changed even if getField or invoke later throws and false is returned.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                extraFlagField.invoke(activity.getWindow(), darkmode ? darkModeFlag : 0, darkModeFlag);

                if (Build.VERSION.SDK_INT >= 21) {
                    com.jaeger.library.StatusBarUtil.setTransparentForImageView(activity, null);
                } else if (Build.VERSION.SDK_INT >= 19) {
                    com.jaeger.library.StatusBarUtil.setTransparentForImageView(activity, null);
                }

                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reads a hidden bit constant and the window's flag word through reflection, sets or clears
     * that bit, and writes the attributes back. It returns false if either field is missing or any
     * step throws. With bit 4 and a current value of 1, darkmode true gives 5 and false gives 1.
     */
    public static boolean setMeizuStatusBarDarkMode(Activity activity, boolean darkmode) {
        boolean result = false;
        try {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            if (darkmode) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            meizuFlags.setInt(lp, value);
            // The attributes are modified in a copy obtained from getAttributes, so they must be
            // set back for the window to apply the new flag word.
            activity.getWindow().setAttributes(lp);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Replaces all four paddings, setting left, right and bottom to zero. StatusBarKitKatHelper
     * calls it with the action bar height.
     */
    static void setContentPadding(Activity activity, int topPadding) {
        ViewGroup contentView = activity.getWindow().findViewById(android.R.id.content);
        contentView.setPadding(0, topPadding, 0, 0);
    }

    /**
     * The cast truncates toward zero. For example, 10 dp at density 2.625 gives 26.25, which
     * becomes 26.
     */
    static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, context.getResources().getDisplayMetrics());
    }
}
