/*
 * Lets the user edit their job names within a company and save them back to the server. On
 * creation it reads the company id, user id and user name from the launching intent, finds the
 * views, then posts the ids to the searchOrgJobName endpoint. A status 0000 reply fills a list of
 * existing job entries, and a status 5021 reply shows a single text input instead. Pressing the
 * title's right text builds the save request from whichever of the two is visible and posts it. On
 * success it returns the joined job names to the caller and finishes.
 */
package com.jalnovia.banbanapp.activity.organization;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.adapter.org.OrgAdapter;
import com.jalnovia.banbanapp.bean.PublicObject;
import com.jalnovia.banbanapp.bean.org.ChangeOrg;
import com.jalnovia.banbanapp.bean.org.ChangeOrgBean;
import com.jaeger.library.StatusBarUtil;
import com.dalvevex.app.common.base.baseactivity.TitleActivity;
import com.dalvevex.app.common.bean.CommonParams;
import com.dalvevex.app.common.bean.PublicBean;
import com.dalvevex.app.common.utils.DialogUtils;
import com.dalvevex.app.common.utils.GsonUtils;
import com.dalvevex.app.common.utils.OssUploader;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 修改组织信息
 */

public class ChangeOrgInfoActivity extends TitleActivity {


    /**
     * Intent extra keys the caller must set; a missing user id is read as 0.
     */
    public static final String EXTRA_USERNAME = "username";
    public static final String EXTRA_USER_ID = "userId";
    public static final String EXTRA_COMPANY_ID = "companyId";

    private ListView orgListView;
    private OrgAdapter orgAdapter;
    /**
     * Backing list shared with the adapter, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<ChangeOrgBean.DataBean.ResultBean> result = new ArrayList<>();
    private String companyId;
    private int userId;
    private String user_name;
    private EditText jobInput;
    private String jobName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_org_info);
        StatusBarUtil.setTransparent(this);
        setTitle(getString(R.string.title10));

        setRightText(getString(R.string.save));
        setRightTextSize(16);

        StatusBarUtil.setTransparent(this);
        setLeftIconDefault(R.drawable.fanhui_zhuce_icon);
        setTitleColorRes(Color.WHITE);
        setRightTextColorRes(Color.WHITE);
        // Extras are read before the request in initData uses companyId and userId, and the views
        // are found before any reply can touch them.
        doIntent();
        initView();
        initData();
    }

    private void initData() {
        PublicObject object = new PublicObject();
        object.setCompanyId(companyId);
        object.setUserId(userId);
        OssUploader.getInstance().postWithSignedParams("banbanbao-api/secOrg/searchOrgJobName", new OssUploader.ParamsInitializer() {
            @Override
            public void initParams(Map params, CommonParams commonParams) {
                params.put("object", object);
            }
        }, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                call.cancel();
                e.printStackTrace();
                // Hiding both views on failure makes the save action return early, since saving
                // needs one of them visible.
                jobInput.setVisibility(View.GONE);
                orgListView.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(String resp, int id) {
                ChangeOrgBean bean = GsonUtils.getGson().fromJson(resp, ChangeOrgBean.class);
                // Any status other than 0000 or 5021 leaves both views as the layout set them.
                if ("0000".equals(bean.getStatus())) {
                    bindOrgJobs(bean);
                    jobInput.setVisibility(View.GONE);
                    orgListView.setVisibility(View.VISIBLE);
                } else if ("5021".equals(bean.getStatus())) {
                    jobInput.setVisibility(View.VISIBLE);
                    orgListView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void doIntent() {
        Intent intent = getIntent();
        companyId = intent.getStringExtra(EXTRA_COMPANY_ID);
        userId = intent.getIntExtra(EXTRA_USER_ID, 0);
        user_name = intent.getStringExtra(EXTRA_USERNAME);
    }

    private void initView() {
        orgListView = findViewById(R.id.listview);
        jobInput = findViewById(R.id.input_tv_job);

    }

    /**
     * The adapter is created once with the user name; later calls only notify it, because it
     * already holds this same result list.
     */
    public void bindOrgJobs(ChangeOrgBean bean) {

        result.clear();
        result.addAll(bean.getData().getResult());
        if (orgAdapter == null) {
            orgAdapter = new OrgAdapter(this, result, user_name);
            orgListView.setAdapter(orgAdapter);
        } else {
            orgAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onRightClickStart() {
        super.onRightClickStart();
        // Saving only proceeds when the list or the input is showing, which a 0000 or 5021 lookup
        // reply arranges.
        if(result==null || (orgListView.getVisibility() != View.VISIBLE
                && jobInput.getVisibility() != View.VISIBLE)){
            return;
        }
        // The optional callback fires before the request is sent, so it runs whether or not the
        // save succeeds.
        if (saveCallback != null) {
            saveCallback.onClick();
        }
        DialogUtils.showProgress(this, getString(R.string.loading));
        final ChangeOrg changeOrg = new ChangeOrg();
        List<ChangeOrg.ListUserInfoCompanyBean> list = new ArrayList<>();
        if (orgListView.getVisibility() == View.VISIBLE) {
            // 重新保存时不沿用上一次拼接的职位名称
            jobName = "";
            for (ChangeOrgBean.DataBean.ResultBean orgResult : result) {
                ChangeOrg.ListUserInfoCompanyBean infoCompanyBean = new ChangeOrg.ListUserInfoCompanyBean();
                infoCompanyBean.setJobName(orgResult.getJobName());
                infoCompanyBean.setOrgMemId(orgResult.getOrgMemId());
                list.add(infoCompanyBean);
                // Each job name is followed by three spaces, so rows A and B give "A   B   " with
                // a trailing gap.
                jobName += orgResult.getJobName() + "   ";
            }
        } else {
            // Input mode sends one entry whose member id is the user id; jobName is not rebuilt
            // here, so the result carries its current value.
            ChangeOrg.ListUserInfoCompanyBean infoCompanyBean = new ChangeOrg.ListUserInfoCompanyBean();
            infoCompanyBean.setJobName(jobInput.getText().toString().trim());
            infoCompanyBean.setOrgMemId(userId);
            list.add(infoCompanyBean);
        }
        changeOrg.setListUserInfoCompany(list);
        OssUploader.getInstance().postWithSignedParams("banbanbao-api/secOrg/updateListOrgJobName", new OssUploader.ParamsInitializer() {
            @Override
            public void initParams(Map params, CommonParams commonParams) {
                params.put("object", changeOrg);
            }
        }, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                DialogUtils.dismissProgress();
                call.cancel();
                e.printStackTrace();
            }

            @Override
            public void onResponse(String resp, int id) {
                // The progress dialog shown before the request is dismissed on both reply and
                // error.
                DialogUtils.dismissProgress();
                PublicBean bean = GsonUtils.getGson().fromJson(resp, PublicBean.class);
                if ("0000".equals(bean.getStatus())) {
                    showToast(getString(R.string.save_success));
                    Intent intent = new Intent();
                    // The caller receives the joined names under the key "jobname" together with
                    // RESULT_OK.
                    intent.putExtra("jobname", jobName);
                    ChangeOrgInfoActivity.this.setResult(RESULT_OK, intent);
                    finish();
                } else {
                    showToast(getString(R.string.change_fail));
                }
            }
        });
    }

    /**
     * Optional hook run at the start of each save; when null, no hook runs.
     */
    public ActionCallback saveCallback;

    public void setSaveCallback(ActionCallback callback) {
        this.saveCallback = callback;
    }

    public interface ActionCallback {

        void onClick();
    }
}
