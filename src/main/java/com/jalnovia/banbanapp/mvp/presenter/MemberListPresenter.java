/*
 * Builds a company's member list from two requests that always run in a fixed order. initData
 * fetches the organisation members, then calls loadNoOrgMembers whether that request succeeds or
 * fails. loadNoOrgMembers then calls setData, again whether its own request succeeds or fails.
 * setData puts the organisation members first and the members with no organisation after them, all
 * in the shared datas list, and the adapter is then created or refreshed. A toast is shown only
 * when neither response produced data.
 */
package com.jalnovia.banbanapp.mvp.presenter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.jalnovia.banbanapp.adapter.kaoqin.MemberListAdapter;
import com.jalnovia.banbanapp.bean.OrganizationBean;
import com.jalnovia.banbanapp.bean.org.NoOrgMember;
import com.jalnovia.banbanapp.bean.org.QueryMember;
import com.jalnovia.banbanapp.mvp.kaoqin.RecyclerPageView;
import com.dalvevex.app.common.bean.CommonParams;
import com.dalvevex.app.common.bean.PublicBean;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.mvp2.BaseCallback;
import com.dalvevex.app.common.mvp2.BasePresenter;
import com.dalvevex.app.common.utils.GsonUtils;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.utils.OssUploader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 加载该公司下所有的人员信息
 */

public class MemberListPresenter extends BasePresenter<RecyclerPageView> {

    private MemberListAdapter memberAdapter;
    /**
     * The adapter is built on this same list instance, so later additions are shown by
     * notifyDataSetChanged without passing the list again.
     */
    private List<OrganizationBean.DataBean.UserInfosBean> datas = new ArrayList<>();
    private Activity activity;
    /**
     * Parsed results of the two requests; each stays null if its request failed, which setData
     * checks.
     */
    private OrganizationBean allMemberData;
    private NoOrgMember noOrgMemberData;

    public MemberListPresenter(Activity activity) {
        this.activity = activity;
    }

    public void initData() {
        QueryMember queryMember = new QueryMember();
        // The company id is wrapped in a QueryMember here, but the second request sends it bare as
        // the object.
        queryMember.setCompanyId(DalvevexPrefs.getCompanyId());
        get2("secOrgMember/listOrgMemberInfo",
                new OssUploader.ParamsInitializer() {
                    @Override
                    public void initParams(Map params, CommonParams commonParams) {
                        params.put("object", queryMember);
                    }
                }, new BaseCallback() {
                    @Override
                    public void onBusinessError(String responseBody, PublicBean bean) {

                        LogUtils.logDebug(responseBody);
                        //如果请求错误，继续查询挂靠成员
                        loadNoOrgMembers();
                    }

                    @Override
                    public void onSuccess(String responseBody) {
                        allMemberData = GsonUtils.getGson().fromJson(responseBody, OrganizationBean.class);
                        loadNoOrgMembers();
                    }
                });
    }

    /**
     * 查询挂靠成员
     */
    private void loadNoOrgMembers() {
        get2("secCompanyMember/listCompanyMemberNoOrgs",
                new OssUploader.ParamsInitializer() {
                    @Override
                    public void initParams(Map params, CommonParams commonParams) {
                        params.put("object", DalvevexPrefs.getCompanyId());
                    }
                }, new BaseCallback() {
                    @Override
                    public void onBusinessError(String responseBody, PublicBean bean) {
                        LogUtils.logDebug(responseBody);
                        //如果请求错误，设置数据
                        setData();
                    }

                    @Override
                    public void onSuccess(String responseBody) {
                        noOrgMemberData = GsonUtils.getGson().fromJson(responseBody, NoOrgMember.class);
                        setData();
                    }
                });

    }

    /**
     * 设置成员列表数据
     */
    private void setData() {
        // Four cases: both sources present means append then refresh, organisation members only
        // means refresh, no-organisation members only means append, and neither means a failure
        // toast with no adapter change.
        if (allMemberData != null && allMemberData.getData() != null && allMemberData.getData().getUserInfos() != null){
            datas.addAll(allMemberData.getData().getUserInfos());
            //无归属成员一定放在最后
            if (noOrgMemberData != null && noOrgMemberData.getData() != null && noOrgMemberData.getData().getResult() != null) {
                appendNoOrgMembers(noOrgMemberData.getData().getResult());
            }else{
                //刷新适配器
                refreshAdapter();
            }
        }else{
            if (noOrgMemberData != null && noOrgMemberData.getData() != null && noOrgMemberData.getData().getResult() != null) {
                appendNoOrgMembers(noOrgMemberData.getData().getResult());
            }else{
                Toast.makeText(activity, "人员获取失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void refreshAdapter() {
        RecyclerView memberRecycler = view.getRecyclerView();
        // The first call creates the adapter and attaches it, and later calls only notify it of
        // changes.
        if (memberAdapter == null) {
            memberAdapter = new MemberListAdapter(activity, datas);
            memberRecycler.setAdapter(memberAdapter);
        } else {
            memberAdapter.notifyDataSetChanged();
        }
    }

    private void appendNoOrgMembers(List<NoOrgMember.DataBean.ResultBean> noOrgMembers) {
        OrganizationBean.DataBean.UserInfosBean userInfosBean;
        for (NoOrgMember.DataBean.ResultBean noOrgMember : noOrgMembers) {
            // Only the photo URL and user name are copied, so these rows carry no other member
            // fields.
            userInfosBean = new OrganizationBean.DataBean.UserInfosBean();
            userInfosBean.setPhotoUrl(noOrgMember.getPhotoUrl());
            userInfosBean.setUserName(noOrgMember.getUserName());
            datas.add(userInfosBean);
        }
        refreshAdapter();
    }
}
