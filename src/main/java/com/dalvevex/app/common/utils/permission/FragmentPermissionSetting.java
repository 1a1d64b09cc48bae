/*
 * Settings prompt for a support Fragment. It shows readable permission names in a warning dialog
 * that cannot be dismissed. Text and the dialog itself use the fragment's Context, but the
 * SettingService is bound to the fragment, so the return from settings comes back to the fragment
 * under the request code. Cancel only notifies the service.
 */
package com.dalvevex.app.common.utils.permission;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.dalvevex.app.common.R;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.SettingService;

import java.util.List;

public class FragmentPermissionSetting implements PermissionSettingHandler{

    private Fragment fragment;

    public FragmentPermissionSetting(Fragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void showSettingDialog(List<String> permissions, final int requestCode) {
        // With a null fragment, nothing is shown and the executor is never told.
        if(fragment == null)
            return;
        // getContext() is needed here and for the dialog, because these APIs take a Context rather
        // than a Fragment.
        List<String> permissionsNames = Permission.transformText(fragment.getContext(), permissions);
        final String settingText = fragment.getString(R.string.message_permission_always_failed, TextUtils.join("\n", permissionsNames));

        // Bound to the fragment rather than its activity, so the fragment receives requestCode
        // when settings closes.
        final SettingService executor = AndPermission.permissionSetting(fragment);
        final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(fragment.getContext(), 3);
        sweetAlertDialog.setTitleText(fragment.getString(R.string.hint)).setContentText(settingText)
                .showCancelButton(true).setConfirmText(fragment.getString(R.string.ok)).setCancelText(fragment.getString(R.string.cancel))
                .setCancelable(false);
        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog dialog) {
                // Settings open first, then the dialog closes.
                executor.execute(requestCode);
                if(sweetAlertDialog!=null){
                    sweetAlertDialog.dismiss();
                }
            }
        });
        sweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog dialog) {
                // Cancel tells AndPermission the user declined, so the request does not hang.
                executor.cancel();
                if(dialog!=null){
                    dialog.dismiss();
                }

            }
        });
        sweetAlertDialog.show();
    }
}
