/*
 * String constants naming a preferences file and two keys.
 */
package com.dalvevex.entry;

public interface EntryConstants {

    String SP_NAME = "sp_entry";
    String FAVORITE_KEY = "favorite";
    String NOT_NEW_KEY = "notNew";
}
