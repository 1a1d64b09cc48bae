/*
 * Form for recovering a password: country code, phone, SMS code and new password. Button clicks
 * are forwarded to the presenter, and the presenter drives the view back through the ForgetView
 * callbacks. isGuestMode is read from the arguments set by newInstance and decides where
 * navigation and success go. The country-code label is seeded from stored prefs and can be
 * replaced by the result of the country picker.
 */
package com.dalvevex.login.forget;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvevex.app.common.cache.AppPrefs;
import com.dalvevex.app.common.mvp.BaseViewImplFragment;
import com.dalvevex.app.common.utils.ActivityStack;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.utils.ToastUtils;
import com.dalvevex.app.common.utils.RouteNavigator.EntryRouter;
import com.dalvevex.login.R;
import com.dalvevex.login.create.ChooseActivity;
import com.dalvevex.login.create.CountryCodeActivity;
import com.dalvevex.login.create.SetPassWordActivity;
import com.dalvevex.login.login.LoginActivity;
import com.dalvevex.login.widget.ClearWriteEditText;

public class ForgetFragment extends BaseViewImplFragment<ForgetContract.ForgetPresenter> implements View.OnClickListener, ForgetContract.ForgetView{
    protected boolean isLoading;
    private TextView tvCountryCode;
    private ClearWriteEditText etPhone;
    private TextView tvVerifyCode;
    private EditText etCode;
    private ClearWriteEditText etPassword;
    private TextView tvPhoneError;
    private LinearLayout llPhone;
    /**
     * Filled in onViewCreated from the "youke" argument. It is passed on to ChooseActivity and
     * SetPassWordActivity and also chooses the onResetSuccess branch.
     */
    private boolean isGuestMode;

    public static ForgetFragment newInstance(boolean isGuestMode) {
        ForgetFragment forgetFragment = new ForgetFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("youke",isGuestMode);
        forgetFragment.setArguments(bundle);
        return forgetFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.lg_fragment_forget_layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments() is expected to be non-null here, which holds when the fragment was built
        // through newInstance.
        isGuestMode = getArguments().getBoolean("youke",false);
        initViews(view);
        addPhoneTextWatcher();
    }

    private void initViews(View view){
        tvCountryCode = view.findViewById(R.id.fragment_login_tv_code);
        // The stored country code is the default until the user picks another one in
        // CountryCodeActivity, whose result arrives in onActivityResult.
        tvCountryCode.setText(AppPrefs.getCountryCode());
        view.findViewById(R.id.fragment_login__ll_area).setOnClickListener(this);
        etPhone = view.findViewById(R.id.fragment_login_et_phone);
        tvPhoneError = view.findViewById(R.id.fragment_login_tv_phone_error);
        llPhone = view.findViewById(R.id.fragment_login_phone);
        etCode = view.findViewById(R.id.fragment_register_et_code);
        tvVerifyCode = view.findViewById(R.id.fragment_register_tv_yzm);
        etPassword = view.findViewById(R.id.fragment_login_et_password);
        view.findViewById(R.id.fragment_forget_tv_ok).setOnClickListener(this);
        tvVerifyCode.setOnClickListener(this);
    }

    private void addPhoneTextWatcher(){
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied phone field also clears any earlier error text. Every other edit only
                // hides the label, leaving its text in place.
                if (s == null || s.length() == 0) {
                    tvPhoneError.setText("");
                }
                tvPhoneError.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fragment_login__ll_area) {//点击区号选项
            CountryCodeActivity.startFromFragment(this);

        } else if (id == R.id.fragment_forget_tv_ok) {
            // Every field is trimmed, and the password field's text is passed as both the password
            // and its confirmation. All validation happens in the presenter.
            mPresenter.resetPassword(tvCountryCode.getText().toString().trim(), etPhone.getText().toString().trim(),
                    etCode.getText().toString().trim(), etPassword.getText().toString().trim(),
                    etPassword.getText().toString().trim());

        } else if (id == R.id.fragment_register_tv_yzm) {//获取验证码
            sendVerifyCode();
        }
    }

    /**请求短信验证码.*/
    private void sendVerifyCode(){
        String phone = etPhone.getText().toString().trim();
        String countryCode = tvCountryCode.getText().toString().trim();
        // An empty phone stops here with a toast. A non-empty one must also pass isValidPhone for
        // the chosen country code before any request is made.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showErrorToast(getString(R.string.input_phone_number));
            return;
        }
        boolean aPhoneNumber = AppUtils.isValidPhone(phone, countryCode);
        if (aPhoneNumber) {
            mPresenter.requestSmsCode(phone, countryCode);

        } else {
            ToastUtils.showSuccessToast(getString(R.string.input_right_phonenumber));
        }
    }

    /**倒数开始，设置textView为不可点击.*/
    @Override
    public void onCountdownStart() {
        // Disabling the view stops repeated requests while the countdown runs. onCountdownFinish
        // re-enables it and restores the label and background.
        tvVerifyCode.setEnabled(false);
        tvVerifyCode.setTextColor(ContextCompat.getColor(mContext, R.color.v4_text_desc));
        tvVerifyCode.setBackgroundColor(Color.TRANSPARENT);
    }

    /**倒数结束，获取验证码按钮设置为可点击.*/
    @Override
    public void onCountdownFinish() {
        tvVerifyCode.setEnabled(true);
        tvVerifyCode.setText(getString(R.string.lg_get));
        tvVerifyCode.setTextColor(Color.WHITE);
        tvVerifyCode.setBackgroundResource(R.drawable.lg_shape_login_btn_white);
    }

    @Override
    public void showCountdown(String content) {
        tvVerifyCode.setText(content);
    }

    @Override
    public void navigateToChoose() {
        ChooseActivity.launch(mContext, isGuestMode);
    }

    @Override
    public void navigateToSetPassword() {
        SetPassWordActivity.start(mContext, isGuestMode);
    }

    @Override
    public void onResetSuccess() {
        // In guest mode, LoginActivity is finished through ActivityStack. Otherwise the main entry
        // is opened and the host activity is finished.
        if (isGuestMode) {
            ActivityStack.getInstance().finishActivity(LoginActivity.class, true);
        } else {
            EntryRouter.openMainEntry(getContext());
            mContext.finish();
        }
    }

    //区号选择页返回后，回填所选区号
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful country-picker result is applied. Its "code" extra replaces the
        // country-code label, and later requests use that label.
        if (requestCode == CountryCodeActivity.REQUEST_CODE && resultCode == CountryCodeActivity.RESULT_OK) {
            String country=data.getStringExtra("code");
            tvCountryCode.setText(country);
        }
    }

}
