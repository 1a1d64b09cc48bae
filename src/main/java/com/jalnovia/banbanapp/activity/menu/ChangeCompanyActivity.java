/*
 * Renames the current company. The trimmed name from the input and the stored company id are
 * posted to updateOfcCompanyInfo while a progress dialog shows. If the reply parses with status
 * "0000" and carries company info, the returned id and name are saved to DalvevexPrefs. The
 * activity then finishes with RESULT_OK and the "CompanyName" extra. Empty input stops at a toast
 * before any request is made. A failed or unparseable reply shows a failure toast and keeps the
 * screen open.
 */
package com.jalnovia.banbanapp.activity.menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.ChangeCompany;
import com.jalnovia.banbanapp.bean.ChangeCompanySuccessBean;
import com.dalvevex.app.common.base.baseactivity.TitleActivity;
import com.dalvevex.app.common.bean.CommonParams;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.utils.DialogUtils;
import com.dalvevex.app.common.utils.GsonUtils;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.utils.OssUploader;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

public class ChangeCompanyActivity extends TitleActivity {
    private EditText companyNameInput;
    private TextView okText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_company);
        setTitle("修改公司信息");
        initView();

        okText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitChange();
            }
        });

    }

    private void initView() {
        companyNameInput = findViewById(R.id.change_company_et_input);
        okText = findViewById(R.id.change_company_tv_ok);
    }

    private void submitChange() {
        // The input is trimmed, so a name made only of spaces counts as empty and is rejected.
        String companyName = companyNameInput.getText().toString().trim();
        if (TextUtils.isEmpty(companyName)) {
            Toast.makeText(this, "请输入要更换的公司名称", Toast.LENGTH_SHORT).show();
            return;
        }

        // The progress dialog opens before the request, and both callbacks dismiss it first thing.
        DialogUtils.showProgress(this, "正在修改公司信息...");

        final ChangeCompany changeCompany = new ChangeCompany();
        changeCompany.companyName = companyName;
        // The stored company id tells the server which company to rename.
        changeCompany.companyId = DalvevexPrefs.getCompanyId();

        OssUploader.getInstance().postWithSignedParams("banbanbao-api/ofclogin/updateOfcCompanyInfo", new OssUploader.ParamsInitializer() {
            @Override
            public void initParams(Map map, CommonParams commonParams) {

                map.put("object", changeCompany);
            }
        }, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                DialogUtils.dismissProgress();
                call.cancel();
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response, int id) {
                DialogUtils.dismissProgress();
                LogUtils.logDebug("修改公司信息"+response);
                ChangeCompanySuccessBean changeCompanySuccessBean = null;
                // Parse failures are caught, so a malformed body leaves the bean null and reaches
                // the failure toast instead of throwing out of the callback.
                try {
                    changeCompanySuccessBean = GsonUtils.getGson().fromJson(response, ChangeCompanySuccessBean
                            .class);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                // Success needs all four conditions: a parsed bean, status "0000", non-null data
                // and non-null OfcCompanyInfo.
                if (changeCompanySuccessBean != null && "0000".equals(changeCompanySuccessBean.status)
                        && changeCompanySuccessBean.data != null
                        && changeCompanySuccessBean.data.OfcCompanyInfo != null) {
                    showToast("修改公司信息成功");
                    // The id and name the server returned are stored, not the typed text.
                    DalvevexPrefs.setCompanyId(changeCompanySuccessBean.data.OfcCompanyInfo.companyId);
                    DalvevexPrefs.setCompanyName(changeCompanySuccessBean.data.OfcCompanyInfo.companyName);
                    returnResult();
                } else {
                    showToast("修改公司信息失败，请稍候再试！");
                }
            }
        });


    }

    private void returnResult() {
        Intent intent = new Intent();
        // The extra re-reads the input field, so it carries the typed name rather than the
        // companyName the server returned and the code stored.
        intent.putExtra("CompanyName",companyNameInput.getText().toString().trim());
        setResult(Activity.RESULT_OK,intent);
        finish();
    }
}
