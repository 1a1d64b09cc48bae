/*
 * Loads the per-item score list for one month and turns each kind's server reply into
 * ScoreDetailBean rows for ScoreDetailListBlock. Every load wraps its request in a RequestBean and
 * runs it through the base presenter's request and loading transformers. On success the whole list
 * goes to the view with showData. Failures, whether reported by the server or thrown, show the
 * empty view instead. The first argument of each row is its kind (1 attendance, 2 briefing, 3
 * examine), which the list block later uses to draw and route the row.
 */
package com.dalvevex.saas.detail;

import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.bean.Result;
import com.dalvevex.app.common.cache.UserPrefs;
import com.dalvevex.app.common.mvp.BasePresenter;
import com.dalvevex.app.common.mvp.ResultObserver;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.dalvevex.saas.ScoreApi;
import com.dalvevex.saas.ScoreFormatter;
import com.dalvevex.saas.bean.AttendanceScoreDetailBean;
import com.dalvevex.saas.bean.BriefingScoreBean;
import com.dalvevex.saas.bean.BriefingScoreParam;
import com.dalvevex.saas.bean.ExamineScoreBean;
import com.dalvevex.saas.bean.ScoreDetailBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ScoreDetailListPresenter extends BasePresenter<ScoreDetailListContract.View2> implements
        ScoreDetailListContract.Presenter{

    /**
     * Looked up once from the ServiceLocator in the constructor and shared by all three loads.
     */
    private ScoreApi scoreApi;

    public ScoreDetailListPresenter(ScoreDetailListContract.View2 view2) {
        super(view2);
        scoreApi = ServiceLocator.getInstance().getBean(ScoreApi.class);
    }

    @Override
    public void loadAttendanceScores(String scoreDate) {
        RequestBean<String> requestBean = new RequestBean<>();
        requestBean.setObject(scoreDate);
        // Unlike the average loads in ScoreViewPresenter, these loads also apply the loading
        // transformer.
        scoreApi.querySaasSignScore(requestBean)
                .compose(getRequestTransformer())
                .compose(getLoadingTransformer())
                .subscribe(new ResultObserver<BaseData<AttendanceScoreDetailBean>>(){
                    @Override
                    public void success(BaseData<AttendanceScoreDetailBean> baseData) {
                        AttendanceScoreDetailBean data = baseData.data;
                        List<AttendanceScoreDetailBean.ResultBean> result = data.getResult();
                        List<ScoreDetailBean> list = new ArrayList<ScoreDetailBean>();
                        // One row per result entry. The description joins the sign-in and sign-out
                        // messages with a space, so messages A and B give "A B". The id is 0
                        // because attendance rows open the calendar without one.
                        for(AttendanceScoreDetailBean.ResultBean resultBean : result){
                            ScoreDetailBean bean = new ScoreDetailBean(1,resultBean.getDate(),
                                    String.format(Locale.getDefault(), "%s %s",
                                            resultBean.getSignInStatusMsg(), resultBean.getSignOutStatusMsg()),
                                    String.valueOf(resultBean.getSignScore()),0);
                            list.add(bean);
                        }
                        getView().showData(list);
                    }

                    @Override
                    public boolean operationError(BaseData<AttendanceScoreDetailBean> baseData, String tip, String moreInfo) {
                        // A server-reported failure and a thrown error both end in the empty view.
                        getView().showEmpty();
                        return true;
                    }

                    @Override
                    public boolean error(Throwable throwable) {
                        getView().showEmpty();
                        return true;
                    }
                });
    }

    @Override
    public void loadExamineScores(String scoreDate) {
        RequestBean<String> requestBean = new RequestBean<>();
        requestBean.setObject(scoreDate);
        scoreApi.querySaasAuditScoreInfo(requestBean)
                .compose(getRequestTransformer())
                .compose(getLoadingTransformer())
                .subscribe(new ResultObserver<BaseData<ExamineScoreBean>>(){
                    @Override
                    public void success(BaseData<ExamineScoreBean> baseData) {
                        ExamineScoreBean data = baseData.data;
                        ExamineScoreBean.ResultBean result = data.getResult();
                        // A null result shows the empty view. A result with no detail list still
                        // goes through showData, with an empty list.
                        if(result != null){
                            List<ScoreDetailBean> list = new ArrayList<ScoreDetailBean>();
                            List<ExamineScoreBean.ResultBean.AuditDetailScoreBean> details = result.getAuditDetailScore();
                            if(details != null){
                                for(ExamineScoreBean.ResultBean.AuditDetailScoreBean score : details){
                                    // Examine rows have no date and carry the apply id for the
                                    // detail screen. The score is formatted to one decimal place
                                    // by ScoreFormatter.
                                    ScoreDetailBean bean = new ScoreDetailBean(3,"",score.getAuditName(),
                                            ScoreFormatter.formatOneDecimal(score.getScore()),score.getApplyId());
                                    list.add(bean);
                                }
                            }
                            getView().showData(list);
                        }else{
                            getView().showEmpty();
                        }
                    }

                    @Override
                    public boolean operationError(BaseData<ExamineScoreBean> baseData, String tip, String moreInfo) {
                        getView().showEmpty();
                        return true;
                    }

                    @Override
                    public boolean error(Throwable throwable) {
                        getView().showEmpty();
                        return true;
                    }
                });
    }

    @Override
    public void loadBriefingScores(String scoreDate) {
        // Here the request body is a parameter object rather than the bare month string.
        RequestBean<BriefingScoreParam> requestBean = new RequestBean<>();
        BriefingScoreParam param = new BriefingScoreParam();
        param.scoreDate = scoreDate;
        // Unlike the other two loads, the briefing load also sends the current user and company
        // from UserPrefs.
        param.currentUserid = UserPrefs.getUserId();
        param.companyId = UserPrefs.getCompanyId();
        requestBean.setObject(param);
        scoreApi.queryBriefAppScoreInfo(requestBean)
                .compose(getRequestTransformer())
                .compose(getLoadingTransformer())
                .subscribe(new ResultObserver<BaseData<Result<BriefingScoreBean>>>(getView()) {
                    @Override
                    public void success(BaseData<Result<BriefingScoreBean>> baseData) {
                        BriefingScoreBean briefingScore = baseData.data.result;
                        // No result object means no briefing data for the month.
                        if(briefingScore == null){
                            getView().showEmpty();
                        }else{
                            List<ScoreDetailBean> list = new ArrayList<ScoreDetailBean>();
                            List<BriefingScoreBean.SaasBriefScoresBean> scores = briefingScore.getSaasBriefScores();
                            for(BriefingScoreBean.SaasBriefScoresBean score : scores){
                                // Each briefing row uses its creation time as the date, the level
                                // text derived from the score number as the description, and the
                                // brief id for opening its detail.
                                ScoreDetailBean bean = new ScoreDetailBean(2,score.getCreateTime(),
                                        ScoreFormatter.scoreLevelText(score.getScoreNumber()),
                                        score.getScoreNumber(),score.getBriefId());
                                list.add(bean);
                            }
                            getView().showData(list);
                        }
                    }

                    @Override
                    public boolean operationError(BaseData<Result<BriefingScoreBean>> baseData, String tip, String moreInfo) {
                        getView().showEmpty();
                        return true;
                    }

                    @Override
                    public boolean error(Throwable throwable) {
                        getView().showEmpty();
                        return true;
                    }
                });
    }
}
