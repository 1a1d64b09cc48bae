package com.dalvevex.app.common.utils.permission;

import android.content.Context;
import android.text.TextUtils;

import com.dalvevex.app.common.AppResIds;
import com.dalvevex.app.common.sweetalert.SweetAlertDialog;
import com.yanzhenjie.permission.f;
import com.yanzhenjie.permission.k;

import java.util.List;

/**
 * Requires a non-null context. Unlike the Activity and Fragment variants, there is no early return
 * here.
 */
public class DefaultPermissionSetting implements PermissionSettingHandler{

    private Context mContext;

    public DefaultPermissionSetting(Context context){
        mContext = context;
    }

    @Override
    public void showSettingDialog(List<String> permissions, final int requestCode) {
        List<String> permissionsNames = f.f(mContext, permissions);
        // The readable permission names are joined one per line and passed as the format argument
        // of the message.
        final String settingText = mContext.getString(AppResIds.StringRes2.message_permission_always_failed, TextUtils.join("\n", permissionsNames));

        final k executor = com.yanzhenjie.permission.b_2.cX(mContext);
        final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(mContext, 3);
        // setCancelable(false) stops back presses and outside taps from closing the dialog, so it
        // closes only through one of the two listeners below.
        sweetAlertDialog.setTitleText(mContext.getString(AppResIds.StringRes2.hint)).setContentText(settingText)
                .showCancelButton(true).setConfirmText(mContext.getString(AppResIds.StringRes2.ok)).setCancelText(mContext.getString(AppResIds.StringRes2.cancel))
                .setCancelable(false);
        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog dialog) {
                        // Runs before the dismiss, so the executor is called even if dismissing
                        // fails.
                        executor.lO(requestCode);
                        if(sweetAlertDialog!=null){
                            sweetAlertDialog.dismiss();
                        }
                    }
                });
        sweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog dialog) {
                        // This dismisses the dialog passed to the listener, not the captured one.
                        // Both refer to the same instance here.
                        executor.cancel();
                        if(dialog!=null){
                            dialog.dismiss();
                        }

                    }
                });
        sweetAlertDialog.show();
    }

}
