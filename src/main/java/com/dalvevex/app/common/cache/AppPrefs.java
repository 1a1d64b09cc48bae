package com.dalvevex.app.common.cache;

import java.util.List;

/**
 * The app data kept by DalvevexPrefs, plus the meeting-record guide list kept by LinghuiPrefs.
 */
public class AppPrefs extends DalvevexPrefs {

    public static List<String> getFirstLoginList() {
        return LinghuiPrefs.getFirstLoginList();
    }

    public static void setFirstLoginList(List<String> isFirstLoginList) {
        LinghuiPrefs.setFirstLoginList(isFirstLoginList);
    }
}
