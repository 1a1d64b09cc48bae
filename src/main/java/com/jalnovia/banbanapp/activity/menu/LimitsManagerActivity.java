/*
 * Lists a company's administrators and lets a user whose stored status is 4 or higher add or
 * remove them. initData posts a query to findAllOneCompanyRole and stores the returned list in
 * result, which AdminAdapter renders. The right title button toggles isSelect on every entry to
 * show or hide per-row delete icons. Adding goes through the organisation picker opened with
 * request code 10003: its reply is sent to assignAdminRole and followed by a fresh initData.
 * Deleting a row sends that user id to deleteRevokeAdminRole and drops the entry from result on
 * success. result is shared by the adapter, the toggle and the delete callback, and stays null
 * until showResult stores a list.
 */
package com.jalnovia.banbanapp.activity.menu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.DeleteManager;
import com.jalnovia.banbanapp.bean.ManagerFenPei;
import com.jalnovia.banbanapp.bean.QueryManager;
import com.jalnovia.banbanapp.bean.QueryManagerBean;
import butterknife.ButterKnife;
import com.dalvevex.app.common.base.baseactivity.TitleActivity;
import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.CommonParams;
import com.dalvevex.app.common.bean.PublicBean;
import com.dalvevex.app.common.bean.UserBean;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.utils.DialogUtils;
import com.dalvevex.app.common.utils.GsonUtils;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.utils.OssUploader;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.app.common.widget.BaseHead;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Registered with ARouter under the path shown, and also startable directly through start.
 */
