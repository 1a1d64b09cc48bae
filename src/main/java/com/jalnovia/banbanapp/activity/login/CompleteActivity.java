/*
 * Lets a user set a new password for the phone number passed in by the previous screen, send it to
 * the server, and then return to login. onCreate reads the "phone" extra into a field before the
 * views are bound. submit checks that both inputs are non-empty and equal after trimming, then
 * wraps the confirmed password and the phone in a ChangePass posted to ofclogin/updatePass. A
 * progress dialog covers the request and both callbacks dismiss it. On status 0000 a message
 * dialog's button closes the main entry, find-password and code screens through ActivityStack and
 * opens LoginActivity; status 1010 and all other results only show a toast.
 */
package com.jalnovia.banbanapp.activity.login;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jalnovia.banbanapp.R;
import com.dalvevex.entry.mvp.main.MainEntryActivity;
import com.jalnovia.banbanapp.activity.menu.FindBlackPassActivity;
import com.jalnovia.banbanapp.activity.menu.WriteCodeActivity;
import com.dalvevex.app.common.base.baseactivity.BaseActivity;
import com.jalnovia.banbanapp.bean.ChangePass;
import com.dalvevex.app.common.bean.CommonParams;
import com.dalvevex.app.common.bean.PublicBean;
import com.dalvevex.app.common.utils.ActivityStack;
import com.jalnovia.banbanapp.tools.DialogUtils;
import com.jalnovia.banbanapp.tools.GsonUtils;
import com.jalnovia.banbanapp.tools.HttpUtils;
import com.jalnovia.banbanapp.tools.LogUtil;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

/**
 * 修改密码
 */
public class CompleteActivity extends BaseActivity implements View.OnClickListener {
    private ImageView reg_back;
    private ImageView login_iv;
    private EditText complete_et_input1;//第一次输入密码
    private EditText complete_input_et2;//第二次确认密码
    private Button complete_btn;//提交
    private LinearLayout activity_complete;
    /**
     * Filled from the launching Intent's "phone" extra; it stays null if the extra is absent and
     * is then sent as null in the request.
     */
    private String phone;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete);
        // The status bar is tinted first, then the extra is read, then the views are bound; submit
        // later depends on phone having been read here.
        setStatus();
        doIntent();
        initView();

    }

    @Override
    public void setStatus() {
        // Translucent status and tinting need API 19, so older devices keep the default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.status_color);

        }
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Only the translucent-status bit is touched: |= sets it and &= ~ clears it, and every
        // other window flag keeps its value.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // Changes to the copied params take effect only once they are written back to the window.
        win.setAttributes(winParams);
    }

    private void doIntent() {
        phone = getIntent().getStringExtra("phone");
    }

    private void initView(){
        reg_back = findViewById(R.id.reg_back);
        login_iv=findViewById(R.id.login_iv);
        complete_et_input1=findViewById(R.id.complete_et_input1);
        complete_input_et2=findViewById(R.id.complete_input_et2);
        complete_btn=findViewById(R.id.complete_btn);
        activity_complete=findViewById(R.id.activity_complete);
        complete_btn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.login_iv:
                intent=new Intent(this,LoginActivity.class);
                intent.putExtra("isAutoLogin", false);
                startActivity(intent);
                break;
            case R.id.complete_btn://确认
                submit();
                break;
            default:
                break;
        }
    }


    private void submit(){
        // Input is trimmed, so a password of only spaces counts as empty and surrounding spaces
        // never become part of the new password.
        String newPassword = complete_et_input1.getText().toString().trim();
        if (TextUtils.isEmpty(newPassword)) {
            Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
            return;
        }
        String confirmPassword = complete_input_et2.getText().toString().trim();
        if (TextUtils.isEmpty(confirmPassword)) {
            Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
            return;
        }else if (!confirmPassword.equals(newPassword)) {
            showToast("两次密码输入不一致，请重新输入!");
            return;
        }
        // The confirmed value is sent, and it equals newPassword at this point; the bean is final
        // so the anonymous listener can read it.
        final ChangePass cp=new ChangePass();
        cp.passwd=confirmPassword;
        cp.phone=phone;
        DialogUtils.showProgressDialog(CompleteActivity.this, "正在修改密码...");
        // The listener puts the bean into the request map under the key "object"; how that map is
        // encoded is left to HttpUtils.
        HttpUtils.getInstance().request("ofclogin/updatePass", new HttpUtils.PutParmartListener() {
            @Override
            public void putObject(Map map, CommonParams params) {
                map.put("object", cp);
            }
        }, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The progress dialog is closed on the error path as well, so it never stays up
                // after a failed request; the error is only printed and the user gets no message.
                DialogUtils.dismissProgressDialog();
                call.cancel();
                e.printStackTrace();
            }
            @Override
            public void onResponse(String response, int id) {
                DialogUtils.dismissProgressDialog();

                LogUtil.yu(response);
                PublicBean publicBean = GsonUtils.getGsonHelper().fromJson(response, PublicBean.class);
                // The literal is compared first, so a null status fails both checks and falls
                // through to the generic failure toast.
                if ("0000".equals(publicBean.getStatus())) {
                    showToast("密码修改成功");
                    DialogUtils.showMsgDialog(CompleteActivity.this, "修改密码成功", new  DialogInterface.OnClickListener(){
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Asks ActivityStack to finish the earlier screens of the reset flow
                            // before login opens.
                            ActivityStack.getInstance().finishActivity(MainEntryActivity.class);
                            ActivityStack.getInstance().finishActivity(FindBlackPassActivity.class);
                            ActivityStack.getInstance().finishActivity(WriteCodeActivity.class);
                            startActivity(new  Intent(CompleteActivity.this, LoginActivity.class));
                            // Closes this screen as well, leaving LoginActivity on top.
                            finish();
                        }
                    });
                } else if("1010".equals(publicBean.getStatus())){
                    showToast("手机号码不合法");
                }else {
                    showToast("修改密码失败，请稍候再试");
                }
            }
        });
    }

}
