/*
 * Shows the raw text of a scanned QR code, passed in by start() under "data", in one text view
 * under a scan-result title.
 */
package com.jalnovia.banbanapp.google_mvp.qr;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.jalnovia.banbanapp.R;
import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;

public class QrEmptyActivity extends BaseToolbarActivity {
    /**
     * Filled in and cleared by QrEmptyActivity_ViewBinding.
     */
    @BindView(R.id.tv)
    TextView tv;

    public static void start(Context context, String qrResult) {
        Intent intent = new Intent(context, QrEmptyActivity.class);
        intent.putExtra("data", qrResult);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_empty);
        setTitle(R.string.scan_result);
        Intent intent = getIntent();
        if (intent != null) {
            String data = intent.getStringExtra("data");
            // A null or empty string leaves the layout's own text in place.
            if (!TextUtils.isEmpty(data)) {
                tv.setText(data);
            }
        }
    }
}
