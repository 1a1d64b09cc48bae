/*
 * Sends a single company field change to the server. The integer type picks which field of
 * ChangeCompanyInfoParam carries the value, and the company id is always set.
 */
package com.dalvevex.entry.mvp.companies.info;

import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.mvp.BasePresenter;
import com.dalvevex.app.common.mvp.ResultObserver;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.dalvevex.entry.api.EntryApi;
import com.dalvevex.entry.bean.ChangeCompanyInfoParam;

public class CompanyInfoPresenter extends BasePresenter<CompanyInfoContract.View2> implements CompanyInfoContract.Presenter {

    private EntryApi entryApi = ServiceLocator.getInstance().getBean(EntryApi.class);

    public CompanyInfoPresenter(CompanyInfoContract.View2 mvpView) {
        super(mvpView);
    }

    @Override
    public void updateCompanyInfo(String companyId, int type, String value) {
        RequestBean<ChangeCompanyInfoParam> query = new RequestBean<>();
        ChangeCompanyInfoParam param = new ChangeCompanyInfoParam();
        param.companyId = companyId;
        // 1 maps to nickName, 2 to companyUrl and 3 to photoUrl; any other code sends a param with
        // only companyId set.
        if (type == 1) {
            param.nickName = value;
        } else if (type == 2) {
            param.companyUrl = value;
        } else if (type == 3) {
            param.photoUrl = value;
        }
        query.setObject(param);
        // No loading transformer here, unlike the list request, and success does nothing because
        // the fragment updates its views before calling this.
        entryApi.updateCompanyInfo(query)
                .compose(getRequestTransformer())
                .subscribe(new ResultObserver<BaseData>(getView()) {
                    @Override
                    public void success(BaseData data) {
                    }
                });
    }
}
