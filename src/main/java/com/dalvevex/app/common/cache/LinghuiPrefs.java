/*
 * Static SharedPreferences store for meeting-module hint flags and a list of strings saved as one
 * JSON array. init must run before any other method. clear empties only this file, leaving
 * DalvevexPrefs untouched.
 */
package com.dalvevex.app.common.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 零会数据保存
 */

public class LinghuiPrefs {

    public static final String PREFS_NAME = "LINGHUI";
    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, 0);
    }

    public static void clear() {
        prefs.edit().clear().apply();
    }

    /**
     * 查看功能的提示是否需要显示
     */
    public static boolean isDateFirst() {
        return prefs.getBoolean("mt_date_first", true);
    }

    public static void setDateFirst(boolean dateFirst) {
        prefs.edit().putBoolean("mt_date_first", dateFirst).apply();
    }

    /**
     * 查看功能的提示是否需要显示
     */
    public static boolean isRecordFirst() {
        return prefs.getBoolean("mt_record_first", true);
    }

    public static void setRecordFirst(boolean recordFirst) {
        prefs.edit().putBoolean("mt_record_first", recordFirst).apply();
    }

    /**
     * 是否第一次登陆
     *判断列表
     * @param isFirstLoginList 列表
     */
    public static void setFirstLoginList(List<String> isFirstLoginList) {
        // Replaces the whole stored list with the new one as a single JSON string.
        String jsonString = new Gson().toJson(isFirstLoginList);
        prefs.edit().putString("mt_isFirstLogin",jsonString).apply();
    }

    /**
     * 获取列表
     */
    public static List<String> getFirstLoginList() {
        List<String> isFirstLoginList = new ArrayList<>();
        String jsonString = prefs.getString("mt_isFirstLogin", "");
        if(jsonString != ""){
            // The TypeToken keeps the element type, so Gson returns a List<String>. When nothing
            // is stored, the empty list created above is returned.
            isFirstLoginList = new Gson().fromJson(jsonString, new TypeToken<List<String>>(){}.getType());
        }
        return isFirstLoginList;
    }
}
