package com.dalvevex.app.common.prefs;

import com.dalvevex.app.common.cache.DalvevexPrefs;

/**
 * The app data kept by DalvevexPrefs, under the name these callers use.
 */
public class AppPrefs extends DalvevexPrefs {
}
