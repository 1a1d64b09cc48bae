/*
 * Shows the first step of password recovery: a phone field, a code field, a send view and a next
 * button, under a title set from R.string.retrieve_info. initView binds all four widgets and
 * registers this activity as the click listener of the next button. submit reads the phone and
 * code values, trimmed, and stops with a toast at the first one that is empty.
 */
package com.jalnovia.banbanapp.activity.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.baseactivity.TitleActivity;

public class RetrievePassWordActivity extends TitleActivity implements View.OnClickListener {

    private EditText retrieve_pass_word_et_phone;
    private EditText retrieve_pass_word_et_code;
    private TextView retrieve_pass_word_send;
    private Button retrieve_pass_word_btn_next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retrieve_pass_word);
        initView();
        setTitle(R.string.retrieve_info);
    }

    private void initView() {
        retrieve_pass_word_et_phone = findViewById(R.id.retrieve_pass_word_et_phone);
        retrieve_pass_word_et_code = findViewById(R.id.retrieve_pass_word_et_code);
        retrieve_pass_word_send = findViewById(R.id.retrieve_pass_word_send);
        retrieve_pass_word_btn_next = findViewById(R.id.retrieve_pass_word_btn_next);
        retrieve_pass_word_btn_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Phone is checked before code, so if both are empty only the phone prompt appears; each check
     * returns early.
     */
    private void submit() {
        // validate
        String phone = retrieve_pass_word_et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "phone不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        // Reached only when the phone field holds non-blank text.
        String code = retrieve_pass_word_et_code.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, "code不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
    }
}
