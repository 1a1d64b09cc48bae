/*
 * Presenter for the community screen that builds request envelopes, sends them through the
 * DalvevexApi obtained from the ServiceLocator, and hands results to the bound ExhibitionView.
 * Each call wraps a params object in a RequestBean, composes the base presenter's request
 * transformer, and then subscribes a ResultObserver. The paged load also sets a page number and a
 * fixed size of 10. Banner pictures go to showBanners and list items go to showData, while list
 * failures call showEmpty before the default handling runs.
 */
package com.jalnovia.banbanapp.google_mvp.home.community;

import com.jalnovia.banbanapp.api.DalvevexApi;
import com.jalnovia.banbanapp.bean.home2.CommunityBannerBean;
import com.jalnovia.banbanapp.bean.home2.CommunityBannerParams;
import com.jalnovia.banbanapp.bean.home2.CommunityLikeParams;
import com.jalnovia.banbanapp.bean.home2.EcologyListBean;
import com.jalnovia.banbanapp.bean.home2.EcologyListParams;
import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.mvp.BasePresenter;
import com.dalvevex.app.common.mvp.ResultObserver;
import com.dalvevex.app.common.mvp2.ServiceLocator;

import java.util.List;

/**
 * Holds no fields of its own; the view reference comes from BasePresenter through the constructor.
 */
public class CommunityPresenter extends BasePresenter<ExhibitionContract.ExhibitionView> implements ExhibitionContract.ExhibitionPresenter {
    public CommunityPresenter(ExhibitionContract.ExhibitionView mvpView) {
        super(mvpView);
    }

    @Override
    public void loadBanners() {
        DalvevexApi api = ServiceLocator.getInstance().getBean(DalvevexApi.class);
        RequestBean<CommunityBannerParams> requestBean = new RequestBean<>();
        CommunityBannerParams params = new CommunityBannerParams();
        // typeId is fixed at 1 for this banner query, so callers cannot choose another type.
        params.typeId = 1;
        requestBean.setObject(params);
        api.queryEcologyBannerPics(requestBean)
                .compose(getRequestTransformer())
                .subscribe(new ResultObserver<BaseData<CommunityBannerBean>>(getView()) {

                    @Override
                    public void success(BaseData<CommunityBannerBean> banner) {
                        // Only the pictures list from the response body is passed on; the other
                        // parts of CommunityBannerBean are not used here.
                        List<CommunityBannerBean.PicturesBean> pictures = banner.data.getPictures();
                        getView().showBanners(pictures);
                    }
                });


    }

    @Override
    public void loadPage(List<String> ids, int page) {
        DalvevexApi api = ServiceLocator.getInstance().getBean(DalvevexApi.class);
        RequestBean<EcologyListParams> requestBean = new RequestBean<>();
        // The page number is forwarded unchanged from the caller, and the size is fixed at 10
        // items per request.
        requestBean.setPage(page);
        requestBean.setPageSize(10);
        EcologyListParams params = new EcologyListParams();
        // User and company ids are read from DalvevexPrefs at call time, so they match the values
        // stored when the page is requested.
        params.userId = DalvevexPrefs.getUserId();
        params.companyId = DalvevexPrefs.getCompanyId();
        // A null ids list leaves params.id at its default, so no id filter is set; a non-null
        // list, even an empty one, is sent as given.
        if (ids != null) {
            params.id = ids;
        }
        requestBean.setObject(params);
        api.queryFilteredActivityList(requestBean)
                .compose(getRequestTransformer())
                .subscribe(new ResultObserver<BaseData<EcologyListBean>>(getView()) {

                    // Both a transport error and a failed result show the empty state first, then
                    // defer to ResultObserver's default handling and return its answer.
                    @Override
                    public boolean error(Throwable t) {
                        getView().showEmpty();
                        return super.error(t);
                    }

                    @Override
                    public boolean operationError(BaseData<EcologyListBean> data, String code, String msg) {
                        getView().showEmpty();
                        return super.operationError(data, code, msg);
                    }

                    @Override
                    public void success(BaseData<EcologyListBean> data) {
                        // This page's ecology items are handed straight to showData without any
                        // filtering.
                        List<EcologyListBean.EcologyBean> list = data.data.getEcologyBean();
                        getView().showData(list);
                    }
                });
    }

    @Override
    public void filterByCompany(int isLike, String companyId) {
        DalvevexApi api = ServiceLocator.getInstance().getBean(DalvevexApi.class);
        RequestBean<CommunityLikeParams> requestBean = new RequestBean<>();
        CommunityLikeParams params = new CommunityLikeParams();
        params.type = 1;
        params.isLike = isLike;
        params.companyId = companyId;
        requestBean.setObject(params);
        api.likeCommunity(requestBean)
                .compose(getRequestTransformer())
                .subscribe(new ResultObserver<BaseData>() {
                    @Override
                    public void success(BaseData data) {
                    }
                });
    }
}