@Route(path = "/main/LimitsManagerActivity", extras = 1234)
public class LimitsManagerActivity extends TitleActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, LimitsManagerActivity.class));
    }

    /**
     * Admin entries from the last stored query. The adapter's getCount and onRightClickStart both
     * read it, and onRightClickStart returns early while it is null.
     */
    private List<QueryManagerBean.DataBean.ResultBean> result;
    private ListView listView;
    private AdminAdapter adminAdapter;
    private LinearLayout bottomLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_limits_manager);
        setTitle(getString(R.string.limit_manager));
        setTitleColorRes(Color.WHITE);
        ButterKnife.bind(this);
        setLeftIconDefault(R.drawable.fanhui_zhuce_icon);
        // DalvevexPrefs.getStatus() must be a numeric string, because Integer.parseInt throws
        // otherwise.
        int statu = Integer.parseInt(DalvevexPrefs.getStatus());
        // Status 4 or higher shows the edit text on the right of the title; initView applies the
        // same threshold to the add footer and the bottom bar.
        if (statu >= 4) {
            setRightText(getString(R.string.edit));
        }
        initView();
        initData();
    }

    private void initView() {
        listView = findViewById(R.id.limits_listview);
        bottomLayout = findViewById(R.id.bottom);


        // Same parse and threshold as in onCreate. The list footer and the bottom bar both open
        // the organisation picker with request code 10003, which onActivityResult matches.
        int statu = Integer.parseInt(DalvevexPrefs.getStatus());
        if (statu >= 4) {
            View inflate = View.inflate(this, R.layout.limits_listview_foot, null);
            listView.addFooterView(inflate);
            bottomLayout.setVisibility(View.VISIBLE);
            bottomLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouteNavigator.OrgRouter.openOrgHome(LimitsManagerActivity.this, getString(R.string.add_admin), 1, true, null, 10003);
                }
            });
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouteNavigator.OrgRouter.openOrgHome(LimitsManagerActivity.this, getString(R.string.add_admin), 1, true, null, 10003);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Shows a progress dialog, then posts a query with type 2 and the stored company id. The page
     * and page size on the common params are set to null.
     */
    private void initData() {
        DialogUtils.showProgress(this, getString(R.string.loading));
        final QueryManager queryRequest = new QueryManager();
        queryRequest.companyId = DalvevexPrefs.getCompanyId();
        queryRequest.type = 2;
        OssUploader.getInstance().postWithSignedParams("banbanbao-api/userAccountByAdmin/findAllOneCompanyRole", new OssUploader.ParamsInitializer() {
            @Override
            public void initParams(Map params, CommonParams commonParams) {
                commonParams.setPage(null);
                commonParams.setPagesize(null);
                params.put("object", queryRequest);
            }
        }, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // An error only dismisses the dialog and prints the trace; the list on screen is
                // left as it was.
                DialogUtils.dismissProgress();
                call.cancel();
                e.printStackTrace();
            }


            @Override
            public void onResponse(String response, int id) {
                DialogUtils.dismissProgress();
                LogUtils.logDebug(response);
                QueryManagerBean managerbean = GsonUtils.getGson().fromJson(response, QueryManagerBean.class);

                // Status "0000" with a non-zero SetedAdminMax hides the bottom bar and shows the
                // list, and "5021" shows the bottom bar. Any other status toasts the server
                // message. With "0000" and a SetedAdminMax of 0, nothing on screen changes.
                if ("0000".equals(managerbean.status)) {

                    if (managerbean.data != null && managerbean.data.SetedAdminMax != 0) {
                        bottomLayout.setVisibility(View.GONE);
                        showResult(managerbean);
                    }


                } else if ("5021".equals(managerbean.status)) {
                    bottomLayout.setVisibility(View.VISIBLE);
                } else {
                    showToast(managerbean.message);
                }
            }
        });
    }

    /**
     * Replaces result with the response list when data is present, then creates the adapter on the
     * first call or refreshes it on later calls. The adapter reads result directly by position.
     */
    private void showResult(QueryManagerBean managerbean) {
        if (managerbean.data != null) {
            result = managerbean.data.result;
        }
        if (adminAdapter == null) {
            adminAdapter = new AdminAdapter();
            listView.setAdapter(adminAdapter);
        } else {
            adminAdapter.notifyDataSetChanged();
        }

    }

    /**
     * True while delete icons are shown. onRightClickStart flips it together with the text of the
     * title button.
     */
    private boolean isSelect = false;

    @Override
    protected void onRightClickStart() {
        super.onRightClickStart();
        // Entering edit mode sets isSelect on every entry so getView shows its delete icon, and
        // leaving clears them all. Entering returns early when result is null, so the flag and the
        // button text stay unchanged before any list has loaded.
        if (!isSelect) {
            if (result == null) {
                return;
            }
            for (QueryManagerBean.DataBean.ResultBean resultBean : result) {
                resultBean.isSelect = true;
            }
            setRightText(getString(R.string.complete));
            adminAdapter.notifyDataSetChanged();
            isSelect = true;
        } else {
            for (QueryManagerBean.DataBean.ResultBean resultBean : result) {
                resultBean.isSelect = false;
            }
            setRightText(getString(R.string.edit));
            adminAdapter.notifyDataSetChanged();
            isSelect = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request code 10003 that carries an ArrayList under "data" is
        // passed on. Anything else is dropped without a message.
        if (data != null && requestCode == 10003 && resultCode == RESULT_OK) {
            Object selectResult = data.getSerializableExtra("data");
            if (selectResult != null && selectResult instanceof ArrayList) {
                assignAdmins((ArrayList<UserBean>) selectResult);
            }
        }
    }

    /**
     * Assignment request body, kept in a field so the anonymous params initializer can put it into
     * the post.
     */
    private ManagerFenPei assignRequest;

    private void assignAdmins(ArrayList<UserBean> preGuest) {
        DialogUtils.showProgress(this, getString(R.string.loading));
        assignRequest = new ManagerFenPei();
        assignRequest.companyId = DalvevexPrefs.getCompanyId();
        assignRequest.adminUserId = DalvevexPrefs.getUserId();
        HashSet<Long> sets = new HashSet<>();
        // Only users whose isRole is 0 are sent, and the HashSet drops repeated ids. For example,
        // picks with ids 7, 7 and 9, all with isRole 0, become {7, 9}.
        for (int i = 0; i < preGuest.size(); i++) {
            UserBean userBeanGet = preGuest.get(i);
            if (userBeanGet.isRole == 0) {
                sets.add(userBeanGet.userId);
            }
        }
        assignRequest.userIds = sets;

        OssUploader.getInstance().postWithSignedParams("banbanbao-api/userAccountByAdmin/assignAdminRole", new OssUploader.ParamsInitializer() {
            @Override
            public void initParams(Map params, CommonParams commonParams) {
                // Multiplying by 1L widens the user id to long for setOriginatorId. The org id is
                // also set here, besides the company id inside the request body.
                commonParams.setOriginatorId(DalvevexPrefs.getUserId() * 1L);
                commonParams.setOrgId(DalvevexPrefs.getCompanyId());
                params.put("object", assignRequest);
            }
        }, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                DialogUtils.dismissProgress();
                call.cancel();
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response, int id) {
                DialogUtils.dismissProgress();
                PublicBean publicBean = GsonUtils.getGson().fromJson(response, PublicBean.class);
                if (publicBean != null) {
                    // Success reloads the whole list through initData instead of editing result in
                    // place. Both outcomes toast the server message.
                    if ("0000".equals(publicBean.getStatus())) {
                        showToast(publicBean.getMessage());
                        initData();
                    } else {
                        showToast(publicBean.getMessage());
                    }
                }
            }
        });

    }

    /**
     * Revokes one admin. The request carries the stored company and acting user ids plus a
     * one-element list holding userId.
     */
    private void removeAdmin(final int userId) {
        DialogUtils.showProgress(this, getString(R.string.loading));
        final DeleteManager deleteRequest = new DeleteManager();

        deleteRequest.setAdminUserId(DalvevexPrefs.getUserId());
        deleteRequest.setCompanyId(DalvevexPrefs.getCompanyId());
        List<Integer> list = new ArrayList<>();
        list.add(userId);
        deleteRequest.setUserIds(list);

        OssUploader.getInstance().postWithSignedParams("banbanbao-api/userAccountByAdmin/deleteRevokeAdminRole", new OssUploader.ParamsInitializer() {
            @Override
            public void initParams(Map params, CommonParams commonParams) {
                params.put("object", deleteRequest);
            }
        }, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                call.cancel();
                e.printStackTrace();
                DialogUtils.dismissProgress();
            }

            @Override
            public void onResponse(String response, int id) {
                DialogUtils.dismissProgress();
                // Success here means the parsed response status equals "0000".
                PublicBean statusBean = GsonUtils.getGson().fromJson(response, PublicBean.class);
                if (statusBean != null && "0000".equals(statusBean.getStatus())) {
                    // On success, the first entry with a matching userId is removed and the
                    // adapter is refreshed. Returning right after the removal matters, because
                    // continuing a for-each over a list just changed through remove could throw
                    // ConcurrentModificationException.
                    for (QueryManagerBean.DataBean.ResultBean bean : result) {
                        if (bean.userId == userId) {
                            result.remove(bean);
                            adminAdapter.notifyDataSetChanged();
                            return;
                        }
                    }
                } else {
                    // On failure, the same response is parsed again as BaseData, and its message
                    // is toasted only when it is non-empty.
                    BaseData baseData = GsonUtils.getGson().fromJson(response, BaseData.class);
                    if (baseData != null) {
                        if (!TextUtils.isEmpty(baseData.message)) {
                            showToast(baseData.message);
                        }
                    }
                }
            }
        });
    }

    /**
     * Renders result, one row per admin, and reuses rows through the view holder kept in each
     * row's tag. getItem and getItemId return fixed values because rows are built straight from
     * result by position.
     */
    private class AdminAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return result.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AdminViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = View.inflate(LimitsManagerActivity.this, R.layout.select_member_item_layout, null);
                viewHolder = new AdminViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (AdminViewHolder) convertView.getTag();
            }
            final QueryManagerBean.DataBean.ResultBean resultBean = result.get(position);
            // The delete icon follows the entry's isSelect flag set by onRightClickStart, while
            // the select mark and the phone line are hidden on every row.
            if (resultBean.isSelect) {
                viewHolder.deleteIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.deleteIcon.setVisibility(View.GONE);
            }
            viewHolder.selectIcon.setVisibility(View.GONE);
            viewHolder.phoneText.setVisibility(View.GONE);
            viewHolder.nameText.setText(resultBean.userName);
            viewHolder.headView.setHead(resultBean.photoUrl, resultBean.userName);
            // The listener is set again on each bind, so a recycled row deletes the entry now at
            // this position, not the one it showed before.
            viewHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeAdmin(resultBean.userId);
                }
            });
            return convertView;
        }

        /**
         * Holds the row's views, found once at inflation, so getView does not search the layout
         * again when a row is reused.
         */
        public class AdminViewHolder {
            public View rootView;
            public BaseHead headView;
            public TextView nameText;
            public TextView phoneText;
            public ImageView selectIcon;
            public ImageView deleteIcon;

            public AdminViewHolder(View rootView) {
                this.rootView = rootView;
                this.deleteIcon = rootView.findViewById(R.id.limit_delete_item);
                this.headView = rootView.findViewById(R.id.select_member_photo);
                this.nameText = rootView.findViewById(R.id.select_member_item_tv_name);
                this.phoneText = rootView.findViewById(R.id.select_member_item_tv_phone);
                this.selectIcon = rootView.findViewById(R.id.select_member_item_iv);

            }

        }
    }
}
