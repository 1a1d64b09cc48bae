/*
 * Saves an attendance rule to the server and drives one progress dialog through the result.
 * saveAttendanceRule shows a progress dialog if none is showing. It then posts the bean under
 * "object" through OssUploader's signed-params call. The callback turns that same dialog into a
 * result dialog. On every outcome the confirm button dismisses the dialog and starts
 * KaoqinListActivity.
 */
package com.jalnovia.banbanapp.tools;

import android.content.Context;
import android.content.Intent;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.kaoqin.KaoqinListActivity;
import com.jalnovia.banbanapp.bean.kaoqin.NewGuizeBean;
import com.dalvevex.app.common.bean.CommonParams;
import com.dalvevex.app.common.bean.PublicBean;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.dalvevex.app.common.utils.DialogUtils;
import com.dalvevex.app.common.utils.GsonUtils;
import com.dalvevex.app.common.utils.OssUploader;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

public class KaoqinRuleSaver {
    /**
     * 保存考勤规则
     */
    public void saveAttendanceRule(final NewGuizeBean bean, final Context context) {
        // Skips a second progress dialog when one is already up, so the callback's
        // updateSweetDialog calls act on the dialog already showing.
        if (!DialogUtils.isSweetDialogShowing()) {
            DialogUtils.showSweetDialog(context, SweetAlertDialog.PROGRESS_TYPE, context.getString(R.string.title15));
        }
        OssUploader.getInstance().postWithSignedParams("banbanbao-api/secSign/saveSignRuleExp", new OssUploader.ParamsInitializer() {
            @Override
            public void initParams(Map params, CommonParams commonParams) {
                // The whole bean is sent as the single "object" value.
                params.put("object", bean);
            }
        }, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                call.cancel();
                e.printStackTrace();
                // Type 1 is passed on both failure paths and type 2 on success. Here the text is
                // only the generic failure string.
                DialogUtils.updateSweetDialog(1, context.getString(R.string.failed_rule_modification)).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        DialogUtils.dismissSweetDialog();
                        context.startActivity(new Intent(context, KaoqinListActivity.class));
                    }
                });
            }

            @Override
            public void onResponse(String response, int id) {
                PublicBean jsonBean = GsonUtils.getGson().fromJson(response, PublicBean.class);
                if ("0000".equals(jsonBean.getStatus())) {
                    DialogUtils.updateSweetDialog(2, context.getString(R.string.Successful_rule_modification)).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.setContentText("您设置的规则将于次日生效,请知悉!");
                            DialogUtils.dismissSweetDialog();
                            context.startActivity(new Intent(context, KaoqinListActivity.class));
                        }
                    });
                } else {
                    DialogUtils.updateSweetDialog(1, context.getString(R.string.failed_rule_modification)).setContentText(jsonBean.getMessage()).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            DialogUtils.dismissSweetDialog();
                            context.startActivity(new Intent(context, KaoqinListActivity.class));
                        }
                    });
                }
            }
        });
    }
}
