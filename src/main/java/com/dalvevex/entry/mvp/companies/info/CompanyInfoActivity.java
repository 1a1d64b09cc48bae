/*
 * Opens the edit screen for one company. start packs the bean into the intent under "data",
 * onCreate reads it back, and the bean is then handed to a new CompanyInfoFragment, which is
 * reused if the fragment manager already holds it, and given a fresh presenter each time.
 */
package com.dalvevex.entry.mvp.companies.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.entry.R;
import com.dalvevex.entry.bean.CompanyBean;

public class CompanyInfoActivity extends BaseToolbarActivity {
    public static final String TAG = "";
    private CompanyBean.AllCompanyInfoBean companyInfo;

    public static void start(Context context, CompanyBean.AllCompanyInfoBean company) {
        Intent intent = new Intent(context, CompanyInfoActivity.class);
        // The bean travels as a Serializable extra, so the key "data" here must match the one read
        // in onCreate.
        intent.putExtra("data", company);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initFragment, since a newly created fragment is built from this field.
        companyInfo = (CompanyBean.AllCompanyInfoBean) getIntent().getSerializableExtra("data");
        initTitle();
        initFragment();
    }

    private void initFragment() {
        CompanyInfoFragment fragment = (CompanyInfoFragment) getSupportFragmentManager().findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = CompanyInfoFragment.newInstance(companyInfo);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment, TAG).commit();
        }
        // Set on every onCreate, so a fragment restored after recreation also gets a presenter.
        fragment.setPresenter(new CompanyInfoPresenter(fragment));
    }

    private void initTitle() {
        setTitle(R.string.edit_company_info);
    }
}
