/*
 * Common contract for showing a settings prompt about denied permissions with a request code.
 */
package com.dalvevex.app.common.utils.permission;

import java.util.List;

public interface PermissionSettingHandler {

    void showSettingDialog(List<String> permissions, int requestCode);
}
