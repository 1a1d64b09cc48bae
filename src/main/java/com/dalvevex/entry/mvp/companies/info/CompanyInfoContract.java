/*
 * Contract for the company-info edit screen: the view adds nothing to MvpView, and the presenter
 * sends one field update at a time, chosen by an integer type code.
 */
package com.dalvevex.entry.mvp.companies.info;

import com.dalvevex.app.common.mvp.MvpView;

public interface CompanyInfoContract {
    interface View2 extends MvpView<Presenter> {
    }

    interface Presenter extends com.dalvevex.app.common.mvp.Presenter {
        void updateCompanyInfo(String companyId, int type, String value);
    }
}
