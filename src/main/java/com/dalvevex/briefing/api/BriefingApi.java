/*
 * Declares the briefing module's server calls as a Retrofit interface. Every method is a POST
 * whose request object goes in the body, wrapped in RequestBean, mostly typed by a params class;
 * getLabels and getHome send a raw RequestBean. Replies arrive as an RxJava Observable of
 * BaseData, usually wrapping a Result with the typed payload. The calls that only change state,
 * such as marking read, saving tag members, renaming, leaving a tag, follow and like, use a bare
 * BaseData. Each Observable is created per call, and with Retrofit's RxJava adapter the request is
 * sent only when it is subscribed.
 */
package com.dalvevex.briefing.api;

import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.bean.Result;
import com.dalvevex.briefing.bean.BriefingBean;
import com.dalvevex.briefing.bean.BriefingListBean;
import com.dalvevex.briefing.bean.CancelSendBean;
import com.dalvevex.briefing.bean.CommentBriefParams;
import com.dalvevex.briefing.bean.CommentResultBean;
import com.dalvevex.briefing.bean.DailyDetailParams;
import com.dalvevex.briefing.bean.DailyFilterBean;
import com.dalvevex.briefing.bean.DailyHomeBean;
import com.dalvevex.briefing.bean.DailyListParams;
import com.dalvevex.briefing.bean.EditLabelMemberParams;
import com.dalvevex.briefing.bean.EditLabelNameParams;
import com.dalvevex.briefing.bean.ExitLabelParams;
import com.dalvevex.briefing.bean.FilterParams;
import com.dalvevex.briefing.bean.FollowParams;
import com.dalvevex.briefing.bean.LabelListParams;
import com.dalvevex.briefing.bean.LabelMemberBean;
import com.dalvevex.briefing.bean.LabelMemberParams;
import com.dalvevex.briefing.bean.LabelResultBean;
import com.dalvevex.briefing.bean.LikeParams;
import com.dalvevex.briefing.bean.MessageListBean;
import com.dalvevex.briefing.bean.MsgParams;
import com.dalvevex.briefing.bean.StatisticListBean;
import com.dalvevex.briefing.bean.StatisticParams;
import com.dalvevex.briefing.bean.UpdateBriefReadParams;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 简报api
 */
public interface BriefingApi {

    /**
     * 简报--未读日志列表
     */
    @POST("banbanbao-api/secBriefRestful/qryUnreadBriefInfo")
    Observable<BaseData<Result<List<BriefingBean>>>> getUnreadBriefings(@Body RequestBean<DailyListParams> body);

    /**
     * 简报--获取简报详情
     */
    @POST("banbanbao-api/secBriefRestful/queryBriefDetailsInfoById")
    Observable<BaseData<Result<BriefingBean>>> getBriefingDetail(@Body RequestBean<DailyDetailParams> body);

    /**
     * 简报--标记已阅读
     */
    @POST("banbanbao-api/secBriefRestful/updateBriefIsRead")
    Observable<BaseData> markBriefRead(@Body RequestBean<UpdateBriefReadParams> body);

    /**
     * 简报--撤回发送
     */
    @POST("banbanbao-api/secBriefRestful/updateBriefIsRead")
    Observable<BaseData<Result<CancelSendBean>>> cancelSendBrief(@Body RequestBean<UpdateBriefReadParams> body);

    /**
     * 简报--评论
     */
    @POST("banbanbao-api/secBriefRestful/saveBriefCommentInfo")
    Observable<BaseData<CommentResultBean>> saveComment(@Body RequestBean<CommentBriefParams> body);

    /**
     * 标签信息获取
     */
    @POST("banbanbao-api/secBriefRestful/queryLabelsInfo")
    Observable<BaseData<Result<LabelResultBean>>> getLabels(@Body RequestBean body);

    /**
     * 简报标签列表获取
     */
    @POST("banbanbao-api/secBriefRestful/queryBriefTagList")
    Observable<BaseData<Result<BriefingListBean>>> getLabelList(@Body RequestBean<LabelListParams> body);

    /**
     * 获取标签成员信息
     */
    @POST("banbanbao-api/secBriefRestful/getTagMemberById")
    Observable<BaseData<Result<LabelMemberBean>>> getLabelMembers(@Body RequestBean<LabelMemberParams> body);

    /**
     * 保存标签成员信息
     */
    @POST("banbanbao-api/secBriefRestful/saveBriefTagMember")
    Observable<BaseData> saveLabelMember(@Body RequestBean<EditLabelMemberParams> body);

    /**
     * 修改标签名
     */
    @POST("banbanbao-api/secBriefRestful/updateBriefTag")
    Observable<BaseData> updateLabelName(@Body RequestBean<EditLabelNameParams> body);

    /**
     * 退出标签
     */
    @POST("banbanbao-api/secBriefRestful/exitWorkSpace")
    Observable<BaseData> exitLabel(@Body RequestBean<ExitLabelParams> body);

    /**
     * 保存关注信息
     */
    @POST("banbanbao-api/secBriefRestful/saveFlowInfo")
    Observable<BaseData> saveFollow(@Body RequestBean<FollowParams> body);

    /**
     * 点赞/取消点赞
     */
    @POST("banbanbao-api/secBriefRestful/saveBriefLikeInfo")
    Observable<BaseData> saveLike(@Body RequestBean<LikeParams> body);

    /**
     * 简报通过ID查询简报信息
     */
    @POST("banbanbao-api/secBriefRestful/findAppBriefInfoByBriefId")
    Observable<BaseData<Result<BriefingBean>>> findBriefing(@Body RequestBean<BriefingBean> body);

    /**
     * Sends a BriefingBean in the request body and expects only a bare BaseData, with no typed
     * Result payload.
     */
    @POST("banbanbao-api/secBriefRestful/saveAppStartBriefInfo")
    Observable<BaseData> startBriefing(@Body RequestBean<BriefingBean> body);

    /**
     * 获取简报首页信息
     */
    @POST("banbanbao-api/secBriefRestful/findAppBriefHomeInfo")
    Observable<BaseData<Result<DailyHomeBean>>> getHome(@Body RequestBean body);

    /**
     * 获取统计信息
     */
    @POST("banbanbao-api/secBriefRestful/findInstrumentUserInfo")
    Observable<BaseData<Result<StatisticListBean>>> getStatistics(@Body RequestBean<StatisticParams> body);

    /**
     * 收到的评论和点赞消息
     */
    @POST("banbanbao-api/secBriefRestful/findReceiveCommentAndLikes")
    Observable<BaseData<Result<MessageListBean>>> getMessages(@Body RequestBean<MsgParams> body);

    /**
     * 查询筛选模板
     */
    @POST("banbanbao-api/secBriefRestful/queryScreenInfo")
    Observable<BaseData<Result<DailyFilterBean>>> getFilters(@Body RequestBean<FilterParams> body);

    /**
     * 查询日志列表(含主送和抄送)
     */
    @POST("banbanbao-api/secBriefRestful/findMainAndCopyBriefList")
    Observable<BaseData<Result<BriefingListBean>>> getMainAndCopyList(@Body RequestBean<DailyListParams> body);

    /**
     * 我发送的和草稿箱列表
     */
    @POST("banbanbao-api/secBriefRestful/queryMysendAndDraftList")
    Observable<BaseData<Result<BriefingListBean>>> getSentAndDraftList(@Body RequestBean<DailyListParams> body);
}
