/*
 * Fetches the filter options for the filter screen. loadFilterData wraps the type in a request and
 * calls the briefing API with the request and loading transformers. On success it hands the
 * result's types and then its users to the view. Types go first because the view stores them and
 * restores the type and date state before the user rows are built.
 */
package com.dalvevex.briefing.filter;

import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.bean.Result;
import com.dalvevex.app.common.mvp.BasePresenter;
import com.dalvevex.app.common.mvp.ResultObserver;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.dalvevex.briefing.api.BriefingApi;
import com.dalvevex.briefing.bean.DailyFilterBean;
import com.dalvevex.briefing.bean.FilterParams;

public class DailyFilterPresenterImpl extends BasePresenter<DailyFilterContract.View> implements DailyFilterContract.Presenter {

    public DailyFilterPresenterImpl(DailyFilterContract.View view) {
        super(view);
    }
    @Override
    public void loadFilterData(int type) {
        // The API is looked up from ServiceLocator on every call.
        BriefingApi briefingApi = ServiceLocator.getInstance().getBean(BriefingApi.class);

        RequestBean<FilterParams> requestBean = new RequestBean<>();
        FilterParams filterParams = new FilterParams();
        filterParams.type = type;
        requestBean.setObject(filterParams);
        briefingApi.getFilters(requestBean)
                .compose(getRequestTransformer())
                .compose(getLoadingTransformer())
                .subscribe(new ResultObserver<BaseData<Result<DailyFilterBean>>>(getView()) {
                    @Override
                    public void success(BaseData<Result<DailyFilterBean>> dailyFilterBeanBaseData) {
                        // Reads the payload from data.result of the response.
                        DailyFilterBean result = dailyFilterBeanBaseData.data.result;
                        getView().showTypes(result.getTypes());
                        getView().showUserList(result.getUserList());
                    }
                });
    }
}
