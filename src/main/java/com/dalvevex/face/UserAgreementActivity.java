package com.dalvevex.face;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.app.common.utils.RouteNavigator;

/**
 * 人证协议: the agreement the user reads before a photo of his face is taken; agreeing leads to
 * the photo.
 */
@Route(path = "/baiduface/UserAgreementActivity", extras = 1234)
public class UserAgreementActivity extends BaseToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.face_activity_user_agreement);
        setTitle(getString(R.string.face_user_agreement));
        findViewById(R.id.face_btn_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteNavigator.BaiduFaceRouter.openTakePhoto(UserAgreementActivity.this);
                finish();
            }
        });
    }
}
