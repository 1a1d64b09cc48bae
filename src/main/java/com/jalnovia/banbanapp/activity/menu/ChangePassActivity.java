/*
 * Sets a new password for the phone number given in the "phone" extra. The next button is enabled
 * only while the input holds at least six characters. Pressing it posts the trimmed password and
 * the phone number to updatePass while a progress dialog shows. On "0000", a confirm dialog
 * appears; once accepted, it finishes MainEntryActivity, FindBlackPassActivity, WriteCodeActivity
 * and this screen, then opens the login page. Status "1010" and any other status only show toasts.
 */
package com.jalnovia.banbanapp.activity.menu;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.ChangePass;
import com.dalvevex.app.common.base.baseactivity.TitleActivity;
import com.dalvevex.app.common.bean.CommonParams;
import com.dalvevex.app.common.bean.PublicBean;
import com.dalvevex.app.common.utils.ActivityStack;
import com.dalvevex.app.common.utils.DialogUtils;
import com.dalvevex.app.common.utils.GsonUtils;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.utils.OssUploader;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.entry.mvp.main.MainEntryActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

/**
 * 更新密码
 */
public class ChangePassActivity extends TitleActivity {

    private EditText passwordInput;
    private TextView nextText;
    /**
     * Read once in doIntent. getStringExtra gives null when the extra is absent, and that null is
     * then sent as the phone.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pass);
        initView();
        setTitle("设置新密码");
        doIntent();
        bindListeners();
    }

    private void doIntent() {
        phone = getIntent().getStringExtra("phone");
    }

    private void bindListeners() {
        nextText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                submitPassword();

            }
        });

        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts raw characters, spaces included. For example, "12345" keeps the button
                // disabled and "123456" enables it. Six spaces also enable it, but submitPassword
                // trims them away and stops at its empty check.
                if (s.length() >= 6) {
                    nextText.setBackgroundResource(R.mipmap.on_click_bg);
                    // The enabled state changes only on text edits, so before the first edit the
                    // button keeps the state the layout gives it.
                    nextText.setEnabled(true);
                } else {
                    nextText.setBackgroundResource(R.mipmap.no_click_bg);
                    nextText.setEnabled(false);
                }


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initView() {
        passwordInput = findViewById(R.id.findback_et_input);
        nextText = findViewById(R.id.findblack_tv_next);
    }

    private void submitPassword() {
        String passWord = passwordInput.getText().toString().trim();
        // Catches input that trims to empty, such as only spaces, before any request or progress
        // dialog starts.
        if (TextUtils.isEmpty(passWord)) {
            Toast.makeText(this, "新密码", Toast.LENGTH_SHORT).show();
            return;
        }

        final ChangePass changePass = new ChangePass();

        // The password goes in trimmed; the phone comes from the launching Intent, not from any
        // input on this screen.
        changePass.passwd = passWord;
        changePass.phone = phone;
        DialogUtils.showProgress(this, "正在修改密码...");
        OssUploader.getInstance().postWithSignedParams("banbanbao-api/ofclogin/updatePass", new OssUploader.ParamsInitializer() {
            @Override
            public void initParams(Map map, CommonParams commonParams) {
                map.put("object", changePass);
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
                LogUtils.logDebug(response);
                PublicBean publicBean = GsonUtils.getGson().fromJson(response, PublicBean.class);
                // The status decides the branch: "0000" gives success with a confirm dialog,
                // "1010" shows R.string.Invalid_number, and anything else shows a generic failure
                // toast.
                if ("0000".equals(publicBean.getStatus())) {
                    showToast("密码修改成功");
                    DialogUtils.showConfirmDialog(ChangePassActivity.this, "修改密码成功，点击确定返回首页", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Three screens are closed through ActivityStack before this activity
                            // finishes and the login page opens.
                            ActivityStack.getInstance().finishActivity(MainEntryActivity.class);
                            ActivityStack.getInstance().finishActivity(FindBlackPassActivity.class);
                            ActivityStack.getInstance().finishActivity(WriteCodeActivity.class);
                            finish();
                            RouteNavigator.LoginRouter.openLoginPage(ChangePassActivity.this);
                        }
                    });
                } else if ("1010".equals(publicBean.getStatus())) {
                    // The server code "1010" maps to the Invalid_number string resource.
                    showToast(getString(R.string.Invalid_number));
                } else {
                    showToast("修改密码失败，请稍候再试");
                }
            }
        });


    }
}
