/*
 * Sends the invoice code and number, together with the company and user ids from stored
 * preferences, to the invoice API. On success it opens the invoice log and closes the current
 * screen.
 */
package com.jalnovia.banbanapp.google_mvp.invoice;

import android.text.TextUtils;

import com.jalnovia.banbanapp.api.InvoiceApi;
import com.jalnovia.banbanapp.bean.bill.SaveAppInvoiceInfo;
import com.jalnovia.banbanapp.google_mvp.invoice.log.InvoiceLogActivity;
import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.mvp.BasePresenter;
import com.dalvevex.app.common.mvp.ResultObserver;
import com.dalvevex.app.common.mvp2.ServiceLocator;

public class InvoicePresenterImpl extends BasePresenter<InvoiceContract.InvoiceView> implements InvoiceContract.InvoicePresenter {

    public InvoicePresenterImpl(InvoiceContract.InvoiceView baseView) {
        super(baseView);
    }

    @Override
    public void submitInvoice(String code, String number) {
        // Returns without sending a request or showing a message when either value is empty.
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(number)) {
            return;
        }
        InvoiceApi invoiceApi = ServiceLocator.getInstance().getBean(InvoiceApi.class);
        RequestBean<SaveAppInvoiceInfo> requestBean = new RequestBean<>();

        SaveAppInvoiceInfo invoideInfo = new SaveAppInvoiceInfo();
        invoideInfo.setCompanyId(DalvevexPrefs.getCompanyId());
        invoideInfo.setUserId(DalvevexPrefs.getUserId());
        invoideInfo.setInvoiceCode(code);
        invoideInfo.setInvoiceHaoma(number);
        requestBean.setObject(invoideInfo);
        // Both transformers from the base presenter wrap the call before subscribing; only the
        // success callback is handled here.
        invoiceApi.saveInvoiceInfo(requestBean)
                .compose(getRequestTransformer())
                .compose(getLoadingTransformer())
                .subscribe(new ResultObserver<BaseData>() {
                    @Override
                    public void success(BaseData that) {
                        InvoiceLogActivity.start(getContext());
                        // The log screen starts either way, but the view is closed only if it is
                        // still active, since the reply may arrive after the fragment is gone.
                        if (isViewActive()) {
                            getView().closeActivity();
                        }

                    }
                });

    }
}
