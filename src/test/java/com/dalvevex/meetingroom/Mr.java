package com.dalvevex.meetingroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalvevex.app.common.mvp.BaseRvFragment;
import com.dalvevex.entry.mvp.main.MainEntryActivity;
import com.dalvevex.meetingroom.mvp.choose.SelectMeetingRoomActivity;
import com.dalvevex.meetingroom.widget.SelectView;
import com.flyco.tablayout.CommonTabLayout;
import com.jalnovia.banbanapp.AppRun;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import standin.server.ApiServer;
import standin.server.MeetingRoomEndpoints;
import standin.server.MeetingRoomState;
import standin.server.Store;
import standin.wechat.WeChatPay;

/**
 * Steps the meeting-room and payment tests take: seed a company with a centre and a room, start
 * the app logged in on its main screen, open the meeting rooms from the home grid or a page of the
 * personal tab, and work a room's time line as a finger would.
 */
public final class Mr {
    static final String PASSWORD = "secret1";

    private Mr() {
    }

    /** Ann of Acme, with the centre Tower and its room Sky (100 an hour). */
    static final class World {
        final ApiServer server;
        final Store.User ann;
        final MeetingRoomEndpoints.Project tower;
        final MeetingRoomState.Room sky;
        final MeetingRoomState state;

        World(ApiServer server) {
            this.server = server;
            Store store = server.getStore();
            ann = store.seedUser("65", "91234567", PASSWORD, "Ann", "Acme");
            tower = MeetingRoomEndpoints.addProject(store, ann.currentCompanyId, "Central", "Singapore", "Downtown",
                    "Tower", "1 Main Street");
            state = MeetingRoomState.of(store);
            sky = state.addRoom(tower, "Sky", 100);
            sky.floorInfo = "12F";
            sky.capacity = 8;
            sky.equipment.add("投影仪/Projector");
        }

        /** A member of Ann's company. */
        Store.User colleague(String name, String phone) {
            Store.User u = server.getStore().seedUser("65", phone, PASSWORD, name, null);
            server.getStore().addMember(u.id, ann.currentCompanyId, false);
            return u;
        }
    }

