/*
 * Fetches one month's average score for the score view, with one method per kind, each calling its
 * own ScoreApi query with the month string in a RequestBean. On success it reads that kind's
 * average field and the server message from AvgScoreBean and passes both to showScore. Any
 * failure, whether reported by the server or thrown, sends -1 with a null message, which the view
 * shows as no data.
 */
package com.dalvevex.saas.detail;

import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.mvp.BasePresenter;
import com.dalvevex.app.common.mvp.ResultObserver;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.dalvevex.saas.ScoreApi;
import com.dalvevex.saas.bean.AvgScoreBean;

/**
 * 查看考勤评分，晨会分数，体检分数
 */
public class ScoreViewPresenter extends BasePresenter<ScoreDetailContract.View2> implements ScoreDetailContract.Presenter {

    /**
     * Looked up once from the ServiceLocator in the constructor.
     */
    private ScoreApi scoreApi;
    public ScoreViewPresenter(ScoreDetailContract.View2 view2) {
        super(view2);
        scoreApi = ServiceLocator.getInstance().getBean(ScoreApi.class);
    }

    @Override
    public void loadBriefingAvg(String date) {
        RequestBean<String> requestBean = new RequestBean<>();
        requestBean.setObject(date);
        // Only the request transformer is applied here, without the loading transformer that the
        // list presenter uses.
        scoreApi.querySaasBriefScoreForMonthAvg(requestBean)
                .compose(getRequestTransformer())
                .subscribe(new ResultObserver<BaseData<AvgScoreBean>>(getView()) {
                    @Override
                    public void success(BaseData<AvgScoreBean> baseData) {
                        AvgScoreBean data = baseData.data;
                        // The briefing average is read from its own field of the shared
                        // AvgScoreBean.
                        float briefScore = data.getBriefScore();
                        getView().showScore(briefScore,data.getMsg());
                    }

                    @Override
                    public boolean operationError(BaseData<AvgScoreBean> baseData, String tip, String moreInfo) {
                        // -1 is below the view's non-negative check, so the view shows no data and
                        // clears the description.
                        getView().showScore(-1,null);
                        return true;
                    }

                    @Override
                    public boolean error(Throwable throwable) {
                        getView().showScore(-1,null);
                        return true;
                    }
                });
    }

    @Override
    public void loadAttendanceAvg(String date) {
        RequestBean<String> requestBean = new RequestBean<>();
        requestBean.setObject(date);
        scoreApi.querySaasSignScoreForMonthAvg(requestBean)
                .compose(getRequestTransformer())
                .subscribe(new ResultObserver<BaseData<AvgScoreBean>>(getView()) {
                    @Override
                    public void success(BaseData<AvgScoreBean> baseData) {
                        AvgScoreBean data = baseData.data;
                        // Attendance reads the sign score field of the same bean.
                        float briefScore = data.getSignScore();
                        getView().showScore(briefScore,data.getMsg());
                    }

                    @Override
                    public boolean operationError(BaseData<AvgScoreBean> baseData, String tip, String moreInfo) {
                        getView().showScore(-1,null);
                        return true;
                    }

                    @Override
                    public boolean error(Throwable throwable) {
                        getView().showScore(-1,null);
                        return true;
                    }
                });
    }

    @Override
    public void loadAuditAvg(String date) {
        RequestBean<String> requestBean = new RequestBean<>();
        requestBean.setObject(date);
        scoreApi.querySaasAuditScoreForMonthAvg(requestBean)
                .compose(getRequestTransformer())
                .subscribe(new ResultObserver<BaseData<AvgScoreBean>>(getView()) {
                    @Override
                    public void success(BaseData<AvgScoreBean> baseData) {
                        AvgScoreBean data = baseData.data;
                        // Examination reads the audit score field of the same bean.
                        float briefScore = data.getAuditScore();
                        getView().showScore(briefScore,data.getMsg());
                    }

                    @Override
                    public boolean operationError(BaseData<AvgScoreBean> baseData, String tip, String moreInfo) {
                        getView().showScore(-1,null);
                        return true;
                    }

                    @Override
                    public boolean error(Throwable throwable) {
                        getView().showScore(-1,null);
                        return true;
                    }
                });
    }
}
