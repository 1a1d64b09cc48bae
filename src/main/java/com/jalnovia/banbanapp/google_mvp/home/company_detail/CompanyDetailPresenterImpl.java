/*
 * Presenter that fetches one company's profile by id and passes its info object to the bound
 * view's bindCompany. The request goes through the DalvevexApi from the ServiceLocator, and the
 * request transformer and then the loading transformer are applied before subscribing.
 */
package com.jalnovia.banbanapp.google_mvp.home.company_detail;

import com.jalnovia.banbanapp.api.DalvevexApi;
import com.jalnovia.banbanapp.bean.home2.CommunityCompanyBean;
import com.jalnovia.banbanapp.bean.home2.CommunityCompanyInfoParams;
import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.mvp.BasePresenter;
import com.dalvevex.app.common.mvp.ResultObserver;
import com.dalvevex.app.common.mvp2.ServiceLocator;

public class CompanyDetailPresenterImpl extends BasePresenter<CompanyDetailContract.CompanyDetailView> implements CompanyDetailContract.CompanyDetailPresenter {

    public CompanyDetailPresenterImpl(CompanyDetailContract.CompanyDetailView mvpView) {
        super(mvpView);
    }

    @Override
    public void loadCompanyInfo(String companyId) {
        DalvevexApi api = ServiceLocator.getInstance().getBean(DalvevexApi.class);
        RequestBean<CommunityCompanyInfoParams> requestBean = new RequestBean<>();
        CommunityCompanyInfoParams params = new CommunityCompanyInfoParams();
        params.companyId = companyId;
        requestBean.setObject(params);
        // Unlike the community presenters, this call also composes the loading transformer, after
        // the request transformer.
        api.queryEcologyCompanies(requestBean)
                .compose(getRequestTransformer())
                .compose(getLoadingTransformer())
                .subscribe(new ResultObserver<BaseData<CommunityCompanyBean>>(getView()) {

                    @Override
                    public void success(BaseData<CommunityCompanyBean> data) {
                        // Only the info part of the response is bound, and failures are left to
                        // ResultObserver's default handling.
                        CommunityCompanyBean bean = data.data;
                        getView().bindCompany(bean.getInfo());
                    }
                });
    }
}
