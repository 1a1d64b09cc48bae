package com.jalnovia.banbanapp.activity.kaoqin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.dalvevex.entry.mvp.main.MainEntryActivity;
import com.jalnovia.banbanapp.AppRun;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import standin.server.ApiServer;
import standin.server.AttendanceState;
import standin.server.Store;

/**
 * The attendance tests' start: a company (Ann its admin, Bob a member) on the stand-in server, the
 * phone's position given to Android's location service (Robolectric's shadow) and its address to
 * the geocoder, then the app started from its launcher and the attendance screen opened through
 * the launcher's attendance shortcut, as a user would.
 */
public final class Kq {
    public static final String PASSWORD = "secret1";
    /** The office: the rules' place in the tests. */
    public static final double OFFICE_LAT = 1.2800;
    public static final double OFFICE_LNG = 103.8500;

    private Kq() {
    }

    /** The geocoder's answer: one address named after the known place nearest to the position. */
    @Implements(Geocoder.class)
    public static class Places {
        static final List<AttendanceState.Place> KNOWN = new ArrayList<>();

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            List<Address> found = new ArrayList<>();
            AttendanceState.Place best = null;
            for (AttendanceState.Place p : KNOWN) {
                if (best == null || AttendanceState.distance(lat, lng, p.lat, p.lng) < AttendanceState.distance(lat, lng, best.lat, best.lng)) {
                    best = p;
                }
            }
            if (best != null) {
                Address a = new Address(Locale.getDefault());
                a.setFeatureName(best.name);
                a.setAddressLine(0, best.address);
                a.setLatitude(lat);
                a.setLongitude(lng);
                found.add(a);
            }
            return found;
        }
    }

    /** A company: Ann (its admin) and Bob (a member). */
    public static final class Company {
        public final ApiServer server;
        public final Store.User ann;
        public final Store.User bob;
        public final String id;

        Company(ApiServer server) {
            this.server = server;
            Store store = server.getStore();
            ann = store.seedUser("65", "91234567", PASSWORD, "Ann", "Acme");
            id = ann.currentCompanyId;
            bob = store.seedUser("65", "92345678", PASSWORD, "Bob", null);
            store.addMember(bob.id, id, false);
            bob.currentCompanyId = id;
        }

        public AttendanceState state() {
            return AttendanceState.of(server.getStore());
        }

        /** A rule at the office for the members, every day, with the given times and range. */
        public AttendanceState.Rule rule(String name, String start, String end, int range, Store.User... members) {
            AttendanceState.Rule r = state().addRule(id, name);
            r.creatorId = ann.id;
            r.start = start;
            r.end = end;
            r.range = range;
            for (int day = 1; day <= 7; day++) {
                r.weeks.add(day);
            }
            r.places.add(new AttendanceState.Place("Acme office", "1 Office Road", OFFICE_LAT, OFFICE_LNG));
            for (Store.User m : members) {
                r.members.add(m.id);
            }
            return r;
        }
    }

    public static Company company() {
        Places.KNOWN.clear();
        Company c = new Company(AppRun.server());
        place(c, "Acme office", "1 Office Road", OFFICE_LAT, OFFICE_LNG);
        return c;
    }

    /** A place the server and the geocoder both know. */
    public static void place(Company c, String name, String address, double lat, double lng) {
        Places.KNOWN.add(c.state().addPlace(name, address, lat, lng));
    }

    /** The point dx metres east of the office. */
    public static double east(double metres) {
        return OFFICE_LNG + metres / (6378137 * Math.cos(Math.toRadians(OFFICE_LAT))) * 180 / Math.PI;
    }

    /** Starts the app logged in as user; the phone stands at lat,lng with GPS on and location allowed. */
    public static void start(Company c, Store.User user, double lat, double lng) {
        AppRun.start(c.server.getBaseUrl());
        assertEquals("0000", AppRun.login(user.phone, PASSWORD, "+65"));
        AppRun.LostRoutes.install();
        allowLocation();
        setGps(true);
        standAt(lat, lng);
    }

    public static void allowLocation() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
    }

    public static void setGps(boolean on) {
        LocationManager lm = locationManager();
        Shadows.shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        Shadows.shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
    }

    /** The position Android's location service gives. */
    public static void standAt(double lat, double lng) {
        Location loc = new Location(LocationManager.GPS_PROVIDER);
        loc.setLatitude(lat);
        loc.setLongitude(lng);
        loc.setAccuracy(10);
        loc.setTime(System.currentTimeMillis());
        Shadows.shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, loc);
    }

    private static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Launches the app (splash, then the main screen) and taps the launcher's attendance
     * shortcut, which opens the main screen and the attendance home above it.
     */
    public static KaoqinHomeActivity openFromShortcut() {
        AppRun.launch();
        Intent main = AppRun.awaitStarted(MainEntryActivity.class);
        AppRun.open(main);
        AppRun.forgetStarted();
        ShortcutManager shortcuts = RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class);
        ShortcutInfo attendance = null;
        for (ShortcutInfo s : shortcuts.getDynamicShortcuts()) {
            if ("kao_qin".equals(s.getId())) {
                attendance = s;
            }
        }
        assertNotNull("no attendance shortcut", attendance);
        Intent[] intents = attendance.getIntents();
        AppRun.open(intents[0]);
        home = Robolectric.buildActivity(KaoqinHomeActivity.class, intents[intents.length - 1]).setup();
        AppRun.idle();
        return home.get();
    }

    /**
     * Launches the app to its main screen and taps the attendance cell of the home grid (Chinese
     * only), which asks for /main/KaoqinHOmeActivity.
     */
    public static KaoqinHomeActivity openFromGrid() {
        AppRun.launch();
        MainEntryActivity main = (MainEntryActivity) AppRun.open(AppRun.awaitStarted(MainEntryActivity.class));
        android.support.v7.widget.RecyclerView grid = main.findViewById(com.dalvevex.entry.R.id.rv_home);
        String title = main.getString(com.dalvevex.entry.R.string.e_func_attence);
        AppRun.idleUntil(() -> withText(grid, title) != null, 10000);
        View cell = withText(grid, title);
        while (cell.getId() != com.dalvevex.entry.R.id.cv_item) {
            cell = (View) cell.getParent();
        }
        AppRun.forgetStarted();
        AppRun.tap(grid, cell);
        home = Robolectric.buildActivity(KaoqinHomeActivity.class, AppRun.awaitStarted(KaoqinHomeActivity.class)).setup();
        AppRun.idle();
        return home.get();
    }

    private static ActivityController<KaoqinHomeActivity> home;

    /**
     * Ends the test's app: the attendance home is destroyed, as leaving it would, so its timers
     * (the loading dialog's delayed dismiss) end with it; then the server stops.
     */
    public static void stop(Company c) {
        if (home != null) {
            coverHome();
            home.destroy();
            home = null;
        }
        covered = false;
        c.server.stop();
    }

    /** Starts the app logged in as user standing at lat,lng and opens the attendance home from the shortcut. */
    public static KaoqinHomeActivity openHome(Company c, Store.User user, double lat, double lng) {
        start(c, user, lat, lng);
        KaoqinHomeActivity home = openFromShortcut();
        settle();
        return home;
    }

    /** Opens the home's top-right menu and taps an entry of its panel; returns what the app starts. */
    public static Intent fromMenu(KaoqinHomeActivity home, int entry) {
        android.support.v7.widget.Toolbar bar = AppRun.find(home.getWindow().getDecorView(), android.support.v7.widget.Toolbar.class);
        AppRun.forgetStarted();
        bar.getMenu().performIdentifierAction(com.jalnovia.banbanapp.R.id.open, 0);
        AppRun.idle();
        android.widget.PopupWindow panel = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppRun.click(panel.getContentView().findViewById(entry));
        Intent next = AppRun.awaitStarted();
        coverHome();
        return next;
    }

    private static boolean covered;

    /** The attendance home goes to the background, as Android does when a screen opens above it. */
    public static void coverHome() {
        if (home != null && !covered) {
            home.pause().stop();
            covered = true;
        }
    }

    /** The attendance home comes back to the front: restarted, given the answer of the screen it opened, resumed. */
    public static void uncoverHome(Intent asked, Activity answering) {
        home.restart();
        Shadows.shadowOf(home.get()).receiveResult(asked, Shadows.shadowOf(answering).getResultCode(),
                Shadows.shadowOf(answering).getResultIntent());
        home.resume().postResume();
        covered = false;
    }

    /** Sets the server's clock to a time of today. */
    public static long at(Company c, int hour, int minute) {
        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.set(java.util.Calendar.HOUR_OF_DAY, hour);
        cal.set(java.util.Calendar.MINUTE, minute);
        cal.set(java.util.Calendar.SECOND, 0);
        long time = cal.getTimeInMillis();
        c.state().setClock(() -> time);
        return time;
    }

    /** Runs the looper a while for answers and location fixes to arrive. */
    public static void settle() {
        for (int i = 0; i < 30; i++) {
            AppRun.idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The latest dialog still showing, or null. */
    public static Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The shown list of a screen with this id (screens with tabs hold several). */
    public static android.support.v7.widget.RecyclerView shownList(Activity screen, int id) {
        for (android.support.v7.widget.RecyclerView rv : AppRun.findAll(screen.getWindow().getDecorView(),
                android.support.v7.widget.RecyclerView.class)) {
            if (rv.getId() == id && rv.isShown()) {
                return rv;
            }
        }
        StringBuilder all = new StringBuilder();
        for (android.support.v7.widget.RecyclerView rv : AppRun.findAll(screen.getWindow().getDecorView(),
                android.support.v7.widget.RecyclerView.class)) {
            all.append(rv.getId() == -1 ? "-" : screen.getResources().getResourceEntryName(rv.getId())).append(rv.isShown()).append(rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount()).append(' ');
        }
        throw new AssertionError("no shown list " + screen.getResources().getResourceEntryName(id) + " in " + all + AppRun.describe(screen));
    }

    /** Waits for a showing dialog that shows text, and returns it. */
    public static Dialog awaitDialog(String text) {
        Dialog[] found = new Dialog[1];
        AppRun.idleUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && texts(d).contains(text)) {
                    found[0] = d;
                    return true;
                }
            }
            return false;
        }, 10000);
        return found[0];
    }

    /** In the showing wheel picker, turns the wheel to the item at index, then taps the submit text. */
    public static void pick(int index, String submit) {
        Dialog picker = dialog();
        turn(AppRun.find(picker.getWindow().getDecorView(), cn.qqtheme.framework.widget.WheelView.class), index);
        tapIn(picker, submit);
    }

    /** Turns a picker's wheel to the item at index, as a finger would. */
    public static void turn(cn.qqtheme.framework.widget.WheelView wheel, int index) {
        try {
            java.lang.reflect.Method turn = cn.qqtheme.framework.widget.WheelView.class
                    .getDeclaredMethod("setSelectedIndex", int.class, boolean.class);
            turn.setAccessible(true);
            turn.invoke(wheel, index, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The index a picker's wheel shows. */
    public static int turned(cn.qqtheme.framework.widget.WheelView wheel) {
        try {
            java.lang.reflect.Field index = cn.qqtheme.framework.widget.WheelView.class.getDeclaredField("selectedIndex");
            index.setAccessible(true);
            return index.getInt(wheel);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts a dialog shows. */
    public static List<String> texts(Dialog d) {
        return AppRun.texts(d.getWindow().getDecorView());
    }

    /** Taps the view of a dialog whose text is text. */
    public static void tapIn(Dialog d, String text) {
        View v = withText(d.getWindow().getDecorView(), text);
        assertNotNull("no " + text + " in " + texts(d), v);
        AppRun.click(v);
    }

    public static View withText(View root, String text) {
        for (TextView tv : AppRun.findAll(root, TextView.class)) {
            if (tv.isShown() && text.contentEquals(tv.getText())) {
                return tv;
            }
        }
        return null;
    }

    public static void awaitText(Activity screen, String text) {
        AppRun.idleUntil(() -> withText(screen.getWindow().getDecorView(), text) != null, 10000);
    }
}
