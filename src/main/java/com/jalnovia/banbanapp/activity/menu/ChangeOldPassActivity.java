/*
 * Lets a signed-in user change their password. The user enters the old password, the new password
 * and a confirmation, and these are checked on the device. The new password is then sent to the
 * server together with the stored phone number. On success the locally saved password is replaced,
 * and both this screen and the account-safety screen are closed through the activity stack.
 * Failures from the server response only show a toast.
 */
package com.jalnovia.banbanapp.activity.menu;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.baseactivity.TitleActivity;
import com.jalnovia.banbanapp.bean.ChangePass;
import com.dalvevex.app.common.bean.CommonParams;
import com.dalvevex.app.common.bean.PublicBean;
import com.jalnovia.banbanapp.store.SharedManager;
import com.dalvevex.app.common.utils.ActivityStack;
import com.jalnovia.banbanapp.tools.DialogUtils;
import com.jalnovia.banbanapp.tools.GsonUtils;
import com.jalnovia.banbanapp.tools.HttpUtils;
import com.jalnovia.banbanapp.tools.LogUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

/**
 * Description : 修改密码
 */
public class ChangeOldPassActivity extends TitleActivity {

    private TextView tv_ok_change;
    private EditText old_pass_et_input;
    private EditText new_pass_et_input;
    private TextView pass_info;
    private LinearLayout top;
    private LinearLayout center;
    private EditText new_pass_et_input_two;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_old_pass);
        setTitle("修改密码");
        initView();
        // Must run after initView, because it attaches the listener to tv_ok_change, which
        // initView assigns.
        register();
    }


    private void register() {
        tv_ok_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void initView() {
        old_pass_et_input = findViewById(R.id.old_pass_et_input);
        new_pass_et_input = findViewById(R.id.new_pass_et_input);
        new_pass_et_input_two = findViewById(R.id.new_pass_et_input_two);
        tv_ok_change = findViewById(R.id.tv_ok_change);


    }


    /**
     * Checks run in a fixed order, and each failure shows a toast and returns: old password empty,
     * new password empty, old password not matching the saved one, confirmation differs.
     */
    private void submit() {
        final String oldPassWord = old_pass_et_input.getText().toString().trim();
        if (TextUtils.isEmpty(oldPassWord)) {
            Toast.makeText(this, "原密码", Toast.LENGTH_SHORT).show();
            return;
        }

        final String newPassWord = new_pass_et_input.getText().toString().trim();
        if (TextUtils.isEmpty(newPassWord)) {
            Toast.makeText(this, "新密码", Toast.LENGTH_SHORT).show();
            return;
        }
        // The old password is only compared with the copy saved through SharedManager. The server
        // is never asked to verify it.
        if (!oldPassWord.equals(SharedManager.getUserpw())) { //原始密码输入错误
            showToast("原始密码输入错误！");
            return;
        }
        // Both sides are trimmed before comparing. An empty confirmation fails whenever the new
        // password is non-empty.
        if (!new_pass_et_input_two.getText().toString().trim().equals(new_pass_et_input.getText().toString().trim())) {
            showToast("两次密码输入不一致");
            return;
        }

        changePassWord(newPassWord);

    }

    /**
     * 修改密码
     *
     * @param newPassWord
     */
    private void changePassWord(String newPassWord) {
        // The request body is this ChangePass, holding the new password and the stored phone. The
        // listener places it under the "object" key.
        final ChangePass cp = new ChangePass();
        cp.passwd = newPassWord;
        cp.phone = SharedManager.getUserPhone();
        DialogUtils.showProgressDialog(this, "正在修改密码...");
        HttpUtils.getInstance().request("ofclogin/updatePass", new HttpUtils.PutParmartListener() {
            @Override
            public void putObject(Map map, CommonParams params) {
                map.put("object", cp);
            }
        }, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The progress dialog is dismissed on both the error and response paths. On error
                // the user gets no message.
                DialogUtils.dismissProgressDialog();
                call.cancel();
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response, int id) {
                DialogUtils.dismissProgressDialog();
                LogUtil.yu(response);
                PublicBean publicBean = GsonUtils.getGsonHelper().fromJson(response, PublicBean.class);
                // "0000" means success. "1010" is reported to the user as an invalid phone number.
                // Any other status gets a generic failure toast.
                if ("0000".equals(publicBean.getStatus())) {
                    // Keeps the local copy in step with the server, so the next old-password check
                    // in submit compares against the new value.
                    SharedManager.saveUserpw(new_pass_et_input.getText().toString().trim());
                    showToast("密码修改成功");
                    old_pass_et_input.setText("");
                    new_pass_et_input.setText("");
                    DialogUtils.showMsgDialog(ChangeOldPassActivity.this, "修改密码成功，点击确定返回首页", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Finishing both activities returns the user past the account-safety
                            // screen.
                            ActivityStack.getInstance().finishActivity(ChangeOldPassActivity.class);
                            ActivityStack.getInstance().finishActivity(AccountSafeActivity.class);
                        }
                    });

                } else if ("1010".equals(publicBean.getStatus())) {
                    showToast("手机号码不合法");
                } else {
                    showToast("修改密码失败，请稍候再试");
                }

            }
        });


    }
}
