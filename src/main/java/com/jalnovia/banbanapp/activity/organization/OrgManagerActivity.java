/*
 * Loads and shows a company's organization tree as a list. On creation it chains three requests:
 * the current company info, then members with no organization, then all organizations with their
 * members. Each request is started from the previous one's response, whichever status that
 * response carries. The last response is flattened into the shared lists of the Constants
 * singleton, which back the adapter, and into names, which the search box uses to scroll to the
 * first matching entry. onDestroy clears that shared state, and the title's right button passes
 * names on to the management screen.
 */
package com.jalnovia.banbanapp.activity.organization;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.adapter.OrgManagerAdapter;
import com.jalnovia.banbanapp.baseactivity.TitleActivity;
import com.jalnovia.banbanapp.bean.AllCompanyBean;
import com.jalnovia.banbanapp.bean.OrgManagerBean;
import com.jalnovia.banbanapp.bean.OrganizationBean;
import com.jalnovia.banbanapp.bean.org.NoOrgMember;
import com.jalnovia.banbanapp.bean.org.QueryMember;
import com.jalnovia.banbanapp.context.Constants;
import com.jalnovia.banbanapp.store.SharedManager;
import com.jalnovia.banbanapp.tools.DialogUtils;
import com.jalnovia.banbanapp.tools.HttpUtils;
import com.jalnovia.banbanapp.tools.LogUtil;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 组织架构Activity
 */

public class OrgManagerActivity extends TitleActivity {

    private EditText mManagerEtSearch;
    private LinearLayout mManagerLlSearch;
    private ListView mManagerListview;
    private OrgManagerAdapter orgManagerAdapter;
    /**
     * Search targets: each organization name, followed by the user names placed under it. The
     * position in this list is passed directly to setSelection.
     */
    private ArrayList<String> names = new ArrayList<>();
    private String companyName;
    /**
     * Null until the no-organization request answers with status "0000"; setData adds the
     * unassigned group only when it is non-null.
     */
    private List<NoOrgMember.DataBean.ResultBean> result;


