/*
 * Pairs a view that renders a list of company info beans with a presenter that loads them; the
 * fragment and presenter in this package implement the two sides.
 */
package com.dalvevex.entry.mvp.companies;

import com.dalvevex.app.common.mvp.MvpView;
import com.dalvevex.entry.bean.CompanyBean;

import java.util.List;

public interface ManageCompanyContract {
    interface View2 extends MvpView<Presenter> {
        void showCompanies(List<CompanyBean.AllCompanyInfoBean> companies);
    }

    interface Presenter extends com.dalvevex.app.common.mvp.Presenter {
        void loadCompanies();
    }
}
