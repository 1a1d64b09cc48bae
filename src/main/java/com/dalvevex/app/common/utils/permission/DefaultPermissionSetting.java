/*
 * Same settings prompt as the Activity and Fragment versions, driven by a plain Context. The
 * Context supplies the readable permission names, the message and button strings, and the
 * SettingService. A dialog that cannot be dismissed offers two choices: confirm opens the system
 * permission settings with the request code, and cancel tells the service the user declined.
 */
package com.dalvevex.app.common.utils.permission;

import android.content.Context;
import android.text.TextUtils;

import com.dalvevex.app.common.R;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.SettingService;

import java.util.List;

public class DefaultPermissionSetting implements PermissionSettingHandler{

    private Context mContext;

    public DefaultPermissionSetting(Context context){
        mContext = context;
    }

    @Override
    public void showSettingDialog(List<String> permissions, final int requestCode) {
        // Each permission string is turned into a readable name, joined with line breaks, and put
        // into the always-failed message.
        List<String> permissionsNames = Permission.transformText(mContext, permissions);
        final String settingText = mContext.getString(R.string.message_permission_always_failed, TextUtils.join("\n", permissionsNames));

        // The SettingService is created from the same Context, so the settings screen is opened
        // from it.
        final SettingService executor = AndPermission.permissionSetting(mContext);
        final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(mContext, 3);
        sweetAlertDialog.setTitleText(mContext.getString(R.string.hint)).setContentText(settingText)
                .showCancelButton(true).setConfirmText(mContext.getString(R.string.ok)).setCancelText(mContext.getString(R.string.cancel))
                .setCancelable(false);
        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog dialog) {
                        // execute opens settings under requestCode; the dialog is dismissed
                        // afterwards through the captured reference.
                        executor.execute(requestCode);
                        if(sweetAlertDialog!=null){
                            sweetAlertDialog.dismiss();
                        }
                    }
                });
        sweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog dialog) {
                        // Cancel reports the refusal to the executor before closing the dialog.
                        executor.cancel();
                        if(dialog!=null){
                            dialog.dismiss();
                        }

                    }
                });
        sweetAlertDialog.show();
    }

}
