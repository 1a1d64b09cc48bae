package com.jalnovia.banbanapp;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import com.dalvevex.app.common.greendao.DaoManager;
import com.dalvevex.app.common.greendao.DaoMaster;
import com.dalvevex.app.common.greendao.DbOpenHelper;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.login.serviceimpl.LoginServiceImpl;

import standin.server.ApiServer;

/**
 * Starts the app as Android would, under Robolectric, against the stand-in server: the app's own URL
 * setting (prefs "config", keys url2 and wap_url_config2, which the hidden back door writes) is
 * written into the app's data directory before the manifest's Application is created; then the
 * manifest's launcher activity starts, and each activity the app starts can be followed.
 * Test classes using it run with {@code @LazyApplication(ON)}, so the app is created in {@link #start}.
 */
public final class AppRun {
    public static final String PACKAGE = "com.jalnovia.banbanapp";

    private AppRun() {
    }

    /** Starts a stand-in server on a free loopback port. */
    public static ApiServer server() {
        ApiServer server = new ApiServer();
        try {
            server.start(0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return server;
    }

    /** Points the app's URL setting at baseUrl, then creates the manifest's Application. */
    public static Application start(String baseUrl) {
        resetLibraries();
        writePrefs("config", Map.of("url2", baseUrl, "wap_url_config2", baseUrl + "mobile-wap/"));
        Application app = RuntimeEnvironment.getApplication();
        freshDatabase(app);
        return app;
    }

    /**
     * Library and app singletons outlive an app in one JVM (one test class runs its tests in one
     * JVM): each app start begins without them, as a new process would.
     */
    private static void resetLibraries() {
        try {
            setStatic(Class.forName("org.greenrobot.eventbus.EventBus"), "defaultInstance", null);
            setStatic(Class.forName("com.alibaba.android.arouter.launcher.ARouter"), "hasInit", false);
            setStatic(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "hasInit", false);
            java.lang.reflect.Method clear = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear");
            clear.setAccessible(true);
            clear.invoke(null);
            for (String[] singleton : APP_SINGLETONS) {
                setStatic(Class.forName(singleton[0]), singleton[1], null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The app's own singletons that keep data outlive an app start in one JVM too; a new process
     * starts without them.
     */
    private static final String[][] APP_SINGLETONS = {
            {"com.dalvevex.app.common.cache.CacheManager", "instance"},
            {"com.dalvevex.app.common.cache.FileCache", "instance"},
            {"com.dalvevex.app.common.mvp2.ServiceLocator", "instance"},
            {"com.dalvevex.app.common.mvp2.HttpClientHolder", "okHttpClient"},
            {"com.dalvevex.app.common.greendao.BlueDataManager", "instance"},
            {"com.dalvevex.app.common.greendao.OpenDoorLogManager", "instance"},
            {"com.dalvevex.app.common.greendao.DetailDataManager", "instance"},
            {"com.dalvevex.app.common.utils.ActivityStack", "instance"},
            {"com.dalvevex.app.common.utils.OssUploader", "instance"},
            {"com.dalvevex.entry.util.BadgeManager", "instance"},
            {"com.dalvevex.login.widget.LoadingDialog", "instance"},
    };

    /** The DAO manager opens the app's database once per process: here, once per app start. */
    private static void freshDatabase(Application app) {
        try {
            java.lang.reflect.Field session = DaoManager.class.getDeclaredField("daoSession");
            session.setAccessible(true);
            session.set(DaoManager.getInstance(), new DaoMaster(new DbOpenHelper(app, "dalvevex_db", null).getWritableDatabase()).newSession());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void setStatic(Class<?> cls, String name, Object value) throws ReflectiveOperationException {
        java.lang.reflect.Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Writes string prefs file name before the app is created (Robolectric's data dir for the app). */
    public static void writePrefs(String name, Map<String, String> values) {
        StringBuilder xml = new StringBuilder("<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\n<map>\n");
        for (Map.Entry<String, String> e : values.entrySet()) {
            xml.append("    <string name=\"").append(escape(e.getKey())).append("\">")
                    .append(escape(e.getValue())).append("</string>\n");
        }
        xml.append("</map>\n");
        try {
            Path dir = RuntimeEnvironment.getTempDirectory().createIfNotExists(PACKAGE + "-dataDir").resolve("shared_prefs");
            Files.createDirectories(dir);
            Files.write(dir.resolve(name + ".xml"), xml.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * Logs in with phone and password through the app's own login service (as its login screen and
     * silent re-login do), which stores the token and the user in the app's prefs. Returns the status.
     */
    public static String login(String phone, String password, String countryCode) {
        LoginServiceImpl service = (LoginServiceImpl) RouteNavigator.LoginRouter.createLoginService(RuntimeEnvironment.getApplication());
        return service.userLogin(phone, password, "1", countryCode).blockingFirst().status;
    }

    /** Starts the launcher activity that the manifest names. */
    public static Activity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(PACKAGE);
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("no launcher activity in the manifest");
        }
        main.setClassName(PACKAGE, found.get(0).activityInfo.name);
        return open(main);
    }

    /** Starts the launcher, then each activity the app starts in turn; returns the last screen. */
    public static Activity launchAndFollow() {
        Activity screen = launch();
        Intent next;
        while ((next = nextStarted()) != null) {
            screen = open(next);
        }
        return screen;
    }

    /** Creates, starts and resumes the activity an intent names. */
    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The next activity the app asked to start, or null. */
    public static Intent nextStarted() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Runs the main looper until cond holds (network answers arrive from other threads). */
    public static void idleUntil(BooleanSupplier cond, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in " + timeoutMillis + " ms");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    public static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** What a screen shows: its class and the texts (and hints of empty fields) of its shown views. */
    public static String describe(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return activity.getClass().getName() + " " + texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            CharSequence text = tv.getText();
            if (text.length() == 0 && view instanceof EditText && tv.getHint() != null) {
                text = "[" + tv.getHint() + "]";
            }
            if (text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
