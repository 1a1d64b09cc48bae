/*
 * Instance wrapper over one named private SharedPreferences file, with typed put and get
 * overloads. The constructor creates one Editor that every write reuses, and each write ends with
 * apply. Getters without a default return null for String, -1 for int, long and float, and false
 * for boolean.
 */
package com.dalvevex.app.common.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalvevex.app.common.base.delegate.AppUrls;

import java.util.Map;

/**
 * 通过SharePreferences封装文件保存
 */
public class PrefsHelper {

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public PrefsHelper(Context context, String filename) {

        prefs = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.apply();
    }

    /**
     * Same as the first constructor, but the context comes from AppUrls.
     */
    public PrefsHelper(String filename) {
        prefs = AppUrls.getContext().getSharedPreferences(filename, Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.apply();
    }

    public void put(String key, String value) {
        editor.putString(key, value).apply();
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public void put(String key, int value) {
        editor.putInt(key, value).apply();
    }

    /**
     * -1 only means absent if -1 is never stored; contains tells the two apart. The same holds for
     * getLong and getFloat.
     */
    public int getInt(String key) {
        return  getInt(key, -1);
    }

    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public void put(String key, long value) {
        editor.putLong(key, value).apply();
    }

    public long getLong(String key) {
        return getLong(key, -1);
    }

    public long getLong(String key, long def) {
        return prefs.getLong(key, def);
    }

    public void put(String key, float value) {
        editor.putFloat(key, value).apply();
    }

    public float getFloat(String key) {
        return getFloat(key, -1);
    }

    public float getFloat(String key, float def) {
        return prefs.getFloat(key, def);
    }

    public void put(String key, boolean value) {
        editor.putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public Map<String, ?> getAll() {
        return prefs.getAll();
    }

    public void remove(String key) {
        // Goes through the shared editor and applies at once, like every put.
        editor.remove(key).apply();
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    /**
     * Removes every key in the named file, including keys written by other PrefsHelper instances
     * opened with the same name.
     */
    public void clear() {
        editor.clear().apply();
    }
}
