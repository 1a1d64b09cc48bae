/*
 * Fetches statistics for a type and passes the user list straight to the view, and saves follow
 * changes. Both requests use one BriefingApi looked up when the presenter is created. Loading
 * statistics also applies the loading transformer, while saving a follow ignores the reply.
 */
package com.dalvevex.briefing.statistic;

import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.bean.Result;
import com.dalvevex.app.common.mvp.BasePresenter;
import com.dalvevex.app.common.mvp.ResultObserver;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.dalvevex.briefing.api.BriefingApi;
import com.dalvevex.briefing.bean.FollowParams;
import com.dalvevex.briefing.bean.StatisticBean;
import com.dalvevex.briefing.bean.StatisticListBean;
import com.dalvevex.briefing.bean.StatisticParams;

import java.util.List;

public class StatisticPresenter extends BasePresenter<StatisticContract.View2> implements StatisticContract.Presenter {

    private BriefingApi api = ServiceLocator.getInstance().getBean(BriefingApi.class);

    public StatisticPresenter(StatisticContract.View2 view2) {
        super(view2);
    }

    @Override
    public void loadStatistics(int type) {
        RequestBean<StatisticParams> requestBean = new RequestBean<>();
        StatisticParams params = new StatisticParams();
        params.type = type;
        requestBean.setObject(params);
        api.getStatistics(requestBean).compose(getRequestTransformer()).compose(getLoadingTransformer()).subscribe(new ResultObserver<BaseData<Result<StatisticListBean>>>(getView()) {
            @Override
            public void success(BaseData<Result<StatisticListBean>> o) {
                // The user list is shown as returned, with no filtering or empty check here.
                List<StatisticBean> data = o.data.result.getStatisticUserList();
                getView().showData(data);
            }
        });
    }

    @Override
    public void setFollow(int followUserId, boolean follow) {
        RequestBean<FollowParams> requestBean = new RequestBean<>();
        FollowParams params = new FollowParams();
        params.followUserId = followUserId;
        params.follow = follow;
        requestBean.setObject(params);
        // Built without the view, unlike in loadStatistics; the fragment has already updated the
        // row before this request is sent.
        api.saveFollow(requestBean).compose(getRequestTransformer()).subscribe(new ResultObserver<BaseData>() {
            @Override
            public void success(BaseData o) {

            }
        });
    }
}