    /** "yyyy-MM-dd" days from today, as the room list's date tabs name them. */
    static String day(int fromToday) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, fromToday);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return f.format(c.getTime());
    }

    /** Starts the app, logs the user in and opens the main screen, as the splash does. */
    static MainEntryActivity openMain(ApiServer server, Store.User user) {
        AppRun.start(server.getBaseUrl());
        assertEquals("0000", AppRun.login(user.phone, PASSWORD, "+" + user.countryNumber));
        return (MainEntryActivity) AppRun.openRoute("/entry/MainEntryActivity");
    }

    /**
     * Taps the home grid's meeting-room cell and opens the room chooser, the phone's position
     * permitted and found.
     */
    static SelectMeetingRoomActivity openRooms(MainEntryActivity main) {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        RecyclerView home = main.findViewById(com.dalvevex.entry.R.id.rv_home);
        String title = main.getString(com.dalvevex.entry.R.string.e_func_meetingroom);
        AppRun.idleUntil(() -> withText(home, title) != null, 10000);
        View cell = withText(home, title);
        while (cell.getId() != com.dalvevex.entry.R.id.cv_item) {
            cell = (View) cell.getParent();
        }
        AppRun.forgetStarted();
        AppRun.tap(home, cell);
        SelectMeetingRoomActivity rooms = (SelectMeetingRoomActivity) AppRun.open(AppRun.awaitStarted(SelectMeetingRoomActivity.class));
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(1.28);
        here.setLongitude(103.85);
        here.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) rooms.getSystemService(Context.LOCATION_SERVICE);
        Shadows.shadowOf(manager).simulateLocation(here);
        // The nearest centre's rooms are shown once its name is the title.
        AppRun.idleUntil(() -> !"定位中".equals(text(rooms, R.id.tv_title)), 10000);
        return rooms;
    }

    /** Opens the main screen's personal tab and taps its entry; returns the screen it starts. */
    static Activity openMine(MainEntryActivity main, int entry, Class<? extends Activity> expected) {
        ViewGroup tabs = (ViewGroup) AppRun.find(main.getWindow().getDecorView(), CommonTabLayout.class).getChildAt(0);
        tabs.getChildAt(3).performClick();
        AppRun.idle();
        AppRun.forgetStarted();
        main.findViewById(entry).performClick();
        return AppRun.open(AppRun.awaitStarted(expected));
    }

    /** The order list of the tab shown, once it has loaded count rows. */
    static RecyclerView orderList(Activity orders, int count) {
        Fragment page = page((ViewPager) AppRun.view(orders, R.id.view_pager));
        AppRun.idleUntil(() -> page.getView() != null
                && ((BaseQuickAdapter<?, ?>) ((RecyclerView) page.getView().findViewById(R.id.recycler_view)).getAdapter()).getData().size() == count, 10000);
        return page.getView().findViewById(R.id.recycler_view);
    }

    /** Taps a view of a list's row through the list's touch handling; returns the screen it starts. */
    static Intent tapInRow(RecyclerView list, int row, int id) {
        View target = AppRun.row(list, row).findViewById(id);
        AppRun.forgetStarted();
        AppRun.tap(list, target);
        return AppRun.awaitStarted();
    }

    /** The room list of the date tab shown, once it has loaded rows. */
    static RecyclerView roomList(SelectMeetingRoomActivity rooms) {
        BaseRvFragment<?, ?> page = (BaseRvFragment<?, ?>) page((ViewPager) AppRun.view(rooms, R.id.view_pager));
        AppRun.idleUntil(() -> page.getRecyclerView() != null && page.getAdapter().getData().size() > 0, 10000);
        return page.getRecyclerView();
    }

    /** The time line of the row. */
    static SelectView timeLine(RecyclerView list, int row) {
        return (SelectView) AppRun.row(list, row).findViewById(R.id.select_view);
    }

    /**
     * Taps a half-hour slot of a row's time line as a finger would: it first drags the line so
     * the slot is shown, then taps it, both through the list's touch handling.
     */
    static void tapSlot(RecyclerView list, int row, int slot) {
        SelectView line = timeLine(list, row);
        float slotWidth = 40 * line.getResources().getDisplayMetrics().density;
        int first = Math.max(0, Math.min(slot - 2, (int) ((48 * slotWidth - line.getWidth()) / slotWidth)));
        float[] at = at(list, line);
        float y = at[1] + line.getHeight() * 0.75f;
        long t = SystemClock.uptimeMillis();
        // Back to the start of the day, then forward to the slot.
        touch(list, t, MotionEvent.ACTION_DOWN, at[0] + 1, y);
        touch(list, t + 10, MotionEvent.ACTION_MOVE, at[0] + line.getWidth() - 1, y);
        touch(list, t + 20, MotionEvent.ACTION_MOVE, at[0] + line.getWidth() - 1 + 48 * slotWidth, y);
        touch(list, t + 30, MotionEvent.ACTION_UP, at[0] + line.getWidth() - 1 + 48 * slotWidth, y);
        float startX = at[0] + line.getWidth() - 1;
        touch(list, t + 40, MotionEvent.ACTION_DOWN, startX, y);
        touch(list, t + 50, MotionEvent.ACTION_MOVE, startX - first * slotWidth, y);
        touch(list, t + 60, MotionEvent.ACTION_UP, startX - first * slotWidth, y);
        AppRun.idle();
        assertEquals(first, line.getPosition());
        float x = at[0] + (slot - first + 0.5f) * slotWidth;
        touch(list, t + 100, MotionEvent.ACTION_DOWN, x, y);
        touch(list, t + 150, MotionEvent.ACTION_UP, x, y);
        AppRun.idle();
    }

    private static float[] at(View host, View target) {
        float x = 0;
        float y = 0;
        for (View v = target; v != host; v = (View) v.getParent()) {
            x += v.getLeft() - ((View) v.getParent()).getScrollX() + v.getTranslationX();
            y += v.getTop() - ((View) v.getParent()).getScrollY() + v.getTranslationY();
        }
        return new float[]{x, y};
    }

    private static void touch(View host, long time, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(time, time, action, x, y, 0);
        host.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Puts the WeChat stand-in on the phone, with the pay entry the SDK looks up. */
    public static void installWeChat() {
        PackageInfo info = new PackageInfo();
        info.packageName = WeChatPay.PACKAGE;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = WeChatPay.PACKAGE;
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putString(WeChatPay.PAY_ENTRY_KEY, WeChatPay.PAY_ENTRY);
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Lets the answers in flight arrive (the app's requests and its payment threads). */
    static void settle() {
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            AppRun.idle();
            SystemClock.sleep(20);
        }
    }

    /** The fragment of the page a pager shows. */
    static Fragment page(ViewPager pager) {
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        pager.getAdapter().finishUpdate(pager);
        return page;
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
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String text(View root, int id) {
        View v = root.findViewById(id);
        assertNotNull("no view " + root.getResources().getResourceEntryName(id), v);
        return ((TextView) v).getText().toString();
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }
}
