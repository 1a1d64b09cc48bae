/*
 * Collects a short text. The submit button is enabled only while the trimmed input is non-empty.
 * Input over a weighted length limit is cut back, with a toast. Submitting returns the trimmed
 * text as the "data" extra with RESULT_OK and then finishes the activity.
 */
package com.jalnovia.banbanapp.google_mvp.my.bill.doubt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.jalnovia.banbanapp.R;
import com.dalvevex.app.common.mvp.BaseViewImplFragment;
import com.dalvevex.app.common.utils.SimpleTextWatcher;
import com.dalvevex.app.common.utils.StringUtils;
import com.dalvevex.app.common.utils.ToastUtils;

public class DoubtFragment extends BaseViewImplFragment<DoubtContract.Presenter> implements DoubtContract.View2 {

    @BindView(R.id.et)
    EditText et;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    /**
     * The check below compares a weighted length against twice this value, 280.
     */
    public static final int MAX_LENGTH = 140;

    public static DoubtFragment newInstance() {
        Bundle args = new Bundle();
        DoubtFragment fragment = new DoubtFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        et.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // Input made only of whitespace keeps the button disabled.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    btnSubmit.setEnabled(true);
                } else {
                    btnSubmit.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                //超出长度时截断
                int zh = StringUtils.countWideChars(editable);
                // Each character counts once, plus once more for each one that countWideChars
                // counts. For example, 141 such characters weigh 141 + 141 = 282, which exceeds
                // 280 and is cut, while 140 weigh exactly 280 and pass.
                int sum = editable.length() + zh;
                if (sum > MAX_LENGTH * 2) {
                    ToastUtils.showErrorToast(getString(R.string.input_limit, MAX_LENGTH));
                    // Keeps the longest leading run whose weight fits 280, so the watcher firing
                    // again on this setText does not cut a second time.
                    int end = StringUtils.fittingEnd(editable, MAX_LENGTH * 2);
                    et.setText(editable.subSequence(0, end));
                    // The cursor is placed at the end of the kept text after setText replaces the
                    // content.
                    et.setSelection(end);
                }
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is trimmed before it is returned, so leading and trailing spaces never
                // reach the caller.
                String content = et.getText().toString().trim();
                Intent intent = new Intent();
                intent.putExtra("data", content);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_doubt;
    }
}
