/*
 * Confirms that a join request was sent, showing the company name and ID passed in as the "name"
 * and "id" extras from EntryCompanyActivity. onCreate reads the extras and binds the views before
 * initdata fills the texts, and it hides the title bar's left button. The confirm button opens
 * LoginActivity and finishes the main entry screen, the join screen and this screen through
 * ActivityStack.
 */
package com.jalnovia.banbanapp.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.dalvevex.entry.mvp.main.MainEntryActivity;
import com.jalnovia.banbanapp.baseactivity.TitleActivity;
import com.dalvevex.app.common.utils.ActivityStack;

/*
  *   加入公司状态界面
  */
public class EntrySuccessActivity extends TitleActivity implements View.OnClickListener {
    private String companyName;//加入公司名称
    private String id;//公司id

    private ImageView success_iv;
    private TextView entry_company_tv_name;
    private TextView entry_company_tv_info;
    private TextView entry_company_tv_id;
    private Button entry_company_btn_confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry_success);
        // doIntent and initView must both run before initdata, which uses the extra fields and the
        // text views.
        doIntent();
        initView();
        setTitle("加入公司");
        setVisibleLeftButton(false);
        initdata();
    }

    private void initdata() {
        // If the "name" extra is missing, string concatenation shows it as the text "null".
        entry_company_tv_info.setText("加入" + companyName + "的申请已成功发送，请耐心等待管理员的审核。");
        entry_company_tv_name.setText(companyName);
        entry_company_tv_id.setText("ID:" + id);
    }

    private void doIntent() {
        Intent intent = getIntent();
        companyName = intent.getStringExtra("name");
        id = intent.getStringExtra("id");
    }


    private void initView() {
        success_iv = findViewById(R.id.success_iv);
        entry_company_tv_info = findViewById(R.id.entry_company_tv_info);
        entry_company_tv_name = findViewById(R.id.entry_company_tv_name);
        entry_company_tv_id = findViewById(R.id.entry_company_tv_id);
        entry_company_btn_confirm = findViewById(R.id.entry_company_btn_confirm);
        entry_company_btn_confirm.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.entry_company_btn_confirm:
                // LoginActivity is started before the stack cleanup; because EntrySuccessActivity
                // is among the finished classes, this screen closes too.
                startActivity(new Intent(EntrySuccessActivity.this, LoginActivity.class));
                ActivityStack.getInstance().finishActivity(MainEntryActivity.class);
                ActivityStack.getInstance().finishActivity(EntryCompanyActivity.class);
                ActivityStack.getInstance().finishActivity(EntrySuccessActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back keeps the default behaviour and closes only this screen, without the confirm
        // button's stack cleanup.
        super.onBackPressed();
    }
}
