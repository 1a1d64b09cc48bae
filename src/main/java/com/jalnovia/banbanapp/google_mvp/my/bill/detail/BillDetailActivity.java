/*
 * Hosts the bill detail screen. start packs the bill id into the intent, and onCreate reads it
 * back, sets up the toolbar and attaches a BillDetailFragment built from that id. Every onCreate
 * wires a new BillDetailPresenter to the fragment, even when a restored fragment is reused. The
 * toolbar's right action opens BankInfoActivity with the project id that the fragment recorded
 * from the loaded bill.
 */
package com.jalnovia.banbanapp.google_mvp.my.bill.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.google_mvp.my.bill.bank.BankInfoActivity;
import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;

@Route(path = "/main/BillDetailActivity")
public class BillDetailActivity extends BaseToolbarActivity {
    public static final String TAG = "bill_detail_fragment";

    private BillDetailFragment billFragment;
    private long id;

    public static void start(Context context, long id) {
        Intent intent = new Intent(context, BillDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // id stays 0 when the intent carries no extras, and that 0 is then passed on to the
            // fragment.
            id = bundle.getLong("id");
        }
        initTitle();
        initFragment();
    }

    private void initFragment() {
        // Reusing the fragment found by tag avoids adding a second copy when the activity is
        // recreated and the manager has already restored the old one.
        billFragment = (BillDetailFragment) getSupportFragmentManager().findFragmentByTag(TAG);
        if (billFragment == null) {
            billFragment = BillDetailFragment.newInstance(id);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_container, billFragment, TAG)
                    .commit();
        }
        BillDetailPresenter presenter = new BillDetailPresenter(billFragment);
        billFragment.setPresenter(presenter);
    }

    private void initTitle() {
        setTitle(getString(R.string.bill_title));
        setRightText(R.string.bank_info);
        setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getProjectId returns 0 until the fragment's showBill has run, so a tap before
                // the load finishes passes 0.
                BankInfoActivity.start(BillDetailActivity.this, billFragment.getProjectId());
            }
        });
    }
}
