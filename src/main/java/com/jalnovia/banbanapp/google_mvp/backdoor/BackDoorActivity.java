/*
 * Provides a developer settings screen. A passphrase check reveals a hidden panel where the shake
 * option and the server pair under url2 and wap_url_config2 in the config preferences can be
 * changed. onCreate binds views and wires the custom-address and passphrase buttons. init then
 * loads prefs, preselects the radio button that matches AppUrls.getUrl and attaches the listeners
 * that write new values. Both button listeners use prefsHelper, which init assigns before onCreate
 * returns.
 */
package com.jalnovia.banbanapp.google_mvp.backdoor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnovia.banbanapp.R;
import com.dalvevex.app.common.base.baseactivity.BaseActivity;
import com.dalvevex.app.common.base.delegate.AppUrls;
import com.dalvevex.app.common.cache.PrefsHelper;
import com.dalvevex.app.common.utils.ToastUtils;

public class BackDoorActivity extends BaseActivity {

    private Button btnPassword;

    private LinearLayout llContainer;

    private EditText editText;

    private EditText etCustomUrl;

    /**
     * Opened on the config preferences in init; it stays null until init runs, so nothing earlier
     * in onCreate may use it.
     */
    private PrefsHelper prefsHelper;

    @BindView(R.id.rb_ol)
    RadioButton rbOl;
    @BindView(R.id.rb_test)
    RadioButton rbTest;
    @BindView(R.id.et_input)
    EditText etInput;
    @BindView(R.id.btn_ok)
    Button btnOk;
    @BindView(R.id.cb_shake)
    CheckBox cbShake;
    @BindView(R.id.radio_group)
    RadioGroup radioGroup;
    @BindView(R.id.et_input_url)
    EditText etInputUrl;
    @BindView(R.id.btn_custom)
    Button btnCustom;
    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.content)
    LinearLayout content;
    @BindView(R.id.rb_yu)
    RadioButton rbYu;

    public static void start(Context context) {
        context.startActivity(new Intent(context, BackDoorActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back_door);
        ButterKnife.bind(this);
        // Plain findViewById copies of views that ButterKnife also binds, using the same ids as
        // etInput, btnOk, ll and etInputUrl.
        editText = findViewById(R.id.et_input);
        btnPassword = findViewById(R.id.btn_ok);
        llContainer = findViewById(R.id.ll);
        etCustomUrl = findViewById(R.id.et_input_url);

        findViewById(R.id.btn_custom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A blank or whitespace-only entry only shows a toast and stores nothing; after
                // trimming, an entry of spaces counts as blank.
                if (TextUtils.isEmpty(etCustomUrl.getText().toString().trim())) {
                    ToastUtils.showSuccessToast("这个按钮是自定义IP使用的。。。。。。。。。。。");
                    return;
                }
                // Stores the trimmed text as url2 and pairs it with the same fixed wap address
                // that the test choice writes.
                prefsHelper.put("url2", etCustomUrl.getText().toString().trim());
                prefsHelper.put("wap_url_config2", "http://203.0.113.91:8085/app-wap/");
            }
        });

        btnPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input shows an error toast and leaves the panel hidden.
                if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                    ToastUtils.showErrorToast(getString(R.string.lg_input_mima));
                    return;
                }
                // On an exact match after trimming, llContainer becomes visible and the passphrase
                // field and button leave the layout; any other entry shows the password_error text
                // and keeps them.
                if (editText.getText().toString().trim().equals("BACKDOOR_PASSWORD_PLACEHOLDER")) {
                    llContainer.setVisibility(View.VISIBLE);
                    btnPassword.setVisibility(View.GONE);
                    editText.setVisibility(View.GONE);
                } else {
                    ToastUtils.showSuccessToast(getString(R.string.password_error));
                }
            }
        });
        // Runs after the listeners above are set; no click can arrive before onCreate returns, so
        // prefsHelper is assigned in time.
        init();
    }

    private void init() {
        CheckBox cbShake = findViewById(R.id.cb_shake);
        // The shake flag and the server values share the config preferences.
        prefsHelper = new PrefsHelper("config");
        // Starts from the saved shake value; the listener is attached afterwards, so this
        // setChecked does not write the value back.
        cbShake.setChecked(prefsHelper.getBoolean("shake"));
        cbShake.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Every toggle is saved at once.
                prefsHelper.put("shake", b);
            }
        });

        RadioGroup radioGroup = findViewById(R.id.radio_group);
        // Each label shows its choice's base address on a second line.
        rbOl.setText("正式：\nhttp://api.example/");
        rbTest.setText("测试：\nhttp://203.0.113.91:8081/");
        rbYu.setText("预发布：\nhttp://203.0.113.91:8082/");
        // Preselects the button whose address equals the current base URL, and an unknown URL
        // leaves none checked; this runs before the listener below is attached, so saved prefs are
        // not overwritten.
        switch (AppUrls.getUrl()) {
            case "http://api.example/":
                radioGroup.check(R.id.rb_ol);
                break;
            case "http://203.0.113.91:8081/":
                radioGroup.check(R.id.rb_test);
                break;
            case "http://203.0.113.91:8082/":
                radioGroup.check(R.id.rb_yu);
                break;
        }
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                // Each choice stores an API address and a wap address together, so url2 and
                // wap_url_config2 always change as a pair; any other id writes nothing.
                switch (i) {
                    case R.id.rb_ol:
                        prefsHelper.put("url2", "http://api.example/");
                        prefsHelper.put("wap_url_config2", "https://wap.example/");
                        break;
                    case R.id.rb_test:
                        prefsHelper.put("url2", "http://203.0.113.91:8081/");
                        prefsHelper.put("wap_url_config2", "http://203.0.113.91:8085/app-wap/");
                        break;
                    case R.id.rb_yu:
                        prefsHelper.put("url2", "http://203.0.113.91:8082/");
                        prefsHelper.put("wap_url_config2", "http://203.0.113.91:8084/app-wap/");
                        break;
                }
            }
        });
    }


}
