/*
 * Member picker that loads the company's member list, lets the user mark or unmark rows, and
 * submits the marked users when the complete button is tapped. One list, result, is shared by the
 * adapter, the row-click toggle, the search and the submit step, and it is always changed in
 * place. A row counts as marked when its roleId is "3"; tapping flips it between "0" and "3" on
 * the device only. Submitting posts the user ids of the marked rows, and a successful reply
 * reloads the list from the server through initData.
 */
package com.jalnovia.banbanapp.activity.menu;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.adapter.SelectMemberAdapter;
import com.jalnovia.banbanapp.bean.ManagerFenPei;
import com.jalnovia.banbanapp.bean.QueryManager;
import com.jalnovia.banbanapp.bean.SelectMemberBean;
import com.dalvevex.app.common.base.baseactivity.TitleActivity;
import com.dalvevex.app.common.bean.CommonParams;
import com.dalvevex.app.common.bean.PublicBean;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.utils.DialogUtils;
import com.dalvevex.app.common.utils.GsonUtils;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.utils.OssUploader;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class SelectMemberActivity extends TitleActivity {

    private ListView memberListView;
    private SelectMemberAdapter memberAdapter;
    private EditText etSearch;
    /**
     * The adapter is built on this same list instance, so showMembers must clear and refill it
     * rather than replace it, or the adapter would keep showing the old list.
     */
    private List<SelectMemberBean.DataBean.ResultBean> result = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_member);
        setTitle(getString(R.string.Select_member));
        // Tapping this right-hand text runs onRightClickStart, which submits the marked members.
        setRightText(getString(R.string.complete));
        setRightTextColorDefault("#3f81ec");
        // The views must be looked up first, because initData and bindListeners both use
        // memberListView and etSearch.
        initView();
        hideTopLine(true);
        initData();
        bindListeners();
    }

    private void bindListeners() {
        memberListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (result == null) {
                    return;
                }
                // Only "0" and "3" are toggled; a row with any other roleId ignores taps. Nothing
                // is sent to the server until the complete button is tapped.
                SelectMemberBean.DataBean.ResultBean resultBean = result.get(position);
                if (resultBean.roleId.equals("0")) {
                    resultBean.roleId = "3";
                } else if (resultBean.roleId.equals("3")) {
                    resultBean.roleId = "0";
                }
                memberAdapter.notifyDataSetChanged();
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled and consumed; other editor actions
                // return false so the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String tempName = v.getText().toString().trim();
                    selectMatchingMember(tempName);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Each row whose name or phone contains the text (case-sensitive) moves the list selection, so
     * the last match wins. For example, matches at rows 2 and 5 leave row 5 selected. Empty input
     * scrolls back to the top.
     */
    private void selectMatchingMember(String name) {
        if (name != null && name.length() > 0) {
            for (int i = 0; i < result.size(); i++) {
                SelectMemberBean.DataBean.ResultBean resultBean = result.get(i);
                boolean containName = resultBean.userName.contains(name);
                boolean containPhone = resultBean.userPhone.contains(name);
                if (containName || containPhone) { // 名称或手机号匹配
                    memberListView.setSelection(i);
                }
            }
        } else {
            memberListView.setSelection(0);
        }
    }

    /**
     * The query asks for this company's members with type 3 and page size 0. A "0000" status fills
     * the list; any other status shows the server message. This method also runs again after each
     * successful submit.
     */
    private void initData() {
        DialogUtils.showProgress(this, getString(R.string.loading));
        QueryManager queryManager = new QueryManager();
        queryManager.companyId = DalvevexPrefs.getCompanyId();
        queryManager.type = 3;
        OssUploader.getInstance().postWithSignedParams("banbanbao-api/userAccountByAdmin/findAllOneCompanyRole", new OssUploader.ParamsInitializer() {
            @Override
            public void initParams(Map params, CommonParams commonParams) {
                commonParams.setOriginatorId((long) DalvevexPrefs.getUserId());
                commonParams.setPagesize(0);
                params.put("object", queryManager);
            }
        }, new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                LogUtils.logDebug(response);
                DialogUtils.dismissProgress();
                // If Gson returns null, for example for an empty body, nothing happens beyond
                // closing the progress dialog.
                SelectMemberBean selectMemberBean = GsonUtils.getGson().fromJson(response, SelectMemberBean.class);
                if (selectMemberBean != null) {
                    if ("0000".equals(selectMemberBean.status)) {
                        showMembers(selectMemberBean);
                    } else {
                        showToast(selectMemberBean.message);
                    }

                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                DialogUtils.dismissProgress();
                // On a network error the progress dialog is closed and the list keeps its current
                // contents, with no message to the user.
                call.cancel();
                e.printStackTrace();
            }
        });
    }

    /**
     * The adapter is created on the first successful load only; later loads refill the shared list
     * and notify it.
     */
    private void showMembers(SelectMemberBean selectMemberBean) {
        result.clear();
        result.addAll(selectMemberBean.data.result);
        if (memberAdapter == null) {
            memberAdapter = new SelectMemberAdapter(this, result);
            memberListView.setAdapter(memberAdapter);
        } else {
            memberAdapter.notifyDataSetChanged();
        }
    }

    private void initView() {
        etSearch = findViewById(R.id.org_et_search);
        memberListView = findViewById(R.id.select_member_listview);
        memberListView.setDivider(new ColorDrawable(getResources().getColor(R.color.v2_f2f2f2)));
        memberListView.setDividerHeight(1);
    }

    @Override
    protected void onRightClickStart() {
        super.onRightClickStart();
        // A null adapter means no load has succeeded yet, so there is nothing to submit.
        if (memberAdapter == null) {
            return;
        }
        DialogUtils.showProgress(this, getString(R.string.loading));
        ManagerFenPei managerFenPei = new ManagerFenPei();
        managerFenPei.companyId = DalvevexPrefs.getCompanyId();
        managerFenPei.adminUserId = DalvevexPrefs.getUserId();
        // A set is used so duplicate ids collapse. For example, rows with roleIds "3", "0", "3"
        // and userIds 7, 8, 9 send {7, 9}.
        managerFenPei.userIds = new HashSet<>();
        for (int i = 0; i < result.size(); i++) {
            SelectMemberBean.DataBean.ResultBean resultBean = result.get(i);
            if (resultBean.roleId.equals("3")) {
                managerFenPei.userIds.add((long) resultBean.userId);
            }
        }
        // 发送所有选中的用户的管理员角色
        OssUploader.getInstance().postWithSignedParams("banbanbao-api/userAccountByAdmin/assignAdminRole", new OssUploader.ParamsInitializer() {
            @Override
            public void initParams(Map params, CommonParams commonParams) {
                commonParams.setOriginatorId((long) DalvevexPrefs.getUserId());
                commonParams.setOrgId(DalvevexPrefs.getCompanyId());
                params.put("object", managerFenPei);
            }
        }, new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                DialogUtils.dismissProgress();
                LogUtils.logDebug(response);
                PublicBean fenPeiBean = GsonUtils.getGson().fromJson(response, PublicBean.class);
                if (fenPeiBean != null) {
                    // Success reloads the list from the server, which replaces any local toggles
                    // with the stored roles.
                    if ("0000".equals(fenPeiBean.getStatus())) {
                        showToast(fenPeiBean.getMessage());
                        SelectMemberActivity.this.initData();
                    } else {
                        showToast(fenPeiBean.getMessage());
                    }
                }

            }

            @Override
            public void onError(Call call, Exception e, int id) {
                DialogUtils.dismissProgress();
                call.cancel();
                e.printStackTrace();
            }
        });
    }

}
