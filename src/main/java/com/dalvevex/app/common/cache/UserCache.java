package com.dalvevex.app.common.cache;

/**
 * The user data kept by DalvevexPrefs, under the name these callers use.
 */
public class UserCache extends DalvevexPrefs {
}
