/*
 * Keeps the launcher-icon unread badge in step with a per-user count stored in SharedPreferences.
 * setBadgeCount applies a count through ShortcutBadger, falls back to applyNotification when the
 * direct call is refused, then saves the count. increaseBadge and decreaseBadge read the stored
 * count, adjust it and pass the result through setBadgeCount.
 */
package com.dalvevex.entry.util;

import android.app.Notification;
import android.content.Context;
import android.content.SharedPreferences;

import com.dalvevex.app.common.base.delegate.AppUrls;
import com.dalvevex.app.common.cache.UserPrefs;
import com.dalvevex.entry.R;

import me.leolin.shortcutbadger.ShortcutBadger;

public class BadgeManager {
    /**
     * Opened only by the constructor, so getInstance must run before any count method is used.
     */
    private static SharedPreferences prefs;
    private static BadgeManager instance;

    private BadgeManager() {
        prefs = AppUrls.getContext().getSharedPreferences("messageConfig", Context.MODE_PRIVATE);
    }

    public synchronized static BadgeManager getInstance() {
        if (instance == null) {
            synchronized (BadgeManager.class) {
                instance = new BadgeManager();
            }
        }
        return instance;
    }

    public int setBadgeCount(Context context, int count, Notification... p) {
        // A negative count re-applies the stored value. So decreaseBadge past zero leaves the
        // badge as it was: a stored 2 minus 5 gives -3, which re-applies 2.
        if (count < 0) count = getUnreadCount();
        boolean ret = ShortcutBadger.applyCount(context.getApplicationContext(), count);
        if (!ret) {
            // With no notification from the caller, builds a blank one with the launcher icon to
            // carry the count.
            if (p == null || p.length == 0) {
                Notification.Builder builder = new Notification.Builder(context.getApplicationContext())
                        .setContentTitle("")
                        .setContentText("")
                        .setSmallIcon(R.drawable.e_ic_launcher);
                Notification noti = builder.build();
                ShortcutBadger.applyNotification(context.getApplicationContext(), noti, count);
            } else {
                ShortcutBadger.applyNotification(context.getApplicationContext(), p[0], count);
            }
        }
        // Saved whether or not the launcher accepted the direct call.
        saveUnreadCount(count);
        return count;
    }

    /**
     * @param count 减少的角标数
     * @return 剩余的角标
     */
    public int decreaseBadge(Context context, int count) {
        int remain = getUnreadCount() - count;
        return setBadgeCount(context, remain);
    }

    /**
     * @param count 增加的角标数
     * @return 剩余的角标
     */
    public int increaseBadge(Context context, int count, Notification... p) {
        int remain = getUnreadCount() + count;
        return setBadgeCount(context, remain, p);
    }

    public int getUnreadCount() {
        // The key ends with the current user id, so each user keeps a separate count, which
        // defaults to 0.
        return prefs.getInt("unReadCount" + UserPrefs.getUserId(), 0);
    }

    public void saveUnreadCount(int count) {
        // Negative counts are dropped, and the stored value stays as it was.
        if (count < 0) return;
        prefs.edit().putInt("unReadCount" + UserPrefs.getUserId(), count).apply();
    }
}
