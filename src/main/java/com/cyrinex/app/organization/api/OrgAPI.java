/*
 * Retrofit declarations for the organization endpoints. Each method POSTs its argument, wrapped in
 * a RequestBean, as the JSON body to a path relative to the Retrofit base URL. It returns an
 * Observable of the BaseData response, and the request is sent only when that Observable is
 * subscribed.
 */
package com.cyrinex.app.organization.api;

import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.DepartmentBean;
import com.dalvevex.app.common.bean.RequestBean;
import com.cyrinex.app.organization.bean.AddDepartmentParams;
import com.cyrinex.app.organization.bean.AddOrgBean;
import com.cyrinex.app.organization.bean.OrgEntryParams;
import com.cyrinex.app.organization.bean.OrgParams;
import com.cyrinex.app.organization.bean.OrgSearchParams;
import com.cyrinex.app.organization.bean.UpdateOrgParams;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Adding a department and the two organization queries return typed payloads (AddOrgBean or
 * DepartmentBean). Update, delete and add member return untyped BaseData, so callers get only the
 * response envelope from those calls.
 */
public interface OrgAPI {

    /**
     * 添加部门
     */
    @POST("example-api/secOrg/addOrg")
    Observable<BaseData<AddOrgBean>> addSubDepartment(@Body RequestBean<AddDepartmentParams> bean);


    /**
     * 修改部门
     */
    @POST("example-api/secOrg/updateOrg")
    Observable<BaseData> updateOrg(@Body RequestBean<UpdateOrgParams> bean);

    /**
     * 删除部门
     */
    @POST("example-api/secOrg/deleteOrg")
    Observable<BaseData> delDepartment(@Body RequestBean<String> bean);

    /**
     * 通过公司ID查询组织信息
     */
    @POST("example-api/ofcOrgRestful/queryOrgInfoByCompanyId")
    Observable<BaseData<DepartmentBean>> queryOrgInfoByCompanyId(@Body RequestBean<String> bean);

    /**
     * 查询子组织机构及用户信息
     */
    @POST("example-api/ofcOrgRestful/querySubOrgAndUserInfo")
    Observable<BaseData<DepartmentBean>> querySubOrgAndUserInfo(@Body RequestBean<OrgParams> bean);

    /**
     * 通过输入信息进行模糊匹配
     */
    @POST("example-api/ofcOrgRestful/queryFuzzyUserInfoByNameAndOrgAndPhone")
    Observable<BaseData<DepartmentBean>> queryFuzzyUserInfoByNameAndOrgAndPhone(@Body RequestBean<OrgSearchParams> searchParams);

    /**
     * 添加成员
     */
    @POST("example-api/secOrgMember/addOrgMember")
    Observable<BaseData> addOrgMember(@Body RequestBean<OrgEntryParams> params);
}
