/*
 * Fetches pages of waiting join requests and submits audit decisions through DalvevexApi for the
 * team review screen. loadUsers asks for page 0 on refresh or one past the last loaded page on
 * load-more, ten at a time, and advances the page counter only after a successful reply with data.
 * audit posts a leaveId and status and, on success, tells the view to update the row at the given
 * position. Every callback checks isViewActive first so nothing is pushed to a view that is gone.
 */
package com.jalnovia.banbanapp.google_mvp.home.team;

import com.jalnovia.banbanapp.api.DalvevexApi;
import com.jalnovia.banbanapp.bean.home2.TeamBean;
import com.jalnovia.banbanapp.bean.home2.TeamJosnParams;
import com.jalnovia.banbanapp.bean.home2.TeamParams;
import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.CommonParams;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.mvp.BasePresenter;
import com.dalvevex.app.common.mvp.ResultObserver;
import com.dalvevex.app.common.mvp2.ServiceLocator;

import java.util.List;

public class TeamPresenterImpl extends BasePresenter<TeamContract.TeamView> implements TeamContract.TeamPresenter {

    /**
     * Zero-based index of the most recently loaded page.
     */
    private int page;

    public TeamPresenterImpl(TeamContract.TeamView baseView) {
        super(baseView);
    }

    @Override
    public void loadUsers(final boolean loadmore) {
        DalvevexApi api = ServiceLocator.getInstance().getBean(DalvevexApi.class);
        RequestBean<TeamParams> requestBean = new RequestBean<>();
        CommonParams header = requestBean.getCommonParam();
        // Computed here but stored only on success, so a failed load-more retries the same page:
        // with page 2 the request asks for 3, and page stays 2 until it succeeds.
        final int requestPage;
        if (loadmore) {
            requestPage = page + 1;
        } else {
            requestPage = 0;
        }
        header.setPage(requestPage);
        header.setPagesize(10);
        TeamParams params = new TeamParams();
        params.setAuditUserId(DalvevexPrefs.getUserId());
        params.setCompanyId(DalvevexPrefs.getCompanyId());
        // Audit type 2 is fixed for this screen; the reviewer and company ids come from
        // DalvevexPrefs.
        params.setAuditType(2);
        requestBean.setObject(params);

        api.findAuditWait(requestBean).compose(getRequestTransformer()).subscribe(new ResultObserver<BaseData<TeamBean>>(getView()) {
            @Override
            public void success(BaseData<TeamBean> result) {
                // A successful call without data is shown as a load failure, so the refresh or
                // load-more indicator still stops.
                if (TeamPresenterImpl.this.isViewActive() && result.data != null) {
                    page = requestPage;
                    List<TeamBean.UserInfoBean> data = result.data.getUserInfo();
                    TeamPresenterImpl.this.getView().showUserList(data, loadmore);

                } else if (TeamPresenterImpl.this.isViewActive()) {
                    TeamPresenterImpl.this.getView().showLoadFailed();
                }
            }

            @Override
            public boolean error(Throwable e) {
                if (TeamPresenterImpl.this.isViewActive()) {
                    TeamPresenterImpl.this.getView().showLoadFailed();
                }
                return true;
            }

            @Override
            public boolean operationError(BaseData<TeamBean> result, String msgCode, String msg) {
                if (TeamPresenterImpl.this.isViewActive()) {
                    TeamPresenterImpl.this.getView().showLoadFailed();
                }
                return true;
            }
        });
    }

    @Override
    public void audit(int leaveId, final int status, final int position) {
        DalvevexApi api = ServiceLocator.getInstance().getBean(DalvevexApi.class);
        RequestBean<TeamJosnParams> requestBean = new RequestBean<>();
        TeamJosnParams params = new TeamJosnParams(leaveId, status);
        requestBean.setObject(params);
        // Unlike loadUsers, this request also uses the loading transformer; only success is
        // handled here, so a failed audit leaves the row's status unchanged.
        api.approveJoinCompanyRequest(requestBean).compose(getRequestTransformer())
                .compose(getLoadingTransformer()).subscribe(new ResultObserver<BaseData>(getView()) {
            @Override
            public void success(BaseData result) {

                if (TeamPresenterImpl.this.isViewActive()) {
                    TeamPresenterImpl.this.getView().updateItemStatus(position, status);
                }
            }
        });
    }
}
