/*
 * Runs the login form. It has a phone field with a country code and a second field that holds
 * either a password or an SMS code, depending on the selected tab. It also links to register,
 * reset the password, skip login, pick a region and open an emergency Bluetooth entry. Clicks
 * become LoginYzmContract presenter calls, and the presenter answers through the YzmView callbacks
 * at the bottom, which update the get-code button or navigate onward. Until the service agreement
 * is accepted, an agreement panel is shown and the form content is hidden. The acceptance is kept
 * in a separate preferences file.
 */
package com.dalvevex.login.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalvevex.app.common.base.delegate.AppUrls;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.cache.PrefsHelper;
import com.dalvevex.app.common.mvp.BaseViewImplFragment;
import com.dalvevex.app.common.utils.ActivityStack;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.utils.LanguageUtils;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.app.common.utils.ToastUtils;
import com.dalvevex.app.common.utils.TransitionUtils;
import com.dalvevex.login.R;
import com.dalvevex.login.create.ChooseActivity;
import com.dalvevex.login.create.CountryCodeActivity;
import com.dalvevex.login.create.SetPassWordActivity;
import com.dalvevex.login.forget.ForgetActivity;
import com.dalvevex.login.register.RegisterActivity;
import com.dalvevex.login.widget.ClearWriteEditText;

public class LoginFragment extends BaseViewImplFragment<LoginYzmContract.YzmPresenter> implements View.OnClickListener, LoginYzmContract.YzmView {
    private boolean isGuest;
    private ClearWriteEditText etPassword;
    private View tvLogin;
    private View layoutPhone;
    private View layoutPassword;
    private View ivLogo;
    private TextView tvEmergency;
    /**
     * initViews shows the agreement panel while the boolean stored under this file and key reads
     * false.
     */
    private static final String PREF_NAME = "login_server_protocol";
    private static final String KEY_AGREE_SERVER = "agree_server";
    private PrefsHelper prefs;
    private ScrollView scServerContent;
    private LinearLayout layoutAgreement;
    private TextView tvServiceContent;
    private Button btnServerNo;
    private Button btnServerOk;
    /**
     * Holds the selected tab index, where 0 is password login and 1 is SMS-code login. onClick
     * maps it to login type "1" or "2".
     */
    private int type = 0;
    private int keyHeight;

    private TextView tvGetCode, tvCountryCode;
    private ClearWriteEditText etPhone;
    private TabLayout tabLayout;
    private LinearLayout layoutContent;
    private ImageView ivPasswordIcon;
    private TextView tvPhoneError;

    /**
     * The guest flag goes into the fragment arguments under "youke", and onViewCreated reads it
     * back from there.
     */
    public static LoginFragment newInstance(boolean isGuest) {
        LoginFragment fragment = new LoginFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("youke", isGuest);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isGuest = getArguments().getBoolean("youke", false);
        // The order matters. prefs must exist before initViews reads the agreement flag. initData
        // adds the tabs and prefills the fields before initTabs attaches its listener, so the
        // initial tab selection does not clear the saved password.
        prefs = new PrefsHelper(mContext, PREF_NAME);
        initViews(view);
        initData();
        initTabs();
    }

    @Override
    public void onResume() {
        super.onResume();
        tvCountryCode.setText(DalvevexPrefs.getCountryCode());
        // The watcher is added here and removed in onPause, so repeated resumes do not stack
        // watchers. The second removal in onStop finds nothing to remove.
        etPhone.addTextChangedListener(phoneWatcher);
    }

    @Override
    public void onStop() {
        super.onStop();
        etPhone.removeTextChangedListener(phoneWatcher);
    }

    @Override
    public void onPause() {
        super.onPause();
        etPhone.removeTextChangedListener(phoneWatcher);
    }

    /**
     * Masks the window flags with FLAG_FULLSCREEN, so the result is true only when that bit is
     * set, whatever other bits are present.
     */
    public boolean isFullScreen(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }

