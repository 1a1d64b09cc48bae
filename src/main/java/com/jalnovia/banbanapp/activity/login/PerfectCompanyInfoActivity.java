/*
 * Shows the screen for completing company details: it inflates activity_perfect_company_info,
 * binds two images, two text views and a skip button, and sets the title from
 * R.string.perfectInfo. Only the skip button gets this activity as its click listener, and
 * onClick's switch has just a default case, so taps on it change nothing.
 */
package com.jalnovia.banbanapp.activity.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.baseactivity.TitleActivity;

//完善公司信息
public class PerfectCompanyInfoActivity extends TitleActivity implements View.OnClickListener {

    private ImageView perfect_company_ivtop,perfect_company_ivdown;
    private TextView perfect_company_tv_size,perfect_company_tv_hy;
    private Button perfect_company_btn_skip;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView, or findViewById would find none of these
        // views.
        setContentView(R.layout.activity_perfect_company_info);
        initView();
        setTitle(R.string.perfectInfo);
    }
    private void initView() {
        perfect_company_tv_size = findViewById(R.id.perfect_company_tv_size);
        perfect_company_ivtop = findViewById(R.id.perfect_company_ivtop);
        perfect_company_tv_hy = (TextView) findViewById(R.id.perfect_company_tv_hy);
        perfect_company_ivdown = (ImageView) findViewById(R.id.perfect_company_ivdown);
        perfect_company_btn_skip = findViewById(R.id.perfect_company_btn_skip);
        perfect_company_btn_skip.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }
}
