/*
 * Hosts the join-company screen: it copies the launch extras (code, join type, user id and company
 * details) into a QrEntryFragment, reusing the one kept under the "qrEntry" tag after recreation,
 * and then wires a fresh QrEntryPresenter to that fragment so button taps reach the join requests.
 */
package com.dalvevex.login.enter;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.app.common.utils.FragmentUtils;
import com.dalvevex.login.R;
import com.dalvevex.login.bean.QueryCompanyBean;

/**
 * @describe 扫码加入
 */
@Route(path = "/login/QrEntryActivity")
public class QrEntryActivity extends BaseToolbarActivity {
    private QueryCompanyBean.OfcCompanyInfoBean companyInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lg_fragment_qr_entry);
        setTitle(R.string.lg_joinCompany);
        // Defaults apply when no intent exists: type 1 and user id 0, which the presenter treats
        // as the non-scan path.
        String qrCode = "";
        int type = 1;
        long userId = 0L;
        Intent intent = getIntent();
        if (intent != null) {
            qrCode = intent.getStringExtra("data");
            type = intent.getIntExtra("type", 1);
            userId = intent.getLongExtra("user_id", 0L);
            companyInfo = (QueryCompanyBean.OfcCompanyInfoBean) intent.getSerializableExtra("config");
        }
        QrEntryFragment entryFragment = (QrEntryFragment) getSupportFragmentManager().findFragmentByTag("qrEntry");
        if (entryFragment == null) {
            entryFragment = QrEntryFragment.newInstance(qrCode, type, userId, companyInfo);
            FragmentUtils.replaceFragmentWithTag(getSupportFragmentManager(), entryFragment, R.id.fl_container, "qrEntry");
        }
        // A new presenter is attached on every onCreate, including when the fragment was found by
        // tag, so a recreated fragment still gets one before its OK button is used.
        QrEntryPresenter presenter = new QrEntryPresenter(entryFragment);
        entryFragment.setPresenter(presenter);
    }
}
