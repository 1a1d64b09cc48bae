/*
 * Confirms a login from a scanned QR address. onCreate reads the address, wires the buttons and
 * calls the scan address at once. A failed scan reply turns OK into a rescan button that just
 * closes the screen. Otherwise OK calls the login address, formed by swapping "scan" for "login"
 * and appending the user's token, and a success reply closes the screen with a toast. Both
 * requests run on OkHttp's background threads, and UI changes are posted back with runOnUiThread.
 */
package com.jalnovia.banbanapp.google_mvp.qr.bss;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.qr.BSSLoginBean;
import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.mvp2.HttpInterceptor;
import com.dalvevex.app.common.utils.AppUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.orhanobut.logger.Logger;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@Route(path = "/main/bbsLogin", extras = 1234)
public class BSSLoginActivity extends BaseToolbarActivity {

    private String url;//二维码扫出来的地址
    /**
     * One client, carrying the shared HttpInterceptor, serves both the scan and the login calls.
     */
    private OkHttpClient httpClient = new OkHttpClient.Builder()
            .addInterceptor(new HttpInterceptor()).build();//网络请求
    private TextView failedText;//扫描二维码得到数据后显示的信息
    private Button btnOk;//该按钮的显示文字，点击事件会根据请求网络返回的数据随着改变
    private Button cancelButton;//取消的按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flWrapper.setVisibility(View.GONE);
        setContentView(R.layout.activity_bbs_login);
        // The order matters: url must be read before requestScan builds its address, and the views
        // must exist before any reply touches them.
        doIntent();
        initView();
        requestScan();
    }

    private void requestScan() {
        showLoadingDialog();
        Request request = new Request.Builder()
                .url(url + "&app=cyrinex&appVersion=" + AppUtils.getVersionName(this))
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A network failure shows a rescan toast and closes the screen.
                        showToast(getString(R.string.net_erroe_rescan));
                    }
                });

                finish();
                closeLoadingDialog();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole reply body, and it can be called only once.
                String result = response.body().string();
                Logger.json(result);
                if (!TextUtils.isEmpty(result)) {
                    try {
                        final BSSLoginBean.Scan scan = new Gson().fromJson(result, BSSLoginBean.Scan.class);
                        // Only a success field equal to the string "true" counts as success. On
                        // success nothing changes, so OK stays wired to requestLogin.
                        if (!TextUtils.equals("true", scan.getSuccess())) {//发生错误
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    failedText.setVisibility(View.VISIBLE);
                                    failedText.setText(scan.getMessage());
                                    cancelButton.setVisibility(View.GONE);
                                    btnOk.setText(R.string.rescan);
                                    btnOk.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            finish();
                                        }
                                    });
                                }
                            });
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        // A reply that is not valid JSON shows a toast with the address that could
                        // not be parsed.
                        showToast("Can't resolve '" + call.request().url() + "'");
                    }
                }
                // The loading dialog is closed for every reply, including an empty body.
                closeLoadingDialog();
            }
        });
    }

    private void requestLogin() {
        showLoadingDialog();
        // replace swaps every "scan" in the address, so "host/qr/scan?id=5" becomes
        // "host/qr/login?id=5&token=<token>".
        String loginUrl = url.replace("scan", "login") + "&token=" + DalvevexPrefs.getToken();
        final Request request = new Request.Builder()
                .url(loginUrl)
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(getString(R.string.net_error_login_failed));
                    }
                });
                // A network failure keeps the screen open, so the user can press OK again.
                closeLoadingDialog();
            }

            @Override
            public void onResponse(final Call call, Response response) throws IOException {
                final String result = response.body().string();
                Logger.json(result);
                // Unlike the scan reply, all of the login handling runs on the UI thread,
                // including closing the dialog.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(result)) {
                            try {
                                final BSSLoginBean.Login login = new Gson().fromJson(result, BSSLoginBean.Login.class);
                                if ("true".equals(login.getSuccess())) {//成功
                                    finish();
                                    showToast(getString(R.string.loginSuccess));
                                } else {//发生错误
                                    // A failed login shows the server's message and keeps the
                                    // screen open for another try.
                                    showToast(login.getMessage());
                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                showToast("Can't resolve '" + call.request().url() + "'");
                            }
                        } else {
                            // An empty body is treated as a failed login.
                            showToast(getString(R.string.net_error_login_failed));
                        }
                        closeLoadingDialog();
                    }
                });
            }
        });
    }

    private void initView() {
        failedText = findViewById(R.id.tv_failed);
        btnOk = findViewById(R.id.btn_ok);
        // OK means login at first. A failed scan reply later replaces this listener with one that
        // only finishes.
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestLogin();
            }
        });
        cancelButton = findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void doIntent() {
        // A missing extra leaves url null, and string concatenation in requestScan turns it into
        // the text "null".
        url = getIntent().getStringExtra("data");
    }
}
