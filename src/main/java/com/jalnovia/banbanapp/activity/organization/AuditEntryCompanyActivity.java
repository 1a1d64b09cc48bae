/*
 * Fetches the pending audit entries when the screen opens. onCreate stores the context and calls
 * initData, which shows a progress dialog and posts to the findAuditWait endpoint. The JSON reply
 * is parsed into AuditEntryBean. Status "0000" passes the bean to onAuditListLoaded, which
 * dismisses the dialog; any other status shows the server message and dismisses the dialog.
 */
package com.jalnovia.banbanapp.activity.organization;

import android.content.Context;
import android.os.Bundle;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.org.AuditEntryBean;
import com.dalvevex.app.common.base.baseactivity.TitleActivity;
import com.dalvevex.app.common.utils.DialogUtils;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.utils.OssUploader;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

public class AuditEntryCompanyActivity extends TitleActivity{

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audit_entry_company);
        setTitle("\u52a0\u5165\u516c\u53f8\u4eba\u5458\u5ba1\u6838");
        // The context is kept so initData can pass it to the progress dialog.
        context = this;
        initData();
    }

    private void initData() {
        DialogUtils.showProgress(context,"\u6b63\u5728\u83b7\u53d6\u4fe1\u606f...");

        // The filler adds nothing, so only what postWithFilledParams itself puts in goes out.
        OssUploader.getInstance().postWithFilledParams("banbanbao-api/audit/findAuditWait", new OssUploader.ParamsFiller() {
            @Override
            public void fillParams(Map params) {

            }
        }, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network error, the call is cancelled, the stack trace is logged and the
                // dialog is dismissed.
                call.cancel();
                e.printStackTrace();
                DialogUtils.dismissProgress();
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.logDebug("\u5f85\u5ba1\u6838\u5217\u8868:" + response);

                AuditEntryBean bean = new Gson().fromJson(response, AuditEntryBean.class);
                if(bean.getStatus().equals("0000")){
                    onAuditListLoaded(bean);
                }else {
                    showToast(bean.getMessage());
                    DialogUtils.dismissProgress();
                }
            }
        });
    }

    private void onAuditListLoaded(AuditEntryBean bean) {
        DialogUtils.dismissProgress();

    }
}
