/*
 * Looks up a company by code and then sends a request to join it. Each call fetches the LoginApi
 * bean from ServiceLocator and reports results to the bound JoinCompanyView. Both methods build a
 * RequestBean around a params object. Its addCompanyType is the caller's type as a string, and the
 * code goes into companyInCode when type is 1. Responses pass through the request transformer and
 * then the loading transformer before the observer runs. joinCompany also sets the stored user id
 * as auditUserId, and turns two server error codes into JoinCompanyBean results that the view
 * receives on its success path.
 */
package com.dalvevex.login.join;

import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.mvp.BasePresenter;
import com.dalvevex.app.common.mvp.ResultObserver;
import com.dalvevex.app.common.mvp.SimpleObserver;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.dalvevex.login.R;
import com.dalvevex.login.api.LoginApi;
import com.dalvevex.login.bean.JoinCompanyBean;
import com.dalvevex.login.bean.JoinCompanyParams;
import com.dalvevex.login.bean.QueryCompanyBean;
import com.dalvevex.login.bean.QueryCompanyParams;

public class JoinCompanyPresenter extends BasePresenter<JoinCompanyContract.JoinCompanyView> implements JoinCompanyContract.JoinCompanyPresenter {

    public JoinCompanyPresenter(JoinCompanyContract.JoinCompanyView view) {
        super(view);
    }

    /**
     * @param type 1 使用 companyInCode，其他使用 companyCode
     */
    @Override
    public void queryCompany(int type, String companyCode) {
        // The API bean is looked up on every call and is not kept in a field.
        LoginApi api = ServiceLocator.getInstance().getBean(LoginApi.class);
        RequestBean<QueryCompanyParams> requestBean = new RequestBean<>();
        QueryCompanyParams params = new QueryCompanyParams();
        params.addCompanyType = "" + type;
        // Any type other than 1 fills companyCode, so type 2 and type 0 send the same fields and
        // differ only in addCompanyType.
        if (type == 1) {
            params.companyInCode = companyCode;
        } else {
            params.companyCode = companyCode;
        }
        requestBean.setObject(params);
        api.findCompanyByCode(requestBean)
                .compose(getRequestTransformer())
                .compose(getLoadingTransformer())
                .subscribe(new SimpleObserver<BaseData<QueryCompanyBean>>() {
                    @Override
                    public void onError(Throwable e) {
                        getView().showQueryError(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseData<QueryCompanyBean> baseData) {
                        QueryCompanyBean companyBean = baseData.data;
                        // A response with no data, or data without company info, counts as a
                        // failure, and the server message is shown in place of company details.
                        if (companyBean != null && companyBean.getOfcCompanyInfo() != null) {
                            getView().showCompanyInfo(companyBean.getOfcCompanyInfo());
                        } else {
                            getView().showQueryError(baseData.message);
                        }
                    }
                });
    }

    /**
     * @param type 1 使用 companyInCode，2 使用 companyCode
     */
    @Override
    public void joinCompany(int type, String companyCode) {
        LoginApi api = ServiceLocator.getInstance().getBean(LoginApi.class);
        RequestBean<JoinCompanyParams> requestBean = new RequestBean<>();
        JoinCompanyParams params = new JoinCompanyParams();
        params.addCompanyType = "" + type;
        if (type == 1) {
            params.companyInCode = companyCode;
        } else if (type == 2) {
            params.companyCode = companyCode;
        }
        // The join request is tied to whatever user id DalvevexPrefs holds when it is sent.
        params.auditUserId = DalvevexPrefs.getUserId();
        requestBean.setObject(params);
        api.addAuditRecord(requestBean)
                .compose(getRequestTransformer())
                .compose(getLoadingTransformer())
                .subscribe(new ResultObserver<BaseData<JoinCompanyBean>>(getView()) {
                    @Override
                    public void success(BaseData<JoinCompanyBean> data) {
                        getView().onJoinSuccess(data.data);
                    }

                    @Override
                    public boolean operationError(BaseData<JoinCompanyBean> bean, String code, String message) {
                        // Codes 5060 and 5062 reach onJoinSuccess as results 3 and 4, each
                        // carrying the server message, and return true without calling
                        // super.operationError. Code 1005 shows a toast and then still falls
                        // through to the default handling.
                        if ("5060".equals(code)) {
                            JoinCompanyBean companyBean = new JoinCompanyBean();
                            companyBean.setResultMessage(message);
                            companyBean.setResult(3);
                            getView().onJoinSuccess(companyBean);
                            return true;
                        } else if ("5062".equals(code)) {
                            JoinCompanyBean companyBean = new JoinCompanyBean();
                            companyBean.setResultMessage(message);
                            companyBean.setResult(4);
                            getView().onJoinSuccess(companyBean);
                            return true;
                        } else if ("1005".equals(code)) {
                            getView().showToast(getContext().getString(R.string.lg_input_information_error));
                        }
                        return super.operationError(bean, code, message);
                    }
                });

    }
}
