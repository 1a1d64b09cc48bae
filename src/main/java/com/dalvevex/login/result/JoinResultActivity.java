/*
 * Shows the outcome of a request to join a company, taken from a result object passed in the
 * launching intent, and sends the user either into the main app or back to the login screen.
 * newIntent packs the company name and result, and onCreate reads them back before building the
 * title and view. The view branches on the result code: 1 shows a success message with the company
 * name, 2 a waiting message, and anything else the server's message. Codes 1 and 3 lead into the
 * app; all others lead back to login.
 */
package com.dalvevex.login.result;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.login.R;
import com.dalvevex.login.bean.JoinCompanyBean;
import com.dalvevex.login.login.LoginActivity;

public class JoinResultActivity extends BaseToolbarActivity {

    /**
     * Extra keys shared by newIntent and initData; both sides must use the same keys or initData
     * reads nothing back.
     */
    public static final String KEY_COMPANY_NAME = "company_name";
    public static final String KEY_RESULT = "result";

    private String companyName;
    private JoinCompanyBean joinResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run before initView, which reads joinResult without a null check, so this
        // screen should be launched through newIntent.
        initData();
        initTitle();
        initView();
    }

    public static Intent newIntent(Context packageContext, String companyName,
                                   JoinCompanyBean result) {
        Intent intent = new Intent(packageContext, JoinResultActivity.class);
        intent.putExtra(KEY_COMPANY_NAME, companyName);
        // The result is read back in initData with getSerializable and a cast to JoinCompanyBean.
        intent.putExtra(KEY_RESULT, result);
        return intent;
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            companyName = bundle.getString(KEY_COMPANY_NAME);
            joinResult = (JoinCompanyBean) bundle.getSerializable(KEY_RESULT);
        }
    }

    private void initView() {
        setContentView(R.layout.lg_activity_join_result);
        TextView tvCompanyName = findViewById(R.id.tv_company_name);
        TextView tvResult = findViewById(R.id.tv_desc);
        Button btnNext = findViewById(R.id.btn_next);

        if (joinResult.getResult() == 1) {
            tvResult.setText(getString(R.string.lg_join_success, companyName));
        } else if (joinResult.getResult() == 2) {
            tvResult.setText(R.string.lg_wait_for_agress);
        } else {
            tvResult.setText(joinResult.getResultMessage());
        }

        // Code 3 shows the server message like any code other than 1 or 2, yet still offers entry
        // into the app. The click handler below repeats this same test, so change both together.
        if (joinResult.getResult() == 1 || joinResult.getResult() == 3) {
            btnNext.setText(R.string.lg_into_app);
        } else {
            btnNext.setText(R.string.lg_back_to_login);
        }

        //根据result判断是进入主页面还是返回登录页面
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (joinResult.getResult() == 1 || joinResult.getResult() == 3) { //进入主页面
                    RouteNavigator.EntryRouter.openMainEntry(JoinResultActivity.this);
                } else {
                    startActivityWithAnim(new Intent(JoinResultActivity.this, LoginActivity.class));
                }
            }
        });
        tvCompanyName.setText(companyName);
    }

    private void initTitle() {
        setTitle(getString(R.string.joinCompany));
    }
}
