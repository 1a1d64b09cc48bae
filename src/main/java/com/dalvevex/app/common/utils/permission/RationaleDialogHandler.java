/*
 * Acts as the AndPermission Rationale. When permissions need explaining, it shows a dialog that
 * lists their readable names and cannot be dismissed. Confirm calls executor.execute() so
 * AndPermission asks again, and cancel calls executor.cancel() so the request ends as refused.
 * Each call builds a new dialog and uses only the Context it is given, so one instance can serve
 * many requests.
 */
package com.dalvevex.app.common.utils.permission;

import android.content.Context;
import android.text.TextUtils;

import com.dalvevex.app.common.R;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

/**
 * Show dialog on rationale permissions.
 *
 */
public final class RationaleDialogHandler implements Rationale<List<String>> {

    @Override
    public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
        List<String> permissionsNames = Permission.transformText(context, permissions);
        // Permission names are joined one per line into the rationale message template.
        String message = context.getString(R.string.message_permission_rationale, TextUtils.join("\n", permissionsNames));
        final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, 3);
        sweetAlertDialog.setTitleText(context.getString(R.string.hint)).setContentText(message)
                .showCancelButton(true).setConfirmText(context.getString(R.string.ok))
                .setCancelText(context.getString(R.string.cancel))
                .setCancelable(false);
        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog dialog) {
                // The request is resumed before the dialog is dismissed.
                executor.execute();
                if(sweetAlertDialog!=null){
                    sweetAlertDialog.dismiss();
                }
            }
        }).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog dialog) {
                // Cancelling ends the request so the denial path runs.
                executor.cancel();
                if(dialog!=null){
                    dialog.dismiss();
                }

            }
        }).show();
    }
}
