package com.dalvevex.app.common.utils.permission;

import android.app.Activity;
import android.text.TextUtils;

import com.dalvevex.app.common.AppResIds;
import com.dalvevex.app.common.sweetalert.SweetAlertDialog;
import com.yanzhenjie.permission.f;
import com.yanzhenjie.permission.k;

import java.util.List;

public class ActivityPermissionSetting implements PermissionSettingHandler{

    private Activity activity;

    public ActivityPermissionSetting(Activity activity){
        this.activity = activity;
    }

    @Override
    public void showSettingDialog(List<String> permissions, final int requestCode) {
        // A null activity shows nothing, so no executor is created and neither listener ever runs.
        if(activity == null)
            return;
        List<String> permissionsNames = f.f(activity, permissions);
        final String settingText = activity.getString(AppResIds.StringRes2.message_permission_always_failed, TextUtils.join("\n", permissionsNames));

        // The executor is obtained from the activity before the dialog is built, and the listeners
        // capture it.
        final k executor = com.yanzhenjie.permission.b_2.aa(activity);
        final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, 3);
        // The dialog is non-cancelable, so only the two buttons can close it.
        sweetAlertDialog.setTitleText(activity.getString(AppResIds.StringRes2.hint)).setContentText(settingText)
                .showCancelButton(true).setConfirmText(activity.getString(AppResIds.StringRes2.ok)).setCancelText(activity.getString(AppResIds.StringRes2.cancel))
                .setCancelable(false);
        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog dialog) {
                // The request code passes through unchanged; confirm is its only path.
                executor.lO(requestCode);
                if(sweetAlertDialog!=null){
                    sweetAlertDialog.dismiss();
                }
            }
        });
        sweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog dialog) {
                // Cancel is called before dismissing, and it is the only outcome besides confirm.
                executor.cancel();
                if(dialog!=null){
                    dialog.dismiss();
                }

            }
        });
        sweetAlertDialog.show();
    }
}