    private void initTabs() {
        keyHeight = getResources().getDisplayMetrics().heightPixels / 3;
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab != null) {
                    int position = tab.getPosition();
                    // The tab index is stored in type so that a later login click knows which mode
                    // is active.
                    type = position;
                    // Switching tabs clears the second field. Tab 0 masks the input and hides the
                    // get-code button; any other tab shows plain text and the button.
                    if (position == 0) {
                        etPassword.setText("");
                        tvGetCode.setVisibility(View.GONE);
                        etPassword.setHintText(R.string.lg_input_mima);
                        etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        ivPasswordIcon.setImageResource(R.drawable.lg_mima_dengl_icon);
                    } else {
                        etPassword.setText("");
                        tvGetCode.setVisibility(View.VISIBLE);
                        etPassword.setHintText(R.string.lg_shuru_yanzhenma);
                        etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        ivPasswordIcon.setImageResource(R.drawable.lg_yanzhengma_dengl_icon);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initViews(View view) {
        layoutContent = view.findViewById(R.id.fragment_login_content);
        tabLayout = view.findViewById(R.id.lg_tb);
        ivLogo = view.findViewById(R.id.fragment_login_iv_logo);
        layoutPhone = view.findViewById(R.id.fragment_login_phone);
        layoutPassword = view.findViewById(R.id.fragment_login_password);
        view.findViewById(R.id.fragment_login__ll_area).setOnClickListener(this);
        tvGetCode = view.findViewById(R.id.tv_get);
        tvGetCode.setOnClickListener(this);
        tvCountryCode = view.findViewById(R.id.fragment_login_tv_code);
        tvCountryCode.setText(DalvevexPrefs.getCountryCode());
        etPhone = view.findViewById(R.id.fragment_login_et_phone);
        tvPhoneError = view.findViewById(R.id.fragment_login_tv_phone_error);
        etPassword = view.findViewById(R.id.fragment_login_et_password);
        layoutAgreement = view.findViewById(R.id.fragment_login_content);
        ivPasswordIcon = view.findViewById(R.id.iv_folder_check);
        tvLogin = view.findViewById(R.id.fragment_login_tv_login);
        scServerContent = view.findViewById(R.id.sc_server_content);
        // While the agreement is not accepted, the scroll panel is visible and the content layout
        // is gone. btn_server_ok reverses this.
        if (prefs.getBoolean(KEY_AGREE_SERVER) == false) {
            scServerContent.setVisibility(View.VISIBLE);
            layoutAgreement.setVisibility(View.GONE);
        }
        tvServiceContent = view.findViewById(R.id.tv_service_content);
        btnServerNo = view.findViewById(R.id.btn_server_no);
        btnServerOk = view.findViewById(R.id.btn_server_ok);


        btnServerNo.setOnClickListener(this);
        btnServerOk.setOnClickListener(this);
        // Two ClickableSpans turn fixed character ranges of lg_server_context into links to the
        // service page and the privacy page. Each opens the Chinese-language variant when
        // LanguageUtils.isNotChinese is false. The ranges 100–117 and 118–133 are hard-coded, so
        // the resource text in every language needs at least 133 characters, with the link words
        // at those offsets.
        SpannableStringBuilder style = new SpannableStringBuilder();
        style.append(getResources().getText(R.string.lg_server_context));
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if (!LanguageUtils.isNotChinese(mContext)) {
                    RouteNavigator.openMyWeb(mContext, "https://pages.example/#/protocolService?lang=cn", "");
                } else {
                    RouteNavigator.openMyWeb(mContext, "https://pages.example/#/protocolService", "");
                }
            }
        }, 100, 117, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if (!LanguageUtils.isNotChinese(mContext)) {
                    RouteNavigator.openMyWeb(mContext, "https://pages.example/#/protocolPrivacy?lang=cn", "");
                } else {
                    RouteNavigator.openMyWeb(mContext, "https://pages.example/#/protocolPrivacy", "");
                }

            }
        }, 118, 133, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvServiceContent.setText(style);
        // Blue foreground spans cover the same two ranges, and the text is assigned again
        // afterwards so that the displayed text includes them.
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#0000FF")), 100, 117, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#0000FF")), 118, 133, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Taps on the ClickableSpans only reach their onClick while LinkMovementMethod is set.
        tvServiceContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvServiceContent.setText(style);
        view.findViewById(R.id.fragment_login_tv_skip).setOnClickListener(this);
        view.findViewById(R.id.fragment_login_tv_wangjimima).setOnClickListener(this);
        view.findViewById(R.id.fragment_login_tv_register).setOnClickListener(this);
        tvEmergency = view.findViewById(R.id.fragment_login_jinji);
        tvEmergency.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        View tvLanguage = view.findViewById(R.id.tv_language);
        tvLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteNavigator.EntryRouter.openSetLanguage(mContext, LoginActivity.class.getName());
            }
        });
    }

    private void initData() {
        // The tabs use custom white, centred TextViews. Their insertion indices 0 and 1 are what
        // onTabSelected and type rely on to tell password mode from code mode.
        TextView passwordTab = new TextView(mContext);
        passwordTab.setGravity(Gravity.CENTER);
        passwordTab.setTextSize(16);
        passwordTab.setTextColor(Color.WHITE);
        passwordTab.setText(R.string.lg_password_login);
        TextView smsCodeTab = new TextView(mContext);
        smsCodeTab.setGravity(Gravity.CENTER);
        smsCodeTab.setTextSize(16);
        smsCodeTab.setTextColor(Color.WHITE);
        smsCodeTab.setText(R.string.lg_yanzhengmadenglu);
        tabLayout.addTab(tabLayout.newTab().setCustomView(passwordTab), 0);
        tabLayout.addTab(tabLayout.newTab().setCustomView(smsCodeTab), 1);

        // The last saved phone and password are prefilled. This runs before onResume attaches
        // phoneWatcher, so setting the phone here does not clear the password.
        String userName = DalvevexPrefs.getUserPhone();
        String userPassword = DalvevexPrefs.getUserPassword();
        etPhone.setText(userName);
        etPassword.setText(userPassword);
    }

    @Override
    public int getLayoutId() {
        return R.layout.lg_fragment_login_layout;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Login sends the trimmed phone, country code and second-field text. For example, with the
        // SMS tab selected, type is 1 and the login type sent is "2".
        if (id == R.id.fragment_login_tv_login) {
            // 登录
            mPresenter.login(etPhone.getText().toString().trim(),
                    tvCountryCode.getText().toString().trim(),
                    etPassword.getText().toString().trim(),
                    type == 0 ? "1" : "2");
        } else if (id == R.id.fragment_login_tv_skip) {
            // Skipping clears all stored prefs, marks the user logged out, switches the two
            // AppUrls flags, opens the main entry and finishes the host activity.
            DalvevexPrefs.clear();
            DalvevexPrefs.setLoggedIn(false);
            AppUrls.setFeatureEnabled(false);
            AppUrls.setAnalyticsEnabled(true);
            RouteNavigator.EntryRouter.openMainEntry(mContext);
            mContext.finish();
        } else if (id == R.id.fragment_login_tv_wangjimima) {
            goForgetPassword();
        } else if (id == R.id.fragment_login_tv_register) {
            goRegister();
        } else if (id == R.id.fragment_login__ll_area) {// 选择地区
            CountryCodeActivity.startFromFragment(this);
        } else if (id == R.id.fragment_login_jinji) {
            RouteNavigator.BluetoothRouter.openBluetooth(mContext, true);
        } else if (id == R.id.tv_get) {
            requestVerifyCode();
        } else if (id == R.id.btn_server_no) {
            // Declining the agreement closes the host activity.
            mContext.finish();
        } else if (id == R.id.btn_server_ok) {
            // Accepting hides the panel, shows the form, and stores the flag so that later visits
            // skip the panel.
            scServerContent.setVisibility(View.GONE);
            layoutAgreement.setVisibility(View.VISIBLE);
            prefs.put(KEY_AGREE_SERVER, true);
        }
    }

    TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // clear password when phone is emptied
            if (s == null || s.length() == 0) {
                etPassword.setText("");
            }
            // The phone error label is hidden on every edit, whether or not the field is empty.
            tvPhoneError.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * An empty phone shows an error toast. A phone that AppUtils.isValidPhone accepts for the
     * chosen area code is passed to mPresenter.sendSmsCode. Any other input shows the
     * correct-number prompt.
     */
    private void requestVerifyCode() {
        String phone = etPhone.getText().toString().trim();
        String area = tvCountryCode.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showErrorToast(getString(R.string.input_phone_number));
        } else if (AppUtils.isValidPhone(phone, area)) {
            mPresenter.sendSmsCode(phone, area);
        } else {
            ToastUtils.showSuccessToast(getString(R.string.input_right_phonenumber));
        }
    }

    /**
     * On Lollipop and later, the login button, phone row and password row are paired with
     * shared-element names for a scene transition into RegisterActivity. Older versions start it
     * without a transition. The guest flag is passed either way.
     */
    private void goRegister() {
        if (AppUtils.isLollipopOrLater()) {
            Pair<View, String>[] pairs = TransitionUtils.makeTransitionPairs(mContext, false,
                    new Pair<>(tvLogin, getString(R.string.lg_sharedElement)),
                    new Pair<>(layoutPhone, getString(R.string.lg_sharedElement1)),
                    new Pair<>(layoutPassword, getString(R.string.lg_sharedElement2)));
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(mContext, pairs);
            RegisterActivity.startWithOptions(mContext, options.toBundle(), isGuest);
        } else {
            RegisterActivity.start(getContext(), isGuest);
        }
    }

    /**
     * Uses the same three-view transition set-up as goRegister, but targets ForgetActivity and
     * passes true to makeTransitionPairs.
     */
    private void goForgetPassword() {
        Bundle options = null;
        if (AppUtils.isLollipopOrLater()) {
            Pair<View, String>[] pairs = TransitionUtils.makeTransitionPairs(mContext, true,
                    new Pair<>(tvLogin, getString(R.string.lg_sharedElement)),
                    new Pair<>(layoutPhone, getString(R.string.lg_sharedElement1)),
                    new Pair<>(layoutPassword, getString(R.string.lg_sharedElement2)));
            options = ActivityOptionsCompat.makeSceneTransitionAnimation(mContext, pairs).toBundle();
            ForgetActivity.startWithBundle(mContext, options, isGuest);
        } else {
            ForgetActivity.start(mContext, isGuest);
        }
    }

    @Override
    public void showCountDown(String timeString) {
        tvGetCode.setText(timeString);
    }

    @Override
    public void resetSendCodeButton() {
        // Restores the enabled state, label, background drawable and opaque white text (ARGB
        // 0xFFFFFFFF) that onSmsCodeSent changed.
        tvGetCode.setEnabled(true);
        tvGetCode.setText(R.string.lg_get);
        tvGetCode.setBackgroundResource(R.drawable.lg_shape_login_btn_white);
        tvGetCode.setTextColor(0xFFFFFFFF);
    }

    @Override
    public void onSmsCodeSent() {
        // Disabling the button blocks further taps until resetSendCodeButton re-enables it.
        tvGetCode.setEnabled(false);
        tvGetCode.setBackgroundColor(Color.TRANSPARENT);
        tvGetCode.setTextColor(getResources().getColor(R.color.hint_text_color));
    }

    @Override
    public void gotoChooseActivity() {
        // Only the logo takes part in this shared-element transition.
        Bundle options = null;
        if (AppUtils.isLollipopOrLater()) {
            Pair<View, String>[] pairs = TransitionUtils.makeTransitionPairs(mContext, false,
                    new Pair<>(ivLogo, getString(R.string.lg_sharedElement)));
            options = ActivityOptionsCompat.makeSceneTransitionAnimation(mContext, pairs).toBundle();
            ChooseActivity.launchWithBundle(mContext, options, isGuest);
        } else {
            ChooseActivity.launch(mContext, isGuest);
        }
    }

    @Override
    public void onLoginSucceeded() {
        // A guest user only closes LoginActivity through ActivityStack. Any other user is sent to
        // the main entry, and the host activity is finished.
        if (isGuest) {
            // 游客登录
            ActivityStack.getInstance().finishActivity(LoginActivity.class, true);
        } else {
            // 正常登录，跳转主页
            RouteNavigator.EntryRouter.openMainEntry(mContext);
            mContext.finish();
        }
    }

    @Override
    public void gotoSetPassword() {
        SetPassWordActivity.start(mContext, isGuest);
    }

    @Override
    public void onLoginFailed() {
        // The emergency entry becomes visible only after a failed login.
        tvEmergency.setVisibility(View.VISIBLE);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 选择地区返回
        if (requestCode == CountryCodeActivity.REQUEST_CODE && resultCode == CountryCodeActivity.RESULT_OK) {
            String areaCode = data.getStringExtra("code");
            tvCountryCode.setText(areaCode);
        }
    }
}
