/*
 * Shows a one-field text editor and returns what the user typed to the screen that opened it. The
 * caller passes an integer type and some starting text. The type sets the title, hint, line count
 * and keyboard, and it is also the request code, so the caller's onActivityResult can tell which
 * field came back. The toolbar save button sends the trimmed text back under "data" with
 * RESULT_OK. A text watcher caps the length only for type 1.
 */
package com.jalnovia.banbanapp.google_mvp.home.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.utils.SimpleTextWatcher;
import com.dalvevex.app.common.utils.StringUtils;

public class PublicInputActivity extends BaseToolbarActivity {

    /**
     * The type doubles as the request code, so each field the caller edits through this screen
     * needs its own type value.
     */
    public static void startForResult(Fragment fragment, int type, String data) {
        Intent intent = new Intent(fragment.getContext(), PublicInputActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("data", data);
        fragment.startActivityForResult(intent, type);
    }

    public static void startForResult(Activity activity, int type, String data) {
        Intent intent = new Intent(activity, PublicInputActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("data", data);
        activity.startActivityForResult(intent, type);
    }

    private EditText editText;

    /**
     * Read from the intent in initData and defaults to 0 when the extra is missing; 0 gets no hint
     * or title here but can still save, since the save check is type <= 7.
     */
    private int type;
    /**
     * Limit for type 1 only, measured as s.length() plus StringUtils.countWideChars(s).
     */
    private int maxBytes = 80;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar's right view is built before the layout is set, and its click handler reads
        // type and editText only when tapped, after initData has run.
        initTitle();
        setContentView(R.layout.activity_public_input);
        // initView must come before initData, because initData calls methods on editText right
        // away.
        initView();
        initData();
    }

    private void initTitle() {
        TextView mTvComplete = (TextView) LayoutInflater.from(this).inflate(R.layout.view_toolbar_right_text,null,false);
        mTvComplete.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        mTvComplete.setText(R.string.save);
        setRightView(mTvComplete);
        setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For types above 7 the save button does nothing, so the screen can only be left
                // with Back and no result is set.
                if (type <= 7) {
                    Intent intent = new Intent();
                    intent.putExtra("data", editText.getText().toString().trim() + "");
                    // The keyboard is hidden while editText is still attached, before finish()
                    // closes the screen.
                    AppUtils.hideSoftInput(editText);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    private void initView() {
        editText = findViewById(R.id.et_input);
    }


    private void initData() {
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
        String data = intent.getStringExtra("data");
        // Unknown types match no branch and keep the layout's default hint, title and input
        // settings.
        if (type == 1) {
            editText.setHint(R.string.inputActivityTitle);
            setTitle(R.string.activity_title);
        } else if (type == 2) {
            editText.setHint(R.string.inputActivityAddress);
            setTitle(R.string.activity_address);
            editText.setLines(6);
        } else if (type == 3) {
            editText.setHint(R.string.inputActivityIntroduce);
            setTitle(R.string.activityIntroduce);
            editText.setLines(12);
        } else if (type == 4) {
            editText.setHint(R.string.inputActivityPerson);
            setTitle(R.string.activityPersonNumber);
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            editText.setSingleLine();
        } else if (type == 5) {
            editText.setHint(R.string.inputActivityPrice);
            setTitle(R.string.active_price);
            editText.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
            editText.setSingleLine();
        } else if (type == 6) {
            editText.setHint(R.string.company_introduce);
            setTitle(R.string.company_details);
            editText.setLines(10);
        } else if (type == 7) {
            // Type 7 starts with the caller's text, or with the stored company name when that text
            // is empty, and sets no hint of its own.
            editText.setText(TextUtils.isEmpty(data) ? DalvevexPrefs.getCompanyName() : data);
            setTitle(R.string.company_name);
            // Places the cursor after the text that was just filled in.
            editText.setSelection(editText.getText().toString().length());
        }
        // When the view has no hint at all, this block does not copy data in.
        if (!TextUtils.isEmpty(data)) {
            // data与hint不同时才填入
            if (editText.getHint() != null && !TextUtils.equals(editText.getHint().toString(), data)) {
                editText.setText(data);
                editText.setSelection(data.length());
            }
        }

        // The watcher is added after the starting text is set, so text that starts over the limit
        // is not cut until the user next edits it.
        editText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Only type 1 is limited. Example: 41 characters with countWideChars 40 gives 81,
                // which is over 80, so the character before the cursor is dropped. Editing s fires
                // this watcher again, so trimming repeats one character at a time until the total
                // fits.
                if (type == 1) {
                    int lengthChinses = StringUtils.countWideChars(s);
                    int allLength = s.length() + lengthChinses;
                    if (allLength > maxBytes) {
                        int end = editText.getSelectionEnd();
                        // A cursor at 0 or no selection (-1) would make the delete range invalid,
                        // so the last character is removed instead; s cannot be empty here because
                        // its total is over 80.
                        if (end <= 0) {
                            end = s.length();
                        }
                        s.delete(end - 1, end);
                    }
                }
            }
        });

    }
}
