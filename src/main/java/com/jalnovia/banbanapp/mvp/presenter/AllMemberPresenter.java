/*
 * Loads a company's member list in two chained requests and shows it in the view's RecyclerView.
 * initData asks for the organized members, and whether that call succeeds or fails it then calls
 * weiFen, which asks for members with no organization. Either outcome of that second call runs
 * setData. setData merges both parsed responses into the shared datas list, turning each
 * no-organization entry into the same bean type, and setAdapter then binds or refreshes the
 * adapter. Both responses are kept in fields so that the second callback can see the first result.
 */
package com.jalnovia.banbanapp.mvp.presenter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.jalnovia.banbanapp.adapter.kaoqin.AllMemberAdapter;
import com.dalvevex.app.common.bean.CommonParams;
import com.dalvevex.app.common.bean.PublicBean;
import com.jalnovia.banbanapp.bean.OrganizationBean;
import com.jalnovia.banbanapp.bean.org.NoOrgMember;
import com.jalnovia.banbanapp.bean.org.QueryMember;
import com.jalnovia.banbanapp.mvp.view.AllMemberView;
import com.jalnovia.banbanapp.store.SharedManager;
import com.jalnovia.banbanapp.tools.GsonUtils;
import com.jalnovia.banbanapp.tools.HttpUtils;
import com.jalnovia.banbanapp.tools.LogUtil;
import com.jalnovia.banbanapp.tools.NetCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AllMemberPresenter extends BasePresenter<AllMemberView> {
    /**
     * Backing list for the adapter, which is given this same list. Entries are only ever added
     * here, so the adapter sees new rows once notifyDataSetChanged runs.
     */
    private List<OrganizationBean.DataBean.UserInfosBean> datas = new ArrayList<>();
    /**
     * Parsed first response. It stays null if that request failed, and setData then treats it as
     * having no organized members.
     */
    private OrganizationBean allMemberJson;
    private NoOrgMember noOrgMember;
    private Activity activity;
    private AllMemberAdapter adapter;

    public AllMemberPresenter(Activity activity, AllMemberView allMemberView) {
        this.activity = activity;
        addachView(allMemberView);
    }

    public void initData() {
        QueryMember member = new QueryMember();
        member.setCompanyId(SharedManager.getCompanyId());
        doNet("secOrgMember/listOrgMemberInfo", new HttpUtils.PutParmartListener() {
            @Override
            public void putObject(Map map, CommonParams params) {
                // The QueryMember is sent under the key "object" of the request map that HttpUtils
                // builds.
                map.put("object", member);
            }
        }, new NetCallBack() {
            @Override
            public void onError(String error, PublicBean bean) {
                LogUtil.yu(error);
                // The second request still runs after a failure here, so members without an
                // organization can still be shown.
                weiFen();
            }

            @Override
            public void onSuccess(String response) {
                allMemberJson = GsonUtils.getGsonHelper().fromJson(response, OrganizationBean.class);
                weiFen();

            }
        });
    }

    private void weiFen() {
        doNet("secCompanyMember/listCompanyMemberNoOrgs", new HttpUtils.PutParmartListener() {
            @Override
            public void putObject(Map map, CommonParams params) {
                map.put("object", SharedManager.getCompanyId());
            }
        }, new NetCallBack() {
            @Override
            public void onError(String error, PublicBean bean) {
                LogUtil.yu(error);
                // setData runs on failure too; noOrgMember then keeps its earlier value, which is
                // null on the first run.
                setData();
            }

            @Override
            public void onSuccess(String response) {
                noOrgMember = GsonUtils.getGsonHelper().fromJson(response, NoOrgMember.class);
                setData();
            }
        });

    }

    private void setData() {
        // Four cases. With both lists, the organized members come first and the others follow.
        // With only the first list, the adapter shows the organized members alone. With only the
        // second, it shows the others alone. With neither, a toast appears and the adapter is left
        // as it was.
        if (allMemberJson != null && allMemberJson.getData() != null && allMemberJson.getData().getUserInfos() != null) {
            datas.addAll(allMemberJson.getData().getUserInfos());

            if (noOrgMember != null && noOrgMember.getData() != null && noOrgMember.getData().getResult() != null) {

                List<NoOrgMember.DataBean.ResultBean> result = noOrgMember.getData().getResult();
                forData(result);

            } else {
                setAdapter();
            }

        } else {
            if (noOrgMember != null && noOrgMember.getData() != null && noOrgMember.getData().getResult() != null) {
                forData(noOrgMember.getData().getResult());
            } else {
                Toast.makeText(activity, "人员获取失败", Toast.LENGTH_SHORT).show();
            }

        }


    }

    private void setAdapter() {
        // Needs an attached view; mView is null before addachView and after detachView.
        RecyclerView recyclerView = mView.getRecyclerView();
        // The first call creates the adapter over datas. Later calls only notify, because the
        // adapter already holds the same list.
        if (adapter == null) {
            adapter = new AllMemberAdapter(activity, datas);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void forData(List<NoOrgMember.DataBean.ResultBean> result) {
        for (NoOrgMember.DataBean.ResultBean bean : result) {
            // Only the photo URL and the user name are copied, so both kinds of member fit one
            // list; all other fields keep their defaults.
            OrganizationBean.DataBean.UserInfosBean infosBean = new OrganizationBean.DataBean.UserInfosBean();
            infosBean.setPhotoUrl(bean.getPhotoUrl());
            infosBean.setUserName(bean.getUserName());
            datas.add(infosBean);
        }
        setAdapter();
    }
}
