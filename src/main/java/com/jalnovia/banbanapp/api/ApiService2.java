package com.jalnovia.banbanapp.api;

import com.jalnovia.banbanapp.bean.PublicObject;
import com.jalnovia.banbanapp.bean.examine.CompanyOrgParams;
import com.jalnovia.banbanapp.bean.examine.CompanyParams;
import com.jalnovia.banbanapp.bean.examine.DetailBean;
import com.jalnovia.banbanapp.bean.examine.ExamineDetailParam;
import com.jalnovia.banbanapp.bean.examine.ExamineHomeBean;
import com.jalnovia.banbanapp.bean.examine.ExamineListBean;
import com.jalnovia.banbanapp.bean.examine.ExamineListParams;
import com.jalnovia.banbanapp.bean.examine.ExamineListScreenParams;
import com.jalnovia.banbanapp.bean.examine.ExamineListSearchParams;
import com.jalnovia.banbanapp.bean.examine.ExamineOpinionParams;
import com.jalnovia.banbanapp.bean.examine.FuzzyBean;
import com.jalnovia.banbanapp.bean.examine.FuzzyParams;
import com.jalnovia.banbanapp.bean.examine.GetFormParam;
import com.jalnovia.banbanapp.bean.examine.PrintParams;
import com.jalnovia.banbanapp.bean.examine.PrintResultBean;
import com.jalnovia.banbanapp.bean.examine.SubmitExamineParam;
import com.jalnovia.banbanapp.bean.examine.SubmitFormBean;
import com.jalnovia.banbanapp.bean.examine.UpdateMessageNum;
import com.jalnovia.banbanapp.bean.org.UpPhoto;
import com.jalnovia.banbanapp.bean.org.UserDetailBean;
import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.CompanyBean;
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

    //启用成员账号
    @POST(ApiPaths.ENABLE_USER_ACCOUNT)
    Observable<BaseData> enableUser(@Body RequestBean<Integer> json);

    //停用成员账号
    @POST(ApiPaths.DISABLE_USER_ACCOUNT)
    Observable<BaseData> disableUser(@Body RequestBean<Integer> json);

    //把成员移出公司
    @POST(ApiPaths.DEL_COMPANY_USER_ID)
    Observable<BaseData> deleteUser(@Body RequestBean<PublicObject> json);

    //更新头像
    @POST(ApiPaths.UPDATE_OFC_USER_INFO)
    Observable<BaseData> updateUserPhoto(@Body RequestBean<UpPhoto> json);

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

    //审批详情
    @POST(ApiPaths.QUERY_AUDIT_DETAIL)
    Observable<BaseData<DetailBean>> getExamineDetail(@Body RequestBean<ExamineDetailParam> json);

    //同意、拒绝、评论、撤回、转交
    @POST(ApiPaths.SAVE_AUDIT_OPERATION_DETAIL)
    Observable<BaseData> submitExamineOpinion(@Body RequestBean<ExamineOpinionParams> json);

    //打印审批单
    @POST(ApiPaths.PRINT_AUDIT_APPLY)
    Observable<BaseData<PrintResultBean>> printApply(@Body RequestBean<PrintParams> json);

    //发起审批的表单
    @POST(ApiPaths.QUERY_AUDIT_FORM)
    Observable<BaseData<SubmitFormBean>> getSubmitForm(@Body RequestBean<GetFormParam> json);

    //发起审批
    @POST(ApiPaths.SAVE_AUDIT_APPLY)
    Observable<BaseData> submitExamine(@Body RequestBean<SubmitExamineParam> json);

    //公司的顶级组织和人员
    @POST(ApiPaths.QUERY_COMPANY_ALL_ORG)
    Observable<BaseData<CompanyBean>> getCompanyOrgs(@Body RequestBean<CompanyParams> json);

    //组织下的组织和人员
    @POST(ApiPaths.QUERY_ORG_USER_NAME)
    Observable<BaseData<CompanyBean>> getOrgChildren(@Body RequestBean<CompanyOrgParams> json);

    //按姓名模糊查询人员
    @POST(ApiPaths.QUERY_FUZZY_USER_NAME)
    Observable<BaseData<FuzzyBean>> fuzzySearch(@Body RequestBean<FuzzyParams> json);
}
