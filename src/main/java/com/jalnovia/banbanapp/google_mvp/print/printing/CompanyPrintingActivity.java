/*
 * Hosts the company printing screen, which can be opened through its router path as well as
 * through start. onCreate sets the title and looks up a CompanyPrintingFragment by tag, creating
 * one and placing it in the container only when none was restored. A new CompanyPrintingPresenter
 * is attached each time, because the fragment calls its presenter as soon as its view is created.
 */
package com.jalnovia.banbanapp.google_mvp.print.printing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnovia.banbanapp.R;
import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.app.common.utils.FragmentUtils;

/*
printing/company printing page
 */
@Route(path = "/main/CompanyPrintingActivity")
public class CompanyPrintingActivity extends BaseToolbarActivity implements
        CompanyPrintingFragment.CompanyPrintingFragmentListener {

    /**
     * Lookup key that prevents a second fragment after recreation.
     */
    private final String fragmentTag = "company_tag";

    public static void start(Context context) {
        Intent starter = new Intent(context, CompanyPrintingActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.company_printing);

        CompanyPrintingFragment fragment =
                (CompanyPrintingFragment) getSupportFragmentManager().findFragmentByTag(fragmentTag);
        if (fragment == null) {
            fragment = CompanyPrintingFragment.newInstance();
            FragmentUtils.replaceFragmentWithTag(getSupportFragmentManager(), fragment,
                    R.id.fl_container, fragmentTag);
        }
        fragment.setPresenter(new CompanyPrintingPresenter(fragment));
    }
}
