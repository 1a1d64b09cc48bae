package com.dalvevex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.service.DegradeService;
import com.jalnovia.banbanapp.AppRun;

import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Steps the login tests take on the app's screens: typing, tapping, the toast shown (the app's
 * ToastManager shows its text in a custom view), the next screen the app starts, the routes it asks
 * ARouter for that the scratch build lacks, and the calls the stand-in server logs.
 */
public final class Ui {
    private Ui() {
    }

    public static void type(Activity screen, int id, String text) {
        EditText field = screen.findViewById(id);
        assertNotNull("no field " + screen.getResources().getResourceEntryName(id), field);
        field.setText(text);
    }

    /** Taps a view; the toast shown since then is what {@link #toast()} returns. */
    public static void click(View view) {
        ShadowToast.reset();
        assertTrue("not clickable: " + view, view.performClick());
        AppRun.idle();
    }

    public static void click(Activity screen, int id) {
        View view = screen.findViewById(id);
        assertNotNull("no view " + screen.getResources().getResourceEntryName(id), view);
        click(view);
    }

    /** The text of the latest toast since the last tap, or null. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        TextView info = toast.getView() == null ? null : toast.getView().findViewById(R.id.toast_tv_info);
        return info != null ? info.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Waits for the toast an answer from the server brings. */
    public static String awaitToast() {
        AppRun.idleUntil(() -> toast() != null, 10000);
        return toast();
    }

    /** Waits for the next activity the app starts and checks its class. */
    public static Intent awaitStarted(Class<? extends Activity> expected) {
        Intent next = awaitStarted();
        assertNotNull("implicit " + next, next.getComponent());
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Waits for the next activity the app starts. */
    public static Intent awaitStarted() {
        Intent[] next = new Intent[1];
        AppRun.idleUntil(() -> (next[0] = AppRun.nextStarted()) != null, 10000);
        return next[0];
    }

    /** Taps a row of a list as a finger would (the row click listeners watch touches). */
    public static void tapRow(RecyclerView list, int position) {
        View row = row(list, position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        ShadowToast.reset();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppRun.idle();
    }

    /** A view of the fragment added under tag (where the screen also holds a copy of its layout). */
    public static View inFragment(Activity screen, String tag, int id) {
        Fragment fragment = ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull("no fragment " + tag, fragment);
        return fragment.getView().findViewById(id);
    }

    /** A company invitation QR code's text as the scanner hands it back: base64 of the type-101 JSON. */
    public static String inviteQr(String companyId, long userId, String companyName) {
        String json = "{\"type\":101,\"params\":{\"userId\":" + userId + ",\"companyId\":\"" + companyId
                + "\",\"companyName\":\"" + companyName + "\"}}";
        return java.util.Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }

    /** The view of a row of a list, laid out. */
    public static View row(RecyclerView list, int position) {
        AppRun.idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        View row = list.getLayoutManager().findViewByPosition(position);
        assertNotNull("no row " + position, row);
        return row;
    }

    /**
     * Routes of groups the scratch build lacks (/main/...) reach ARouter's degrade service; this
     * one records them. Install after AppRun.start (each start clears ARouter's tables).
     */
    public static final class LostRoutes implements DegradeService {
        public static final List<Postcard> LOST = new CopyOnWriteArrayList<>();

        @SuppressWarnings("unchecked")
        public static void install() {
            LOST.clear();
            RouteMeta meta = RouteMeta.build(RouteType.PROVIDER, LostRoutes.class, "/tlogin/lost", "tlogin", null, -1, Integer.MIN_VALUE);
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

        public synchronized int count(String path) {
            String log = new String(seen.toByteArray(), StandardCharsets.UTF_8);
            String mark = "[standin-server] " + path + " -> ";
            int n = 0;
            for (int i = log.indexOf(mark); i >= 0; i = log.indexOf(mark, i + 1)) {
                n++;
            }
            return n;
        }

        @Override
        public void close() {
            System.setOut(original);
        }
    }
}
