/*
 * Stores per-user function id lists as Gson JSON in the "sp_entry" preferences: favorites go under
 * "favorite" plus the user id, and functions already seen go under "notNew" plus the user id. When
 * nothing is stored, favorites fall back to a fixed default set and not-new ids fall back to an
 * empty list. Each call builds its own PrefsHelper and Gson, so no state is kept between calls,
 * and every read and write follows the user id current at that moment.
 */
package com.dalvevex.entry.mvp.func;

import android.text.TextUtils;

import com.dalvevex.app.common.cache.PrefsHelper;
import com.dalvevex.app.common.cache.UserPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import timber.log.Timber;

public class FavoriteFunctionStore {
    /**
     * Varargs become a JSON array, e.g. saveFavoriteIds(13, 17) stores "[13,17]" and an empty call
     * stores "[]".
     */
    public static void saveFavoriteIds(Integer... ids) {
        PrefsHelper prefsHelper = new PrefsHelper("sp_entry");
        Gson gson = new Gson();
        String favoritePrex = gson.toJson(ids);
        Timber.d("favorite function ids: %s", favoritePrex);
        // An empty serialisation is stored as the text "null". Gson parses that back to null,
        // which getFavoriteIds turns into an empty array rather than the defaults.
        favoritePrex = TextUtils.isEmpty(favoritePrex) ? "null" : favoritePrex;
        prefsHelper.put("favorite" + UserPrefs.getUserId(), favoritePrex);
    }

    public static Integer[] getFavoriteIds() {
        PrefsHelper prefsHelper = new PrefsHelper("sp_entry");
        String favorites = prefsHelper.getString("favorite" + UserPrefs.getUserId());
        Integer[] ids;
        // Any stored value wins over the defaults, so "[]" or "null" gives an empty array and a
        // user who removed every favorite keeps seeing none.
        if (!TextUtils.isEmpty(favorites)) {
            Gson gson = new Gson();
            ids = gson.fromJson(favorites, new TypeToken<Integer[]>() {
            }.getType());
            Timber.d("get favorite function ids by sp: %s", Arrays.toString(ids));
            if (ids == null || ids.length == 0) {
                ids = new Integer[0];
            }
        } else {
            // Defaults apply only when the key is absent or empty; they are 11 ids in display
            // order.
            ids = new Integer[]{FunctionListHelper.MEETINGROOM, FunctionListHelper.PRINT, FunctionListHelper.ATTENCE,
                    FunctionListHelper.EXAMINE, FunctionListHelper.VIDEOMEETING, FunctionListHelper.CALL_NUM,
                    FunctionListHelper.CABINET, FunctionListHelper.BRIEFING, FunctionListHelper.STATION,
                    FunctionListHelper.SPACE, 21};
        }
        return ids;
    }

    /**
     * Read-modify-write append with no presence check, so marking 7 twice stores [7,7]; readers
     * only test membership, so repeats change nothing for them.
     */
    public static void markAsNotNew(int id) {
        PrefsHelper prefsHelper = new PrefsHelper("sp_entry");
        String notNewFuncIds = prefsHelper.getString("notNew" + UserPrefs.getUserId());
        Gson gson = new Gson();
        List<Integer> notNewIds;
        if (!TextUtils.isEmpty(notNewFuncIds)) {
            notNewIds = gson.fromJson(notNewFuncIds, new TypeToken<List<Integer>>() {
            }.getType());
            Timber.d("not new ids: %s", notNewIds.toString());
        } else {
            notNewIds = new ArrayList<>();
        }
        notNewIds.add(id);
        notNewFuncIds = gson.toJson(notNewIds);
        prefsHelper.put("notNew" + UserPrefs.getUserId(), notNewFuncIds);
    }

    /**
     * Returns a mutable list that is empty when the key is absent or empty; it never returns null
     * for those cases.
     */
    public static List<Integer> getNotNewIds() {
        PrefsHelper prefsHelper = new PrefsHelper("sp_entry");
        String notNewFuncIds = prefsHelper.getString("notNew" + UserPrefs.getUserId());
        Gson gson = new Gson();
        List<Integer> notNewIds;
        if (!TextUtils.isEmpty(notNewFuncIds)) {
            notNewIds = gson.fromJson(notNewFuncIds, new TypeToken<List<Integer>>() {
            }.getType());
            Timber.d("not new ids: %s", notNewIds.toString());
        } else {
            notNewIds = new ArrayList<>();
        }
        return notNewIds;
    }
}
