/*
 * Fetches the current user's company list and hands it to the view. Both the request's originator
 * and its payload come from the cached user id in UserPrefs, and the org id comes from the cached
 * company id.
 */
package com.dalvevex.entry.mvp.companies;

import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.cache.UserPrefs;
import com.dalvevex.app.common.mvp.BasePresenter;
import com.dalvevex.app.common.mvp.ResultObserver;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.dalvevex.entry.api.EntryApi;
import com.dalvevex.entry.bean.CompanyBean;

public class ManageCompanyPresenter extends BasePresenter<ManageCompanyContract.View2> implements ManageCompanyContract.Presenter {

    private EntryApi entryApi = ServiceLocator.getInstance().getBean(EntryApi.class);

    public ManageCompanyPresenter(ManageCompanyContract.View2 mvpView) {
        super(mvpView);
    }

    @Override
    public void loadCompanies() {
        RequestBean<Integer> query = new RequestBean<>();
        // The user id is cast to long for the originator field, while the same id goes unchanged
        // as the request object below.
        query.getCommonParam().setOriginatorId((long) UserPrefs.getUserId());
        query.getCommonParam().setOrgId(UserPrefs.getCompanyId());
        query.setObject(UserPrefs.getUserId());
        // The request transformer is applied before the loading one; on success, the
        // allCompanyInfo list from the response is passed straight to the view with no filtering
        // or sorting.
        entryApi.listCompanyInfos(query)
                .compose(getRequestTransformer())
                .compose(getLoadingTransformer())
                .subscribe(new ResultObserver<BaseData<CompanyBean>>(getView()) {
                    @Override
                    public void success(BaseData<CompanyBean> data) {
                        ManageCompanyPresenter.this.getView().showCompanies(data.data.allCompanyInfo);
                    }
                });
    }
}
