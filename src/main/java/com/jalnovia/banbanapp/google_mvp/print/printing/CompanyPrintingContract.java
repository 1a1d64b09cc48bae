/*
 * Pairs the company printing view and presenter: the presenter loads paged print records for a
 * company and the user's companies, and the view receives each result. The loadmore flag passes
 * through unchanged, so the view knows whether to append or replace.
 */
package com.jalnovia.banbanapp.google_mvp.print.printing;

import com.jalnovia.banbanapp.bean.CompanyBean;
import com.jalnovia.banbanapp.bean.print.PrinterDetail;
import com.dalvevex.app.common.mvp.MvpView;

import java.util.List;

public interface CompanyPrintingContract {

    interface View2 extends MvpView<CompanyPrintingContract.Presenter> {

        void showPrinterDetails(List<PrinterDetail.ResultBean> list, boolean loadmore);

        void showCompanyList(List<CompanyBean.AllCompanyInfoBean> infoBeans);
    }


    interface Presenter extends com.dalvevex.app.common.mvp.Presenter {

        void loadPrinterDetails(String mCompanyId, boolean loadmore);

        void loadCompanies();
    }
}
