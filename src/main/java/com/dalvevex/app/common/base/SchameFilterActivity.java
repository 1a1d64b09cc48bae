/*
 * Takes an intent whose data URI is a route, hands that URI to ARouter to open the matching
 * target, and finishes at once so this screen does not stay on the back stack.
 */
package com.dalvevex.app.common.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dalvevex.app.common.base.baseactivity.BaseActivity;

public class SchameFilterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        Uri uri = intent.getData();
        ARouter.getInstance().build(uri).navigation();
        finish();
    }
}
