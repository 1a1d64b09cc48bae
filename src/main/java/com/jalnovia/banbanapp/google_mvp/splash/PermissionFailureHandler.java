/*
 * Shows a non-cancelable alert that lists denied permissions by readable name. The user either
 * opens the app's permission settings with the given request code or gives up, which finishes the
 * activity. NewSplashActivity supplies this handler from getSetting.
 */
package com.jalnovia.banbanapp.google_mvp.splash;

import android.app.Activity;
import android.text.TextUtils;

import com.jalnovia.banbanapp.R;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.dalvevex.app.common.utils.permission.PermissionSettingHandler;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.SettingService;

import java.util.List;

public class PermissionFailureHandler implements PermissionSettingHandler {

    private Activity activity;

    public PermissionFailureHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void showSettingDialog(List<String> permissions, final int requestCode) {
        // With no activity there is nothing to show the dialog on, so the method returns without
        // one.
        if (activity == null)
            return;

        List<String> deniedNames = Permission.transformText(activity, permissions);
        // Denied permissions are converted to readable names and joined one per line into the
        // message.
        String message = activity.getString(R.string.message_permission_always_failed, TextUtils.join("\n", deniedNames));

        final SettingService setting = AndPermission.permissionSetting(activity);

        final SweetAlertDialog dialog = new SweetAlertDialog(activity, 3);
        // setCancelable(false) stops back presses from closing the dialog, so the user must pick
        // one of the two buttons.
        dialog.setTitleText(activity.getString(R.string.hint)).setContentText(message).showCancelButton(true).setConfirmText(activity.getString(R.string.ok)).setCancelText(activity.getString(R.string.cancel)).setCancelable(false);

        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                // The request code is passed to the settings service. In NewSplashActivity, code
                // 201 returning through onActivityResult reruns checkPermission.
                setting.execute(requestCode);
                if (sweetAlertDialog != null)
                    sweetAlertDialog.dismiss();
            }
        });

        dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                // Cancelling closes the settings request and finishes the activity, so the flow
                // does not continue without the permissions.
                setting.cancel();
                activity.finish();

                if (sweetAlertDialog != null)
                    sweetAlertDialog.dismiss();
            }
        });
        dialog.show();
    }
}
