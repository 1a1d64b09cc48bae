/*
 * Checks the launcher shortcuts the app registers once a seeded user has logged in and the app has
 * launched. Exactly three shortcut ids must exist. Firing each shortcut's intents must start its
 * screen, and any screen started ahead of it must be the main screen. Only the scan screen is then
 * opened, and it is shown a QR text it cannot recognise, which must lead to QrEmptyActivity.
 */
package com.jalnovia.banbanapp.shell;

import static org.junit.Assert.assertEquals;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import com.dalvevex.entry.mvp.main.MainEntryActivity;
import com.jalnovia.banbanapp.AppRun;
import com.jalnovia.banbanapp.activity.ScanQrActivity;
import com.jalnovia.banbanapp.activity.kaoqin.KaoqinHomeActivity;
import com.jalnovia.banbanapp.google_mvp.qr.QrEmptyActivity;
import com.dalvevex.bluetooth.home.BluetoothActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.server.ApiServer;

/** The launcher's shortcuts, made at the app's start, open their screens above the main screen. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
@Config(qualifiers = "w360dp-h1600dp")
public class ShortcutsTest {
    /**
     * Each test instance takes its own server from AppRun, and stop() shuts it down after every
     * test.
     */
    private final ApiServer server = AppRun.server();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void eachShortcutOpensItsScreenAndTheScanOneActsOnTheCode() {
        Shell.seedUser(server);
        AppRun.start(server.getBaseUrl());
        AppRun.login(Shell.PHONE, Shell.PASSWORD, "+65");
        AppRun.launch();
        ShortcutManager manager = (ShortcutManager) RuntimeEnvironment.getApplication().getSystemService(Context.SHORTCUT_SERVICE);
        // Keyed by id so that each shortcut can be looked up from the screens map below.
        Map<String, ShortcutInfo> shortcuts = new LinkedHashMap<>();
        for (ShortcutInfo s : manager.getDynamicShortcuts()) {
            shortcuts.put(s.getId(), s);
        }
        // The TreeSet sorts the ids, so the check does not depend on the order the manager returns
        // them, and it still fails on an extra or missing shortcut.
        assertEquals("[kao_qin, open, scan]", new java.util.TreeSet<>(shortcuts.keySet()).toString());

        // Insertion order is kept, so scan is fired last and its activity is still held in scan
        // for the camera step after the loop.
        Map<String, Class<? extends Activity>> screens = new LinkedHashMap<>();
        screens.put("open", BluetoothActivity.class);
        screens.put("kao_qin", KaoqinHomeActivity.class);
        screens.put("scan", ScanQrActivity.class);
        Activity scan = null;
        for (Map.Entry<String, Class<? extends Activity>> screen : screens.entrySet()) {
            // Clears the recorded starts so that awaitStarted sees only the intents this shortcut
            // fires.
            AppRun.forgetStarted();
            RuntimeEnvironment.getApplication().startActivities(shortcuts.get(screen.getKey()).getIntents());
            Intent target;
            // Consumes started intents until the target screen's intent arrives, and every one
            // before it must be MainEntryActivity; for starts [main, kaoqin] the assert runs once
            // and the loop then ends on kaoqin.
            while (!(target = AppRun.awaitStarted()).getComponent().getClassName().equals(screen.getValue().getName())) {
                assertEquals(MainEntryActivity.class.getName(), target.getComponent().getClassName());
            }
            // Only the scan screen is actually created, with the camera allowed first; the other
            // screens are checked just by their started intents.
            if (screen.getValue() == ScanQrActivity.class) {
                Shell.allowCamera();
                scan = AppRun.open(target);
            }
        }
        AppRun.forgetStarted();
        // The text matches no code the scan screen knows, so it is expected to start
        // QrEmptyActivity, which awaitStarted waits for.
        Shell.showToCamera((ScanQrActivity) scan, "not a known code");
        AppRun.awaitStarted(QrEmptyActivity.class);
    }
}
