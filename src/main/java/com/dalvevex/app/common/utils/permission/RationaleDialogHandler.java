package com.dalvevex.app.common.utils.permission;

import android.content.Context;
import android.text.TextUtils;

import com.dalvevex.app.common.AppResIds;
import com.dalvevex.app.common.sweetalert.SweetAlertDialog;
import com.yanzhenjie.permission.f;
import com.yanzhenjie.permission.h;
import com.yanzhenjie.permission.j;

import java.util.List;

/**
 * Show dialog on rationale permissions.
 *
 */
public final class RationaleDialogHandler implements h {

    /**
     * The user's choice is forwarded here: confirm calls execute and cancel calls cancel, each
     * exactly once per click.
     */
    @Override
    public void a(Context context, List<String> permissions, final j executor) {
        List<String> permissionsNames = f.f(context, permissions);
        String message = context.getString(AppResIds.StringRes2.message_permission_rationale, TextUtils.join("\n", permissionsNames));
        final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, 3);
        // Non-cancelable, so a back press cannot close the dialog without reaching either executor
        // method.
        sweetAlertDialog.setTitleText(context.getString(AppResIds.StringRes2.hint)).setContentText(message)
                .showCancelButton(true).setConfirmText(context.getString(AppResIds.StringRes2.ok))
                .setCancelText(context.getString(AppResIds.StringRes2.cancel))
                .setCancelable(false);
        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog dialog) {
                // execute runs before the dialog is dismissed.
                executor.execute();
                if(sweetAlertDialog!=null){
                    sweetAlertDialog.dismiss();
                }
            }
        }).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog dialog) {
                executor.cancel();
                if(dialog!=null){
                    dialog.dismiss();
                }

            }
        }).show();
    }
}
