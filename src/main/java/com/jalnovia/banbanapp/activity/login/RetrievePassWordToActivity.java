/*
 * Shows the second password-recovery step: a new-password field, a confirmation field and a
 * confirm button, under the same retrieve_info title as the first step. initView binds the widgets
 * and makes this activity the click listener of the confirm button. submit trims both entries and
 * stops with a toast at the first one that is empty.
 */
package com.jalnovia.banbanapp.activity.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.baseactivity.TitleActivity;

public class RetrievePassWordToActivity extends TitleActivity implements View.OnClickListener {

    private EditText retrieve_pass_word_to_et_pw;
    private EditText retrieve_pass_word_to_et_pww;
    private Button retrieve_pass_word_to_btn_ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retrieve_pass_word_to);
        initView();
        setTitle(R.string.retrieve_info);
    }

    private void initView() {
        retrieve_pass_word_to_et_pw = findViewById(R.id.retrieve_pass_word_to_et_pw);
        retrieve_pass_word_to_et_pww = findViewById(R.id.retrieve_pass_word_to_et_pww);
        retrieve_pass_word_to_btn_ok = findViewById(R.id.retrieve_pass_word_to_btn_ok);
        retrieve_pass_word_to_btn_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * The password field is checked before the confirmation, and each check returns as soon as it
     * finds empty text, so only one toast shows per call.
     */
    private void submit() {
        // validate
        String password = retrieve_pass_word_to_et_pw.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, "pw不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        // Reached only when the first password field holds non-blank text.
        String confirmPassword = retrieve_pass_word_to_et_pww.getText().toString().trim();
        if (TextUtils.isEmpty(confirmPassword)) {
            Toast.makeText(this, "pww不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
    }
}
