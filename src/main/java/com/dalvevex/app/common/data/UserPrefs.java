package com.dalvevex.app.common.data;

import com.dalvevex.app.common.cache.DalvevexPrefs;

/**
 * The user data kept by DalvevexPrefs, under the name these callers use.
 */
public class UserPrefs extends DalvevexPrefs {
}
