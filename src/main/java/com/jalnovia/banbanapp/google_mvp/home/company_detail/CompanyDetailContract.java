package com.jalnovia.banbanapp.google_mvp.home.company_detail;

import com.jalnovia.banbanapp.bean.home2.CommunityCompanyBean;
import com.dalvevex.app.common.mvp.MvpView;
import com.dalvevex.app.common.mvp.Presenter;

/**
 * Company detail contract: the presenter loads by company id, and the view binds the result.
 */
public interface CompanyDetailContract {
    public interface CompanyDetailPresenter extends Presenter {
        void loadCompanyInfo(String companyId);
    }

    public interface CompanyDetailView extends MvpView<CompanyDetailPresenter> {
        void bindCompany(CommunityCompanyBean.CompanyBean mBean);
    }
}
