/*
 * The view can close its screen; the presenter submits an invoice code and number.
 */
package com.jalnovia.banbanapp.google_mvp.invoice;

import com.dalvevex.app.common.mvp.MvpView;
import com.dalvevex.app.common.mvp.Presenter;

public interface InvoiceContract {

    interface InvoiceView extends MvpView<InvoicePresenter> {
        void closeActivity();
    }

    interface InvoicePresenter extends Presenter {
        void submitInvoice(String code, String number);
    }
}
