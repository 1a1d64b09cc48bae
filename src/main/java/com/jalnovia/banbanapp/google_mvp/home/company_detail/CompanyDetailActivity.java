/*
 * Screen that shows one company in two tabs: its details and the info it has published. Callers
 * build the launch Intent with a company id, an is-my-company flag and a start position. onCreate
 * reads these extras before it builds the toolbar, the tabs and both fragments. Selecting a tab
 * matches on the tab's label text and swaps the matching fragment into the fl_detail container,
 * and the details tab is shown first.
 */
package com.jalnovia.banbanapp.google_mvp.home.company_detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnovia.banbanapp.R;
import com.dalvevex.app.common.base.baseactivity.BaseActivity;
import com.dalvevex.app.common.utils.device.StatusBarUtil;

@Route(path = "/main/CompanyDetailActivity", extras = 1234)
public class CompanyDetailActivity extends BaseActivity {
    public static final String TAG = "company_detail";
    private String companyId;
    private boolean isMyCompany;
    /**
     * Start page index forwarded to PublishInfoFragment's pager; it is 0 unless the caller sets
     * it.
     */
    private int position;
    /**
     * Both fragments are created once in initFragments and reused, so switching tabs puts the same
     * instances back into the container.
     */
    private CompanyDetailFragment companyDetailFragment;
    private PublishInfoFragment publishInfoFragment;


    public static Intent createIntent(Context context, String companyId) {
        return buildIntent(context, companyId, false, 0);
    }

    public static Intent createIntentAtPosition(Context context, String companyId, int position) {
        return buildIntent(context, companyId, false, position);
    }

    public static Intent createIntentForMyCompany(Context context, String companyId, boolean isMyCompany) {
        return buildIntent(context, companyId, isMyCompany, 0);
    }

    /**
     * All three factory helpers call this method. createIntent passes false and 0,
     * createIntentAtPosition sets only the position, and createIntentForMyCompany sets only the
     * flag. The extra keys here must match the ones readExtras reads.
     */
    public static Intent buildIntent(Context context, String companyId, boolean isMyCompany, int position) {
        Intent intent = new Intent(context, CompanyDetailActivity.class);
        intent.putExtra("company_id", companyId);
        intent.putExtra("is_my_company", isMyCompany);
        intent.putExtra("position", position);
        return intent;
    }


    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras must be read before initFragments runs, because the fragments are built from
        // companyId, isMyCompany and position.
        readExtras();
        StatusBarUtil.setStatusBarColorCompat(this, 0);
        setContentView(R.layout.activity_company_detail);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.fanhui_zhuce_icon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.company_details));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.publish_info));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The label text decides which fragment is shown, so the tab labels and the
                // strings compared in showTab must stay the same.
                showTab(tab.getText().toString());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        initFragments();
        // Adding the first tab selects it before the listener is attached, so no callback fires
        // for it; the details tab is therefore shown here after the fragments exist.
        showTab(getString(R.string.company_details));

    }

    private void initFragments() {
        companyDetailFragment = CompanyDetailFragment.newInstance(companyId, isMyCompany);
        publishInfoFragment = PublishInfoFragment.newInstance(position, companyId);
    }

    /**
     * Text that matches neither label commits an empty transaction and leaves the container as it
     * was.
     */
    private void showTab(String text) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (TextUtils.equals(text, getString(R.string.company_details))) {
            ft.replace(R.id.fl_detail, companyDetailFragment);
        } else if (TextUtils.equals(text, getString(R.string.publish_info))) {
            ft.replace(R.id.fl_detail, publishInfoFragment);
        }
        ft.commit();
    }

    private void readExtras() {
        Bundle extras = getIntent().getExtras();
        // Without extras the fields keep their defaults: a null id, false for the flag and 0 for
        // the position.
        if (extras != null) {
            companyId = extras.getString("company_id");
            isMyCompany = extras.getBoolean("is_my_company");
            position = extras.getInt("position");
        }
    }

    /**
     * Starts the screen with only a company id, so readExtras falls back to false for the flag and
     * 0 for the position.
     */
    public static void start(Context context, String companyId) {

        Intent intent = new Intent(context, CompanyDetailActivity.class);
        intent.putExtra("company_id", companyId);
        context.startActivity(intent);
    }

}
