/*
 * Shows the account's phone number, received in the intent under USER_PHONE. Tapping the change
 * entry asks "registorlogin/sendCode" to send a verification code to that number. A response with
 * status "0000" opens WriteCodeActivity, and any other status shows a toast. A progress dialog
 * covers the request and is dismissed on both error and response.
 */
package com.jalnovia.banbanapp.activity.menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.baseactivity.TitleActivity;
import com.dalvevex.app.common.bean.CommonParams;
import com.jalnovia.banbanapp.bean.ReviseCode;
import com.jalnovia.banbanapp.bean.ReviseCodeBean;
import com.jalnovia.banbanapp.tools.DialogUtils;
import com.jalnovia.banbanapp.tools.GsonUtils;
import com.jalnovia.banbanapp.tools.HttpUtils;
import com.jalnovia.banbanapp.tools.LogUtil;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

public class ReviseAccountActivity extends TitleActivity implements View.OnClickListener {


    TextView currentphonenumber;
    TextView changephonenumber;
    /**
     * Extra key that the starting screen must use to pass the current phone number.
     */
    public static final String USER_PHONE = "user_phone";
    /**
     * The empty default is overwritten in doIntent by getStringExtra, which gives null when the
     * extra is absent.
     */
    private String userPhone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_revise_account);
        setTitle("修改帐号");
        // doIntent runs first because initData shows userPhone. register needs the views found by
        // initView.
        doIntent();
        initView();
        register();
        initData();
    }

    private void doIntent() {
        userPhone = getIntent().getStringExtra(ReviseAccountActivity.USER_PHONE);
    }

    private void initData() {
        currentphonenumber.setText(userPhone);
    }

    private void register() {
        changephonenumber.setOnClickListener(this);
    }

    private void initView() {
        currentphonenumber = (TextView)
                findViewById(R.id.current_phone_number);
        changephonenumber = (TextView)
                findViewById(R.id.change_phone_number);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_phone_number:
                request();
                break;
            default:
                break;
        }
    }

    private void request() {
        // 请求验证码
        DialogUtils.showProgressDialog(this, "正在发送验证码到手机");

        // Final so the anonymous listener below can capture it. It takes userPhone as it stands
        // when the tap happens.
        final ReviseCode rc = new ReviseCode();
        rc.phone = userPhone;

        HttpUtils.getInstance().request("registorlogin/sendCode", new HttpUtils.PutParmartListener() {
            @Override
            public void putObject(Map map, CommonParams params) {
                // The code request travels under the "object" key of the map that HttpUtils hands
                // to this listener.
                map.put("object",rc);
            }
        }, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure the dialog is dismissed but no message is shown to the user.
                call.cancel();
                e.printStackTrace();
                DialogUtils.dismissProgressDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                // The dialog is closed before parsing, so it also goes away if the later steps end
                // early.
                DialogUtils.dismissProgressDialog();
                LogUtil.yu(response);
                Gson gsonHelper = GsonUtils.getGsonHelper();
                ReviseCodeBean reviseCodeBean = gsonHelper.fromJson(response,ReviseCodeBean.class);
                LogUtil.yu(response);
                // Calling equals on the constant avoids a NullPointerException when status is
                // missing. Any value other than exactly "0000", including null, takes the toast
                // branch.
                if ("0000".equals(reviseCodeBean.status)) {
                    // The intent carries no extras, and this screen stays on the back stack
                    // beneath the code entry screen.
                    Intent intent = new Intent(ReviseAccountActivity.this,WriteCodeActivity.class);
                    startActivity(intent);
                }else{
                    showToast("验证码获取失败");
                }
            }
        });
    }

}