    /**
     * initView must run first, because registerListener and the request callbacks use the views it
     * looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_manager);
        setTitle("组织架构");
        setRightTvText("管理");
        isVisibility(true);
        setRightTextSize(16);
        initView();
        initData();
        registerListener();
    }

    @Override
    protected void onClickRightTxt() {
        //进入管理的界面   做是否是管理员的判断
        int status = Integer.parseInt(SharedManager.getStatus());
        if (status>3){
            Intent intent = new Intent(OrgManagerActivity.this, OrgArchitectureActivity.class);
            // Passes whatever names holds at tap time, so tapping before the data has loaded sends
            // an empty list.
            intent.putStringArrayListExtra("info", names);
            startActivity(intent);
        }else {
            showToast("您不是管理员，不可以进入该界面");
        }

    }

    private void registerListener() {
        mManagerEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogUtil.yu("beforeText:" + s.toString() + start + count + after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtil.yu("onTextChanged:" + s.toString() + start + before + count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty or all-space query trims to "", and every string contains "", so
                // clearing the box scrolls back to position 0.
                String trim = s.toString().trim();
                LogUtil.yu("afterTextChanged" + trim);
                // Stops at the first match in list order, so a query that matches several entries
                // always lands on the earliest one.
                for (int i = 0; i < names.size(); i++) {
                    String item = names.get(i);
                    boolean contains = item.contains(trim);
                    if (contains) {
                        mManagerListview.setSelection(i);
                        break;

                    }
                }
            }
        });

    }

    private void initData() {
        // The dialog is dismissed later by setData or by one of the error branches along the
        // request chain.
        DialogUtils.showProgressDialog(this, "正在加载数据...");
        HttpUtils.getInstance().requestData("secUser/listCompanyInfosByUserId", new HttpUtils.PutObjectListener() {
            @Override
            public void putObject(Map map) {
                map.put("object", SharedManager.getuesrID());
            }
        }, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                call.cancel();
                e.printStackTrace();
                DialogUtils.dismissProgressDialog();
                showToast("获取信息失败...");
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtil.yu("公司列表" + response);
                Gson gson = new Gson();
                AllCompanyBean allCompanyBean = gson.fromJson(response, AllCompanyBean.class);
                // On any other status the message is shown and the chain still goes on, so the
                // organization list loads even when company info fails.
                if (allCompanyBean.getStatus().equals("0000")) {
                    companyName = allCompanyBean.getData().getCurrCompanyInfo().getCompanyName();
                    requetWeiFengPei();
                } else {
                    DialogUtils.dismissProgressDialog();
                    showToast(allCompanyBean.getMessage());
                    requetWeiFengPei();
                }

            }
        });
    }

    private void requetWeiFengPei() {
        // Asks for the members of the stored company who belong to no organization.
        HttpUtils.getInstance().requestData("secCompanyMember/listCompanyMemberNoOrgs", new HttpUtils.PutObjectListener() {
            @Override
            public void putObject(Map map) {
                map.put("object", SharedManager.getCompanyId());
            }
        }, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                call.cancel();
                e.printStackTrace();
                showToast("获取信息失败...");
                DialogUtils.dismissProgressDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtil.yu("未分配:" + response);
                Gson gson = new Gson();
                NoOrgMember noOrgMember = gson.fromJson(response, NoOrgMember.class);
                if (noOrgMember.getStatus().equals("0000")) {
                    // Stored before requestAll runs, so setData can read it when the final
                    // response arrives.
                    result = noOrgMember.getData().getResult();
                    requestAll();
                } else {
                    // A failure here still loads the organization tree, only without the
                    // unassigned group, because result stays null.
                    requestAll();
                    DialogUtils.dismissProgressDialog();
                    showToast(noOrgMember.getMessage());
                }
            }
        });
    }

    private void requestAll() {
        // Declared final so the anonymous listener below can capture it as the request body.
        final QueryMember qm = new QueryMember();
        qm.setCompanyId(SharedManager.getCompanyId());
        HttpUtils.getInstance().requestData("secOrgMember/listOrgMemberInfo", new HttpUtils.PutObjectListener() {
            @Override
            public void putObject(Map map) {
                map.put("object", qm);
            }
        }, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                call.cancel();
                e.printStackTrace();
                DialogUtils.dismissProgressDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtil.yu(response);
                Gson gson = new Gson();
                OrganizationBean organizationBean = gson.fromJson(response, OrganizationBean.class);
                if (organizationBean.getStatus().equals("0000")) {
                    LogUtil.yu(organizationBean.getData().getUserInfos().size() + "大小");
                    setData(organizationBean);
                } else {
                    showToast("请求错误");
                    LogUtil.yu(organizationBean.getMessage());
                    DialogUtils.dismissProgressDialog();
                }

            }
        });

    }

    /**
     * Builds a flat list in which each organization is followed by its members. Example: org A (id
     * 1, parent 0), org B (id 2, parent 1) and user u1 (orgId 2, parentOrgId 1) give list A, B, u1
     * and names "A", "B", "u1", with temp = 1. Unassigned members are appended last and never
     * added to names, so the earlier search positions are unchanged.
     */
    private void setData(OrganizationBean organizationBean) {
        // names is set to null in onDestroy, so a response that arrives after the screen is gone
        // stops here.
        if (names == null) {
            return;
        }
        // Clearing first keeps a second load from stacking duplicates onto the singleton's list.
        Constants.getInstance().list.clear();
        Constants.getInstance().userInfos.clear();
        Constants.getInstance().orgInfos.clear();

        List<OrganizationBean.DataBean.OrgInfosBean> orgInfos = organizationBean.getData().getOrgInfos();
        List<OrganizationBean.DataBean.UserInfosBean> userInfos = organizationBean.getData().getUserInfos();

        // The cast relies on the parsed List being an ArrayList, which is what Gson creates for a
        // List field by default.
        Constants.getInstance().userInfos = (ArrayList<OrganizationBean.DataBean.UserInfosBean>) userInfos;
        Constants.getInstance().orgInfos = orgInfos;
        // Holds the id of the root organization; it stays 0 if no organization has parentId 0.
        int temp = 0;
        //找出公司的父id
        for (int i = 0; i < orgInfos.size(); i++) {
            OrganizationBean.DataBean.OrgInfosBean orgInfosBean = orgInfos.get(i);
            int orgId = orgInfosBean.getOrgId();
            String orgName = orgInfosBean.getOrgName();
            int parentId = orgInfosBean.getParentId();
            // If several organizations have parentId 0, the last one wins.
            if (parentId == 0) {
                temp = orgId;
            }
            String companyId = orgInfosBean.getCompanyId();
            OrgManagerBean orgManagerBean = new OrgManagerBean(orgId, parentId, orgName, "");
            orgManagerBean.setCompanyId(companyId);
            Constants.getInstance().list.add(orgManagerBean);
            names.add(orgName);

            // Scans every user for each organization, so the cost is organizations × users.
            for (int y = 0; y < userInfos.size(); y++) {
                OrganizationBean.DataBean.UserInfosBean userInfosBean = userInfos.get(y);
                int orgId1 = userInfosBean.getOrgId();
                int parentOrgId = userInfosBean.getParentOrgId();
                int userId = userInfosBean.getUserId();
                String orgName1 = userInfosBean.getOrgName();
                String jobName = userInfosBean.getJobName();
                String userName = userInfosBean.getUserName();
                // Both ids must match, so a user whose orgId matches but whose parentOrgId differs
                // is left out of the list.
                if (orgId == orgId1 && parentId == parentOrgId) {
                    OrgManagerBean tb = new OrgManagerBean(userId, orgId1, orgName1, userName);
                    tb.setPhotoUrl(userInfosBean.getPhotoUrl());
                    tb.setUserPhone(userInfosBean.getUserPhone());
                    tb.setJobName(jobName);
                    tb.setUserId(userId);
                    tb.setCompanyId(userInfosBean.getCompanyId());
                    tb.setOrgId(userInfosBean.getOrgId());
                    Constants.getInstance().list.add(tb);
                    names.add(userName);
                }
            }
        }
        // 未分配的成员挂在根组织下

        if (result!=null){
            // Adds a synthetic "未分配" group under the root organization; each unassigned member
            // below uses the same 55555555 value as its parent, which links it to this group.
            Constants.getInstance().list.add(new OrgManagerBean(55555555,temp,"未分配",""));
            for (NoOrgMember.DataBean.ResultBean rb:result){
                OrgManagerBean ob = new OrgManagerBean(rb.getUserId(),55555555,"未分配",rb.getUserName());
                ob.setPhotoUrl(rb.getPhotoUrl());
                ob.setUserPhone(null);
                ob.setJobName("未分配");
                ob.setUserId(rb.getUserId());
                ob.setUserName(rb.getUserName());
                ob.setCompanyId(rb.getCompanyId());
                ob.setOrgId(rb.getUserId());
                ob.setSelect(false);
                ob.setName(rb.getUserName());
                ob.setOrgname(rb.getUserName());
                Constants.getInstance().list.add(ob);
            }
            LogUtil.yu("分配后"+Constants.getInstance().list.size());
        }
        try {
            // If the constructor throws IllegalAccessException the list gets no adapter, but the
            // dialog is still dismissed below.
            orgManagerAdapter = new OrgManagerAdapter(mManagerListview, OrgManagerActivity.this, Constants.getInstance().list, 5, true);
            mManagerListview.setAdapter(orgManagerAdapter);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        DialogUtils.dismissProgressDialog();
    }

    private void initView() {
        mManagerEtSearch = findViewById(R.id.manager_et_search);
        mManagerLlSearch = findViewById(R.id.manager_ll_search);
        mManagerListview = findViewById(R.id.manager_listview);

    }

    /**
     * Clears the shared singleton lists so the next screen that uses them does not see stale rows,
     * and nulls names so setData ignores late responses.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        orgManagerAdapter = null;
        result = null;
        Constants.getInstance().list.clear();
        Constants.getInstance().userInfos.clear();
        Constants.getInstance().orgInfos.clear();
        names = null;
        System.gc();
    }
}
