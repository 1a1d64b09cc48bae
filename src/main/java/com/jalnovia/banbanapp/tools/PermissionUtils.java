/*
 * On Android 6.0 (API 23) and later, requests in one batch every permission from a given list that
 * the activity does not yet hold, under request code SDK_PERMISSION_REQUEST. On older versions
 * nothing happens, since permissions there are granted at install.
 */
package com.jalnovia.banbanapp.tools;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    @TargetApi(Build.VERSION_CODES.M)
    public static void getPersimmions(Activity activity, List<String> lists) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permissions = new ArrayList<String>();
            // A null or empty list leaves nothing to request.
            if (lists!=null&&lists.size()>0){
                for (String list:  lists ) {
                    if (activity.checkSelfPermission(list) != PackageManager.PERMISSION_GRANTED) {//申请权限
                        permissions.add(list);
                    }
                }
            }
            // When every permission is already granted, no dialog is shown and no result callback
            // arrives.
            if (permissions.size() > 0) {
                activity.requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }
        }
    }


    /**
     * The activity receives this code in its permission result callback and can use it to match
     * the reply.
     */
    public static final int SDK_PERMISSION_REQUEST = 111;
    private String permissionInfo;

    @TargetApi(Build.VERSION_CODES.M)
    private boolean addPermission(Activity activity ,ArrayList<String> permissionsList, String permission) {
        boolean rs=true;
        // 未获得权限且无需提示说明时,添加到列表中,准备批量申请
        if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED
                && !activity.shouldShowRequestPermissionRationale(permission)) {
            permissionsList.add(permission);
            rs=false;
        }
        return rs;
    }
}
