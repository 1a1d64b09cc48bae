package com.jalnovia.banbanapp.google_mvp;

import static org.junit.Assert.assertNotNull;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvevex.entry.mvp.main.MainEntryActivity;
import com.flyco.tablayout.CommonTabLayout;
import com.jalnovia.banbanapp.AppRun;
import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.ScanQrActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import standin.server.ApiServer;
import standin.server.Store;

/**
 * The community and services tests' start: the app against the stand-in server, a login through
 * the app's own login service, the main screen opened by its route as the splash does, and the
 * ways the app reaches these screens (the function grid, the Me tab, a notice).
 */
public final class ServicesRun {
    public static final String PHONE = "91234567";
    public static final String PASSWORD = "secret1";

    private ServicesRun() {
    }

    /** Seeds the user the tests log in as (+65), admin of his new company. */
    public static Store.User seed(ApiServer server, String name, String company) {
        return server.getStore().seedUser("65", PHONE, PASSWORD, name, company);
    }

    /** Starts the app, logs in as the seeded user and opens the main screen. */
    public static MainEntryActivity openMain(ApiServer server) {
        AppRun.start(server.getBaseUrl());
        if (!"0000".equals(AppRun.login(PHONE, PASSWORD, "+65"))) {
            throw new AssertionError("login failed");
        }
        return (MainEntryActivity) AppRun.openRoute("/entry/MainEntryActivity");
    }

    /** Shows one of the main screen's four tabs (0 home, 1 community, 2 messages, 3 me). */
    public static void tab(MainEntryActivity main, int index) {
        ((ViewGroup) AppRun.find(main.getWindow().getDecorView(), CommonTabLayout.class).getChildAt(0)).getChildAt(index).performClick();
        AppRun.idle();
    }

    /** Opens the full function list from the home grid and taps the function titled title; returns the screen it opens. */
    public static Activity openFunction(MainEntryActivity main, int title) {
        RecyclerView home = main.findViewById(R.id.rv_home);
        AppRun.idleUntil(() -> withText(home, main.getString(R.string.gengduo)) != null, 10000);
        View more = withText(home, main.getString(R.string.gengduo));
        while (more.getId() != R.id.cv_item) {
            more = (View) more.getParent();
        }
        AppRun.forgetStarted();
        AppRun.tap(home, more);
        Activity funcs = AppRun.open(AppRun.awaitStarted());
        RecyclerView grid = funcs.findViewById(R.id.recycler_view);
        AppRun.tap(grid, withText(grid, funcs.getString(title)));
        return AppRun.open(AppRun.awaitStarted());
    }

    /**
     * Opens the scanner from the function grid and has it read text from a QR code (the camera is
     * a device; what it decodes is handed to the scanner as zxing would); returns the screen that opens.
     */
    public static Activity scan(MainEntryActivity main, String text) {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The phone is on vibrate, so the scanner does not beep.
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        ScanQrActivity scanner = (ScanQrActivity) openFunction(main, R.string.e_func_scan);
        scanner.handleResult(new Result(text, null, null, BarcodeFormat.QR_CODE));
        return AppRun.open(AppRun.awaitStarted());
    }

    /** Opens the notices of one type from the Messages tab and taps the one whose content is content; returns the screen it opens. */
    public static Activity openNotice(MainEntryActivity main, int typeTitle, String content) {
        tab(main, 2);
        RecyclerView types = main.findViewById(R.id.mRv);
        AppRun.idleUntil(() -> withText(types, main.getString(typeTitle)) != null, 10000);
        clickable(withText(types, main.getString(typeTitle))).performClick();
        Activity list = AppRun.open(AppRun.awaitStarted());
        RecyclerView notices = list.findViewById(R.id.mRv);
        AppRun.idleUntil(() -> withText(notices, content) != null, 10000);
        clickable(withText(notices, content)).performClick();
        return AppRun.open(AppRun.awaitStarted());
    }

    /** The nearest view from v up that takes clicks. */
    public static View clickable(View v) {
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Clicks the view of the screen showing text (or its nearest clickable parent). */
    public static void clickText(Activity screen, String text) {
        View v = withText(screen.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text + ": " + AppRun.describe(screen), v);
        AppRun.click(clickable(v));
    }

    /** The first shown view under root whose text is text (null if none). */
    public static View withText(View root, String text) {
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
}
