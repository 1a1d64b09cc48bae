/*
 * Shows a permission-settings prompt for an Activity when the permissions have been refused for
 * good. Readable names for the permissions are placed in a dialog that cannot be dismissed, so
 * only its two buttons can close it. Confirm asks AndPermission's SettingService, bound to the
 * activity, to open the system settings with the given request code. Cancel tells the service the
 * user declined.
 */
package com.dalvevex.app.common.utils.permission;

import android.app.Activity;
import android.text.TextUtils;

import com.dalvevex.app.common.R;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.SettingService;

import java.util.List;

public class ActivityPermissionSetting implements PermissionSettingHandler{

    private Activity activity;

    public ActivityPermissionSetting(Activity activity){
        this.activity = activity;
    }

    @Override
    public void showSettingDialog(List<String> permissions, final int requestCode) {
        // A null activity shows nothing, and the executor is never told anything.
        if(activity == null)
            return;
        // Permission strings become readable names, one per line, inside the message text.
        List<String> permissionsNames = Permission.transformText(activity, permissions);
        final String settingText = activity.getString(R.string.message_permission_always_failed, TextUtils.join("\n", permissionsNames));

        // Bound to the activity, so the return from settings arrives there under requestCode.
        final SettingService executor = AndPermission.permissionSetting(activity);
        final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, 3);
        // Dialog type 3; with setCancelable(false), the back key cannot close it, so one of the
        // two buttons always settles the request.
        sweetAlertDialog.setTitleText(activity.getString(R.string.hint)).setContentText(settingText)
                .showCancelButton(true).setConfirmText(activity.getString(R.string.ok)).setCancelText(activity.getString(R.string.cancel))
                .setCancelable(false);
        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog dialog) {
                // Settings are opened first, then the captured dialog is dismissed.
                executor.execute(requestCode);
                if(sweetAlertDialog!=null){
                    sweetAlertDialog.dismiss();
                }
            }
        });
        sweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog dialog) {
                // Cancel must still reach the executor so AndPermission is told the user said no.
                executor.cancel();
                if(dialog!=null){
                    dialog.dismiss();
                }

            }
        });
        sweetAlertDialog.show();
    }
}
