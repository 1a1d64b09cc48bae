/*
 * Builds the update directory path under the external storage root and its download subfolder,
 * both fixed once when the class loads.
 */
package com.jalnovia.banbanapp.tools;

import android.os.Environment;

public class PathResource {

    private static final String ROOTPATH = "update";

    public static final String ROOT_PUBLIC_PATH = Environment.getExternalStorageDirectory().getPath()+"/"+ROOTPATH;
    //安装包地址
    public static final String DOWN_FILE=PathResource.ROOT_PUBLIC_PATH+"/download";
}
