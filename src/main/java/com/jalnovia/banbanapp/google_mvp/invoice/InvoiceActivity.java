/*
 * Hosts the invoice details fragment and passes the data string, member type and invoice code from
 * the intent into its arguments; start() builds that intent.
 */
package com.jalnovia.banbanapp.google_mvp.invoice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.jalnovia.banbanapp.R;
import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.app.common.utils.FragmentUtils;

public class InvoiceActivity extends BaseToolbarActivity {

    private final String tag = "invoice";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // Looking the fragment up by tag reuses the one the fragment manager restored after
        // recreation instead of adding a second copy.
        InvoiceFragment invoiceFragment = (InvoiceFragment) supportFragmentManager.findFragmentByTag(tag);
        if (invoiceFragment == null) {
            Intent intent = getIntent();
            int code = intent.getIntExtra("code", 0);
            invoiceFragment = InvoiceFragment.newInstance(intent.getStringExtra("data"), intent.getIntExtra("select_Member_type", 0), intent.getIntExtra("code", 0));
            FragmentUtils.replaceFragmentWithTag(supportFragmentManager, invoiceFragment, R.id.fl_container, tag);
        }
        // A new presenter is attached on every onCreate, whether the fragment was just created or
        // found by tag.
        InvoicePresenterImpl presenter = new InvoicePresenterImpl(invoiceFragment);
        invoiceFragment.setPresenter(presenter);
    }

    /**
     * The extra keys here must match the ones read in onCreate.
     */
    public static void start(Context context, String data, int memberType, int code) {
        Intent intent = new Intent(context, InvoiceActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("select_Member_type", memberType);
        intent.putExtra("code", code);
        context.startActivity(intent);
    }
}
