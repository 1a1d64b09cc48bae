/*
 * Builds fixed paths to an appfiles folder on primary external storage and its download subfolder.
 */
package com.dalvevex.app.common.utils;

import android.os.Environment;

public class StoragePaths {

    private static final String APP_DIR_NAME = "appfiles";

    public static final String EXTERNAL_DIR = Environment.getExternalStorageDirectory().getPath()
            + "/" + APP_DIR_NAME;

    public static final String DOWNLOAD_DIR = EXTERNAL_DIR + "/download";
}
