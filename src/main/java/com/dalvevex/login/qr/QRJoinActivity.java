/*
 * Hosts the QR join screen. It reads the user id, company id and company name from the launching
 * intent and sets the title. It then adds a QRJoinFragment under a fixed tag and attaches a new
 * JoinPresenterImpl to that fragment.
 */
package com.dalvevex.login.qr;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.login.R;

/**
 * 扫码加入公司
 */
@Route(path = "/login/QRJoinActivity")
public class QRJoinActivity extends BaseToolbarActivity {
    private static final String TAG = "join_result_fragment";
    private String companyId, companyName;
    private long userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData has to run before initFragment, because newInstance is given the fields it
        // fills.
        initData();
        initTitle();
        initFragment();
    }

    private void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing "user_id" gives getLong's default of 0.
            userId = extras.getLong("user_id");
            companyId = extras.getString("company_id");
            companyName = extras.getString("company_name");

        }
    }

    private void initFragment() {
        // After recreation the fragment manager has already restored the fragment under this tag.
        // Reusing it avoids adding a second copy to fl_container.
        QRJoinFragment joinFragment = (QRJoinFragment) getSupportFragmentManager().findFragmentByTag(TAG);
        if (joinFragment == null) {
            joinFragment = QRJoinFragment.newInstance(companyId,userId,companyName);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_container, joinFragment, TAG)
                    .commit();
        }

        // The presenter is set on both paths, whether the fragment is new or restored. Because
        // commit() only schedules the transaction, this call still runs before the fragment's
        // onViewCreated calls mPresenter.loadUserInfo.
        joinFragment.setPresenter(new JoinPresenterImpl(joinFragment));

    }

    private void initTitle() {
        setTitle(getString(R.string.lg_invite_to_join));
    }
}
