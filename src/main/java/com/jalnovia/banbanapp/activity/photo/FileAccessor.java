/*
 * Checks that external storage is mounted and only then returns its absolute root path, otherwise
 * null.
 */
package com.jalnovia.banbanapp.activity.photo;

import android.os.Environment;

public class FileAccessor {

	public static boolean isExistExternalStore() {
		boolean exist = false;

		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			exist = true;
		}
		return exist;
	}

	public static String getExternalStorePath() {
		String path = null;

		if (isExistExternalStore()) {
			path = Environment.getExternalStorageDirectory().getAbsolutePath();
		} else {
			path = null;
		}
		return path;
	}

	/**
	 * Built once at class load; if storage was unmounted then, string concatenation makes the
	 * prefix "null".
	 */
	public final static String IMESSAGE_IMAGE = getExternalStorePath() + "/dalvevex_copy/image";

}
