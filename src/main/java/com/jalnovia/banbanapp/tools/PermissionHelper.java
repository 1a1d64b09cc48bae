/*
 * Asks for Android runtime permissions that are not yet granted, in one batch under
 * PERMISSION_REQUEST_CODE. requestPermissions does nothing below API 23, on null or empty input,
 * or when every permission is already granted. The result arrives in the activity's
 * onRequestPermissionsResult with that code.
 */
package com.jalnovia.banbanapp.tools;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {
    public static final int PERMISSION_REQUEST_CODE = 0x6f;
    private String cachedValue;

    //获取权限
    @TargetApi(Build.VERSION_CODES.M)
    public static void requestPermissions(Activity activity, List<String> permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //收集尚未被授予的权限
            ArrayList<String> permissionList = new ArrayList<String>();
            if (permissions != null && permissions.size() > 0) {
                for (String perm : permissions) {
                    // Only missing permissions are collected, so a granted one is never asked for
                    // again.
                    if (activity.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                        permissionList.add(perm);
                    }
                }

                if (permissionList.size() > 0) {
                    activity.requestPermissions(permissionList.toArray(new String[permissionList.size()]), PERMISSION_REQUEST_CODE);
                }
            }
        }
    }

    /**
     * Returns true when the permission is granted or a rationale should be shown. In the rationale
     * case the permission is not added. Otherwise it adds the permission to permList and returns
     * false.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean collectUngrantedPermission(Activity activity, ArrayList<String> permList, String perm) {
        if (activity.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
            if (activity.shouldShowRequestPermissionRationale(perm)) {
                return true;
            }
            permList.add(perm);
            return false;
        }
        return true;
    }

}
