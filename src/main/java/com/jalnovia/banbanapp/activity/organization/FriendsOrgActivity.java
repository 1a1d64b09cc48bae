/*
 * Shows the user's enterprise friends as one collapsible row per company, loaded from the server.
 * onCreate binds the views, then registers listeners, then runs the first load. Typing in the
 * search box updates the shared `job` text, and the search button re-runs initData with it. A
 * response with status "0000" replaces `result` and rebuilds the rows in `ll_add`; any other
 * status shows the server message. The right title button opens AddFriendsOrgActivity.
 */
package com.jalnovia.banbanapp.activity.organization;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.adapter.FriendOrgAdapter;
import com.jalnovia.banbanapp.baseactivity.TitleActivity;
import com.dalvevex.app.common.bean.CommonParams;
import com.jalnovia.banbanapp.bean.FriendOrgBean;
import com.jalnovia.banbanapp.bean.org.QueryOrg;
import com.jalnovia.banbanapp.store.SharedManager;
import com.jalnovia.banbanapp.tools.DialogUtils;
import com.jalnovia.banbanapp.tools.GsonUtils;
import com.jalnovia.banbanapp.tools.HttpUtils;
import com.jalnovia.banbanapp.tools.LogUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 企业架构：企业好友
 */

public class FriendsOrgActivity extends TitleActivity {
    private EditText friends_et_search;
    private LinearLayout ll_add;
    private LinearLayout org_ll_search;
    private TextView tv_search;
    private TextView tv_info;
    private FriendOrgAdapter adapter;
    /**
     * Starts as null, so the first load sends no name filter. Any edit to the search box makes it
     * non-null, even clearing it to "", so every later load sends it as a filter.
     */
    private String job = null;
    /**
     * Holds the companies from the last successful response; setData replaces it with the parsed
     * list rather than copying into it.
     */
    private List<FriendOrgBean.DataBean.ResultBean>  result = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("企业好友");
        setRightBtn(R.drawable.rigth_add);
        // The layout must be set before initView, because initView looks up views in it. initView
        // must run before register, since the listeners attach to those views.
        setContentView(R.layout.activity_friends_org);
        isVisibility(true);
        initView();
        register();
        initData();
    }

    private void register() {
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
        friends_et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The search button is shown only when the text has at least two characters; below
                // that the hint shows instead.
                job = "";
                job = s.toString();
                if(job.length()>1){
                    tv_info.setVisibility(View.GONE);
                    // Caps the query at seven characters: "abcdefghij" becomes "abcdefg". A
                    // seven-character entry is kept as is.
                    if( job.length()>6){
                        job = job.substring(0,7);
                    }
                    tv_search.setVisibility(View.VISIBLE);
                }else{
                    tv_info.setVisibility(View.VISIBLE);
                    tv_search.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initData() { //获取企业好友列表
        DialogUtils.showProgressDialog(this,"正在获取企业好友");
        QueryOrg qo = new QueryOrg();
        qo.setUserId(SharedManager.getuesrID());
        // When `job` is set, the same text goes into both the company-name and user-name fields,
        // so one query can match either.
        if(job!=null) {
            qo.setCompanyName(job);
            qo.setUserName(job);
        }
        HttpUtils.getInstance().request("secCompanyInfoRestful/listTargetUserInfoSec", new HttpUtils.PutParmartListener() {
            @Override
            public void putObject(Map map, CommonParams params) {
                // The request body carries the query under the key "object". `qo` can be used here
                // because it is never reassigned.
                map.put("object",qo);
            }
        }, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure the dialog is closed and the call cancelled; the existing rows stay
                // as they were.
                DialogUtils.dismissProgressDialog();
                call.cancel();
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtil.yu(response);
                DialogUtils.dismissProgressDialog();
                FriendOrgBean friendOrgBean = GsonUtils.getGsonHelper().fromJson(response, FriendOrgBean.class);
                // Only "0000" counts as success; any other status leaves the current rows
                // untouched.
                if ("0000".equals(friendOrgBean.getStatus())) {
                    setData(friendOrgBean);
                } else {
                    showToast(friendOrgBean.getMessage());
                }
            }
        });
    }

    private void setData(FriendOrgBean friendOrgBean) {
        tv_info.setVisibility(View.GONE); //有数据就影藏文字提示
        // Removing all old rows first keeps repeated searches from stacking duplicate companies in
        // the container.
        result.clear();
       ll_add.removeAllViews();
        result =friendOrgBean.getData().getResult();
        for (int i = 0; i < result.size(); i++) {
            final FriendOrgBean.DataBean.ResultBean resultBean = result.get(i);
            View view = View.inflate(this, R.layout.friends_org_layout, null);
            final LinearLayout ll = view.findViewById(R.id.friends_org_ll);
            final ImageView iv = view.findViewById(R.id.friends_org_iv);
            TextView tv = view.findViewById(R.id.friends_org_tv);
            TextView tv_count = view.findViewById(R.id.friends_org_tv_count);
            final ListView lv = view.findViewById(R.id.friends_org_listview);
            tv_count.setVisibility(View.GONE);
            // Every row gets the total company count (for three companies, "3"), but the view
            // stays hidden.
            tv_count.setText(""+result.size());
            // A one-element array gives each row its own expanded flag that the listener can
            // change, since a captured local must be effectively final.
            final boolean[] shown = {false};
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Collapsing only hides the list, but each expand builds a new adapter from
                    // the company's contacts. The `adapter` field ends up holding the adapter of
                    // the last row expanded.
                    if (shown[0]) {
                        shown[0] = false;
                        lv.setVisibility(View.GONE);
                        iv.setImageResource(R.mipmap.tree_ec);
                    } else {
                        shown[0] = true;
                        lv.setVisibility(View.VISIBLE);
                        iv.setImageResource(R.mipmap.tree_ex);
                        List<FriendOrgBean.DataBean.ResultBean.ListContactBean> listContact = resultBean.getListContact();
                        adapter = new FriendOrgAdapter(FriendsOrgActivity.this, listContact);
                        lv.setAdapter(adapter);
                    }
                }
            });
            tv.setText(resultBean.getCompanyName());
            ll_add.addView(view);

        }
    }

    @Override
    protected void onClickRightTxt() {
        // Opens the add-company-friend screen. This list does not reload by itself when that
        // screen returns.
        startActivity(new Intent(this,AddFriendsOrgActivity.class));
    }

    private void initView() {
        friends_et_search = findViewById(R.id.friends_et_search);
        org_ll_search = findViewById(R.id.org_ll_search);
        ll_add = findViewById(R.id.ll_add);
        tv_search = findViewById(R.id.search_tv);
        tv_info = findViewById(R.id.tv_info);
    }
}
