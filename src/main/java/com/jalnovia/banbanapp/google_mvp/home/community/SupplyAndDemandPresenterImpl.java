/*
 * Loads paged supply, demand and activity entries, and marks interest in an activity, each through
 * the DalvevexApi from the ServiceLocator. Every request wraps a params object in a RequestBean
 * and passes through the base presenter's request transformer before reporting to the bound view.
 * List pages go to showData, and a failed list load shows the empty state.
 */
package com.jalnovia.banbanapp.google_mvp.home.community;

import android.util.Log;

import com.jalnovia.banbanapp.api.DalvevexApi;
import com.jalnovia.banbanapp.bean.home2.BeInterestingParams;
import com.jalnovia.banbanapp.bean.home2.CommunityListBean;
import com.jalnovia.banbanapp.bean.home2.CommunityListParams;
import com.jalnovia.banbanapp.bean.home2.SupplyAndDemandBean;
import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.mvp.BasePresenter;
import com.dalvevex.app.common.mvp.ResultObserver;
import com.dalvevex.app.common.mvp2.ServiceLocator;

import java.util.List;

public class SupplyAndDemandPresenterImpl extends BasePresenter<SupplyAndDemandContract.SupplyAndDemandView> implements SupplyAndDemandContract.SupplyAndDemandPresenter {
    public SupplyAndDemandPresenterImpl(SupplyAndDemandContract.SupplyAndDemandView mvpView) {
        super(mvpView);
    }

    @Override
    public void loadSupplyAndDemand(int type, int source, List<String> ids, int page, String companyId) {
        // Logs the requested type under the devlog tag on each load.
        Log.d("devlog", "onSupplyAndDemand:" + type);
        DalvevexApi api = ServiceLocator.getInstance().getBean(DalvevexApi.class);
        RequestBean<CommunityListParams> requestBean = new RequestBean<>();
        CommunityListParams params = new CommunityListParams();
        requestBean.setPage(page);
        // The page size is fixed at 10; the page number comes from the caller.
        requestBean.setPageSize(10);
        params.type = type;
        // source chooses the filter. A value of 1 sends only the stored user id, 2 sends the
        // passed companyId plus the stored user id, and any other value sends neither. For
        // example, source 2 with companyId "c1" sends company c1 and the current stored user id.
        if (source == 1) {
            params.userId = DalvevexPrefs.getUserId();
        } else if (source == 2) {
            params.companyId = companyId;
            params.userId = DalvevexPrefs.getUserId();
        }
        // Null ids leaves the id filter unset; a non-null list is sent as it is.
        if (ids != null) {
            params.id = ids;
        }
        requestBean.setObject(params);
        api.listActivityAndDemandAndServiceInfo(requestBean)
                .compose(getRequestTransformer())
                .subscribe(new ResultObserver<BaseData<CommunityListBean>>(getView()) {

                    // On a transport error or a failed result, the empty state is shown before the
                    // default ResultObserver handling runs.
                    @Override
                    public boolean error(Throwable t) {
                        getView().showEmpty();
                        return super.error(t);
                    }

                    @Override
                    public boolean operationError(BaseData<CommunityListBean> data, String code, String msg) {
                        getView().showEmpty();
                        return super.operationError(data, code, msg);
                    }

                    @Override
                    public void success(BaseData<CommunityListBean> data) {
                        // Only the supplyOrDemand list from the body reaches the view.
                        List<SupplyAndDemandBean> list = data.data.getSupplyOrDemand();
                        getView().showData(list);
                    }
                });
    }

    @Override
    public void interestInActivity(long activityId) {
        // Interest is recorded under the user and company ids read from DalvevexPrefs when the
        // call is made.
        DalvevexApi api = ServiceLocator.getInstance().getBean(DalvevexApi.class);
        RequestBean<BeInterestingParams> requestBean = new RequestBean<>();
        BeInterestingParams params = new BeInterestingParams();
        params.userId = DalvevexPrefs.getUserId();
        params.companyId = DalvevexPrefs.getCompanyId();
        params.activityId = activityId;
        requestBean.setObject(params);
        api.pushEcologyInterests(requestBean)
                .compose(getRequestTransformer())
                .subscribe(new ResultObserver<BaseData>(getView()) {
                    @Override
                    public void success(BaseData data) {

                    }
                });
    }
}
