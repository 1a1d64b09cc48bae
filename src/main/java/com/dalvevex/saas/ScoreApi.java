/*
 * Declares the POST endpoints used by the score screens. Each method sends a RequestBean as the
 * JSON body to a path under banbanbao-api. It returns an RxJava Observable of the response wrapped
 * in BaseData, so no request goes out until something subscribes. Eight endpoints take a plain
 * String payload. The brief score query and the weight save take the typed BriefingScoreParam and
 * SetScoreWeightParam.
 */
package com.dalvevex.saas;

import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.bean.Result;
import com.dalvevex.saas.bean.AllStaffScoreBean;
import com.dalvevex.saas.bean.AttendanceScoreDetailBean;
import com.dalvevex.saas.bean.AvgScoreBean;
import com.dalvevex.saas.bean.BriefingScoreBean;
import com.dalvevex.saas.bean.BriefingScoreParam;
import com.dalvevex.saas.bean.ExamineScoreBean;
import com.dalvevex.saas.bean.MonthScoreBean;
import com.dalvevex.saas.bean.ScoreWeightBean;
import com.dalvevex.saas.bean.SetScoreWeightParam;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Only queryBriefAppScoreInfo nests its bean in Result. The weight query and the weight save both
 * answer with ScoreWeightBean, so a save hands back the same shape that the query reads. The three
 * month-average queries for sign-in, audit and brief share AvgScoreBean. The paths are relative
 * and resolve against the base URL of the Retrofit instance that creates this interface.
 */
public interface ScoreApi {
    //经营简报评分信息
    @POST("banbanbao-api/secBriefRestful/queryBriefAPPScoreInfo")
    Observable<BaseData<Result<BriefingScoreBean>>> queryBriefAppScoreInfo(@Body RequestBean<BriefingScoreParam> param);

    //查询评分权重
    @POST("banbanbao-api/secOfcSaasScoreRestful/querySaasScoreInfo")
    Observable<BaseData<ScoreWeightBean>> querySaasScoreInfo(@Body RequestBean<String> param);

    //保存评分权重
    @POST("banbanbao-api/secOfcSaasScoreRestful/saveOrUpdate2Score")
    Observable<BaseData<ScoreWeightBean>> saveOrUpdateScoreWeight(@Body RequestBean<SetScoreWeightParam> param);

    //签到评分列表信息
    @POST("banbanbao-api/secOfcSaasScoreRestful/querySaasSignScore")
    Observable<BaseData<AttendanceScoreDetailBean>> querySaasSignScore(@Body RequestBean<String> param);

    //签到月均分
    @POST("banbanbao-api/secOfcSaasScoreRestful/querySaasSignScoreForMonthAvg")
    Observable<BaseData<AvgScoreBean>> querySaasSignScoreForMonthAvg(@Body RequestBean<String> param);

    //全员评分信息
    @POST("banbanbao-api/secOfcSaasScoreRestful/querySaasFullScore")
    Observable<BaseData<AllStaffScoreBean>> querySaasFullScore(@Body RequestBean<String> param);

    //月均分
    @POST("banbanbao-api/secOfcSaasScoreRestful/querySaasScoreForMonthAvg")
    Observable<BaseData<MonthScoreBean>> querySaasScoreForMonthAvg(@Body RequestBean<String> param);

    //审核评分详情
    @POST("banbanbao-api/secOfcSaasScoreRestful/querySaasAuditScoreInfo")
    Observable<BaseData<ExamineScoreBean>> querySaasAuditScoreInfo(@Body RequestBean<String> param);

    //审核月均分
    @POST("banbanbao-api/secOfcSaasScoreRestful/querySaasAuditScoreForMonthAvg")
    Observable<BaseData<AvgScoreBean>> querySaasAuditScoreForMonthAvg(@Body RequestBean<String> param);

    //简报月均分
    @POST("banbanbao-api/secOfcSaasScoreRestful/querySaasBriefScoreForMonthAvg")
    Observable<BaseData<AvgScoreBean>> querySaasBriefScoreForMonthAvg(@Body RequestBean<String> param);
}
