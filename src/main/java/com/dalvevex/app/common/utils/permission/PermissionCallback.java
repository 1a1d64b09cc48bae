/*
 * Callback pair reporting whether a permission request succeeded or failed.
 */
package com.dalvevex.app.common.utils.permission;

public interface PermissionCallback {

    void onPermissionSuccess();

    void onPermissionFaild();

}
