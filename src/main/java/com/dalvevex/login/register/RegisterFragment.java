/*
 * Collects the registration form and hands it to the presenter. `initView` binds the widgets,
 * shows the Chinese or English policy row by locale, and strips disallowed characters from the
 * name as it is typed. `initData` adds phone-number checks on focus change and edit. `onClick`
 * turns button taps into `requestSmsCode` or `register` calls on `mPresenter`. The presenter calls
 * back `showCountdown`, `onCodeSent` and `onCountdownFinished` to drive the get-code button, then
 * `navigateToChooseCompany` or `onLoginSuccess` when done. The shown country code comes from
 * `UserPrefs` on each resume or from the `CountryCodeActivity` result.
 */
package com.dalvevex.login.register;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvevex.app.common.cache.UserPrefs;
import com.dalvevex.app.common.mvp.BaseViewImplFragment;
import com.dalvevex.app.common.utils.ActivityStack;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.utils.LanguageUtils;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.app.common.utils.ToastUtils;
import com.dalvevex.login.R;
import com.dalvevex.login.StatementActivity;
import com.dalvevex.login.create.ChooseActivity;
import com.dalvevex.login.create.CountryCodeActivity;
import com.dalvevex.login.login.LoginActivity;
import com.dalvevex.login.widget.ClearWriteEditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class RegisterFragment extends BaseViewImplFragment<RegisterContract.RegisterPresenter> implements View.OnClickListener, RegisterContract.RegisterView {

    /**
     * The guest flag is stored in the fragment arguments under "youke", so it is restored with the
     * fragment; `onViewCreated` reads it back into `isGuest`.
     */
    public static RegisterFragment newInstance(boolean isGuest) {
        RegisterFragment fragment = new RegisterFragment();
        Bundle args = new Bundle();
        args.putBoolean("youke", isGuest);
        fragment.setArguments(args);
        return fragment;
    }
    private ClearWriteEditText etPhone;
    private TextView tvPhoneError;
    private ClearWriteEditText etPassword;
    private TextView btnGetCode;
    private TextView tvCountryCode;
    private EditText etCode;
    private EditText etName;
    private ImageView ivDecoration;
    private LinearLayout llPhone;
    private LinearLayout llPassword;
    private LinearLayout llArea;
    /**
     * Copied from the arguments in `onViewCreated`. `onLoginSuccess` uses it to choose between
     * closing the login screen and opening the main entry, and it is passed on to
     * `ChooseActivity`.
     */
    private boolean isGuest;
    private CheckBox cbAgreement;
    private TextView tvPrivacyPolicyEn,tvServiceAgreementEn,tvPrivacyPolicyCn,tvServiceAgreementCn;
    private LinearLayout llPolicyCn,llPolicyEn;
    @Override
    public int getLayoutId() {
        return R.layout.lg_fragment_register_layout;
    }

    private boolean isRegisterEnabled;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Falls back to false if the argument is missing.
        isGuest = getArguments().getBoolean("youke", false);
        initView(view);
        initData();
    }

    private TextView tvLookPrivacy;
    private void initView(View view) {
        tvCountryCode = view.findViewById(R.id.fragment_login_tv_code);
        llArea = view.findViewById(R.id.fragment_login__ll_area);
        etPhone = view.findViewById(R.id.fragment_login_et_phone);
        tvPhoneError = view.findViewById(R.id.fragment_login_tv_phone_error);
        llPhone = view.findViewById(R.id.fragment_login_phone);
        etCode = view.findViewById(R.id.fragment_register_et_code);
        btnGetCode = view.findViewById(R.id.fragment_register_tv_yzm);
        etName = view.findViewById(R.id.fragment_register_et_name);
        llPassword = view.findViewById(R.id.fragment_login_password);
        tvPasswordError = view.findViewById(R.id.fragment_register_tv_password_error);
        cbAgreement = view.findViewById(R.id.cb_register);
        llPolicyCn = view.findViewById(R.id.ll_register_policy_cn);
        llPolicyEn = view.findViewById(R.id.ll_register_policy_en);

        // Exactly one of the two policy rows is visible: the English row for non-Chinese locales,
        // the Chinese row otherwise.
        if (LanguageUtils.isNotChinese(mContext)){
            llPolicyCn.setVisibility(View.GONE);
            llPolicyEn.setVisibility(View.VISIBLE);
        }else {
            llPolicyCn.setVisibility(View.VISIBLE);
            llPolicyEn.setVisibility(View.GONE);
        }

        tvPrivacyPolicyCn = view.findViewById(R.id.tv_register2);
        // Each of the four policy links picks its page language from the locale at click time, not
        // from the row it sits in. So for a given locale, the matching links in both rows open the
        // same page.
        tvPrivacyPolicyCn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LanguageUtils.isNotChinese(mContext)){
                    RouteNavigator.openMyWeb(getContext(),"https://sharepage.example/#/protocolPrivacy?lang=en","");
                }else {
                    RouteNavigator.openMyWeb(getContext(),"https://sharepage.example/#/protocolPrivacy?lang=cn","");
                }
            }
        });
        tvServiceAgreementCn = view.findViewById(R.id.tv_register3);
        tvServiceAgreementCn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LanguageUtils.isNotChinese(mContext)){
                    RouteNavigator.openMyWeb(getContext(),"https://sharepage.example/#/protocolService?lang=en","");
                }else {
                    RouteNavigator.openMyWeb(getContext(),"https://sharepage.example/#/protocolService?lang=cn","");
                }
            }
        });

        tvPrivacyPolicyEn = view.findViewById(R.id.tv_register5);
        tvPrivacyPolicyEn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LanguageUtils.isNotChinese(mContext)){
                    RouteNavigator.openMyWeb(getContext(),"https://sharepage.example/#/protocolPrivacy?lang=en","");
                }else {
                    RouteNavigator.openMyWeb(getContext(),"https://sharepage.example/#/protocolPrivacy?lang=cn","");
                }
            }
        });

        tvServiceAgreementEn = view.findViewById(R.id.tv_register6);
        tvServiceAgreementEn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LanguageUtils.isNotChinese(mContext)){
                    RouteNavigator.openMyWeb(getContext(),"https://sharepage.example/#/protocolService?lang=en","");
                }else {
                    RouteNavigator.openMyWeb(getContext(),"https://sharepage.example/#/protocolService?lang=cn","");
                }
            }
        });
        etPassword = view.findViewById(R.id.fragment_login_et_password);
        TextView tvRegister = view.findViewById(R.id.fragment_register_tv_register);
        tvRegister.setOnClickListener(this);
        TextView tvStatement = view.findViewById(R.id.tv);
        tvStatement.setOnClickListener(this);
        LanguageUtils.isNotChinese(mContext);
        btnGetCode.setOnClickListener(this);
        tvCountryCode.setOnClickListener(this);

        // Keeps the name field limited to the characters `filterInput` allows, rewriting it while
        // the user types.
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field rather than just the changed span. When filtering alters
                // the text, `setText` fires this watcher again, but that second pass finds nothing
                // to remove, so it stops after one round. The cursor is put back at the end
                // because `setText` moves it. For example, typing "Li Ming!" leaves "LiMing".
                String typed = etName.getText().toString();
                String filtered = filterInput(typed.toString());
                if (!typed.equals(filtered)) {
                    etName.setText(filtered);
                    etName.setSelection(filtered.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }



    private void initData() {
        etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            /**
             * 手机号码的校验
             */
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The error is hidden first so it only shows when a check below fails. On leaving
                // the field, any invalid number shows the error. While the field has focus, the
                // error shows only once at least 11 characters are present, so a half-typed number
                // is not flagged on focus.
                tvPhoneError.setVisibility(View.INVISIBLE);
                String phone = etPhone.getText().toString().trim();
                String code = tvCountryCode.getText().toString().trim();
                if (!hasFocus && !AppUtils.isValidPhone(phone, code)) {
                    tvPhoneError.setVisibility(View.VISIBLE);
                    tvPhoneError.setText(getString(R.string.input_right_phonenumber));
                } else if (hasFocus && phone.length() >= 11 && !AppUtils.isValidPhone(phone, code)) {
                    tvPhoneError.setVisibility(View.VISIBLE);
                    tvPhoneError.setText(getString(R.string.input_right_phonenumber));
                }
            }
        });
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit hides the error until the next focus change checks the number again.
                tvPhoneError.setVisibility(View.INVISIBLE);
            }
        });

    }
    /**
     * Removes every character that is not an ASCII letter, an ASCII digit or a CJK ideograph in
     * U+4E00 to U+9FA5, then trims. For example, "Ann-Marie 李" becomes "AnnMarie李". An empty input
     * gives an empty string. The pattern is compiled again on each call.
     */
    public static String filterInput(String input) throws PatternSyntaxException {
        String regEx = "[^a-zA-Z0-9\u4e00-\u9fa5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(input);
        return m.replaceAll("").trim();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The country code label is reloaded from `UserPrefs` every time the fragment resumes.
        tvCountryCode.setText(UserPrefs.getCountryCode());
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.fragment_register_tv_register) {
            // Registration is sent only when the agreement box is ticked; otherwise an error toast
            // shows. The password field is passed as both password and confirmation, and the
            // company code is empty, so the presenter takes its path that ends in company
            // selection.
            if(cbAgreement.isChecked()){
                mPresenter.register(etPhone.getText().toString().trim(), tvCountryCode.getText().toString().trim()
                        , etCode.getText().toString().trim(), etName.getText().toString().trim(), etPassword.getText().toString().trim(), etPassword.getText().toString().trim(), "");
            }else {
                ToastUtils.showErrorToast(getContext().getString(R.string.register_5));
            }

        } else if (i == R.id.fragment_register_tv_yzm) {
            sendVerificationCode();

        } else if (i == R.id.fragment_login_tv_code) {
            CountryCodeActivity.startFromFragment(RegisterFragment.this);
        } else if (i == R.id.tv) {
            StatementActivity.start(mContext);

        }
    }
    /**
     * Checks for an empty number, then its format against the shown country code, before the
     * presenter is asked to send a code.
     */
    private void sendVerificationCode() {
        String phone = etPhone.getText().toString().trim();
        String tvCode = tvCountryCode.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showErrorToast(getString(R.string.input_phone_number));
        } else if (AppUtils.isValidPhone(phone, tvCode)) {
            mPresenter.requestSmsCode(etPhone.getText().toString().trim(), tvCode);
        } else {
            ToastUtils.showSuccessToast(getString(R.string.input_right_phonenumber));
        }
    }

    //倒计时
    @Override
    public void onCountdownFinished() {
        // Undoes `onCodeSent`: the button is usable again and gets back its label, white text and
        // background.
        btnGetCode.setEnabled(true);
        btnGetCode.setText(getString(R.string.lg_get));
        btnGetCode.setTextColor(Color.WHITE);
        btnGetCode.setBackgroundResource(R.drawable.lg_shape_login_btn_white);
    }

    @Override
    public void showCountdown(String time) {
        // Receives labels such as "42s" built by the presenter from each countdown tick.
        btnGetCode.setText(time);
    }

    @Override
    public void onCodeSent() {
        // Disabling the button blocks a second code request while the countdown runs;
        // `onCountdownFinished` turns it back on.
        btnGetCode.setEnabled(false);
        btnGetCode.setBackgroundColor(Color.TRANSPARENT);

        btnGetCode.setTextColor(ContextCompat.getColor(mContext, R.color.v4_text_desc));
    }


    @Override
    public void navigateToChooseCompany() {
        ChooseActivity.launch(mContext, isGuest);
    }

    @Override
    public void onLoginSuccess() {
        // A guest closes the `LoginActivity` through `ActivityStack`. Anyone else opens the main
        // entry and finishes the hosting activity.
        if (isGuest) {
            ActivityStack.getInstance().finishActivity(LoginActivity.class, true);
        } else {
            RouteNavigator.EntryRouter.openMainEntry(mContext);
            mContext.finish();
        }
    }
    private TextView tvPasswordError;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from `CountryCodeActivity` changes the label, using its "code"
        // extra.
        if (requestCode == CountryCodeActivity.REQUEST_CODE && resultCode == CountryCodeActivity.RESULT_OK) {
            String code = data.getStringExtra("code");
            tvCountryCode.setText(code);
        }
    }
}
