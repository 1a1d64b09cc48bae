/*
 * Shows the cached company name and ID, and lets the user either edit the company info or start
 * dissolving the company. Both the dissolve button's visibility and its permission check read the
 * numeric status from DalvevexPrefs, so a non-numeric status makes Integer.parseInt throw.
 * Confirming the dissolve dialog posts a signed request that sends a verification code to the
 * user's cached phone, and a "0000" reply opens WriteCodeActivity. An edit comes back through
 * onActivityResult, which updates the cache and the label, then notifies other screens over
 * EventBus.
 */
package com.jalnovia.banbanapp.activity.menu;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.ReviseCode;
import com.jalnovia.banbanapp.bean.ReviseCodeBean;
import com.dalvevex.app.common.base.baseactivity.TitleActivity;
import com.dalvevex.app.common.bean.CommonParams;
import com.dalvevex.app.common.bean.MessageEvent;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.utils.DialogUtils;
import com.dalvevex.app.common.utils.GsonUtils;
import com.dalvevex.app.common.utils.OssUploader;
import com.dalvevex.app.common.utils.LogUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 公司管理
 */
public class CompanyManagerActivity extends TitleActivity implements View.OnClickListener {

    private TextView companyNameText, companyCodeText;
    private TextView changeInfoText, dissolveText;
    private TextView extraText;
    /**
     * Set when the dissolve dialog is shown and read by the cancel and confirm cases of onClick to
     * dismiss it; those cases can only fire after the dialog has been built.
     */
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_manager);
        initView();
        setTitle("公司管理");
        bindClickListeners();
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The dissolve button is shown only for a status above 4; for example, status "5" shows it
        // and "4" hides it.
        if (Integer.parseInt(DalvevexPrefs.getStatus()) > 4) {
            dissolveText.setVisibility(View.VISIBLE);
        } else {
            dissolveText.setVisibility(View.GONE);
        }
        // Name and code come straight from DalvevexPrefs, the same cache onActivityResult writes
        // an edited name back to.
        companyNameText.setText(DalvevexPrefs.getCompanyName());
        companyCodeText.setText("公司ID:" + DalvevexPrefs.getCompanyCode());
    }


    /**
     * 绑定 View 点击事件
     */
    private void bindClickListeners() {
        changeInfoText.setOnClickListener(this);
        dissolveText.setOnClickListener(this);
    }

    /**
     * 初始化界面
     */
    private void initView() {
        companyNameText = findViewById(R.id.company_manager_name);
        companyCodeText = (TextView) findViewById(R.id.company_manager_code);
        changeInfoText = findViewById(R.id.tv_change_company_info);
        dissolveText = (TextView) findViewById(R.id.tv_dissolve_company);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_change_company_info:
                // Request code 111 is the value onActivityResult matches to pick up the new
                // company name.
                startActivityForResult(new Intent(this,ChangeCompanyActivity.class),111);
                break;
            case R.id.tv_dissolve_company:

                // Only a status below 4 is refused here, so a status of exactly 4 passes this
                // check.
                if (Integer.parseInt(DalvevexPrefs.getStatus()) < 4) {
                    showToast("对不起！您不是管理员，没有该权限！");
                    return;
                }
                View dialogView = View.inflate(this, R.layout.disscompany_layout, null);
                // The activity itself becomes the listener for the dialog's two buttons, so their
                // clicks come back into this same switch.
                dialog = DialogUtils.showViewDialog(this, dialogView, "");

                TextView dialog_cancle = dialogView.findViewById(R.id.dialog_cancle);
                TextView dialog_ok = dialogView.findViewById(R.id.dialog_ok);

                dialog_cancle.setOnClickListener(this);

                dialog_ok.setOnClickListener(this);

                break;
            case R.id.dialog_cancle://取消
                dialog.dismiss();
                break;
            case R.id.dialog_ok://确定
                // The dialog is closed before the verification request starts.
                dialog.dismiss();
                sendVerifyCode();
                break;
        }
    }

    /**
     * 发送验证码
     */
    private void sendVerifyCode() {
        // The progress dialog is dismissed on both paths: in onError, and at the start of
        // onSuccess.
        DialogUtils.showProgress(this, "正在发送验证码到手机...");
        final ReviseCode reviseCode = new ReviseCode();
        reviseCode.phone = DalvevexPrefs.getUserPhone();
        OssUploader.getInstance().postWithSignedParams("banbanbao-api/registorlogin/sendCode", new OssUploader.ParamsInitializer() {
            @Override
            public void initParams(Map<String, Object> map, CommonParams commonParams) {
                // The request body carries the ReviseCode under the key "object", and it holds
                // only the cached phone number.
                map.put("object", reviseCode);
            }
        }, new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                onSuccess(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                // After a transport error, the call is cancelled and the progress dialog is
                // closed, so the user can tap dissolve again.
                call.cancel();
                e.printStackTrace();
                showToast("验证码获取失败！");
                DialogUtils.dismissProgress();
            }

            // This is not a StringCallback override; onResponse calls it to parse the reply as a
            // ReviseCodeBean and branch on its status string.
            public void onSuccess(String data, int code) {
                DialogUtils.dismissProgress();
                LogUtils.logDebug(data);
                ReviseCodeBean bean = GsonUtils.getGson().fromJson(data, ReviseCodeBean.class);
                LogUtils.logDebug(data);
                if ("0000".equals(bean.status)) {
                    Intent intent = new Intent(CompanyManagerActivity.this, WriteCodeActivity.class);
                    intent.putExtra("isjieshan", true);
                    startActivity(intent);
                } else {
                    // Any status other than "0000" counts as failure, and the progress dialog has
                    // already been dismissed by then.
                    showToast("验证码获取失败");
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK from the request-111 screen is handled. The new name is written to
        // DalvevexPrefs before the label and the MessageEvent 30006, so later reads of the cache see
        // it.
        if(requestCode==111 && resultCode==RESULT_OK){
            String comnayName = data.getStringExtra("CompanyName");
            DalvevexPrefs.setCompanyName(comnayName);
            companyNameText.setText(comnayName);
            EventBus.getDefault().post(new MessageEvent(30006));
        }

    }
}
