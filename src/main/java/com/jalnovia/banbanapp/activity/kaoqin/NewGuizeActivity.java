/*
 * Collects one line of text and forwards it as the "guize_name" extra. When the "isguize" flag is
 * set, the text names a new attendance rule and goes to SetTimeActivity; otherwise it is a leave
 * reason for OffWorkActivity, which loads it into its reason field. The flag also picks the title
 * and the input hint.
 */
package com.jalnovia.banbanapp.activity.kaoqin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.jalnovia.banbanapp.R;
import com.jaeger.library.StatusBarUtil;
import com.dalvevex.app.common.base.baseactivity.MvpActivity;
import com.dalvevex.app.common.mvp2.BasePresenter;

public class NewGuizeActivity extends MvpActivity implements View.OnClickListener {

    private boolean isGuize;
    private EditText nameEt;


    @Override
    public BasePresenter createPresenter() {
        // No presenter is used; the screen does all of its work in onClick.
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_guize);
        // doIntent runs first because initTitle and initView both read isGuize.
        doIntent();
        initTitle();
        initView();
    }

    private void doIntent() {
        Intent intent=getIntent();
        // When the extra is absent this defaults to false, which is the leave-application mode.
        isGuize = intent.getBooleanExtra("isguize",false);

    }


    private void initTitle() {
        if(isGuize){
            setTitle(getString(R.string.kaoqin_guize));
        }else{
            setTitle(getString(R.string.chuchai_shenqin));
        }
        setTitleColor2("#ffffff");
        setLeftIconDefault(R.drawable.fanhui_zhuce_icon);
        StatusBarUtil.setTransparent(this);
    }

    private void initView() {
        nameEt = findViewById(R.id.new_guize_et_input);
        findViewById(R.id.new_guize_ll).setOnClickListener(this);
        if(!isGuize){
            nameEt.setHint("请输入申请事由");
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.new_guize_ll:

                submitRuleName();

                break;
            default:
                break;

        }


    }

    private void submitRuleName() {
        String ruleName = nameEt.getText().toString().trim();
        // Blank or whitespace-only input stops here with a toast in either mode.
        if (TextUtils.isEmpty(ruleName)){
            Toast.makeText(this,"规则名称不能为空",Toast.LENGTH_SHORT).show();
                 return;
        }
        Intent intent=new Intent();
        intent.putExtra("guize_name",ruleName);
        if(isGuize) {
            intent.setClass(this, SetTimeActivity.class);
        }else {
            intent.setClass(this, OffWorkActivity.class);
        }
        // This screen stays on the back stack, and nothing is returned to its caller.
        startActivity(intent);
    }
}
