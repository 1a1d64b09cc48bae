/*
 * Lists the companies the signed-in user belongs to and switches the session to the one they pick.
 * initData loads the list from the server, and setData marks the current company and fills the
 * RecyclerView. Taps in the list move the shared select index, and the title bar's right-hand
 * button sends that entry to request. On success, request overwrites the user and company values
 * in SharedManager, empties the Constants caches, restarts location, clears FragmentCache and
 * finishes with a result code. The buttons below the list open the create-company and join-company
 * screens.
 */
package com.jalnovia.banbanapp.activity.menu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.login.CreateCompanyActivity;
import com.jalnovia.banbanapp.activity.login.EntryCompanyActivity;
import com.jalnovia.banbanapp.adapter.CompanyAdapter;
import com.jalnovia.banbanapp.baseactivity.TitleActivity;
import com.dalvevex.app.common.bean.CommonParams;
import com.jalnovia.banbanapp.bean.CompanyBean;
import com.jalnovia.banbanapp.bean.BaseData;
import com.jalnovia.banbanapp.bean.CompanyBean.AllCompanyInfoBean;
import com.jalnovia.banbanapp.bean.CompanyBean.CurrCompanyInfoBean;
import com.jalnovia.banbanapp.bean.LoginBean;
import com.jalnovia.banbanapp.context.Constants;
import com.jalnovia.banbanapp.context.MyApplication;
import com.jalnovia.banbanapp.store.SharedManager;
import com.dalvevex.app.common.utils.FragmentCache;
import com.jalnovia.banbanapp.tools.DialogUtils;
import com.jalnovia.banbanapp.tools.GsonUtils;
import com.jalnovia.banbanapp.tools.HttpUtils;
import com.jalnovia.banbanapp.tools.LogUtil;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class CompanyActivity extends TitleActivity implements View.OnClickListener {

    /**
     * Company list from the last successful load, shared with the adapter, so isSelect flags set
     * here show up on notifyDataSetChanged. It stays null until a response arrives, and
     * onClickRightTxt checks for that.
     */
    private List<AllCompanyInfoBean> allCompanyInfo;

    /**
     * Created on the first setData and reused after that, so a reload only refreshes the rows.
     */
    private CompanyAdapter adapter;
    /**
     * Whole parsed response from the list request; setData reads both the full list and the
     * current company from it.
     */
    private BaseData<CompanyBean> companyBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company);

        setTitle("切换公司");
        setRightTvText("完成");
        setRightTextColor("#3f81ec");
        // Looked up before initData starts, because setData uses it when the response comes back.
        recyclerView = findViewById(R.id.company_recyclerView);
        findViewById(R.id.create_company).setOnClickListener(this);
        findViewById(R.id.yaoqingma).setOnClickListener(this);
        register();
        initData();
    }

    /**
     * Fetches the user's companies in the background under a progress dialog. The dialog is
     * dismissed on both error and response.
     */
    private void initData() {
        DialogUtils.showProgressDialog(this,"正在查询所有公司列表信息...");
        HttpUtils.getInstance().request("secUser/listCompanyInfosByUserId", new HttpUtils.PutParmartListener() {
            @Override
            public void putObject(Map map, CommonParams commonParams) {
                // The request is sent as the stored user and company, and the user id is also the
                // payload under "object".
                commonParams.setOriginatorId((long) SharedManager.getuesrID());
                commonParams.setOrgId(SharedManager.getCompanyId());
                map.put("object", (long) SharedManager.getuesrID());

            }
        }, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                DialogUtils.dismissProgressDialog();
                call.cancel();
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response, int id) {
                DialogUtils.dismissProgressDialog();
                LogUtil.yu(response);
                // A response with status "0000" counts as success and goes on to setData. Any
                // other status only shows a toast.
                companyBean = GsonUtils.getGsonHelper().fromJson(response, new TypeToken<BaseData<CompanyBean>>() {
                }.getType());
                String status = companyBean.status;
                if ("0000".equals(status)) {
                    setData();
                } else {
                    showToast("获取公司列表信息失败!");
                }
            }
        });

    }

    /**
     * Runs only after a successful list response. It sets the layout manager again on every call.
     */
    private void setData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        allCompanyInfo = companyBean.data.allCompanyInfo;
        CurrCompanyInfoBean currCompanyInfo = companyBean.data.currCompanyInfo;
        // An entry counts as current only if both name and id match currCompanyInfo. If none
        // matches, select keeps its old value, which is 0 on the first load.
        for (AllCompanyInfoBean infoBean : allCompanyInfo) {
            if (infoBean.companyName.equals(currCompanyInfo.companyName) && infoBean.companyId.equals(currCompanyInfo.companyId)) {
                infoBean.isSelect = true;
                select = allCompanyInfo.indexOf(infoBean);
            } else {
                infoBean.isSelect = false;
            }
        }

        // On a reload the adapter keeps the list it was built with. Because allCompanyInfo is then
        // a new list, notifyDataSetChanged does not show the new entries.
        if (adapter == null) {
            adapter = new CompanyAdapter(this, allCompanyInfo, currCompanyInfo);

            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // The listener is set again on each call. That works because it reads the allCompanyInfo
        // field and not a captured copy.
        adapter.setOnItemClickListener(new CompanyAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, AllCompanyInfoBean allCompanyInfoBean, int positon) {
                //如果是状态改变，就重新设置所有的数据
                for (int i = 0; i < allCompanyInfo.size(); i++) {
                    AllCompanyInfoBean allCompanyInfoBean1 = allCompanyInfo.get(i);
                    LogUtil.yu(allCompanyInfoBean.companyName + "===" + allCompanyInfoBean1.companyName);
                    // Unlike the load-time check, a tap matches by companyName only, so every
                    // entry with the tapped name gets isSelect true. select ends at the last such
                    // index.
                    if (allCompanyInfoBean.companyName.equals(allCompanyInfoBean1.companyName)) {
                        allCompanyInfoBean1.isSelect = true;
                        LogUtil.yu("666true");
                        select = i;
                    } else {
                        allCompanyInfoBean1.isSelect = false;
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onClickRightTxt() {
        super.onClickRightTxt();
        // select is set to the current company on load and changes on a tap. Nothing is sent
        // while the list is missing or empty.
        if (allCompanyInfo == null || allCompanyInfo.isEmpty()) {
            return;
        }
        // Sends the highlighted company, which is the current one if the user taps nothing.
        request(allCompanyInfo.get(select));
    }

    /**
     * 切换公司
     */
    private void request(final AllCompanyInfoBean allCompanyInfoBean) {
        DialogUtils.showProgressDialog(this, "正在切换公司...");
        // Asks the server to move the session to the chosen company.
        HttpUtils.getInstance().request("ofclogin/changeCompany", new HttpUtils.PutParmartListener() {
            @Override
            public void putObject(Map map, CommonParams commonParams) {
                commonParams.setOriginatorId((long) SharedManager.getuesrID());
                // The org id is the target company, not the stored one, and the payload is an
                // empty object.
                commonParams.setOrgId(allCompanyInfoBean.companyId);
                map.put("object", new Object());
            }
        }, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                DialogUtils.dismissProgressDialog();
                call.cancel();
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtil.yu(response);
                // A status of "0000" means success. "30033" shows the server's own message, and
                // anything else shows a generic failure toast.
                LoginBean loginBean = GsonUtils.getGsonHelper().fromJson(response, LoginBean.class);
                if (loginBean.getStatus().equals("0000")) {
                    showToast("切换公司成功");
                    // Every user and company value in SharedManager is replaced from the response,
                    // along with the new token, so later requests carry the new company's
                    // identity.
                    int userId = loginBean.getData().getCompanyUserInfo().getUserInfoOut().getUserId();
                    SharedManager.saveuesrID(userId);
                    SharedManager.saveUserPhone(loginBean.getData().getCompanyUserInfo().getUserInfoOut().getUserPhone());
                    SharedManager.saveUserName(loginBean.getData().getCompanyUserInfo().getUserInfoOut().getUserName());
                    SharedManager.saveUserPhoto(loginBean.getData().getCompanyUserInfo().getUserInfoOut().getPhotoUrl());
                    SharedManager.saveCompanyCode(loginBean.getData().getCompanyUserInfo().getCompanyInfoOut().getCompanyCodeId());
                    String status = loginBean.getData().getCompanyUserInfo().getStatus();
                    SharedManager.saveStatus(status);
                    LogUtil.yu(loginBean.getData().getCompanyUserInfo().getUserInfoOut().getUserId() + "ID");
                    SharedManager.saveCompanyId(loginBean.getData().getCompanyUserInfo().getCompanyInfoOut().getCompanyId());
                    SharedManager.savetokenID(loginBean.getData().getToken());
                    SharedManager.saveCompanyName(loginBean.getData().getCompanyUserInfo().getCompanyInfoOut().getCompanyName());
                    SharedManager.saveUserName(loginBean.getData().getCompanyUserInfo().getUserInfoOut().getUserName());
                    LoginBean.DataBean.CompanyUserInfoBean.CompanyInfoOutBean companyInfoOut = loginBean.getData().getCompanyUserInfo().getCompanyInfoOut();
                    SharedManager.saveCompanyPhone(companyInfoOut.getCompanyPhone());
                    SharedManager.saveCompanyAddress(companyInfoOut.getCompanyAddress());
                    SharedManager.saveCompanyBusiness(companyInfoOut.getCompanyBusiness());
                    SharedManager.saveCompanyEmail(companyInfoOut.getCompanyEmail());
                    SharedManager.saveCompanyCode(companyInfoOut.getCompanyCodeId());
                    // Empties the data held in Constants, because it belonged to the previous
                    // company.
                    Constants.getInstance().infos.clear();
                    Constants.getInstance().list.clear();
                    Constants.getInstance().listAgenda.clear();
                    Constants.getInstance().orgInfos.clear();
                    Constants.getInstance().userInfos.clear();
                    //重启定位服务
                    MyApplication.getInstance().locationService.stop();
                    MyApplication.getInstance().locationService.start();
                    // Clears the fragment cache, then the result code tells the caller that the
                    // company changed before this screen closes.
                    reflush();
                    CompanyActivity.this.setResult(1111111);
                    CompanyActivity.this.finish();
                } else if ("30033".equals(loginBean.getStatus())) {
                    showToast(loginBean.getMessage());
                } else {
                    showToast("切换公司失败,请稍候再试!");
                }
                // Runs after every branch of the response, so the dialog closes whether the switch
                // worked or not.
                DialogUtils.dismissProgressDialog();
            }
        });
    }

    /**
     * 切换 刷新
     */
    private void reflush() {
        // Throws away cached fragments so they are built again with the new company's data, then
        // asks the cache for the fragment at index 2.
        FragmentCache.clear();
        FragmentCache.getFragment(2);
    }

    private void register() {
    }

    @Override
    public void onClick(View v) {

        // The create and join screens start on top of this activity, and this screen stays open
        // behind them.
        switch (v.getId()) {
            case R.id.create_company:
                startActivity(new Intent(this, CreateCompanyActivity.class));
                break;
            case R.id.yaoqingma:
                startActivity(new Intent(this, EntryCompanyActivity.class));
                break;
        }

    }

    /**
     * Index into allCompanyInfo of the selected entry: the current company on load, then the entry tapped last.
     */
    private int select = 0;
    /**
     * Set in onCreate before any request is sent. setData and onItemClick use it after that.
     */
    private RecyclerView recyclerView;
}
