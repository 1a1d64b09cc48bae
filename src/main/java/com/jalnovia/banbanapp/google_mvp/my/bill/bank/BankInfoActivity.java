/*
 * Shows a project's bank account details, built at runtime from server data instead of a fixed
 * layout. start passes the project id as the "id" extra, onCreate reads it and requests the bank
 * info at once, and the reply's blocks are turned into views appended to the ll_root container in
 * order. Each block gives one header view followed by a title and value row for every item with a
 * title and another for every item with an English title. The loading dialog is shown when the
 * request subscribes and closed when it completes.
 */
package com.jalnovia.banbanapp.google_mvp.my.bill.bank;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.api.ApiService;
import com.jalnovia.banbanapp.bean.bill.BankInfoBean;
import com.jalnovia.banbanapp.bean.bill.BankInfoParams;
import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.bluetooth.bean.Results;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.dalvevex.app.common.mvp.ResultObserver;
import com.dalvevex.app.common.mvp.RetryWithDelay;
import com.dalvevex.app.common.mvp.RxTransformers;
import com.dalvevex.app.common.mvp.RxTransformers2;

import java.util.List;

/**
 * 银行账户信息页面
 */
public class BankInfoActivity extends BaseToolbarActivity {

    /**
     * Stays 0 when the activity is opened without extras; that value is still sent to the server.
     */
    private long projectId;
    private LinearLayout rootLayout;

    /**
     * The "id" key must match the one read in onCreate.
     */
    public static void start(Context context, long projectId) {
        Intent intent = new Intent(context, BankInfoActivity.class);
        intent.putExtra("id", projectId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(getString(R.string.bank_info));
        setBackgroundColor(Color.WHITE);
        setContentView(R.layout.activity_bank_info);
        rootLayout = findViewById(R.id.ll_root);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            projectId = extras.getLong("id");
        }

        // Called after rootLayout is found, because the reply handler adds its views there.
        loadBankInfo();
    }

    private void loadBankInfo() {
        ApiService apiService = ServiceLocator.getInstance().getBean(ApiService.class);
        RequestBean<BankInfoParams> requestBean = new RequestBean<>();
        BankInfoParams params = new BankInfoParams();
        params.projectId = projectId;
        requestBean.setObject(params);
        // retryWhen sits before the thread and lifecycle transformers, so a retry re-runs just the
        // getBankInfo call upstream of it.
        apiService.getBankInfo(requestBean)
                .retryWhen(new RetryWithDelay())
                .compose(RxTransformers2.singleIoToMainTransformer())
                .compose(this.bindToLifecycle())
                .compose(RxTransformers.doOnSubscribeRun(new Runnable() {
                    @Override
                    public void run() {
                        showLoadingDialog();
                    }
                }))
                .compose(RxTransformers.doOnCompleteRun(new Runnable() {
                    @Override
                    public void run() {
                        closeLoadingDialog();
                    }
                }))
                .subscribe(new ResultObserver<BaseData<Results<BankInfoBean.BlockBean>>>() {
                    @Override
                    public void success(BaseData<Results<BankInfoBean.BlockBean>> data) {
                        // Every block adds its header, even one whose content turns out to be
                        // null.
                        for (BankInfoBean.BlockBean blockBean : data.data.results) {
                            // Inflating with rootLayout as parent but not attached gives the view
                            // the container's layout params; addView then attaches it.
                            TextView headTv = (TextView) LayoutInflater.from(BankInfoActivity.this).inflate(R.layout.item_bank_info_title, rootLayout, false);
                            headTv.setText(blockBean.getHead());
                            rootLayout.addView(headTv);

                            List<BankInfoBean.BlockBean.ContentBean> list = blockBean.getContent();
                            // Null content leaves just the header for this block.
                            if (list == null) {
                                continue;
                            }

                            for (BankInfoBean.BlockBean.ContentBean contentBean : list) {
                                String title = contentBean.getTitle();
                                // An item with title "Name" and an empty English title yields one
                                // row; with both set it yields two, the native one first.
                                if (!TextUtils.isEmpty(title)) {
                                    View contentView = LayoutInflater.from(BankInfoActivity.this).inflate(R.layout.item_bank_info, rootLayout, false);
                                    TextView titleTv = contentView.findViewById(R.id.tv_title);
                                    TextView contentTv = contentView.findViewById(R.id.tv_content);
                                    titleTv.setText(title);
                                    contentTv.setText(contentBean.getData());
                                    rootLayout.addView(contentView);
                                }

                                // The English row reuses the same item layout, filled from
                                // getTitleEng and getDataEng.
                                String engTitle = contentBean.getTitleEng();
                                if (!TextUtils.isEmpty(engTitle)) {
                                    View engView = LayoutInflater.from(BankInfoActivity.this).inflate(R.layout.item_bank_info, rootLayout, false);
                                    TextView engTitleTv = engView.findViewById(R.id.tv_title);
                                    TextView engContentTv = engView.findViewById(R.id.tv_content);
                                    engTitleTv.setText(engTitle);
                                    engContentTv.setText(contentBean.getDataEng());
                                    rootLayout.addView(engView);
                                }
                            }
                        }

                    }
                });
    }
}
