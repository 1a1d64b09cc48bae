package com.jalnovia.banbanapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.service.DegradeService;
import com.alibaba.android.arouter.launcher.ARouter;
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
        // The device plays its sounds (the scan's beep): each media file is a short sound.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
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
            setStatic(Class.forName("com.yhao.floatwindow.FloatWindow"), "window", null);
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
            {"com.ainemo.sdk.otf.NemoSDK", "instance"},
            {"com.dalvevex.app.common.utils.DialogUtils", "sweetDialog"},
            {"com.dalvevex.app.common.utils.DialogUtils", "progressDialog"},
            {"com.jalnovia.banbanapp.context.MyApplication", "instance"},
            {"com.jalnovia.banbanapp.greendao.ChatMessageDaoUtils", "chatMessageDaoUtils"},
            {"com.jalnovia.banbanapp.greendao.ImPersonDaoUtils", "daoUtils"},
            {"com.jalnovia.banbanapp.tools.imtool.ReceiveMsg", "recMsg"},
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

    /** Waits for the next activity the app starts (ARouter's interceptors run on their own thread). */
    public static Intent awaitStarted() {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = nextStarted()) != null, 10000);
        return next[0];
    }

    /** Waits for the next activity the app starts and checks its class. */
    public static Intent awaitStarted(Class<? extends Activity> expected) {
        Intent next = awaitStarted();
        assertNotNull("implicit " + next, next.getComponent());
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Drops the activities the app asked to start earlier and that were not followed. */
    public static void forgetStarted() {
        while (nextStarted() != null) {
            // drained
        }
    }

    /** Navigates to the postcard as the app does and opens the activity it starts. */
    public static Activity open(Postcard postcard) {
        postcard.navigation();
        return open(awaitStarted());
    }

    /** Forgets earlier starts, asks ARouter for path as the app does and opens the screen it starts. */
    public static Activity openRoute(String path) {
        forgetStarted();
        return open(ARouter.getInstance().build(path));
    }

    /** Runs the main looper until cond holds (network answers arrive from other threads; a busy machine is slow). */
    public static void idleUntil(BooleanSupplier cond, long timeoutMillis) {
        long end = System.currentTimeMillis() + 3 * timeoutMillis;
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
        return activity.getClass().getName() + " " + texts(activity.getWindow().getDecorView());
    }

    /** The texts (and hints of empty fields) a view tree shows, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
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

    /** The first view of type in the tree under root, or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        List<T> all = findAll(root, type);
        return all.isEmpty() ? null : all.get(0);
    }

    /** Every view of type in the tree under root, in order. */
    public static <T extends View> List<T> findAll(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(findAll(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** The view of a screen by id; fails if the screen lacks it. */
    @SuppressWarnings("unchecked")
    public static <V extends View> V view(Activity screen, int id) {
        View view = screen.findViewById(id);
        assertNotNull("no view " + screen.getResources().getResourceEntryName(id), view);
        return (V) view;
    }

    /** Taps a view; the toast shown since then is what {@link #toast()} returns. */
    public static void click(View view) {
        ShadowToast.reset();
        assertTrue("not clickable: " + view, view.performClick());
        idle();
    }

    /** Taps the view of a screen by id. */
    public static void click(Activity screen, int id) {
        click(view(screen, id));
    }

    /** Taps target where it lies inside host, the way a finger would (down and up on its centre). */
    public static void tap(View host, View target) {
        float x = target.getWidth() / 2f;
        float y = target.getHeight() / 2f;
        for (View v = target; v != host; v = (View) v.getParent()) {
            x += v.getLeft() - ((View) v.getParent()).getScrollX() + v.getTranslationX();
            y += v.getTop() - ((View) v.getParent()).getScrollY() + v.getTranslationY();
        }
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
        host.dispatchTouchEvent(down);
        host.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        idle();
    }

    /** Lays the view out at a phone's size, so rows exist and touches land on them. */
    public static void layout(View view) {
        idle();
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 2000);
    }

    /** The row view at a position of a list, laid out. */
    public static View row(RecyclerView list, int position) {
        layout(list);
        View row = list.getLayoutManager().findViewByPosition(position);
        assertNotNull("no row " + position, row);
        return row;
    }

    /** Taps a row as a finger would (touch listeners of the list turn it into an item click). */
    public static void tapRow(RecyclerView list, int position) {
        View row = row(list, position);
        ShadowToast.reset();
        tap(list, row);
    }

    /** The text of the latest toast since the last tap, or null (the app's ToastManager shows it in a custom view). */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        TextView info = toast.getView() == null ? null
                : toast.getView().findViewById(com.dalvevex.app.common.R.id.toast_tv_info);
        return info != null ? info.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Waits for the toast an answer from the server brings. */
    public static String awaitToast() {
        idleUntil(() -> toast() != null, 10000);
        return toast();
    }

    /**
     * Routes of groups the scratch build lacks (/main/..., /app/...) reach ARouter's degrade
     * service; this one records them. Install after each start (each start clears ARouter's tables).
     */
    public static final class LostRoutes implements DegradeService {
        public static final List<Postcard> LOST = new CopyOnWriteArrayList<>();

        @SuppressWarnings("unchecked")
        public static void install() {
            LOST.clear();
            RouteMeta meta = RouteMeta.build(RouteType.PROVIDER, LostRoutes.class, "/apprun/lost", "apprun", null, -1, Integer.MIN_VALUE);
            try {
                Class<?> warehouse = Class.forName("com.alibaba.android.arouter.core.Warehouse");
                for (String name : new String[]{"providersIndex", "routes"}) {
                    java.lang.reflect.Field field = warehouse.getDeclaredField(name);
                    field.setAccessible(true);
                    ((Map<String, RouteMeta>) field.get(null)).put(
                            "routes".equals(name) ? meta.getPath() : DegradeService.class.getName(), meta);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        /** The last lost route of this path, or null. */
        public static Postcard last(String path) {
            Postcard found = null;
            for (Postcard postcard : LOST) {
                if (path.equals(postcard.getPath())) {
                    found = postcard;
                }
            }
            return found;
        }

        @Override
        public void onLost(Context context, Postcard postcard) {
            LOST.add(postcard);
        }

        @Override
        public void init(Context context) {
        }
    }

    /** Counts the calls the stand-in server logs ("[standin-server] path -> status message"). */
    public static final class ServerCalls implements AutoCloseable {
        private final PrintStream original = System.out;
        private final ByteArrayOutputStream seen = new ByteArrayOutputStream();

        public ServerCalls() {
            System.setOut(new PrintStream(new OutputStream() {
                @Override
                public synchronized void write(int b) {
                    original.write(b);
                    seen.write(b);
                }

                @Override
                public synchronized void write(byte[] b, int off, int len) {
                    original.write(b, off, len);
                    seen.write(b, off, len);
                }
            }, true));
        }

        /** Calls whose logged text (e.g. "meetrecord GET gra/gpmeeting/list") contains the path. */
        public synchronized int count(String path) {
            String log = new String(seen.toByteArray(), StandardCharsets.UTF_8);
            int n = 0;
            for (String line : log.split("\n")) {
                if (line.startsWith("[standin-server] ") && line.contains(path + " -> ")) {
                    n++;
                }
            }
            return n;
        }

        @Override
        public void close() {
            System.setOut(original);
        }
    }
}
