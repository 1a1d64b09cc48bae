/*
 * Shows an invite code and company code for the current user's company and lets the user pass them
 * on. On creation it fills the request parameters with the company and user ids from stored
 * preferences and posts them to the saveInviteCode endpoint. A status 0000 reply stores and
 * displays both codes. The buttons then close the screen, open the SMS app with a prefilled
 * message, or hand a message to WxShareHelper with type argument 0 or 1.
 */
package com.jalnovia.banbanapp.activity.organization;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.OfcInviteCode;
import com.jalnovia.banbanapp.bean.SaveInviteCodeParams;
import com.dalvevex.app.common.base.baseactivity.BaseActivity;
import com.dalvevex.app.common.bean.CommonParams;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.utils.ActivityStack;
import com.dalvevex.app.common.utils.DialogUtils;
import com.dalvevex.app.common.utils.GsonUtils;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.utils.OssUploader;
import com.dalvevex.app.common.utils.WxShareHelper;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

/**
 * 邀请员工activity
 */

public class InviteEmplActivity extends BaseActivity implements View.OnClickListener {
    private TextView invitationCodeView;
    private TextView enterpriseView;
    /**
     * Both codes stay null until a successful reply, and string concatenation then writes "null"
     * into any shared message.
     */
    private String inviteCode;
    private String companyCode;
    private SaveInviteCodeParams saveParams = new SaveInviteCodeParams();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_empl);
        ActivityStack.getInstance().addActivity(this);
        init();
    }

    private void init() {
        TextView cancelInvite = findViewById(R.id.cancel_invite);
        Button noteInvite = findViewById(R.id.note_invite);
        invitationCodeView = findViewById(R.id.invitation_code);
        enterpriseView = findViewById(R.id.enterprise);
        findViewById(R.id.wx_invite).setOnClickListener(this);
        findViewById(R.id.qq_invite).setOnClickListener(this);
        cancelInvite.setOnClickListener(this);
        noteInvite.setOnClickListener(this);
        // Ids must be set before requestInviteCode, which sends this same params object.
        saveParams.setCompanyId(DalvevexPrefs.getCompanyId());
        saveParams.setUserId(DalvevexPrefs.getUserId());
        requestInviteCode();
    }

    /**
     * 获取邀请码数据
     */
    private void requestInviteCode() {
        // Both callbacks dismiss any progress dialog, so a failure also clears it; an error
        // otherwise only logs the stack trace and leaves the code fields empty.
        OssUploader.getInstance().postWithSignedParams("banbanbao-api/invite/saveInviteCode", new OssUploader.ParamsInitializer() {
            @Override
            public void initParams(Map params, CommonParams commonParams) {
                params.put("object", saveParams);
            }
        }, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                call.cancel();
                e.printStackTrace();
                DialogUtils.dismissProgress();
            }

            @Override
            public void onResponse(String result, int id) {
                DialogUtils.dismissProgress();
                LogUtils.logDebug(result);
                // The local named inviteCode shadows the field of the same name, which is why the
                // field is reached through InviteEmplActivity.this below.
                OfcInviteCode inviteCode = GsonUtils.getGson().fromJson(result, OfcInviteCode.class);
                if (inviteCode.getStatus().equals("0000")) {
                    InviteEmplActivity.this.inviteCode = inviteCode.getData().getResult().getInviteCode();
                    companyCode = inviteCode.getData().getResult().getCompanyCode();
                    invitationCodeView.setText(InviteEmplActivity.this.inviteCode);
                    enterpriseView.setText(companyCode);
                } else {
                    // Any status other than 0000 leaves the code views empty and shows a generic
                    // error toast.
                    Toast.makeText(InviteEmplActivity.this, "服务发生未知错误", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_invite:
                finish();
                break;
            case R.id.note_invite:
                // The SMS and share messages differ slightly in wording but carry the same two
                // codes.
                shareBySms(this, "您加入公司邀请码:" + inviteCode + "，及企业编号:" + companyCode);
                break;
            case R.id.qq_invite:
                // The two share cases differ only in the fourth argument, 0 here and 1 for the
                // other button.
                WxShareHelper.getInstance().share(this, DalvevexPrefs.getCompanyName(), "http://www.office-share.example", 0, "您的邀请码:" + inviteCode + ",企业编号:" + companyCode);
                break;
            case R.id.wx_invite:
                WxShareHelper.getInstance().share(this, DalvevexPrefs.getCompanyName(), "http://www.office-share.example", 1, "您的邀请码:" + inviteCode + ",企业编号:" + companyCode);
                break;
            default:

                break;
        }
    }

    /**
     * 打开手机默认短信发送界面
     *
     * @param context 上下文
     * @param content 内容
     */
    public void shareBySms(Context context, String content) {
        // ACTION_SENDTO with a bare smsto: URI names no recipient, so the messaging app opens with
        // only the body filled in and the user picks who receives it.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("smsto:"));
        intent.putExtra("sms_body", content);
        context.startActivity(intent);
    }

    /**
     * Only delegates to the superclass; no request code is handled here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
