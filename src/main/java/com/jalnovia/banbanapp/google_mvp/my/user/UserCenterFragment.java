/*
 * Shows one user's profile and a short paged list of their demand, service or activity posts. It
 * also lets the viewer start a phone or video meeting, send an SMS or dial a number. onViewCreated
 * reads the company and user ids from the arguments, adds three tabs and asks the presenter for
 * the profile and the first page of items. The presenter answers through showUserDetail and
 * showItems. The fields userId, page and currentType are shared by the tab listener, the load-more
 * click and showItems, which uses page to decide whether to clear the list and currentType to pick
 * the icon, label and detail link.
 */
package com.jalnovia.banbanapp.google_mvp.my.user;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.home2.CommunityTitleListBean;
import com.jalnovia.banbanapp.bean.org.UserDetailBean;
import com.jalnovia.banbanapp.google_mvp.home.CommunityDetailActivity;
import com.dalvevex.app.common.base.delegate.AppUrls;
import com.dalvevex.app.common.mvp.BaseViewImplFragment;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.utils.permission.PermissionCallback;
import com.dalvevex.app.common.widget.BaseHead;

import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class UserCenterFragment extends BaseViewImplFragment<UserCenterContract.UserCenterPresenter> implements View.OnClickListener, UserCenterContract.UserCenterView {


    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.ll_list)
    LinearLayout llList;
    @BindView(R.id.tv_load_more)
    TextView tvLoadMore;
    @BindView(R.id.fragment_user_phone)
    TextView fragmentUserPhone;
    @BindView(R.id.fragment_user_video)
    TextView fragmentUserVideo;
    @BindView(R.id.fragment_user_message)
    TextView fragmentUserMessage;
    @BindView(R.id.fragment_user_center_head)
    BaseHead head;
    @BindView(R.id.fragmnt_user_center_tv_name)
    TextView tv_name;
    @BindView(R.id.fragmnt_user_center_iv_sex)
    ImageView iv_sex;
    @BindView(R.id.fragmnt_user_center_tv_phone)
    TextView tv_phone;
    @BindView(R.id.fragmnt_user_center_tv_email)
    TextView tv_email;
    @BindView(R.id.fragmnt_user_center_tv_telephone)
    TextView tv_telephone;

    /**
     * Set from the arguments in onViewCreated and passed with every presenter call and detail
     * launch.
     */
    private int userId;
    /**
     * Zero-based page index: reset to 0 on each tab change, and raised by one on each load-more
     * click before the request.
     */
    private int page;
    /**
     * Starts at 1 so that the first request, made before any tab callback, loads the demand list
     * that matches the first tab.
     */
    private int currentType = 1; //1 需求 2供应 3活动

    public UserCenterFragment() {
    }

    /**
     * Stores both ids in the arguments bundle, which onViewCreated reads back with the same keys.
     */
    public static UserCenterFragment newInstance(String companyId, int userId) {
        Bundle bundle = new Bundle();
        UserCenterFragment fragment = new UserCenterFragment();
        bundle.putString("company_id", companyId);
        bundle.putInt("user_id", userId);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_center;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        String companyId = arguments.getString("company_id");
        userId = arguments.getInt("user_id");
        // The first addTab selects its tab while no listener is attached, so no callback fires;
        // that is why the initial items are requested explicitly at the end of this method.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.demand));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.service));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.activity));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // An earlier empty result changed the button text and cleared its listener, so
                // both are restored on every tab change. This replaces the listener bound to
                // tvLoadMore at view binding, and onClick performs the same next-page load.
                tvLoadMore.setText(R.string.load_more);
                tvLoadMore.setOnClickListener(UserCenterFragment.this);
                // Tab positions 0, 1 and 2 map to types 1, 2 and 3; for example, choosing the
                // third tab sets currentType to 3 and requests page 0 of activities.
                switch (tab.getPosition()) {
                    case 0:
                        currentType = 1;
                        break;
                    case 1:
                        currentType = 2;
                        break;
                    case 2:
                        currentType = 3;
                        break;
                }
                page = 0;
                mPresenter.loadItems(userId, currentType, page);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Reselecting the current tab does not reload.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Both requests go through the presenter set by the host activity, so that presenter must
        // be attached before this method runs.
        mPresenter.loadUserDetail(companyId, userId);
        mPresenter.loadItems(userId, currentType, page);
    }

    @Override
    public void showItems(List<CommunityTitleListBean.ItemsBean> items) {
        // Page 0 means a fresh list (first load or tab change), so existing rows are dropped;
        // later pages append below them.
        if (page == 0)
            llList.removeAllViews();
        // A null or empty result marks the end: the button shows no-more-data and loses its click
        // listener until the next tab change.
        if (items == null || items.size() == 0) {
            tvLoadMore.setText(R.string.no_more_data);
            tvLoadMore.setOnClickListener(null);
            return;
        }
        for (CommunityTitleListBean.ItemsBean item : items) {
            // Each item is inflated into a new row without a parent and added to llList at the end
            // of the loop body.
            View inflate = LayoutInflater.from(getContext()).inflate(R.layout.item_ecology_r_s_a, null);
            ImageView iv = inflate.findViewById(R.id.item_ecology_iv);
            TextView tv_type = inflate.findViewById(R.id.item_ecology_tv_type);
            TextView tv_info = inflate.findViewById(R.id.item_ecology_tv_info);
            View view_line = inflate.findViewById(R.id.item_ecology_view_line);
            // The row's label, icon and click target follow currentType as it is when the items
            // arrive, not as it was when they were requested.
            if (currentType == 1) {
                tv_type.setText(R.string.demand);
                iv.setImageResource(R.drawable.xuqiu_shengtai_icon);
                inflate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int id = item.getId();
                        // With category 1 and an item id of 42, the link is the wap base URL
                        // followed by activity/serviceDetails?category=1&Id=42; the %s
                        // placeholders render the integers as text.
                        String url = String.format(Locale.getDefault(), AppUrls.getWapUrl() + "activity/serviceDetails?category=%s&Id=%s", 1, id);
                        CommunityDetailActivity.launchFromContext(getContext(), url, userId, id);
                    }
                });
            } else if (currentType == 2) {
                tv_type.setText(R.string.service);
                iv.setImageResource(R.drawable.gongqiu_shengtai_icon);
                inflate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int id = item.getId();
                        // Same link as for demands, but with category 2.
                        String url = String.format(Locale.getDefault(), AppUrls.getWapUrl() + "activity/serviceDetails?category=%s&Id=%s", 2, id);
                        CommunityDetailActivity.launchFromContext(getContext(), url, userId, id);
                    }
                });
            } else if (currentType == 3) {
                tv_type.setText(R.string.activity);
                iv.setImageResource(R.drawable.huodong_shengtai_icon);
                inflate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int id = item.getId();
                        // Activities use a different path that carries only the item id.
                        String url = String.format(Locale.getDefault(), AppUrls.getWapUrl() + "activity/appDetails?Id=%s", id);
                        CommunityDetailActivity.launchFromContext(getContext(), url, userId, id);
                    }
                });
            }
            tv_info.setText(item.getTitle());
            llList.addView(inflate);
        }
    }

    /**
     * Every button routes here. The meeting, SMS and call branches read the name and numbers back
     * from the text views, so they use whatever showUserDetail last rendered.
     */
    @OnClick({R.id.fragment_user_phone, R.id.fragment_user_video, R.id.fragment_user_message,
            R.id.fragment_phone, R.id.fragment_email, R.id.fragment_call, R.id.tv_load_more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fragment_user_phone://电话会议
                mPresenter.startPhoneCall(userId, tv_name.getText().toString().trim(), tv_phone.getText().toString().trim());
                break;
            case R.id.fragment_user_video://视频会议
                mPresenter.startVideoCall(userId, tv_name.getText().toString().trim(), tv_phone.getText().toString().trim());
                break;
            case R.id.fragment_user_message://短信
                AppUtils.sendSms(mContext, tv_phone.getText().toString().trim(), "");
                break;

            case R.id.fragment_phone://拨打手机
                confirmCall(tv_phone.getText().toString().trim());
                break;
            case R.id.fragment_call:
                confirmCall(tv_telephone.getText().toString().trim());
                break;

            case R.id.tv_load_more:
                // Pre-increment sends the next page number; for example, page 0 becomes 1 and page
                // 1 is requested.
                mPresenter.loadItems(userId, currentType, ++page);
                break;
        }
    }


    /**
     * Asks for CALL_PHONE first. Only after it is granted does a confirmation dialog show the
     * number, and only its OK button dials.
     */
    private void confirmCall(final String phone) {
        getPermission(new PermissionCallback() {

            @Override
            public void onPermissionSuccess() {
                new AlertDialog.Builder(getContext())
                        .setMessage(getString(R.string.call_phone, phone))
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                dialNumber(phone);
                            }
                        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
            }

            // A refused permission ends the flow with no dialog and no call.
            @Override
            public void onPermissionFaild() {

            }
        }, Manifest.permission.CALL_PHONE);

    }

    /**
     * ACTION_CALL dials directly instead of opening the dialer, which is why confirmCall requests
     * CALL_PHONE beforehand.
     */
    private void dialNumber(String phone) {
        // An empty number is ignored.
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        // Keeps digits only, so 010-1234 5678 becomes 01012345678; a leading plus sign is dropped
        // as well.
        String newPhone = Pattern.compile("[^0-9]").matcher(phone).replaceAll("").trim();
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + newPhone));
        startActivity(intent);
    }

    @Override
    public void showUserDetail(UserDetailBean data) {
        // Reads the result object directly; the presenter only calls this when the response data
        // is non-null.
        UserDetailBean.ResultBean bean = data.getResult();
        head.setHead(bean.getPhotoUrl(), bean.getUserName());
        tv_name.setText(bean.getUserName());
        String sex = bean.getSex();
        // An empty value leaves the icon unchanged; "男" selects the male icon, and any other
        // non-empty value selects the female one.
        if (!TextUtils.isEmpty(sex)) {
            if ("男".equals(sex)) {
                iv_sex.setImageResource(R.drawable.male_my_icon);
            } else {
                iv_sex.setImageResource(R.drawable.female_my_icon);
            }
        }
        // Empty phone, email or landline values are shown as the unknown string rather than left
        // blank.
        tv_phone.setText(TextUtils.isEmpty(bean.getPhoneNo()) ? getString(R.string.unknow) : bean.getPhoneNo());
        tv_email.setText(TextUtils.isEmpty(bean.getEmail()) ? getString(R.string.unknow) : bean.getEmail());
        tv_telephone.setText(TextUtils.isEmpty(bean.getPhone()) ? getString(R.string.unknow) : bean.getPhone());
    }

    /**
     * Handles tvLoadMore once onTabSelected has set this fragment as its listener, making the same
     * next-page request as onViewClicked.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_load_more) {
            mPresenter.loadItems(userId, currentType, ++page);
        }
    }

}
