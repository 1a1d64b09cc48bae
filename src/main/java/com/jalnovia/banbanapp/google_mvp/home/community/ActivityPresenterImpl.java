/*
 * Fetches the community activity list, the banner pictures and like actions for an ActivityView,
 * looking up the DalvevexApi bean from ServiceLocator on each call. loadActivities picks between
 * two list endpoints by mode, and either result reaches the view through showData, or through
 * showEmpty on failure. loadBanners feeds showBanners, while likeActivity sends its request and
 * does nothing with the reply. The list and banner requests go through getRequestTransformer and
 * an observer bound to the view; the like request uses its own IO-to-main transformer and an
 * observer with no view.
 */
package com.jalnovia.banbanapp.google_mvp.home.community;

import com.jalnovia.banbanapp.api.DalvevexApi;
import com.jalnovia.banbanapp.bean.home2.CActivityBean;
import com.jalnovia.banbanapp.bean.home2.CommunityBannerBean;
import com.jalnovia.banbanapp.bean.home2.CommunityBannerParams;
import com.jalnovia.banbanapp.bean.home2.CommunityLikeParams;
import com.jalnovia.banbanapp.bean.home2.CommunityListBean;
import com.jalnovia.banbanapp.bean.home2.CommunityListParams;
import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.mvp.BasePresenter;
import com.dalvevex.app.common.mvp.ResultObserver;
import com.dalvevex.app.common.mvp.RxTransformers2;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.dalvevex.app.common.utils.LogUtils;

import io.reactivex.Observable;

import java.util.List;

public class ActivityPresenterImpl extends BasePresenter<ActivityContract.ActivityView>
        implements ActivityContract.ActivityPresenter {

    public ActivityPresenterImpl(ActivityContract.ActivityView view) {
        super(view);
    }

    @Override
    public void loadActivities(int mode, List<String> filterTags, int page, String companyId) {
        LogUtils.logDebugTagged("CActivity:" + mode);
        DalvevexApi bean = ServiceLocator.getInstance().getBean(DalvevexApi.class);
        Observable<BaseData<CommunityListBean>> request;
        // Mode 0 calls queryActivityInfoListByTypeId with no filter object, so filterTags and companyId are
        // ignored.
        if (mode == 0) {
            RequestBean<Object> param = new RequestBean<>();
            param.setPage(page);
            // Both branches ask for pages of 10, so page counting stays the same whichever
            // endpoint the mode selects.
            param.setPageSize(10);
            param.setObject(null);

            request = bean.queryActivityInfoListByTypeId(param);
        } else {
            //利用社区活动列表获取数据
            RequestBean<CommunityListParams> param = new RequestBean<>();
            CommunityListParams params = new CommunityListParams();
            param.setPage(page);
            param.setPageSize(10);
            // Any mode other than 0, 1 or 2 still lands here and sends only the fixed type and any
            // filter ids, with no user or company.
            params.type = 3;

            if (mode == 1) {
                params.userId = DalvevexPrefs.getUserId();
            } else if (mode == 2) {
                //查看公司的
                params.userId = DalvevexPrefs.getUserId();
                params.companyId = companyId;
            }

            //活动
            if (filterTags != null) {
                // A null filterTags skips this assignment, while an empty list is still sent as it
                // is.
                params.id = filterTags;
            }
            param.setObject(params);

            request = bean.listActivityAndDemandAndServiceInfo(param);
        }
        request.compose(getRequestTransformer())
                .subscribe(new ResultObserver<BaseData<CommunityListBean>>(getView()) {

                    @Override
                    public void success(BaseData<CommunityListBean> data) {

                        // Both endpoints are typed to return CommunityListBean, so this one
                        // handler serves every mode.
                        List<CActivityBean> activityBeans = data.data.getActivities();

                        getView().showData(activityBeans);
                    }

                    @Override
                    public boolean error(Throwable throwable) {
                        // The empty view is shown first, and the base handler's return value is
                        // passed back unchanged.
                        getView().showEmpty();
                        return super.error(throwable);
                    }

                    @Override
                    public boolean operationError(BaseData<CommunityListBean> baseData, String sCode, String errMsg) {
                        getView().showEmpty();
                        return super.operationError(baseData, sCode, errMsg);
                    }
                });
    }

    @Override
    public void loadBanners() {
        DalvevexApi service = ServiceLocator.getInstance().getBean(DalvevexApi.class);
        RequestBean<CommunityBannerParams> param = new RequestBean<>();
        CommunityBannerParams params = new CommunityBannerParams();
        // typeId is the only field set, and no page or page size is given for banners.
        params.typeId = 2;
        param.setObject(params);

        service.queryEcologyBannerPics(param)
                .compose(getRequestTransformer())
                .subscribe(new ResultObserver<BaseData<CommunityBannerBean>>(getView()) {

                    @Override
                    public void success(BaseData<CommunityBannerBean> data) {
                        // Only success is overridden here, so a failed banner load gets just the
                        // base ResultObserver handling.
                        List<CommunityBannerBean.PicturesBean> pictures = data.data.getPictures();

                        getView().showBanners(pictures);
                    }
                });

    }

    @Override
    public void likeActivity(int isLike, int id) {
        DalvevexApi service = ServiceLocator.getInstance().getBean(DalvevexApi.class);
        RequestBean<CommunityLikeParams> param = new RequestBean<>();
        CommunityLikeParams params = new CommunityLikeParams();
        params.type = 2;
        params.isLike = isLike;
        params.secActivityId = id;
        param.setObject(params);

        // The reply is ignored, so the view is never told whether the like went through.
        service.likeCommunity(param)
                .compose(RxTransformers2.singleIoToMainTransformer())
                .subscribe(new ResultObserver<BaseData>() {
                    @Override
                    public void success(BaseData s) {

                    }
                });
    }
}
