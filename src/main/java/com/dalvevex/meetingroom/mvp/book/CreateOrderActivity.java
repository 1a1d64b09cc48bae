/*
 * Reads the order number from the intent, fills the company field from saved prefs and asks the
 * presenter for the order's detail. That detail is kept in info and drives the later steps: isPay
 * picks the pay path, and meetingroomId is used to release the slot. For the pay center, the
 * invoice details are saved as type 0 and the pay center opens at once, with BookResultActivity as
 * its result screen. For a contract, type 1 is posted, and the presenter's answer comes back in
 * onGetPayResult.
 */
package com.dalvevex.meetingroom.mvp.book;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.PayResultBean;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.mvp.BaseViewImplActivity;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.meetingroom.R;
import com.dalvevex.meetingroom.mvp.result.BookResultActivity;
import com.dalvevex.pay.bean.OrderDetailBean;

/**
 * Confirms the order that holds a booked slot: the room, the time and the price, the invoice
 * company and a remark. Confirming saves those, then pays in the pay center when the order is to
 * be paid there (isPay 1), else settles it by contract and shows the result. Cancelling, or
 * leaving with back, releases the slot.
 */
public class CreateOrderActivity extends BaseViewImplActivity<CreateOrderContract.Presenter>
        implements CreateOrderContract.View, View.OnClickListener {

    /**
     * The same key is used by start and by onCreate.
     */
    private static final String EXTRA_ORDER_NO = "order_no";

    private String orderNo;
    /**
     * Stays null until the detail arrives; until then confirm does nothing and back releases no
     * slot.
     */
    private OrderDetailBean.InfoBean info;
    private EditText companyView;
    private EditText remarkView;

    public static void start(Context context, String orderNo) {
        Intent intent = new Intent(context, CreateOrderActivity.class);
        intent.putExtra(EXTRA_ORDER_NO, orderNo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mr_activity_create_order);
        setPresenter(new CreateOrderPresenter(this));
        orderNo = getIntent().getStringExtra(EXTRA_ORDER_NO);
        companyView = findViewById(R.id.et_company);
        remarkView = findViewById(R.id.et_remark);
        // Pre-filled from the saved company name; the user may edit it before confirming.
        companyView.setText(DalvevexPrefs.getCompanyName());
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        mPresenter.getOrderDetail(orderNo);
    }

    @Override
    public void onGetOrderDetail(OrderDetailBean.InfoBean info) {
        // Kept for the isPay choice in onClick and for meetingroomId in onBackPressed.
        this.info = info;
        ((TextView) findViewById(R.id.tv_name)).setText(info.getMeetingroomName());
        ((TextView) findViewById(R.id.tv_address)).setText(info.getMeetingroomAddressDetail());
        ((TextView) findViewById(R.id.tv_time)).setText(getString(R.string.mr_order_time,
                info.getRentStartTime(), info.getRentEndTime()));
        ((TextView) findViewById(R.id.tv_price)).setText(getString(R.string.real_price,
                info.getCurrencySymbol() + info.getTotalPrice()));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            if (info == null) {
                return;
            }
            String remark = remarkView.getText().toString();
            String company = companyView.getText().toString();
            if (info.getIsPay() == 1) {
                // An empty remark is sent as null rather than as an empty string.
                mPresenter.postInvoiceAndNote(0, orderNo, company, TextUtils.isEmpty(remark) ? null : remark);
                // Opened right after the save call, without waiting for its answer.
                RouteNavigator.PayRouter.openPayCenter(this, orderNo, BookResultActivity.class);
            } else {
                // Type 1 saves the details and then settles by contract; the outcome arrives in
                // onGetPayResult.
                mPresenter.postInvoiceAndNote(1, orderNo, company, TextUtils.isEmpty(remark) ? null : remark);
            }
        } else if (v.getId() == R.id.btn_cancel) {
            // Cancel goes through onBackPressed, so it releases the slot just as back does.
            onBackPressed();
        }
    }

    @Override
    public void onGetPayResult(BaseData<PayResultBean> result) {
        // A missing answer or missing data becomes a failed result built by getFailedResult.
        PayResultBean payResult = result != null && result.data != null ? result.data : PayResultBean.getFailedResult("");
        // Sets the order number so that the result screen knows which order it reports.
        payResult.setOrderId(orderNo);
        BookResultActivity.start(this, payResult);
        // On failure this screen stays open under the result screen, so the user can try again.
        if (payResult.isSuccess()) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (info != null) {
            // The room id is a long in the bean but cast to int for the presenter.
            mPresenter.cancelBook((int) info.getMeetingroomId(), orderNo);
        }
        // Runs after the release request, so the screen closes either way.
        super.onBackPressed();
    }
}
