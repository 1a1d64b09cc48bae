/*
 * Fetches the label list through BriefingApi with an empty placeholder payload and hands it to the
 * PickLabelView's showLabels. The API is looked up from ServiceLocator on each loadLabels call
 * instead of being kept in a field.
 */
package com.dalvevex.briefing.label;

import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.bean.Result;
import com.dalvevex.app.common.mvp.BasePresenter;
import com.dalvevex.app.common.mvp.ResultObserver;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.dalvevex.briefing.api.BriefingApi;
import com.dalvevex.briefing.bean.LabelResultBean;

public class PickLabelPresenterImpl extends BasePresenter<PickLabelContract.PickLabelView> implements PickLabelContract.PickLabelPresenter {

    public PickLabelPresenterImpl(PickLabelContract.PickLabelView view) {
        super(view);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void loadLabels() {
        BriefingApi briefingApi = ServiceLocator.getInstance().getBean(BriefingApi.class);
        RequestBean<Object> requestBean = new RequestBean<>();
        requestBean.setObject(new Object());
        briefingApi.getLabels(requestBean).compose(getRequestTransformer())
                .subscribe(new ResultObserver<BaseData<Result<LabelResultBean>>>(getView()) {
                    @Override
                    public void success(BaseData<Result<LabelResultBean>> data) {
                        // The labels from the response go straight to the view, and
                        // PickLabelFragment then sets checked flags on these LabelBean objects.
                        getView().showLabels(data.data.result.getLabels());
                    }
                });
    }
}
