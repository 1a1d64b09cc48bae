/*
 * Recognizes comma-separated invoice codes starting with "01" and looks the invoice up on the
 * server using two of their fields. A found invoice opens InvoiceActivity with its in-type and
 * invoice type. Anything else, including a request error, opens the empty result screen with the
 * raw text.
 */
package com.jalnovia.banbanapp.qr;

import android.content.Context;

import com.jalnovia.banbanapp.api.InvoiceApi;
import com.jalnovia.banbanapp.bean.bill.FindInvoiceBean;
import com.jalnovia.banbanapp.bean.bill.FindInvoiceParams;
import com.jalnovia.banbanapp.google_mvp.invoice.InvoiceActivity;
import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.dalvevex.app.common.mvp2.ApiObserver2;
import com.dalvevex.app.common.mvp2.SchedulerTransformer;
import com.dalvevex.app.common.utils.AppUtils;

import java.util.List;

/**
 * 发票入账处理
 */

public class InvoiceHandler extends QRHandler {

    public InvoiceHandler(Context context) {
        super(context);
    }

    public InvoiceHandler(Context context, QRHandler nextHandler) {
        super(context, nextHandler);
    }

    @Override
    protected boolean canHandle(String result) {
        boolean isExpressNumber=false;
        //判断是不是发票二维码
        if( AppUtils.countOccurrences(result, ",", true)==8||
                AppUtils.countOccurrences(result, ",", true)==7){
            isExpressNumber=   result != null
                    && result.startsWith("01");
        }
        return isExpressNumber;
    }

    @Override
    protected void handleCode(final String result) {
            // The third and fourth fields, at indices 2 and 3, are the lookup keys.
            String[] fields = result.split(",");
            final InvoiceApi invoiceApi = ServiceLocator.getInstance().getBean(InvoiceApi.class);
            RequestBean<FindInvoiceParams> requestBean = new RequestBean<>();
            FindInvoiceParams params=new FindInvoiceParams(fields[2],fields[3]);
            requestBean.setObject(params);
            invoiceApi.findInvoice(requestBean)
                    .compose(new SchedulerTransformer())
                    .subscribe(new   ApiObserver2<BaseData<FindInvoiceBean>>() {
                        @Override
                        public void success(BaseData<FindInvoiceBean> baseData) {
                            // Both a non-zero flag and a non-empty result list are required, and
                            // only the first result is used.
                            if (null!=baseData&&baseData.data.getFlag()!=0){
                                List<FindInvoiceBean.ResultBean> invoices = baseData.data.getResult();
                                if (null!=invoices&&invoices.size()!=0){
                                    FindInvoiceBean.ResultBean resultBean = invoices.get(0);
                                    int inType = resultBean.getInType();
                                    int invoiceType = resultBean.getInvoiceType();
                                    InvoiceActivity.start(context, result,inType,invoiceType);
                                    return;
                                }
                            }
                            openEmptyScreen(result);
                        }


                        @Override
                        public boolean error(Throwable throwable) {
                            openEmptyScreen(result);
                            return true;
                        }
                    });
    }
}
