/*
 * Lists the invoices saved for the current user, each row showing its code and number, with an
 * empty message when there are none. onCreate sets up the list and makes one request through
 * InvoiceApi. The answer replaces the adapter's data and decides whether the empty text is
 * visible.
 */
package com.jalnovia.banbanapp.google_mvp.invoice.log;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.api.InvoiceApi;
import com.jalnovia.banbanapp.bean.UserId;
import com.jalnovia.banbanapp.bean.bill.InvoiceListBean;
import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.mvp2.ApiObserver2;
import com.dalvevex.app.common.mvp2.SchedulerTransformer;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 发票记录：the invoices the user has claimed, opened after an invoice is saved.
 */
public class InvoiceLogActivity extends BaseToolbarActivity {

    private TextView emptyText;
    /**
     * Created in onCreate with the row layout; loadInvoices only swaps its data.
     */
    private BaseQuickAdapter<InvoiceListBean.ResultBean, BaseViewHolder> adapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, InvoiceLogActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_log);
        setTitle(R.string.invoice_log);
        emptyText = findViewById(R.id.tv_empty);
        RecyclerView recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<InvoiceListBean.ResultBean, BaseViewHolder>(R.layout.item_invoice_log) {
            @Override
            protected void convert(BaseViewHolder helper, InvoiceListBean.ResultBean item) {
                helper.setText(R.id.tv_code, item.getInvoiceCode())
                        .setText(R.id.tv_number, item.getInvoiceHaoma());
            }
        };
        recyclerView.setAdapter(adapter);
        loadInvoices();
    }

    private void loadInvoices() {
        InvoiceApi invoiceApi = ServiceLocator.getInstance().getBean(InvoiceApi.class);
        RequestBean<UserId> requestBean = new RequestBean<>();
        // The request carries only the user id from the preferences; no paging is set.
        requestBean.setObject(new UserId(DalvevexPrefs.getUserId()));
        // Only success is handled here, so on a failed call this screen changes neither the list
        // nor the empty text.
        invoiceApi.findInvoiceInfo(requestBean)
                .compose(new SchedulerTransformer())
                .subscribe(new ApiObserver2<BaseData<InvoiceListBean>>() {
                    @Override
                    public void success(BaseData<InvoiceListBean> baseData) {
                        // Missing data gives a null list, the same as a missing result. A null or
                        // empty list shows the empty text; any other list hides it.
                        List<InvoiceListBean.ResultBean> list = baseData.data == null ? null : baseData.data.getResult();
                        adapter.setNewData(list);
                        emptyText.setVisibility(list == null || list.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }
}
