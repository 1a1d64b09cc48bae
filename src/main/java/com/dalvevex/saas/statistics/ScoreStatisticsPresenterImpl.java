/*
 * Loads a month's score in two stages. loadScore first reads a cached response from CacheManager
 * and shows it, then requestScore queries the server and overwrites the cache. The dataChanged
 * field, written by requestScore's map step and read by its observer, suppresses a second
 * showScore when the fresh response serializes to the same JSON as the cached one. A logged-out
 * user gets showNoData and neither stage runs.
 */
package com.dalvevex.saas.statistics;

import android.text.TextUtils;

import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.cache.AppConfig2;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.cache.CacheManager;
import com.dalvevex.app.common.mvp.BasePresenter;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.dalvevex.app.common.mvp.ResultObserver;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.utils.GsonUtils;
import com.dalvevex.saas.ScoreApi;
import com.dalvevex.saas.bean.MonthScoreBean;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

public class ScoreStatisticsPresenterImpl extends BasePresenter<ScoreStatisticsContract.ScoreStatisticsView>
        implements ScoreStatisticsContract.ScoreStatisticsPresenter {

    /**
     * Looked up once from ServiceLocator in the constructor and reused for every request.
     */
    private ScoreApi scoreApi;

    // Set to false when the fresh response equals the cached one, so the view is not redrawn.
    private boolean dataChanged = true;

    public ScoreStatisticsPresenterImpl(ScoreStatisticsContract.ScoreStatisticsView view) {
        super(view);
        scoreApi = ServiceLocator.getInstance().getBean(ScoreApi.class);
    }

    @Override
    public void loadScore(final String date) {
        // Logged-out users get an empty view without a cache read or network call.
        if (!AppUtils.isLoggedIn()) {
            getView().showNoData();
            return;
        }
        // A seed item whose value the map step ignores; it only triggers the cache read through
        // the same request and loading transformers.
        Observable.just("")
                .compose(this.<String>getRequestTransformer())
                .compose(this.<String>getLoadingTransformer())
                .map(new Function<Object, BaseData<MonthScoreBean>>() {
                    @Override
                    public BaseData<MonthScoreBean> apply(Object o) throws Exception {
                        // If the cache lookup yields null, RxJava 2's map rejects the null, so the
                        // chain goes to onError instead of onNext.
                        return loadCached(o);
                    }

                    public BaseData<MonthScoreBean> loadCached(Object o) {
                        String cacheKey = AppConfig2.getInstance().saasScoreForMonthAvg + DalvevexPrefs.getCompanyCode();
                        return (BaseData<MonthScoreBean>) CacheManager.getInstance().getObject(cacheKey);
                    }
                })
                .subscribe(new Observer<BaseData<MonthScoreBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseData<MonthScoreBean> baseData) {
                        // Covers a cached wrapper whose data field is null; either way the network
                        // request still follows.
                        if (baseData == null || baseData.data == null) {
                            getView().showNoData();
                        } else {

                            MonthScoreBean.ResultBean bean = baseData.data.getResult();
                            if (bean != null) {
                                getView().showScore(bean);
                            } else {
                                getView().showNoData();
                            }
                        }
                        // Runs after the cached result is drawn and passes it along so
                        // requestScore can skip an identical redraw.
                        requestScore(date, baseData);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        getView().showNoData();
                        // Passing null keeps dataChanged true, so the fresh result is always drawn
                        // after a failed cache read.
                        requestScore(date, null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void requestScore(String date, final BaseData<MonthScoreBean> cachedData) {
        // Reset on every request; otherwise an earlier match would keep suppressing redraws for
        // later, different responses.
        dataChanged = true;
        RequestBean<String> requestBean = new RequestBean<>();
        requestBean.setObject(date);
        scoreApi.querySaasScoreForMonthAvg(requestBean)
                .compose(this.<BaseData<MonthScoreBean>>getRequestTransformer())
                .compose(this.<BaseData<MonthScoreBean>>getLoadingTransformer())
                .map(new Function<BaseData<MonthScoreBean>, BaseData<MonthScoreBean>>() {
                    @Override
                    public BaseData<MonthScoreBean> apply(BaseData<MonthScoreBean> baseData) {
                        if (baseData != null) {
                            // Compares the whole wrapper as Gson JSON; when the strings match,
                            // success leaves the cached drawing in place instead of calling
                            // showScore again.
                            if (cachedData != null && TextUtils.equals(GsonUtils.getGson().toJson(cachedData), GsonUtils.getGson().toJson(baseData))) {
                                dataChanged = false;
                            }
                            String cacheKey = AppConfig2.getInstance().saasScoreForMonthAvg + DalvevexPrefs.getCompanyCode();
                            // Stored before ResultObserver decides between success and
                            // operationError, so any non-null response replaces the cache.
                            CacheManager.getInstance().putObject(cacheKey, baseData);
                        }
                        return baseData;
                    }
                })
                .subscribe(new ResultObserver<BaseData<MonthScoreBean>>(getView()) {
                    @Override
                    public void success(BaseData<MonthScoreBean> baseData) {

                        // A missing result clears the view even when dataChanged is false.
                        MonthScoreBean.ResultBean bean = baseData.data == null ? null : baseData.data.getResult();
                        if (bean != null) {
                            if (dataChanged) {
                                getView().showScore(bean);
                            }
                        } else {
                            getView().showNoData();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        getView().showNoData();
                    }

                    @Override
                    public boolean operationError(BaseData<MonthScoreBean> data, String errCode, String errMsg) {
                        getView().showNoData();
                        return true;
                    }
                });
    }
}
