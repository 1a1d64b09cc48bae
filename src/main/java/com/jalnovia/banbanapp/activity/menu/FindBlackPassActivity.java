/*
 * Collects a phone number to start password recovery and asks the server to send it a verification
 * code. The next button is enabled only while the raw input is exactly 11 characters. A click
 * trims the text, rejects empty or invalid numbers with a toast, then posts it to the sendCode
 * endpoint behind a progress dialog. A success status opens WriteCodeActivity with the phone and
 * an isFindPass flag; any other status shows a failure toast.
 */
package com.jalnovia.banbanapp.activity.menu;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.ReviseCode;
import com.jalnovia.banbanapp.bean.ReviseCodeBean;
import com.dalvevex.app.common.base.baseactivity.TitleActivity;
import com.dalvevex.app.common.bean.CommonParams;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.utils.DialogUtils;
import com.dalvevex.app.common.utils.GsonUtils;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.utils.OssUploader;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

/**
 * 找回密码：输入手机号并发送验证码
 */
public class FindBlackPassActivity extends TitleActivity{
 private EditText phoneInput;
 private TextView nextButton;

 @Override
 protected void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  setContentView(R.layout.activity_find_black_pass);
  setTitle("找回密码");
  initView();
  setupListeners();
 }

 private void setupListeners() {
  phoneInput.addTextChangedListener(new TextWatcher() {
   @Override
   public void beforeTextChanged(CharSequence s, int start, int count, int after) {

   }

   @Override
   public void onTextChanged(CharSequence s, int start, int before, int count) {
    // Counts the untrimmed text, so spaces count toward the 11 characters that enable the button.
    if (s.length() == 11) {
     nextButton.setEnabled(true);
     nextButton.setBackgroundResource(R.mipmap.on_click_bg);
    }else{
     nextButton.setEnabled(false);
     nextButton.setBackgroundResource(R.mipmap.no_click_bg);
    }
   }

   @Override
   public void afterTextChanged(Editable s) {

   }
  });
  nextButton.setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {
    submitPhone();
   }
  });
 }

 private void initView() {
  phoneInput = findViewById(R.id.findback_et_input);
  nextButton = findViewById(R.id.findblack_tv_next);
 }


 private void submitPhone() {
  final String phone = phoneInput.getText().toString().trim();
  // The empty check runs on the trimmed text, so all-space input also lands here.
  if (TextUtils.isEmpty(phone)) {
   Toast.makeText(this, "输入登录帐号所使用的手机号", Toast.LENGTH_SHORT).show();
   return;
  }
  if (AppUtils.isMobileNumber(phone)) {
   request(phone);
  } else {
   showToast("输入手机号码非法!");
  }
 }

 private void request(final String phone) {
  DialogUtils.showProgress(this, "正在发送验证码到手机...");
  final ReviseCode loginParam = new ReviseCode();
  loginParam.phone = phone;
  // The request body puts the ReviseCode holding the phone under the "object" key; the callbacks
  // below dismiss the dialog on both success and error.
  OssUploader.getInstance().postWithSignedParams("banbanbao-api/registorlogin/sendCode", new OssUploader.ParamsInitializer() {
   @Override
   public void initParams(Map map, CommonParams commonParams) {
    commonParams.setAppKey("YOUR_APP_KEY");
    map.put("object",loginParam);
   }
  }, new StringCallback() {
   @Override
   public void onResponse(String response, int id) {
    DialogUtils.dismissProgress();
    LogUtils.logDebug(response);
    ReviseCodeBean loginResponse = GsonUtils.getGson().fromJson(response, ReviseCodeBean.class);
    LogUtils.logDebug(response);
    // Only status "0000" counts as sent; the literal comes first in the comparison, so a null
    // status falls to the failure toast.
    if ("0000".equals(loginResponse.status)) {
     Intent intent = new Intent(FindBlackPassActivity.this,WriteCodeActivity.class);
     intent.putExtra("isFindPass",true);
     intent.putExtra("phone",phone);
     startActivity(intent);
    } else {
     showToast("验证码获取失败");
    }
   }

   @Override
   public void onError(Call call, Exception e, int id) {
    // The error path only cancels the call, logs the error and closes the dialog; the user sees no
    // message.
    call.cancel();
    e.printStackTrace();
    DialogUtils.dismissProgress();
   }
  });

 }

}
