/*
 * Lets the user edit one line of text and returns it to the calling fragment. onCreate reads the
 * title, hint, starting text and length cap from the intent extras. The toolbar's done button
 * sends the trimmed text back under the "data" extra with RESULT_OK.
 */
package com.dalvevex.entry.mvp.edit;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.entry.R;

/**
 * 通用编辑
 */
public class EditActivity extends BaseToolbarActivity {

    /**
     * Maximum characters when the caller gives no limit, and the fallback when the "limit" extra
     * is missing.
     */
    public static final int DEFAULT_LIMIT = 20;

    private EditText editText;

    public static void start(Fragment fragment, final int requestCode, String title, String hint) {
        startWithLimit(fragment, requestCode, title, hint, null, DEFAULT_LIMIT);
    }

    public static void startWithLimit(Fragment fragment, final int requestCode, String title, String hint, String data, int limit) {
        Intent intent = new Intent(fragment.getContext(), EditActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("hint", hint);
        intent.putExtra("data", data);
        intent.putExtra("limit", limit);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        String title = getIntent().getStringExtra("title");
        String hint = getIntent().getStringExtra("hint");
        String data = getIntent().getStringExtra("data");
        int limit = getIntent().getIntExtra("limit", DEFAULT_LIMIT);

        setTitle(title);
        setRightText(R.string.done);
        setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // editText is assigned later in onCreate, which has finished before the button can
                // be clicked.
                String text = editText.getText().toString().trim();
                Intent intent = new Intent();
                intent.putExtra("data", text);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        setContentView(R.layout.e_activity_edit);
        editText = findViewById(R.id.et);
        editText.setHint(hint);
        // The length filter also applies to setText below, so a preset text longer than the limit
        // is cut down to it.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(limit)});

        if (!TextUtils.isEmpty(data)) {
            editText.setText(data);
            // Clamps the cursor to the possibly truncated text, e.g. a 25-character preset with
            // limit 20 puts it at 20 rather than past the end.
            editText.setSelection(Math.min(data.length(), limit));
        }
    }

}
