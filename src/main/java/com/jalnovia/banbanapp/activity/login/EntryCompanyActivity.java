/*
 * Sends a request to join a company using an invite code and a company ID typed by the user.
 * submit requires both fields to be non-empty after trimming, builds an AddOfcAuditBean with the
 * stored user id, and posts it to audit/addOfcAudit. On status 0000 it opens EntrySuccessActivity
 * with the company name from the response and the ID from the input field. Any other status shows
 * the server message in an alert that has no cancel button.
 */
package com.jalnovia.banbanapp.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.baseactivity.TitleActivity;
import com.dalvevex.app.common.bean.CommonParams;
import com.jalnovia.banbanapp.bean.login.AddOfcAuditBean;
import com.jalnovia.banbanapp.bean.login.AddOfcAuditInfo;
import com.jalnovia.banbanapp.store.SharedManager;
import com.jalnovia.banbanapp.tools.DialogUtils;
import com.jalnovia.banbanapp.tools.GsonUtils;
import com.jalnovia.banbanapp.tools.HttpUtils;
import com.jalnovia.banbanapp.tools.LogUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

/**
 * 选择加入公司中的加入公司
 */
public class EntryCompanyActivity extends TitleActivity implements View.OnClickListener {
    private EditText entry_company_input_code;
    private EditText entry_company_input_id;
    private Button entry_company_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry_company);
        initView();
        setTitle("加入公司");
    }

    private void initView() {
        entry_company_input_code = findViewById(R.id.entry_company_input_code);
        entry_company_input_id = findViewById(R.id.entry_company_input_id);
        entry_company_btn = findViewById(R.id.entry_company_btn);
        entry_company_btn.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.entry_company_btn:
                submit();
                break;
            default:
                break;
        }
    }

    private void submit() {
        // Trimmed, so an invite code made only of spaces is rejected.
        String code = entry_company_input_code.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, "邀请码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        String id = entry_company_input_id.getText().toString().trim();
        if (TextUtils.isEmpty(id)) {
            Toast.makeText(this, "公司ID不能为空", Toast.LENGTH_SHORT).show();
            return;
        } else {
            final AddOfcAuditBean addOfcAuditBean = new AddOfcAuditBean();
            addOfcAuditBean.setAuditUserId(SharedManager.getuesrID());
            // The ID field's text is sent as the company code, and the invite code as the invite
            // code.
            addOfcAuditBean.setCompanyCode(id);
            addOfcAuditBean.setInviteCode(code);
            HttpUtils.getInstance().request("audit/addOfcAudit", new HttpUtils.PutParmartListener() {
                @Override
                public void putObject(Map map, CommonParams params) {
                    map.put("object", addOfcAuditBean);
                }
            }, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // Network errors are only printed, so the user sees no message.
                    e.printStackTrace();
                    call.cancel();
                }

                @Override
                public void onResponse(String response, int id) {
                    LogUtil.yuE("kankan" + response);
                    AddOfcAuditInfo addOfcAuditInfo = GsonUtils.getGsonHelper().fromJson(response, AddOfcAuditInfo.class);
                    if (addOfcAuditInfo.getStatus().equals("0000")) {
                        Intent intent = new Intent(EntryCompanyActivity.this, EntrySuccessActivity.class);
                        intent.putExtra("name", addOfcAuditInfo.getData().getCompanyName());
                        // The ID is read again from the field when the response arrives, so an
                        // edit made while waiting is what gets passed on.
                        intent.putExtra("id", entry_company_input_id.getText().toString().trim());
                        startActivity(intent);
                    } else {
                        // The server message becomes the alert text, and the cancel button is
                        // hidden.
                        DialogUtils.showSweetAlert(EntryCompanyActivity.this, 3, "提示")
                                .setContentText(addOfcAuditInfo.getMessage())
                                .showCancelButton(false);
                    }
                }
            });
        }
    }
}
