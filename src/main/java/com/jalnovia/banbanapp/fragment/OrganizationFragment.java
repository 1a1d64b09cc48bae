/*
 * Shows the company's member list with a header row, a letter index bar, a search box and a
 * long-press action popup. initData clears the lists and asks the server for members without a
 * department. Whether that succeeds or reports another status, requestAll then fetches department
 * members, and setAdapter merges both, collapses entries sharing a user id, sets pinyin initials,
 * sorts and binds the list; a transport error in either request ends the chain. A long-press
 * stores the row in userInfosBean, which the popup's click handler reads for chat, SMS, call or
 * save-contact actions, and pull-to-refresh reruns the whole chain.
 */
package com.jalnovia.banbanapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.imchat.ImChatActivity;
import com.jalnovia.banbanapp.activity.organization.FriendsOrgActivity;
import com.jalnovia.banbanapp.activity.organization.OrgManagerActivity;
import com.jalnovia.banbanapp.adapter.HaoHanAdapter;
import com.jalnovia.banbanapp.bean.OrganizationBean;
import com.jalnovia.banbanapp.bean.org.NoOrgMember;
import com.jalnovia.banbanapp.bean.org.QueryMember;
import com.jalnovia.banbanapp.custom.MySwipeRefreshLayout;
import com.jalnovia.banbanapp.custom.QuickIndexBar;
import com.jalnovia.banbanapp.mvp.presenter.BasePresenter;
import com.jalnovia.banbanapp.store.SharedManager;
import com.jalnovia.banbanapp.tools.DialogUtils;
import com.jalnovia.banbanapp.tools.GsonUtils;
import com.jalnovia.banbanapp.tools.HttpUtils;
import com.jalnovia.banbanapp.tools.LogUtil;
import com.dalvevex.app.common.utils.PinyinInitials;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class OrganizationFragment extends BaseFragment{
    private PopupWindow mPop;
    private View mPopupView;
    private ListView listView;
    /**
     * The row last long-pressed; the popup actions in orgClick read it, so they assume a
     * long-press came first.
     */
    private OrganizationBean.DataBean.UserInfosBean userInfosBean;
    private OrganizationBean organizationBean;
    private EditText et_search;
    private TextView tv_center;
    private QuickIndexBar bar;
    private HaoHanAdapter adapter;
    private Handler mHandler = new Handler();
    /**
     * Set in initViews from getContext(); it hides the base class field of the same name, so code
     * in this class reads this one.
     */
    private Context mContext;
    private MySwipeRefreshLayout refreshLayout;

    /**
     * Merged, de-duplicated members; index i here is list row i + 1, because the header occupies
     * row 0.
     */
    private List<OrganizationBean.DataBean.UserInfosBean> userInfos = new ArrayList<>();
    /**
     * Members without a department from the first request; it stays empty when that request
     * reports another status, because initData cleared it.
     */
    private List<NoOrgMember.DataBean.ResultBean> result = new ArrayList<>();

    /**
     * popuwindow点击事件
     */
    View.OnClickListener orgClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.listview_head_org:
                    // 单位管理
                    startActivity(new Intent(mContext, OrgManagerActivity.class));
                    break;
                case R.id.listview_head_friends_org:
                    //   班伴好友的单位
                    startActivity(new Intent(mContext, FriendsOrgActivity.class));
                    break;
                // 发送班伴
                case R.id.popup_tv_send_ban_msg:
                    Intent intent = new Intent(getContext(), ImChatActivity.class);
                    intent.putExtra("userId",userInfosBean.getUserId());
                    intent.putExtra("isIm",true);
                    intent.putExtra("photourl",userInfosBean.getPhotoUrl());
                    intent.putExtra("chat_name",userInfosBean.getUserName());
                    intent.putExtra("phoneNumber",userInfosBean.getUserPhone());
                    startActivity(intent);
                    break;
                // 发送短信
                case R.id.popup_tv_send_msg:
                    LogUtil.yu(""+userInfosBean.getUserPhone());
                    // ACTION_SENDTO with an smsto: URI opens a messaging app addressed to the
                    // number, with sms_body prefilled.
                    Uri smsToUri = Uri.parse("smsto:" + userInfosBean.getUserPhone());
                    Intent mIntent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
                    mIntent.putExtra("sms_body", "给您推荐一个好玩的移动办公应用——办伴宝");
                    startActivity(mIntent);
                    break;
                // 打电话
                case R.id.popup_tv_call_phone:
                    // ACTION_CALL places the call at once but needs the CALL_PHONE permission.
                    // Without it, the SecurityException branch falls back to ACTION_DIAL, which
                    // opens the dialer with the number filled in.
                    Intent intentPhone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + userInfosBean.getUserPhone()));
                    try {
                        startActivity(intentPhone);
                    } catch (SecurityException e) {
                        startActivity(new Intent(Intent.ACTION_DIAL, intentPhone.getData()));
                    }
                    break;
                // 保存号码
                case R.id.popup_tv_sava_phone:
                    toContacts(userInfosBean.getUserName(), userInfosBean.getUserPhone());
                    break;
            }
        }
    };

    private void downRefresh() {
        refreshLayout.setColorSchemeResources(R.color.blue,R.color.yellow,R.color.green);
        // A pull reruns the full two-request load, not just the second request.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
    }

    @Override
    public void initData() {

        // Clearing first lets setAdapter rebuild from empty, and the adapter, which was created
        // with this list, is told of the change.
        userInfos.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        result.clear();
        // The dialog is dismissed in each error callback, in each non-success branch, and at the
        // end of setAdapter.
        DialogUtils.showProgressDialog(getActivity(),"正在加载数据...");

        HttpUtils.getInstance().requestData("secCompanyMember/listCompanyMemberNoOrgs", new HttpUtils.PutObjectListener() {
            @Override
            public void putObject(Map map) {
                map.put("object", SharedManager.getCompanyId());
            }
        }, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                refreshLayout.setRefreshing(false);
                call.cancel();
                e.printStackTrace();
                DialogUtils.dismissProgressDialog();
                Toast.makeText(mContext, "获取成员信息失败...", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtil.yu("未分配:" + response);
                NoOrgMember noOrgMember = GsonUtils.getGsonHelper().fromJson(response, NoOrgMember.class);
                // "0000" is taken as success. Any other status still goes on to requestAll with
                // result left empty, so department members load anyway.
                if (noOrgMember.getStatus().equals("0000")) {
                    result = noOrgMember.getData().getResult();
                    requestAll();
                } else {
                    requestAll();
                    DialogUtils.dismissProgressDialog();
                    Toast.makeText(mContext, noOrgMember.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    private void requestAll() {

        // This request sends a query object holding the company id, whereas the first request
        // sends the bare id.
        final QueryMember queryMember = new QueryMember();
        queryMember.setCompanyId(SharedManager.getCompanyId());

        // 获取单位成员
        HttpUtils.getInstance().requestData("secOrgMember/listOrgMemberInfo", new HttpUtils.PutObjectListener() {
            @Override
            public void putObject(Map map) {
                map.put("object", queryMember);
            }
        }, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                refreshLayout.setRefreshing(false);
                call.cancel();
                e.printStackTrace();
                DialogUtils.dismissProgressDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtil.yu("所有成员:" + response );

                LogUtil.yu(response);
                Gson gson = new Gson();
                organizationBean = gson.fromJson(response, OrganizationBean.class);
                // On success setAdapter appends to userInfos, which initData emptied, so entries
                // from an earlier load are not doubled.
                if (organizationBean.getStatus().equals("0000")) {
                    setAdapter(organizationBean);
                } else {
                    Toast.makeText(mContext, "获取成员列表失败", Toast.LENGTH_SHORT).show();
                    DialogUtils.dismissProgressDialog();
                }
            }
        });
    }

    /**
     * 设置条目
     *
     * @param organizationBean 单位成员数据
     */
    private void setAdapter(OrganizationBean organizationBean) {

        // Department members come first. Each member without a department is then converted to the
        // same bean type, with placeholder job and department names, so both kinds share one list.
        userInfos.addAll(organizationBean.getData().getUserInfos());
        for (NoOrgMember.DataBean.ResultBean rb : result) {
            OrganizationBean.DataBean.UserInfosBean uib = new OrganizationBean.DataBean.UserInfosBean();
            uib.setUserName(rb.getUserName());
            uib.setPhotoUrl(rb.getPhotoUrl());
            uib.setCompanyId(rb.getCompanyId());
            uib.setJobName("未知");
            uib.setOrgName("未分配");
            uib.setUserId(rb.getUserId());
            uib.setUserPhone(rb.getUserPhone());
            userInfos.add(uib);
        }

        LogUtil.yu("循环前:" + userInfos.size());
        StringBuffer sb =new StringBuffer();

        //循环筛选数据
        for (int i = 0; i < userInfos.size() - 1; i++) {
            //第一个数据
            for (int j = userInfos.size() - 1; j > i; j--) {
                //最后一个数据
                if (userInfos.get(j).getUserId() == userInfos.get(i).getUserId()) {
                    // For each i, j walks from the end down to i + 1, so removing index j never
                    // shifts an index still to be visited. The duplicate's job name is merged into
                    // entry i: if one name is empty the other is kept, and two non-empty names are
                    // joined as j's then i's. Example: [A "x", B, A "y"] at i = 0, j = 2 gives A
                    // "y、x", and the list becomes [A "y、x", B].
                    String jobName = userInfos.get(j).getJobName();
                    String jobName1 = userInfos.get(i).getJobName();

                    if (jobName.equals("")&& jobName1.equals("")){
                        userInfos.get(i).setJobName("");
                    } else if (jobName.equals("") && !jobName1.equals("")){
                        userInfos.get(i).setJobName(jobName1);
                    } else if (!jobName.equals("") && jobName1.equals("")){
                        userInfos.get(i).setJobName(jobName);
                    } else {
                        userInfos.get(i).setJobName(jobName + "、" + jobName1);
                    }

                    // The outer loop re-reads size() on every pass, so its bound follows the list
                    // as it shrinks.
                    userInfos.remove(j);
                }
            }
        }

        // Entries without a name get no initial, and the index bar's isEmpty check skips them.
        for (OrganizationBean.DataBean.UserInfosBean userInfosBean : userInfos) {
            if (userInfosBean.getUserName() != null && userInfosBean.getUserName() != null) {
                // The name's pinyin initial, as the other contact lists make it: its first
                // character is what the index bar compares with the touched letter.
                userInfosBean.setPinying(PinyinInitials.getPinyinInitial(userInfosBean.getUserName().trim()));
            }
        }

        /**设置滑动条目监听*/
        bar.setListener(new QuickIndexBar.OnLetterChangedListener() {

            @Override
            public void onLetterChanged(String letter) {
                // The centre letter is shown even when no row starts with it; in that case the
                // list does not move.
                showLetter(letter);
                // The scan stops at the first row whose initial equals the touched letter.
                for (int i = 0; i < userInfos.size(); i++) {

                    OrganizationBean.DataBean.UserInfosBean userInfosBean = userInfos.get(i);
                    if (TextUtils.isEmpty(userInfosBean.getPinying())) {
                        continue;
                    }
                    String initial = userInfosBean.getPinying().charAt(0) + ""; // 获取首字母
                    if (TextUtils.equals(letter, initial)) {
                        // The +1 skips the header row, as the search does.
                        listView.setSelection(i + 1);
                        break;
                    }
                }
            }
        });

        // Stops the pull-to-refresh spinner on the success path; the error callbacks stop it
        // themselves.
        refreshLayout.setRefreshing(false);
        //排序
        Collections.sort(userInfos);

        // Sorting by the beans' natural order happens after de-duplication and before binding, so
        // the positions used by the index bar, the search and the long-press all refer to the
        // sorted list. The adapter is built once, and later loads only notify it.
        if (adapter == null) {
            adapter = new HaoHanAdapter(getActivity(), getContext(), userInfos);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();

        }

        DialogUtils.dismissProgressDialog();


    }



    @Override
    public void registerListener() {
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Every row matching by name or job calls setSelection in turn, so the last match
                // wins. With matches at indexes 2 and 5 the list goes to row 6, and blank text
                // returns to the header.
                if (s.toString().trim().length() > 0) {
                    for (int i = 0; i < userInfos.size(); i++) {

                        OrganizationBean.DataBean.UserInfosBean userInfosBean = userInfos.get(i);
                        boolean contains = userInfosBean.getUserName().contains(s.toString().trim());
                        boolean contains1 = userInfosBean.getJobName().contains(s.toString().trim());

                        if (contains || contains1) {
                            listView.setSelection(i + 1);
                        }

                    }
                } else {
                    listView.setSelection(0);
                }
            }
        });

        // ListView的长按事件
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                // position counts the header as 0, so position 3 maps to userInfos index 2.
                LogUtil.yu("看看是几:" + position);

                // 头布局没有对应的条目对象
                if (position < 1) {
                    return false;
                }

                // 获取当前的条目对象
                userInfosBean = userInfos.get(position - 1);
                //获取PopuWindow 的布局
                mPopupView = View.inflate(mContext, R.layout.popup_view, null);
                //根据布局样式， 查找对应控件
                TextView tv_send_ban = mPopupView.findViewById(R.id.popup_tv_send_ban_msg);   // 用办伴发信息
                TextView tv_send_msg = mPopupView.findViewById(R.id.popup_tv_send_msg);      //用短信发信息
                TextView tv_call_phone = mPopupView.findViewById(R.id.popup_tv_call_phone);   //打电话
                TextView tv_save_phone = mPopupView.findViewById(R.id.popup_tv_sava_phone);  //保存号码


                // 添加点击事件
                tv_send_ban.setOnClickListener(orgClick);
                tv_send_msg.setOnClickListener(orgClick);
                tv_call_phone.setOnClickListener(orgClick);
                tv_save_phone.setOnClickListener(orgClick);

                //宽, 高是包裹内容大小
                mPop = new PopupWindow(mPopupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
                mPop.setBackgroundDrawable(new BitmapDrawable());
                mPop.setOutsideTouchable(true);
                mPop.setFocusable(true);
                mPop.setBackgroundDrawable(new ColorDrawable(0x00000000));
                //location里装载的是当前条目距离窗口左上角的x, y坐标
                int[] location = new int[2];
                view.getLocationInWindow(location);
                int x = location[0];
                int y = location[1];
                // 设置显示的位置
                mPop.showAtLocation(view, Gravity.TOP | Gravity.RIGHT, x - 120,y);
                // Returning true consumes the press, so no ordinary item click follows.
                return true;
            }
        });
    }

    @Override
    public void initViews(View view) {
        mContext =getContext();
        refreshLayout = view.findViewById(R.id.uiswipe_rflayout);
        et_search = view.findViewById(R.id.org_et_search);
        listView = view.findViewById(R.id.frame_organization_listview);
        View v = View.inflate(mContext, R.layout.org_listview_head, null);
        v.findViewById(R.id.listview_head_org).setOnClickListener(orgClick);
        v.findViewById(R.id.listview_head_friends_org).setOnClickListener(orgClick);
        // The header is added before any adapter is set, as older platform versions reject
        // addHeaderView after setAdapter. It becomes row 0, which is why row positions are offset
        // by one throughout.
        listView.addHeaderView(v);
        bar = view.findViewById(R.id.org_index_bar);
        tv_center = view.findViewById(R.id.org_index_tv_center);
        downRefresh();


    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter here, so mPresenter stays null for this fragment.
        return null;
    }

    @Override
    public int getLagoutResId() {
        return R.layout.fragment_organization_layout;
    }

    protected void showLetter(String letter) {
        // 让字母出现并且显示当前的字母
        tv_center.setVisibility(View.VISIBLE);
        tv_center.setText(letter);
        // 让字母从现在开始2秒以后自动消失
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                tv_center.setVisibility(View.GONE);
            }
        }, 2000);
    }

    private void toContacts(String name, String phone) {

        // ACTION_INSERT on the contacts URI opens the contact editor, prefilled from the name and
        // phone extras.
        Intent it = new Intent(Intent.ACTION_INSERT, Uri
                .withAppendedPath(Uri.parse("content://com.android.contacts"),
                        "contacts"));
        it.setType("vnd.android.cursor.dir/person");
        it.putExtra("name", name);
        it.putExtra("phone", phone);
        startActivity(it);
    }

    @Override
    public void onDestroy() {
        // Dropping the adapter makes any later setAdapter create a fresh one instead of notifying
        // the old one.
        super.onDestroy();
        result.clear();
        userInfos.clear();
        adapter = null;
    }
}
