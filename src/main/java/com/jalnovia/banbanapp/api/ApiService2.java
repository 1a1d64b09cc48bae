package com.jalnovia.banbanapp.api;

import com.jalnovia.banbanapp.bean.PublicObject;
import com.jalnovia.banbanapp.bean.examine.ExamineHomeBean;
import com.jalnovia.banbanapp.bean.examine.ExamineListBean;
import com.jalnovia.banbanapp.bean.examine.ExamineListParams;
import com.jalnovia.banbanapp.bean.examine.ExamineListScreenParams;
import com.jalnovia.banbanapp.bean.examine.ExamineListSearchParams;
import com.jalnovia.banbanapp.bean.examine.UpdateMessageNum;
import com.jalnovia.banbanapp.bean.org.UserDetailBean;
import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit service for approvals (审批) and member cards; the paths are those in ApiPaths.
 */
public interface ApiService2 {

    //成员详情
    @POST(ApiPaths.GET_PERSONAL_USER_INFO)
    Observable<BaseData<UserDetailBean>> getUserDetail(@Body RequestBean<PublicObject> json);

    //审批表单
    @POST(ApiPaths.LIST_AUDIT_TYPE_INFO)
    Observable<BaseData<ExamineHomeBean>> getExamineHomeList(@Body RequestBean<PublicObject> json);

    //按状态查询审批列表
    @POST(ApiPaths.QUERY_AUDIT_LIST_BY_STATUS)
    Observable<BaseData<ExamineListBean>> getExamineList(@Body RequestBean<ExamineListParams> json);

    //搜索审批
    @POST(ApiPaths.QUERY_AUDIT_LIST_SEARCH)
    Observable<BaseData<ExamineListBean>> searchExamineList(@Body RequestBean<ExamineListSearchParams> json);

    //筛选审批
    @POST(ApiPaths.QUERY_AUDIT_LIST_SCREEN)
    Observable<BaseData<ExamineListBean>> screenExamineList(@Body RequestBean<ExamineListScreenParams> json);

    //更新未读状态
    @POST(ApiPaths.UPDATE_UNREAD_MESSAGE)
    Observable<BaseData> updateMessageNum(@Body RequestBean<UpdateMessageNum> json);
}
