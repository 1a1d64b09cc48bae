/*
 * Creates a company named by the user and then logs the user in again with stored credentials.
 * submit checks that the name is non-empty and that a user id is stored (0 means none), then posts
 * a CreatComBean to ofclogin/saveOfcCompanyInfo. On status 0000 it shows a success
 * SweetAlertDialog kept in a field. Confirming that dialog turns it into a spinner, clears
 * FragmentCache, finishes MainEntryActivity and calls login, whose callbacks reuse the same
 * dialog, so login must only run after that dialog exists. login saves the user, the token and,
 * when the company status is 3 or more, the company details in SharedManager, then opens
 * ChooseActivity or MainEntryActivity.
 */
package com.jalnovia.banbanapp.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.jalnovia.banbanapp.R;
import com.dalvevex.entry.mvp.main.MainEntryActivity;
import com.jalnovia.banbanapp.baseactivity.TitleActivity;
import com.dalvevex.app.common.bean.CommonParams;
import com.jalnovia.banbanapp.bean.login.CreatComBean;
import com.jalnovia.banbanapp.bean.login.CreatComInfo;
import com.jalnovia.banbanapp.bean.login.LoginBean;
import com.jalnovia.banbanapp.bean.login.LoginInfo;
import com.jalnovia.banbanapp.store.SharedManager;
import com.dalvevex.app.common.utils.ActivityStack;
import com.jalnovia.banbanapp.tools.DialogUtils;
import com.dalvevex.app.common.utils.FragmentCache;
import com.dalvevex.login.create.ChooseActivity;
import com.jalnovia.banbanapp.tools.GsonUtils;
import com.jalnovia.banbanapp.tools.HttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

/**
 * 创建公司
 */
