/*
 * Drives the code-based login screen: it reads the phone number, country code and typed code,
 * checks the number as the user edits, and hands code sending and login to the presenter. The
 * presenter calls back through the view methods to run the countdown on the send button and to
 * route after login: it closes the login screen, opens the main entry, or launches the choose or
 * set-password screen. The visitor flag is read from the arguments in onViewCreated and passed to
 * each follow-up screen, and it decides how a successful login exits. The shown country code is
 * set from preferences in onResume and from the picker result in onActivityResult.
 */
package com.dalvevex.login.login;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.mvp.BaseViewImplFragment;
import com.dalvevex.app.common.utils.ActivityStack;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.app.common.utils.ToastUtils;
import com.dalvevex.app.common.utils.TransitionUtils;
import com.dalvevex.login.R;
import com.dalvevex.login.create.ChooseActivity;
import com.dalvevex.login.create.CountryCodeActivity;
import com.dalvevex.login.create.SetPassWordActivity;
import com.dalvevex.login.widget.ClearWriteEditText;

public class LoginFragmentYZM extends BaseViewImplFragment<LoginYzmContract.YzmPresenter> implements View.OnClickListener, LoginYzmContract.YzmView {
    private ImageView logoView;
    private TextView titleView;
    private TextView countryCodeView;
    private LinearLayout areaLayout;
    private ClearWriteEditText phoneInput;
    private TextView phoneErrorView;
    private LinearLayout phoneLayout;
    private EditText codeInput;
    private TextView sendCodeButton;
    private TextView passwordLoginView;
    /**
     * Set once in onViewCreated from the arguments; it is passed to ChooseActivity and
     * SetPassWordActivity and picks the exit path in onLoginSucceeded.
     */
    private boolean visitor;

