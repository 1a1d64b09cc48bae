/*
 * Collects a leave reason and returns it to the calling screen. On confirm the text is trimmed. If
 * nothing is left, a toast asks for input and the screen stays open; otherwise the reason is
 * returned under the extra key "date" with result code 100 and the activity finishes.
 */
package com.jalnovia.banbanapp.activity.kaoqin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.banbanapp.R;
import com.jaeger.library.StatusBarUtil;
import com.dalvevex.app.common.base.baseactivity.TitleActivity;

public class InputActivity extends TitleActivity {

    private EditText reasonEdit;

    private TextView okButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input);
        initTitle();
        initView();
    }

    private void initTitle() {
        setLeftIconDefault(R.drawable.fanhui_zhuce_icon);
        setTitle("请假事由");
        setTitleColor2("#ffffff");
        StatusBarUtil.setTransparent(this);
    }

    private void initView() {
        reasonEdit = findViewById(R.id.new_guize_et_input);
        okButton = findViewById(R.id.new_guize_btn_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitReason();
            }
        });
    }

    private void submitReason() {
        // Because of the trim, input made only of spaces counts as empty and is rejected.
        String reason = reasonEdit.getText().toString().trim();
        if (TextUtils.isEmpty(reason)) {
            Toast.makeText(this, "请输入请假事由", Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("date", reason);
        // The caller must check for result code 100, not RESULT_OK, and read the reason from the
        // "date" extra.
        setResult(100, intent);
        finish();
    }
}
