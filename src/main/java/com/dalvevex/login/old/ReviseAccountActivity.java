/*
 * Shows the user's phone number, passed in under the "user_phone" extra, together with the cached
 * country code. Tapping the area row opens CountryCodeActivity, and the code it returns replaces
 * the displayed prefix. Tapping the change button strips "+" from the displayed code and asks
 * LoginApi to send an SMS code. The phone number sent is UserPrefs.getUserPhone(); the text in
 * editText is not read. A successful send dismisses the loading dialog and opens the code-entry
 * screen, while failures turn the dialog into an error message.
 */
package com.dalvevex.login.old;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvevex.app.common.base.baseactivity.TitleActivity;
import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.cache.UserPrefs;
import com.dalvevex.app.common.mvp.ResultObserver;
import com.dalvevex.app.common.mvp.RxTransformers2;
import com.dalvevex.app.common.mvp2.SchedulerTransformer;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.dalvevex.app.common.utils.DialogUtils;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.login.R;
import com.dalvevex.login.api.LoginApi;
import com.dalvevex.login.bean.SmsCodeParams;
import com.dalvevex.login.create.CountryCodeActivity;

@Route(path = "/login/ReviseAccountActivity")
public class ReviseAccountActivity extends TitleActivity implements View.OnClickListener {
    /**
     * This is the intent extra key that carries the phone number to prefill. It is not the country
     * code.
     */
    private static final String KEY_CODE = "user_phone";
    private TextView countryCodeText;//国家代号
    private EditText editText;//电话
    private String userPhone = "";
    TextView changePhoneButton;//修改手机按钮


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lg_activity_revise_account);
        setTitle(getString(R.string.lg_change_account));
        // doIntent has to run before initData, which displays userPhone. initView has to come
        // before initListeners and initData, because both use the views it looks up.
        doIntent();
        initView();
        initListeners();
        initData();
    }


    private void doIntent() {
        Intent intent = getIntent();
        // getStringExtra returns null when the extra is missing, which replaces the "" default.
        userPhone = intent.getStringExtra(KEY_CODE);
    }

    private void initView() {
        // This activity handles clicks for both the area row and the change button; onClick tells
        // them apart by view id.
        findViewById(R.id.fragment_login__ll_area).setOnClickListener(this);
        countryCodeText = findViewById(R.id.fragment_login_tv_code);
        editText = findViewById(R.id.fragment_login_et_phone);
        changePhoneButton = findViewById(R.id.change_phone_number);
    }

    private void initListeners() {
        changePhoneButton.setOnClickListener(this);
    }

    private void initData() {
        countryCodeText.setText(UserPrefs.getCountryCode());
        editText.setText(userPhone);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.change_phone_number) {
            request();
        } else if (view.getId() == R.id.fragment_login__ll_area) {
            CountryCodeActivity.startForResult(this);
        }
    }

    /**
     * 发送手机验证码
     */
    private void request() {
        ServiceLocator locator = ServiceLocator.getInstance();
        LoginApi orglogin = locator.getBean(LoginApi.class);
        String code = countryCodeText.getText().toString().trim();
        // Every "+" is removed, so a displayed "+86" is sent as "86".
        if (code.contains("+")) {
            code = code.replace("+", "");
        }
        RequestBean<SmsCodeParams> requestBean = new RequestBean<>();
        // The phone number comes from the cache, while the country code comes from the screen and
        // may have been changed through the picker.
        SmsCodeParams params = new SmsCodeParams(code, UserPrefs.getUserPhone());
        requestBean.setObject(params);
        // The loading dialog is shown just before subscribing. The success path dismisses it, and
        // both error paths turn it into a message with no cancel button.
        DialogUtils.showSweetDialog(this, 5, getString(R.string.loading));
        orglogin.sendSmsCode(requestBean)
                .compose(new SchedulerTransformer(bindToLifecycle()))
                .compose(RxTransformers2.singleIoToMainTransformer())
                .subscribe(new ResultObserver<BaseData>() {

                    @Override
                    public void success(BaseData data) {
                        DialogUtils.dismissSweetDialog();
                        RouteNavigator.openWriteCode(ReviseAccountActivity.this);
                    }

                    @Override
                    public boolean error(Throwable t) {
                        // This branch covers a failed request, such as a network failure, and
                        // shows a fixed "code failed" message. A server rejection is handled in
                        // operationError, which shows the server's errorMsg instead.
                        DialogUtils.updateSweetTypeOne(getString(R.string.lg_yanzhenma), getString(R.string.lg_yzm_fail))
                                .showCancelButton(false);
                        return true;
                    }

                    @Override
                    public boolean operationError(BaseData data, String errorCode, String errorMsg) {
                        DialogUtils.updateSweetTypeThree(getString(R.string.lg_yanzhenma), errorMsg)
                                .showCancelButton(false);
                        return true;
                    }

                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for the picker's own request code is used. The returned "code"
        // string is shown as it is, and any "+" it holds is stripped later in request.
        if (requestCode == CountryCodeActivity.REQUEST_CODE && resultCode == CountryCodeActivity.RESULT_OK) {
            String code = data.getStringExtra("code");
            countryCodeText.setText(code);
        }
    }
}
