/*
 * Searches company contacts by keyword and lists them. Typing more than one character reveals the
 * search button, and tapping it posts the current text, with the stored company and user ids, to
 * ofccontact/showContact. A "0000" reply fills listContactOut through setData, which creates the
 * adapter on the first result and refreshes it afterwards. Any other status, or a network error,
 * just closes the progress dialog.
 */
package com.jalnovia.banbanapp.activity.organization;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.adapter.organization.AddFriendsAdapter;
import com.jalnovia.banbanapp.baseactivity.TitleActivity;
import com.dalvevex.app.common.bean.CommonParams;
import com.jalnovia.banbanapp.bean.org.FriendOrg;
import com.jalnovia.banbanapp.bean.org.QueryFriendsOrgBean;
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

public class AddFriendsOrgActivity extends TitleActivity {

    private ListView add_friends_org_listview;
    private EditText et_search;
    private AddFriendsAdapter adapter;
    /**
     * Backing list shared with the adapter. setData replaces its contents in place, so
     * notifyDataSetChanged is enough to redraw.
     */
    private List<QueryFriendsOrgBean.DataBean.ListContactOutBean> listContactOut = new ArrayList<>();
    /**
     * Latest text from et_search, updated on every edit; it stays null until the user types.
     */
    private String searchText;
    private TextView tv_search;
    private Context ctx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friends_org);
        ctx = this;
        initView();
        setTitle("添加企业好友");
        isVisibility(true);
        register();

    }

    private void register() {
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                searchText = s.toString();
                // Needs at least two characters: "ab" shows the button, while "a" or an empty
                // field hides it.
                if (searchText.length() > 1) {
                    tv_search.setVisibility(View.VISIBLE);
                } else {
                    tv_search.setVisibility(View.GONE);
                }
            }
        });

    }

    private void initData() {
        // The dialog is dismissed on the error path, on a non-0000 status, and at the end of
        // setData.
        DialogUtils.showProgressDialog(ctx, "正在查询企业好友...");
        final FriendOrg fo = new FriendOrg();
        fo.companyId = SharedManager.getCompanyId();
        fo.param = searchText;
        fo.userId = SharedManager.getuesrID();

        HttpUtils.getInstance().request("ofccontact/showContact", new HttpUtils.PutParmartListener() {
            @Override
            public void putObject(Map map, CommonParams params) {
                map.put("object", fo);
                params.setPagesize(null);
            }
        }, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                call.cancel();
                e.printStackTrace();
                LogUtil.yu("请求失败");
                DialogUtils.dismissProgressDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtil.yu("请求成功:" + response);
                QueryFriendsOrgBean queryFriendsOrgBean = GsonUtils.getGsonHelper().fromJson(response, QueryFriendsOrgBean.class);
                // Putting the constant first sends a null status to the else branch instead of
                // failing.
                if ("0000".equals(queryFriendsOrgBean.getStatus())) {

                    setData(queryFriendsOrgBean);
                } else {
                    DialogUtils.dismissProgressDialog();
                }
            }
        });
    }


    private void setData(QueryFriendsOrgBean queryFriendsOrgBean) {
        List<QueryFriendsOrgBean.DataBean.ListContactOutBean> contacts = queryFriendsOrgBean.getData().getListContactOut();
        // Cleared before the null check so a search with no results also empties the previous
        // list.
        listContactOut.clear();
        if (contacts != null) {
            listContactOut.addAll(contacts);
            // The adapter is created lazily on the first non-null result and reused for later
            // searches.
            if (adapter == null) {
                adapter = new AddFriendsAdapter(ctx, listContactOut);
                add_friends_org_listview.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        } else {
            // With no adapter yet, nothing is on screen to refresh, so only the toast appears.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            showToast("暂无企业好友信息");
        }
        DialogUtils.dismissProgressDialog();
    }

    private void initView() {
        add_friends_org_listview = findViewById(R.id.add_friends_org_listview);
        et_search = findViewById(R.id.org_et_search);
        tv_search = findViewById(R.id.search_tv);
    }

}
