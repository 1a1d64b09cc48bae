/*
 * Loads the home screen and its labels through BriefingApi and pushes the results into the
 * HomeView. getData sends a request whose payload is an empty placeholder object and hides the
 * loading animation through a completion hook. It caches the title when the view is active and
 * saving is enabled, then hands the title, like count, chosen types, function items and notices to
 * the view. loadLabels fetches the labels and passes them on as a new ArrayList. Both methods
 * return at once; results arrive later in the subscribed ResultObserver.
 */
package com.dalvevex.briefing.home;

import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.bean.Result;
import com.dalvevex.app.common.cache.AppConfig2;
import com.dalvevex.app.common.cache.CacheManager;
import com.dalvevex.app.common.mvp.BasePresenter;
import com.dalvevex.app.common.mvp.ResultObserver;
import com.dalvevex.app.common.mvp.RxTransformers;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.dalvevex.briefing.api.BriefingApi;
import com.dalvevex.briefing.bean.DailyHomeBean;
import com.dalvevex.briefing.bean.LabelBean;
import com.dalvevex.briefing.bean.LabelResultBean;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class HomePresenterImpl extends BasePresenter<HomeContract.HomeView> implements HomeContract.HomePresenter {
    /**
     * Looked up once from the ServiceLocator in the constructor and shared by both requests.
     */
    private BriefingApi briefingApi;

    public HomePresenterImpl(HomeContract.HomeView view) {
        super(view);
        this.briefingApi = ServiceLocator.getInstance().getBean(BriefingApi.class);
    }

    @Override
    public void getData() {
        RequestBean<Object> requestBean = new RequestBean<>();
        // The payload is a plain new Object, so no caller data goes into the request.
        requestBean.setObject(new Object());
        briefingApi.getHome(requestBean)
                .compose(getRequestTransformer()).<BaseData<Result<DailyHomeBean>>>
                compose(RxTransformers.<BaseData<Result<DailyHomeBean>>>doOnCompleteRun(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideLoading();
                    }
                }))
                .doOnNext(new Consumer<BaseData<Result<DailyHomeBean>>>() {
                    @Override
                    public void accept(BaseData<Result<DailyHomeBean>> data) throws Exception {
                        // doOnNext runs before the observer's success for the same item, so the
                        // title is cached before the view is updated with it.
                        saveTitle(data);
                    }

                    private void saveTitle(BaseData<Result<DailyHomeBean>> data) {
                        if (data == null || data.data == null) {
                            return;
                        }

                        DailyHomeBean result = data.data.result;
                        // The title is written under AppConfig2's titleKey only while the view is
                        // still active and its isSaveEnabled returns true.
                        if (isViewActive() && getView().isSaveEnabled()) {
                            CacheManager.getInstance().putObject(AppConfig2.getInstance().titleKey, result.getTitle());
                        }
                    }
                })
                .subscribe(new ResultObserver<BaseData<Result<DailyHomeBean>>>(getView()) {
                    @Override
                    public void success(BaseData<Result<DailyHomeBean>> data) {
                        // A null response or null data ends here without touching the view;
                        // otherwise the five view calls below run in this order.
                        if (data == null || data.data == null) {
                            return;
                        }

                        DailyHomeBean result = data.data.result;
                        getView().setTitle(result.getTitle());
                        getView().setLikeNum(result.getLikeNum());
                        getView().showSettedTypes(result.getSetted());
                        getView().showFunctionItems(result.getFunctionItem());
                        getView().showNotify(result.getNotify());
                    }
                });
    }

    @SuppressWarnings("unchecked")
    @Override
    public void loadLabels() {
        RequestBean<Object> requestBean = new RequestBean<>();
        requestBean.setObject(new Object());

        briefingApi.getLabels(requestBean).compose(getRequestTransformer()).subscribe(new ResultObserver<BaseData<Result<LabelResultBean>>>(getView()) {
            @Override
            public void success(BaseData<Result<LabelResultBean>> data) {
                if (data == null || data.data == null) {
                    return;
                }
                ArrayList<LabelBean> arrayList = new ArrayList<>();
                // A null label list leaves arrayList empty, so showLabels is handed an empty list
                // rather than null.
                List<LabelBean> labels = data.data.result.getLabels();
                if (labels != null) {
                    arrayList.addAll(labels);
                }
                getView().showLabels(arrayList);
            }
        });
    }
}
