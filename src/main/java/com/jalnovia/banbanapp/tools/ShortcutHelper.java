/*
 * Registers three dynamic launcher shortcuts, with ids open, kao_qin and scan, on API 25 and
 * above. It does so only when the app has no dynamic shortcuts yet. Each shortcut gets a
 * two-intent back stack from buildShortcutIntents. MainEntryActivity comes first, started as a new
 * task, and the target activity sits on top of it. Pressing back from the target therefore returns
 * to the main entry screen.
 */
package com.jalnovia.banbanapp.tools;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.ScanQrActivity;
import com.jalnovia.banbanapp.activity.kaoqin.KaoqinHomeActivity;
import com.dalvevex.bluetooth.home.BluetoothActivity;
import com.dalvevex.entry.mvp.main.MainEntryActivity;

import java.util.ArrayList;
import java.util.List;

public final class ShortcutHelper {

    /**
     * Static-only helper; it cannot be instantiated.
     */
    private ShortcutHelper() {
    }

    @RequiresApi(api = Build.VERSION_CODES.N_MR1)
    public static void createDynamicShortcuts(Context context) {
        ShortcutManager shortcutManager
                = context.getSystemService(ShortcutManager.class);

        if (shortcutManager == null) {
            return;
        }

        List<ShortcutInfo> shortcutInfoList = shortcutManager.getDynamicShortcuts();
        // Any existing dynamic shortcut leaves the whole set as it is, so this runs once unless
        // shortcuts are cleared.
        if (shortcutInfoList != null && shortcutInfoList.size() != 0) {
            return;
        }

        List<ShortcutInfo> shortcuts = new ArrayList<>();
        Intent doorIntent = new Intent(context, BluetoothActivity.class);
        // Every intent given to a ShortcutInfo must have an action, or building it throws.
        doorIntent.setAction(Intent.ACTION_VIEW);
        shortcuts.add(buildShortcut(context, "open", context.getString(R.string.shortcut_open_door), R.drawable.lanyemenjing, buildShortcutIntents(context, doorIntent)));

        Intent kaoqinIntent = new Intent(context, KaoqinHomeActivity.class);
        kaoqinIntent.setAction(Intent.ACTION_VIEW);
        shortcuts.add(buildShortcut(context, "kao_qin", context.getString(R.string.shortcut_kao_qin), R.drawable.zhinengkaoqin_caise, buildShortcutIntents(context, kaoqinIntent)));

        Intent scanIntent = new Intent(context, ScanQrActivity.class);
        scanIntent.setAction(Intent.ACTION_VIEW);
        // Passes the value 201 under select_Member_type to the scan screen.
        scanIntent.putExtra("select_Member_type", 201);
        shortcuts.add(buildShortcut(context, "scan", context.getString(R.string.shortcut_scan), R.drawable.saoyisao_caise, buildShortcutIntents(context, scanIntent)));

        shortcutManager.setDynamicShortcuts(shortcuts);
    }

    @NonNull
    @RequiresApi(api = Build.VERSION_CODES.N_MR1)
    private static ShortcutInfo buildShortcut(Context context, String id, String shortLabel, @DrawableRes int icon, Intent[] intents) {
        return new ShortcutInfo.Builder(context, id)
                .setShortLabel(shortLabel)
                .setIcon(Icon.createWithResource(context, icon))
                .setIntents(intents)
                .build();
    }

    public static Intent[] buildShortcutIntents(Context context, Intent target) {
        Intent backIntent = new Intent(context, MainEntryActivity.class);
        backIntent.setAction(Intent.ACTION_VIEW);
        // The first intent needs FLAG_ACTIVITY_NEW_TASK because the launcher starts it outside any
        // activity. The last intent in the array is the screen shown.
        backIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        return new Intent[]{backIntent, target};
    }
}