    /**
     * Stores the flag under the same key that onViewCreated reads back, so the fragment can be
     * recreated from its arguments alone.
     */
    public static LoginFragmentYZM newInstance(boolean visitor) {

        LoginFragmentYZM fragment = new LoginFragmentYZM();
        Bundle bundle = new Bundle();
        bundle.putBoolean("youke", visitor);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.lg_fragment_login_layoutyzm;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The default of false means a fragment built without newInstance behaves as a non-visitor
        // login.
        visitor = getArguments().getBoolean("youke", false);
        initViews(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from another screen shows the code held in
        // preferences.
        countryCodeView.setText(DalvevexPrefs.getCountryCode());

    }

    private void initViews(View view) {
        logoView = view.findViewById(R.id.fragment_login_iv_logo);
        titleView = view.findViewById(R.id.fragment_login_tv_title);
        countryCodeView = view.findViewById(R.id.fragment_login_tv_code);
        areaLayout = view.findViewById(R.id.fragment_login__ll_area);
        phoneInput = view.findViewById(R.id.fragment_login_et_phone);
        phoneErrorView = view.findViewById(R.id.fragment_login_tv_phone_error);
        phoneLayout = view.findViewById(R.id.fragment_login_phone);
        codeInput = view.findViewById(R.id.fragment_register_et_code);
        sendCodeButton = view.findViewById(R.id.fragment_register_tv_yzm);
        passwordLoginView = view.findViewById(R.id.fragment_loginyzm_tv_mima);
        view.findViewById(R.id.fragment_login_tv_login_yzm).setOnClickListener(this);
        passwordLoginView.setOnClickListener(this);
        countryCodeView.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);

        // The error label is hidden first and shown again in only two cases: on leaving the field
        // with a number isValidPhone rejects for the shown country code, or on gaining focus when
        // at least 11 characters are typed and the number is still rejected. For example, focusing
        // with 8 characters shows nothing, but leaving with those same 8 characters, if rejected,
        // shows the error.
        phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (v.getId() == R.id.fragment_login_et_phone) {
                    phoneErrorView.setVisibility(View.INVISIBLE);
                    String phone = phoneInput.getText().toString().trim();
                    /**手机号码正确，失去焦点不显示正确提示**/
                    if (!hasFocus && !AppUtils.isValidPhone(phone, countryCodeView.getText().toString().trim())) {
                        phoneErrorView.setVisibility(View.VISIBLE);
                        phoneErrorView.setText(getString(R.string.input_right_phonenumber));
                    } else if (hasFocus && phone.length() >= 11 && !AppUtils.isValidPhone(phone, countryCodeView.getText().toString().trim())) {
                        phoneErrorView.setVisibility(View.VISIBLE);
                        phoneErrorView.setText(getString(R.string.input_right_phonenumber));
                    }
                }

            }
        });

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the phone field also clears the code field, so a code is never left
                // without a number; any edit hides the error until the next focus change.
                if (s == null || s.length() == 0) {
                    codeInput.setText("");
                }
                phoneErrorView.setVisibility(View.INVISIBLE);
            }
        });

        // Runs after the watcher is attached, so the watcher fires too: it hides the error label
        // and clears the code field if the stored phone is empty.
        phoneInput.setText(DalvevexPrefs.getUserPhone());

        view.findViewById(R.id.tv_language).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteNavigator.EntryRouter.openSetLanguage(mContext,LoginActivity.class.getName());
            }
        });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.fragment_login_tv_login_yzm) {
            // The typed code goes in the contract's password parameter, and the fixed login type
            // "2" is the fourth argument.
            mPresenter.login(phoneInput.getText().toString().trim(), countryCodeView.getText().toString().trim(),
                    codeInput.getText().toString().trim(), "2");

        } else if (viewId == R.id.fragment_register_tv_yzm) {
            requestSmsCode();
        } else if (viewId == R.id.fragment_loginyzm_tv_mima) {
            animateToPasswordLogin();
        } else if (viewId == R.id.fragment_login_tv_code) {
            // The picked code comes back through onActivityResult under
            // CountryCodeActivity.REQUEST_CODE.
            CountryCodeActivity.startFromFragment(this);
        }
    }

    /**
     * Checks the number locally before calling the presenter, so an invalid number never reaches
     * the request; the presenter separately rejects an empty one.
     */
    private void requestSmsCode() {
        String phone = phoneInput.getText().toString().trim();
        String countryCode = countryCodeView.getText().toString().trim();
        if (AppUtils.isValidPhone(phone, countryCode)) {
            mPresenter.sendSmsCode(phone, countryCode);
        } else {
            ToastUtils.showSuccessToast(getString(R.string.input_right_phonenumber));
        }

    }

    /**
     * Only acts when hosted by LoginActivity. It slides the password-login link left by the screen
     * width minus 60dp over 250 ms, then asks the activity to show fragment 1 with the link as a
     * shared element. For example, on a 1080 px wide screen at density 3, 60dp is 180 px, so the
     * link moves to -900.
     */
    private void animateToPasswordLogin() {
        if (mContext instanceof LoginActivity) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(passwordLoginView, "translationX",
                    -(AppUtils.getScreenWidth(mContext) - AppUtils.dpToPx(mContext, 60.0F))).setDuration(250);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
            animator.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    ((LoginActivity) mContext).
                            showFragment(1, passwordLoginView
                                    , getString(R.string.lg_sharedElement1));

                }

                // Switching here as well means the fragment still changes if the slide is
                // cancelled before it ends.
                @Override
                public void onAnimationCancel(Animator animation) {
                    ((LoginActivity) mContext).
                            showFragment(1, passwordLoginView
                                    , getString(R.string.lg_sharedElement1));
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }


            });
        }
    }

    @Override
    public void showCountDown(String text) {
        // Disabling the button stops a second send while the countdown runs; the text is the
        // presenter's value, such as "42s".
        sendCodeButton.setEnabled(false);
        sendCodeButton.setText(text);
        sendCodeButton.setTextColor(ContextCompat.getColor(mContext, R.color.lg_66ffffff));
    }

    /**
     * 重置发送验证码按钮
     */
    @Override
    public void resetSendCodeButton() {
        // Called when the presenter's countdown completes, so a new code can be requested.
        sendCodeButton.setEnabled(true);
        sendCodeButton.setText(getString(R.string.lg_yanzhenma));
        sendCodeButton.setTextColor(ContextCompat.getColor(mContext, R.color.lg_d3c128));
    }

    /**
     * Left empty because the button changes come from showCountDown once the presenter starts the
     * countdown.
     */
    @Override
    public void onSmsCodeSent() {

    }

    @Override
    public void onLoginSucceeded() {
        // A visitor only has the login activity closed through the activity stack; otherwise the
        // main entry is opened and the host activity finishes.
        if (visitor) {
            ActivityStack.getInstance().finishActivity(LoginActivity.class, true);
        } else {
            RouteNavigator.EntryRouter.openMainEntry(getContext());
            mContext.finish();
        }
    }

    /**
     * Left empty because the presenter already shows the failure message before calling this.
     */
    @Override
    public void onLoginFailed() {

    }

    @Override
    public void gotoChooseActivity() {

        // The shared-element transition, which maps the logo, title and send button to three
        // transition names, is used only on Lollipop or later; older versions launch without
        // options.
        if (AppUtils.isLollipopOrLater()) {
            Pair<View, String>[] pairs = TransitionUtils.makeTransitionPairs(mContext, false
                    , new Pair<View, String>(logoView, getString(R.string.lg_sharedElement))
                    , new Pair<View, String>(titleView, getString(R.string.lg_sharedElement1))
                    , new Pair<View, String>(sendCodeButton, getString(R.string.lg_sharedElement2)));
            ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(mContext, pairs);
            ChooseActivity.launchWithBundle(mContext, optionsCompat.toBundle(), visitor);
        } else {
            ChooseActivity.launch(mContext, visitor);
        }
    }

    @Override
    public void gotoSetPassword() {
        SetPassWordActivity.start(mContext, visitor);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's successful result is used, and its "code" extra replaces the shown
        // country code.
        if (requestCode == CountryCodeActivity.REQUEST_CODE && resultCode == CountryCodeActivity.RESULT_OK) {
            String code = data.getStringExtra("code");
            countryCodeView.setText(code);
        }
    }


}
