package com.dalvevex.entry;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.service.PretreatmentService;
import com.dalvevex.entry.mvp.main.MainEntryActivity;
import com.flyco.tablayout.CommonTabLayout;
import com.jalnovia.banbanapp.AppRun;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.server.ApiServer;
import standin.server.Store;

/**
 * The entry tests' start: the app against the stand-in server, a login through the app's own
 * login service, then the main screen opened by its route as the splash does. Every route the app
 * asks ARouter for is kept (an ARouter pretreatment service), so a job whose next screen is not in
 * the build is checked by the path and extras it asked for.
 */
final class EntryRun {
    static final String PHONE = "91234567";
    static final String PASSWORD = "secret1";

    private static final String BADGE_ACTION = "android.intent.action.BADGE_COUNT_UPDATE";
    private static final List<Postcard> ASKED = new ArrayList<>();

    private EntryRun() {
    }

    /** Seeds the user the tests log in as (country +65, the app's default outside Chinese), with his company. */
    static Store.User seedUser(ApiServer server, String name, String company) {
        return server.getStore().seedUser("65", PHONE, PASSWORD, name, company);
    }

    /** Starts the app on the server (the routes it asks for are kept from here on). */
    static void start(ApiServer server) {
        AppRun.start(server.getBaseUrl());
        hookRoutes();
    }

    /** Logs in through the app's own login service, as the login screen does. */
    static void login(String phone) {
        String status = AppRun.login(phone, PASSWORD, "+65");
        if (!"0000".equals(status)) {
            throw new AssertionError("login answered " + status);
        }
    }

    /** Opens the main screen by its route, as the splash and the login screen do. */
    static MainEntryActivity openMain() {
        return (MainEntryActivity) AppRun.openRoute("/entry/MainEntryActivity");
    }

    /** Starts the app, logs in as the seeded user and opens the main screen. */
    static MainEntryActivity openMain(ApiServer server) {
        start(server);
        login(PHONE);
        return openMain();
    }

    /**
     * Makes the device's launcher one that takes badge counts by broadcast (the plain way
     * ShortcutBadger knows), so the app's launcher badge can be seen.
     */
    static void installBadgingLauncher() {
        ShadowPackageManager pm = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), launcher());
        pm.addResolveInfoForIntent(new Intent(BADGE_ACTION), launcher());
    }

    /** The badge counts the app sent to the launcher, oldest first. */
    static List<Integer> badgeCounts() {
        List<Integer> counts = new ArrayList<>();
        for (Intent i : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (BADGE_ACTION.equals(i.getAction())) {
                counts.add(i.getIntExtra("badge_count", -1));
            }
        }
        return counts;
    }

    private static ResolveInfo launcher() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.launcher";
        info.activityInfo.name = "com.example.launcher.Home";
        info.resolvePackageName = "com.example.launcher";
        return info;
    }

    /** The last request for path the app made to ARouter; fails if none. */
    static Postcard asked(String path) {
        try {
            AppRun.idleUntil(() -> find(path) != null, 10000);
        } catch (AssertionError e) {
            throw new AssertionError("the app did not ask for " + path + "; it asked for " + paths());
        }
        return find(path);
    }

    private static synchronized List<String> paths() {
        List<String> paths = new ArrayList<>();
        for (Postcard p : ASKED) {
            paths.add(p.getPath());
        }
        return paths;
    }

    /** Forgets the routes asked for and the activities started so far. */
    static synchronized void forget() {
        ASKED.clear();
        AppRun.forgetStarted();
    }

    private static synchronized Postcard find(String path) {
        for (int i = ASKED.size() - 1; i >= 0; i--) {
            if (path.equals(ASKED.get(i).getPath())) {
                return ASKED.get(i);
            }
        }
        return null;
    }

    /** The main screen's row of four tabs (inside its CommonTabLayout). */
    static ViewGroup tabs(Activity main) {
        return (ViewGroup) AppRun.find(main.getWindow().getDecorView(), CommonTabLayout.class).getChildAt(0);
    }

    /** The first shown view under root whose text is text (null if none). */
    static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View withText(Activity activity, String text) {
        return withText(activity.getWindow().getDecorView(), text);
    }

    /** Clicks the view showing text, or the nearest ancestor that takes clicks. */
    static void clickText(Activity activity, String text) {
        View v = withText(activity, text);
        if (v == null) {
            throw new AssertionError("no view shows " + text + ": " + AppRun.describe(activity));
        }
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        AppRun.idle();
    }

    /** Swipes a row left by width px, as a finger opening its menu. */
    static void swipeLeft(View row, int width) {
        long t = SystemClock.uptimeMillis();
        float y = row.getHeight() / 2f;
        float x = row.getWidth() - 1;
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x - width - 1, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x - width - 1, y, 0));
        AppRun.idle();
    }

    /** Has ARouter keep each request (RouteLog, a pretreatment service) from here on. */
    @SuppressWarnings("unchecked")
    private static void hookRoutes() {
        forget();
        try {
            Class<?> warehouse = Class.forName("com.alibaba.android.arouter.core.Warehouse");
            Map<String, RouteMeta> routes = (Map<String, RouteMeta>) field(warehouse, "routes");
            Map<String, RouteMeta> providers = (Map<String, RouteMeta>) field(warehouse, "providersIndex");
            RouteMeta log = RouteMeta.build(RouteType.PROVIDER, RouteLog.class, "/entrytest/RouteLog", "entrytest", null, -1, Integer.MIN_VALUE);
            providers.put(PretreatmentService.class.getName(), log);
            routes.put(log.getPath(), log);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object field(Class<?> cls, String name) throws ReflectiveOperationException {
        java.lang.reflect.Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    /** Keeps every request the app makes to ARouter, and lets it go on. */
    public static final class RouteLog implements PretreatmentService {
        @Override
        public boolean onPretreatment(Context context, Postcard postcard) {
            synchronized (EntryRun.class) {
                ASKED.add(postcard);
            }
            return true;
        }

        @Override
        public void init(Context context) {
        }
    }
}