public class CreateCompanyActivity extends TitleActivity implements View.OnClickListener {
    private EditText create_company_et_input;
    private Button create_company_btn_create;
    /**
     * Shared between submit's success dialog and login's callbacks, which change its type or
     * dismiss it; it stays null until a create request succeeds.
     */
    private SweetAlertDialog sweetAlertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_company);
        setTitle("创建公司");
        initView();
    }


    private void initView() {
        create_company_et_input = findViewById(R.id.create_company_et_input);
        create_company_btn_create = findViewById(R.id.create_company_btn_create);
        create_company_btn_create.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.create_company_btn_create:
                submit();
                break;
            default:
                break;
        }
    }

    private void submit() {
        // Trimmed, so a company name made only of spaces is rejected.
        final String input = create_company_et_input.getText().toString().trim();
        if (TextUtils.isEmpty(input)) {
            Toast.makeText(this, "公司名称不能为空", Toast.LENGTH_SHORT).show();
            return;
        }else if(SharedManager.getuesrID()==0){
            showToast("userId为空");
            return;
        }
        final CreatComBean creatComBean = new CreatComBean();
        creatComBean.setUserId(SharedManager.getuesrID());
        creatComBean.setCompanyName(input);
        HttpUtils.getInstance().request("ofclogin/saveOfcCompanyInfo", new HttpUtils.PutParmartListener() {
            @Override
            public void putObject(Map map, CommonParams params) {
                map.put("object", creatComBean);
            }
        }, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Errors are only printed; no dialog is open yet, so there is nothing to dismiss.
                e.printStackTrace();
                call.cancel();
            }

            @Override
            public void onResponse(String response, int id) {
                CreatComInfo creatComInfo = GsonUtils.getGsonHelper().fromJson(response, CreatComInfo.class);
                if (creatComInfo.getStatus().equals("0000")) {
                    // The server's message is shown as a toast on both success and failure.
                    showToast(creatComInfo.getMessage());
                    //登录
                    sweetAlertDialog = new SweetAlertDialog(CreateCompanyActivity.this, SweetAlertDialog.SUCCESS_TYPE);
                    sweetAlertDialog.setTitleText("公司创建成功");
                    // The body text reads 确定 and the cancel button 取消. Because
                    // setCancelable(false) is set, back and outside touches do not close the
                    // dialog, so the user must press one of its buttons.
                    sweetAlertDialog.setCancelText("取消").setContentText("确定")
                            .setCancelable(false);
                    sweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog Dialog) {
                            // Cancel only dismisses the dialog, and the user stays on this screen
                            // without logging in again.
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    })
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog AlertDialog) {
                                    // The same dialog is turned into a spinner so that login's
                                    // callbacks can later switch it to an error or dismiss it.
                                    sweetAlertDialog.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
                                    sweetAlertDialog.setTitleText("正在进入主页");
                                    // Cached fragments and the old main screen are cleared before
                                    // logging in again.
                                    FragmentCache.clear();
                                    ActivityStack.getInstance().finishActivity(MainEntryActivity.class);
                                    login();
                                }
                            });
                    sweetAlertDialog.show();
                } else {
                    showToast(creatComInfo.getMessage());
                }
            }
        });


    }

    /***********
     * 自动登录
     ***********/
    private void login() {
        LoginBean loginBean = new LoginBean();
        // The stored login phone and password are sent as phone and code, along with the fixed
        // values state "1" and channel type "2".
        loginBean.setPhone(SharedManager.getUserlogin());
        loginBean.setCode(SharedManager.getUserpw());
        loginBean.setState("1");
        // An empty stored channel id is replaced by the fixed fallback "000000000".
        if (!SharedManager.getChannelId().equals("")) {
            loginBean.setChannelId(SharedManager.getChannelId());
        }else {
            loginBean.setChannelId("000000000");
        }
        loginBean.setChannelType("2");
        HttpUtils.getInstance().request("ofclogin/login", new HttpUtils.PutParmartListener() {
            @Override
            public void putObject(Map map, CommonParams params) {
                map.put("object", loginBean);
            }
        }, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                call.cancel();
                // On a network failure the spinner becomes an error dialog titled 登录失败! and is
                // left open for the user.
                sweetAlertDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText("登录失败!");

            }

            @Override
            public void onResponse(String response, int id) {
                LoginInfo loginInfo = GsonUtils.getGsonHelper().fromJson(response, LoginInfo.class);
                if (loginInfo.getStatus().equals("0000")) {
                    // Every link down to the user info is checked before the saves below, each of
                    // which walks that whole chain again.
                    if (loginInfo.getData() == null || loginInfo.getData().getCompanyUserInfo() == null || loginInfo.getData().getCompanyUserInfo().getUserInfoOut() == null) {
                        sweetAlertDialog.dismissWithAnimation();
                        showToast("账号异常,获取信息失败,请稍后再试!");
                        return;
                    }
                    SharedManager.saveuesrID(loginInfo.getData().getCompanyUserInfo().getUserInfoOut().getUserId());
                    SharedManager.saveUserPhone(loginInfo.getData().getCompanyUserInfo().getUserInfoOut().getUserPhone());
                    SharedManager.saveUserName(loginInfo.getData().getCompanyUserInfo().getUserInfoOut().getUserName());
                    SharedManager.saveUserPhoto(loginInfo.getData().getCompanyUserInfo().getUserInfoOut().getPhotoUrl());
                    SharedManager.savetokenID(loginInfo.getData().getToken());
                    // The company-user status arrives as a string and is parsed as an int: values
                    // below 3 lead to ChooseActivity and the rest to the main screen. A
                    // non-numeric value makes parseInt throw NumberFormatException.
                    String status = loginInfo.getData().getCompanyUserInfo().getStatus();
                    SharedManager.saveStatus(status);
                    if (Integer.parseInt(status) < 3) {
                        // Dismisses any DialogUtils progress dialog as well as the sweet alert;
                        // this activity stays in the stack under ChooseActivity.
                        DialogUtils.dismissProgressDialog();
                        sweetAlertDialog.dismissWithAnimation();
                        startActivity(new Intent(CreateCompanyActivity.this, ChooseActivity.class));
                    } else {
                        SharedManager.saveUserPhone(loginInfo.getData().getCompanyUserInfo().getUserInfoOut().getUserPhone());
                        SharedManager.saveUserPhoto(loginInfo.getData().getCompanyUserInfo().getUserInfoOut().getPhotoUrl());
                        // Company fields are read only on this branch, from getCompanyInfoOut().
                        String photoUrl = loginInfo.getData().getCompanyUserInfo().getCompanyInfoOut().getPhotoUrl();
                        SharedManager.saveCompanyPhotoUrl(photoUrl);
                        SharedManager.saveCompanyCode(loginInfo.getData().getCompanyUserInfo().getCompanyInfoOut().getCompanyCodeId());
                        SharedManager.saveCompanyId(loginInfo.getData().getCompanyUserInfo().getCompanyInfoOut().getCompanyId());
                        SharedManager.savetokenID(loginInfo.getData().getToken());
                        SharedManager.saveCompanyName(loginInfo.getData().getCompanyUserInfo().getCompanyInfoOut().getCompanyName());
                        SharedManager.saveUserName(loginInfo.getData().getCompanyUserInfo().getUserInfoOut().getUserName());
                        SharedManager.saveCompanyPhone(loginInfo.getData().getCompanyUserInfo().getCompanyInfoOut().getCompanyPhone());
                        SharedManager.saveCompanyAddress(loginInfo.getData().getCompanyUserInfo().getCompanyInfoOut().getCompanyAddress());
                        SharedManager.saveCompanyBusiness(loginInfo.getData().getCompanyUserInfo().getCompanyInfoOut().getCompanyBusiness());
                        SharedManager.saveCompanyEmail(loginInfo.getData().getCompanyUserInfo().getCompanyInfoOut().getCompanyEmail());
                        SharedManager.saveCompanyCode(loginInfo.getData().getCompanyUserInfo().getCompanyInfoOut().getCompanyCodeId());
                        sweetAlertDialog.dismissWithAnimation();
                        // Calling finish() before startActivity still launches MainEntryActivity,
                        // and this screen is removed so back does not return to it.
                        finish();
                        startActivity(new Intent(CreateCompanyActivity.this, MainEntryActivity.class));
                    }
                } else if ("30033".equals(loginInfo.getStatus())) {
                    sweetAlertDialog.dismissWithAnimation();
                    showToast(loginInfo.getMessage());
                    int userId = loginInfo.getData().getCompanyUserInfo().getUserInfoOut().getUserId();
                    SharedManager.saveuesrID(userId);
                    startActivity(new Intent(CreateCompanyActivity.this, ChooseActivity.class));
                } else {
                    // Any other status closes the dialog and shows the server message, and the
                    // user stays on this screen.
                    sweetAlertDialog.dismissWithAnimation();
                    showToast(loginInfo.getMessage());
                }
            }
        });


    }

}
