/*
 * Runs the home tab: a header with the current company, a greeting and a Bluetooth button, plus a
 * four-column grid of mixed home entries. The fragment is both the view and the
 * HomeContract.Presenter callback target. It makes a HomePresenter around itself in onCreate,
 * calls it through mPresenter, and receives results in the overridden show and append methods,
 * which push them into the header and adapter. Shared state is homeAdapter's live data list, which
 * the presenter is handed directly and which showHomeItem edits in place. Header views must be
 * bound before the list is built and before refreshBluetoothIcon runs; the Bluetooth receiver
 * lives from onAttach to onDetach.
 */
package com.dalvevex.entry.mvp.home;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Builder;
import com.app.hubert.guide.listener.OnHighlightDrewListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.dalvevex.app.common.base.delegate.AppUrls;
import com.dalvevex.app.common.cache.AppConfig2;
import com.dalvevex.app.common.cache.CacheManager;
import com.dalvevex.app.common.cache.UserPrefs;
import com.dalvevex.app.common.imageloader.ImageLoaderFacade;
import com.dalvevex.app.common.imageloader.ImageOptions;
import com.dalvevex.app.common.mvp.BaseViewImplFragment;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.utils.ContactsUtils;
import com.dalvevex.app.common.utils.ContextUtils;
import com.dalvevex.app.common.utils.DateUtils;
import com.dalvevex.app.common.utils.LanguageUtils;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.app.common.utils.device.RomUtils;
import com.dalvevex.app.common.utils.device.StatusBarUtil;
import com.dalvevex.app.common.utils.permission.PermissionCallback;
import com.dalvevex.app.common.widget.LinearDividerDecoration;
import com.dalvevex.app.map.LocationManager;
import com.dalvevex.entry.R;
import com.dalvevex.entry.bean.ActivityListBean;
import com.dalvevex.entry.bean.BannerJson;
import com.dalvevex.entry.bean.CompanyBean;
import com.dalvevex.entry.bean.HomeMultiEntity;
import com.dalvevex.entry.mvp.community.CommunityEntryActivity;
import com.dalvevex.entry.mvp.func.FunctionListHelper;
import com.dalvevex.entry.mvp.main.MainEntryActivity;
import com.dalvevex.entry.widget.CompanyPopupWindow;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

/**
 * 首页
 */
@Route(path = "/entry/HomeFragment")
public class HomeFragment extends BaseViewImplFragment<HomeContract.View2> implements HomeContract.Presenter {

    private AppBarLayout appBar;
    /**
     * Built lazily on the first showCompanyPopup call and reused after that, so its listener is
     * created only once.
     */
    private CompanyPopupWindow companyPopup;
    private FloatingActionButton fabOpen;
    private RecyclerView recyclerView;
    private ImageView ivHome;
    private TextView tvCompany;
    private FrameLayout unreadBadge;
    private TextView tvName;
    private ImageView ivLogo;
    private ImageView ivNew;
    private ImageView ivFab;
    /**
     * Stays 0 until the post in initTopViews runs after layout; the offset listener does nothing
     * while it is 0.
     */
    private int appBarHeight;
    private HomeRvAdapter homeAdapter;
    /**
     * Last lazyLoad flag passed to refreshHomeList, forwarded to the presenter with the list.
     */
    private boolean loading;
    private List<BannerJson.ResultBean> banners;
    /**
     * One-shot flag for the newbie guide, loaded from UserPrefs in onCreate and cleared both here
     * and in UserPrefs as soon as showGuide goes ahead.
     */
    private boolean isShow = false;

    /**
     * Attaches an empty Bundle, so getArguments() is non-null but holds no keys.
     */
    public static HomeFragment newInstance() {
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.e_fragment_home;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isShow = UserPrefs.isShow();
        // The presenter gets this fragment, so mPresenter is only usable from onCreate onward;
        // onViewCreated relies on that.
        setPresenter(new HomePresenter(this));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paints the status bar white unless isMiuiNewVersion reports true; in that case the
        // offset listener tints a mask through MainEntryActivity instead.
        if (!RomUtils.getInstance().isMiuiNewVersion()) {
            StatusBarUtil.setStatusBarColorCompat(getActivity(), Color.WHITE);
        }
        // Order matters: initTopViews binds fabOpen and tvCompany, which refreshBluetoothIcon and
        // later callbacks use, and initRecyclerView creates homeAdapter, which refreshHomeList
        // reads.
        initTopViews(view);
        initRecyclerView(view);
        refreshBluetoothIcon();
        refreshHomeList(false);
        mPresenter.showEmptyView();
        mPresenter.showMessage(UserPrefs.getCompanyId());
        // The page state request is sent only when the stored middle user id is 0.
        if (UserPrefs.getMiddleUserId() == 0) {
            mPresenter.setPageState(UserPrefs.getUserId(), 1);
        }
    }

    /**
     * Picks a greeting from the current 24-hour value. For example, "12" gives goodAfternoon, "15"
     * gives goodAfternoon2, and "04" falls through to goodEvening. An empty hour string leaves
     * tvName unchanged.
     */
    private void updateGreeting() {
        String hourText = DateUtils.nowFormatted("HH");
        if (!TextUtils.isEmpty(hourText)) {
            // parseInt turns a zero-padded value such as "09" into 9.
            int hour = Integer.parseInt(hourText);
            String greeting;
            if (hour >= 5 && hour < 11) {
                greeting = getString(R.string.goodMorning);
            } else if (hour >= 11 && hour < 13) {
                greeting = getString(R.string.goodAfternoon);
            } else if (hour >= 13 && hour < 19) {
                greeting = getString(R.string.goodAfternoon2);
            } else {
                greeting = getString(R.string.goodEvening);
            }
            // Joins greeting and user name with a full-width comma, matching the Chinese strings.
            tvName.setText(greeting + "，" + UserPrefs.getUserName());
        }
    }

    /**
     * Asks for phone-state, contacts and coarse-location permissions in one request. On success, a
     * logged-in user is marked refreshing, then the contact import and a location fix are started.
     * Any exception from that chain is only printed, so a failed step stops the ones after it
     * without crashing the screen.
     */
    public void checkPermission() {
        getPermission(new PermissionCallback() {
            @Override
            public void onPermissionSuccess() {
                try {
                    if (AppUtils.isLoggedIn()) {
                        mPresenter.setRefreshing(true);
                    }
                    ContactsUtils.importCompanyContactIfMissing(mContext, "02100000000");
                    // A scan span of 0 together with the listener stopping the service on its
                    // first result gives one fix for each start() call.
                    LocationManager.getService().getLocationOption().setScanSpan(0);
                    LocationManager.getService().addLocationListener(locationListener);
                    LocationManager.getService().start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // On denial, only a logged-in user has refreshing set to false; nothing
            // location-related is started.
            @Override
            public void onPermissionFaild() {
                if (AppUtils.isLoggedIn())
                    mPresenter.setRefreshing(false);
            }
        }, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * The rationale hook shows nothing and calls execute() at once, so the permission request
     * always goes on straight to the system dialog.
     */
    @Override
    public Rationale getRational() {
        return new Rationale<List<String>>() {
            @Override
            public void showRationale(Context context, List<String> grantPermissions, RequestExecutor executor) {
                executor.execute();
            }
        };
    }

    /**
     * Binds the header views and wires their clicks. The three company views (ivDown, tvCompany,
     * ivNew) share one rule: open login when logged out, otherwise show the company popup. The
     * collapse listener fades and tints the header as the app bar scrolls.
     */
    private void initTopViews(View view) {
        ivHome = view.findViewById(R.id.iv_home);
        tvName = view.findViewById(R.id.tv_name);
        ImageView ivDown = view.findViewById(R.id.iv_down);
        unreadBadge = view.findViewById(R.id.fl_icon);
        fabOpen = view.findViewById(R.id.fabOpen);
        ivFab = view.findViewById(R.id.ivfab);
        fabOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContextUtils.applyConfig(getContext(), "1001");
                RouteNavigator.BluetoothRouter.openBluetooth(mContext, false);
            }
        });
        ivDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppUtils.isLoggedIn()) {
                    RouteNavigator.LoginRouter.openLoginPage(getContext());
                } else {
                    showCompanyPopup();
                }
            }
        });
        ImageView ivScan = view.findViewById(R.id.iv_scan);
        ivScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContextUtils.applyConfig(getContext(), "1002");
                FunctionListHelper.openFunction(8, getActivity());
            }
        });
        appBar = view.findViewById(R.id.app_bar);
        // Reads the height after layout, since getHeight() is 0 before the first pass; until then
        // the offset listener does nothing.
        appBar.post(new Runnable() {
            @Override
            public void run() {
                appBarHeight = appBar.getHeight();
            }
        });
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (appBarHeight > 0) {
                    int offset = Math.abs(verticalOffset);
                    // Maps scroll to a 0..204 darkening value. With totalScrollRange 300 and
                    // offset 150, alpha = 150*204/300 = 102, so p = 153 and the icons turn mid
                    // grey. Fully collapsed gives alpha 204, p = 51, near black. ivHome fades to
                    // alpha 0.5 and then 0 over the same range.
                    int alpha = (offset * 204) / appBar.getTotalScrollRange();
                    ivHome.setTranslationY(verticalOffset);
                    ivHome.setAlpha(1f - ((float) offset) / appBar.getTotalScrollRange());
                    int p = 255 - alpha;
                    int filterColor = Color.argb(255, p, p, p);
                    ivNew.setColorFilter(filterColor);
                    tvCompany.setTextColor(filterColor);
                    ivScan.setColorFilter(filterColor);
                    ivDown.setColorFilter(filterColor);
                    // Only on the isMiuiNewVersion branch does the status bar take the same grey,
                    // at alpha 125, through the activity's mask.
                    if (RomUtils.getInstance().isMiuiNewVersion() && mContext instanceof MainEntryActivity) {
                        int statusColor = Color.argb(125, p, p, p);
                        ((MainEntryActivity) mContext).setMaskColor(statusColor);
                    }
                }
            }
        });
        // Tapping the bar returns the list to the top and re-expands the app bar, which also
        // resets the fade and tint via the offset listener.
        view.findViewById(R.id.rl_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.scrollToPosition(0);
                appBar.setExpanded(true);
            }
        });
        tvCompany = view.findViewById(R.id.tv_company);
        tvCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppUtils.isLoggedIn()) {
                    RouteNavigator.LoginRouter.openLoginPage(getContext());
                } else {
                    showCompanyPopup();
                }
            }
        });
        ivNew = view.findViewById(R.id.iv_new);
        ivNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppUtils.isLoggedIn()) {
                    RouteNavigator.LoginRouter.openLoginPage(getContext());
                } else {
                    showCompanyPopup();
                }
            }
        });
        ivLogo = view.findViewById(R.id.iv_logo);
    }

    /**
     * Creates the popup on first use, then anchors it under tvCompany unless it is already open.
     * Picking a company with a null value is ignored. A real pick updates the company display;
     * inside MainEntryActivity it also updates the bottom unread badge, requests messages for that
     * company and re-runs the entries with the current adapter list.
     */
    private void showCompanyPopup() {
        if (companyPopup == null) {
            companyPopup = new CompanyPopupWindow(getContext(), new CompanyPopupWindow.CompanySelectListener() {
                @Override
                public void onCompanySelected(CompanyBean.AllCompanyInfoBean companyInfo) {
                    if (companyInfo != null) {
                        mPresenter.showCompanyInfo(companyInfo);
                        FragmentActivity activity = getActivity();
                        if (activity instanceof MainEntryActivity) {
                            //更新底部未读留言数
                            ((MainEntryActivity) activity).onUnReadCountChanged(companyInfo.unReadNum);
                            mPresenter.showMessage(companyInfo.companyId);
                            mPresenter.showHomeEntries(homeAdapter.getData());
                        }
                    }
                }
            });
        }
        // Returning early keeps a second tap from re-showing the open popup and from calling
        // onRefreshComplete again.
        if (companyPopup.isShowing()) {
            return;
        }
        companyPopup.showAsDropDown(tvCompany);
        mPresenter.onRefreshComplete();
    }

    private void initRecyclerView(View view) {
        recyclerView = view.findViewById(R.id.rv_home);
        // Four spans per row; each entity's getSpanSize picks its width, so 1 is a quarter row and
        // 4 is a full row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        recyclerView.setLayoutManager(layoutManager);
        int dividerSpace = AppUtils.dpToPx(getContext(), 10f);
        recyclerView.addItemDecoration(new LinearDividerDecoration(dividerSpace, 0));
        List<HomeMultiEntity> data = new ArrayList<>();
        homeAdapter = new HomeRvAdapter(this, data);
        recyclerView.setAdapter(homeAdapter);
        // The lookup reads the adapter's live list, so it stays in step after setNewData or
        // showHomeItem changes it.
        homeAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                return homeAdapter.getData().get(position).getSpanSize();
            }
        });
        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {

            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int viewId = view.getId();
                // Routes child clicks by view id. Each branch reads the entity at the clicked
                // position, except tv_more, which reads the one after it.
                if (viewId == R.id.tv_more) {
                    // the section header is followed by the entry that decides the community tab
                    if (homeAdapter.getData().size() > position + 1) {
                        HomeMultiEntity multiEntity = homeAdapter.getData().get(position + 1);
                        // Type 2 opens community tab 3 and type 6 opens tab 2; any other type
                        // opens tab 1. A header in the last position does nothing because of the
                        // size check.
                        if (multiEntity.getItemType() == 2) {
                            CommunityEntryActivity.start(mContext, 3);
                        } else if (multiEntity.getItemType() == 6) {
                            CommunityEntryActivity.start(mContext, 2);
                        } else {
                            CommunityEntryActivity.start(mContext, 1);
                        }
                    }
                } else if (viewId == R.id.ll_br) {//汇报
                    RouteNavigator.BriefingRouter.openListAndDetail(mContext, 7);
                } else if (viewId == R.id.ll_ex) {
                    RouteNavigator.AppRouter.openExamineList(mContext, 2);
                } else if (viewId == R.id.ll_layout) {//最新活动
                    // A missing activity bean means the row has nothing to open, so the click is
                    // dropped.
                    ActivityListBean.ActivityInfoBean.CommunityListBean activityBean = homeAdapter.getData().get(position).getActivityBean();
                    if (activityBean == null)
                        return;
                    int id = activityBean.getId();
                    // The id is put into the wap base URL; id 42 gives "<wap
                    // url>activity/appDetails?Id=42". The id goes in as the viewer's user id
                    // argument together with 0.
                    String activityUrl = String.format(Locale.getDefault(),
                            AppUrls.getWapUrl() + "activity/appDetails?Id=%s", id);
                    RouteNavigator.openCommunityDetail(getContext(), activityUrl, 0, id);
                } else if (viewId == R.id.ll_service) {//最新服务
                    // Type 7 builds a category 1 service URL and type 6 a category 2 one, each
                    // with the bean's own user id. Any other type on ll_service does nothing.
                    HomeMultiEntity multiEntity = homeAdapter.getData().get(position);
                    if (multiEntity.getItemType() == 7) {//用户发布的服务
                        ActivityListBean.DemandInfoBean bean = multiEntity.getDemandInfoBean();
                        if (bean == null)
                            return;
                        long id = bean.getId();
                        String url = String.format(Locale.getDefault(),
                                AppUrls.getWapUrl() + "activity/serviceDetails?category=%s&Id=%s", 1, id);
                        RouteNavigator.openCommunityDetail(mContext, url, bean.getUserId(), id);
                    } else if (multiEntity.getItemType() == 6) {//公司发布的服务
                        ActivityListBean.ServiceInfoBean bean = multiEntity.getServiceInfoBean();
                        if (bean == null)
                            return;
                        long id = bean.getId();
                        String url = String.format(Locale.getDefault(),
                                AppUrls.getWapUrl() + "activity/serviceDetails?category=%s&Id=%s", 2, id);
                        RouteNavigator.openCommunityDetail(mContext, url, bean.getUserId(), id);
                    }
                } else if (viewId == R.id.cv_item) {//应用入口
                    HomeMultiEntity multiEntity = homeAdapter.getData().get(position);
                    // Only type 4 entries carry a FunctionSection whose t is a FunctionBean.
                    if (multiEntity.getItemType() != 4)
                        return;
                    if (multiEntity.getFunctionSection() != null && multiEntity.getFunctionSection().t != null) {
                        FunctionListHelper.openFunction(multiEntity.getFunctionSection().t.id, getActivity());
                    }
                }
            }
        });
    }

    /**
     * Stores the longitude and latitude of each non-null result in CacheManager under AppConfig2's
     * keys. The service is then stopped even when the result is null, so one start() yields at
     * most one stored fix.
     */
    private BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            //此处的BDLocation为定位结果信息类，通过它的各种get方法可获取定位相关的全部结果
            //以下只列举部分获取经纬度相关（常用）的结果信息

            if (bdLocation != null) {
                AppConfig2 config = AppConfig2.getInstance();
                CacheManager.getInstance().putObject(config.longitudeKey, bdLocation.getLongitude());
                CacheManager.getInstance().putObject(config.latitudeKey, bdLocation.getLatitude());
            }
            LocationManager.getService().stop();
        }
    };

    /**
     * Registered on the host activity so Bluetooth changes reach the fab; onDetach must unregister
     * the same receiver object, or the activity leaks it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        getActivity().registerReceiver(bluetoothReceiver, createBluetoothFilter());
    }

    /**
     * Refreshes the header through hideLoading, stops any running location request and recomputes
     * the greeting, so coming back to the tab updates it after the hour changes.
     */
    @Override
    public void onResume() {
        super.onResume();
        refresh();
        LocationManager.getService().stop();
        updateGreeting();
    }

    private void refresh() {
        hideLoading();
    }

    /**
     * Tab switches hide and show this fragment without resuming it, so the header is refreshed
     * here when it becomes visible again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refresh();
        }
    }

    /**
     * Always false, so no denied permission is treated as denied for good.
     */
    @Override
    public boolean hasAlwaysDeniedPermission(List<String> deniedPerm) {
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Undoes onAttach's registration and drops the location listener so the service no longer
     * calls into a detached fragment.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        getActivity().unregisterReceiver(bluetoothReceiver);
        LocationManager.getService().removeLocationListener(locationListener);
    }

    @Override
    public void showBanners(List<BannerJson.ResultBean> data) {
        banners = data;
    }

    /**
     * Adds up unReadNum over all companies to show or hide the header dot. For example, counts 0
     * and 3 sum to 3, so the dot shows. A null result or list leaves the dot as it is, and the
     * popup gets the data only while it is showing.
     */
    @Override
    public void showCompany(CompanyBean result) {
        if (result != null && result.allCompanyInfo != null) {
            int sum = 0;
            for (CompanyBean.AllCompanyInfoBean companies : result.allCompanyInfo) {
                sum += companies.unReadNum;
            }
            unreadBadge.setVisibility(sum > 0 ? View.VISIBLE : View.GONE);
        }
        if (companyPopup != null && companyPopup.isShowing())
            companyPopup.showCompanies(result);
    }

    /**
     * Fills the header from UserPrefs, falling back to the e_youke_in string when no company name
     * is stored. The logo is loaded circle-cropped. The current adapter list goes back to the
     * presenter each time, so resume and unhide both re-run the entry build.
     */
    @Override
    public void hideLoading() {
        String companyName = UserPrefs.getCompanyName();
        tvCompany.setText(TextUtils.isEmpty(companyName) ? getString(R.string.e_youke_in) : companyName);

        String photoUrl = UserPrefs.getCompanyPhotoUrl();
        ImageLoaderFacade.getInstance().loadUrl(ivLogo, photoUrl, ImageOptions.create().setShape(ImageOptions.ImageShape.CIRCLE).setCenterCrop());
        mPresenter.showHomeEntries(homeAdapter.getData());
        // Ends the refresh, and fetches the newest notice, only for a logged-in user.
        if (AppUtils.isLoggedIn()) {
            mPresenter.onRefreshComplete();
            mPresenter.hideRefresh();
        }
    }

    @Override
    public void showEmptyState() {
    }

    @Override
    public void appendHomeList(List<HomeMultiEntity> data) {
        homeAdapter.setNewData(data);
    }

    /**
     * Passes the adapter's own list, not a copy, with the lazy flag the call was made with.
     */
    public void refreshHomeList(boolean lazyLoad) {
        this.loading = lazyLoad;
        mPresenter.showListResult(homeAdapter.getData(), loading);
    }

    /**
     * Unlike appendHomeList, which only replaces the data, this also tries the one-time guide once
     * the new rows exist.
     */
    @Override
    public void showHomeList(List<HomeMultiEntity> data) {
        homeAdapter.setNewData(data);
        showGuide();
    }

    /**
     * Shows the guide at most once, and only for Chinese locales. The flag is cleared before the
     * posted check, so the guide is spent even when the list turns out too short or the children
     * are missing. Exceptions are printed and swallowed.
     */
    private void showGuide() {
        try {
            if (!isShow || LanguageUtils.isNotChinese(mContext)) {
                return;
            }
            isShow = false;
            UserPrefs.setShow(false);
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // Needs at least 13 rows because child 12 is used; getChildAt counts the
                    // attached child views, not adapter positions.
                    if (homeAdapter.getData().size() <= 12) {
                        return;
                    }
                    View cvExamine = recyclerView.getChildAt(12);
                    View firstItem = recyclerView.getChildAt(0);
                    View sixthItem = recyclerView.getChildAt(5);
                    if (cvExamine == null || firstItem == null || sixthItem == null) {
                        return;
                    }
                    HighlightOptions rectHighlight = new HighlightOptions.Builder()
                            .setOnHighlightDrewListener(new OnHighlightDrewListener() {
                                @Override
                                public void onHighlightDrew(Canvas canvas, RectF rectF) {
                                    Paint paint = new Paint();
                                    paint.setColor(Color.WHITE);
                                    paint.setStyle(Paint.Style.STROKE);
                                    paint.setStrokeWidth(5);
                                    //设置虚线的间隔和点的长度
                                    PathEffect effects = new DashPathEffect(new float[]{20, 20}, 0);
                                    paint.setPathEffect(effects);
                                    // Draws a dashed white frame 5 px outside the highlight
                                    // rectangle, with 20 px dashes and 20 px gaps.
                                    canvas.drawRect(rectF.left - 5, rectF.top - 5, rectF.right + 5, rectF.bottom + 5, paint);
                                }
                            }).build();
                    HighlightOptions circleHighlight = new HighlightOptions.Builder()
                            .setOnHighlightDrewListener(new OnHighlightDrewListener() {
                                @Override
                                public void onHighlightDrew(Canvas canvas, RectF rectF) {
                                    Paint paint = new Paint();
                                    paint.setColor(Color.WHITE);
                                    paint.setStyle(Paint.Style.STROKE);
                                    paint.setStrokeWidth(5);
                                    //设置虚线的间隔和点的长度
                                    PathEffect effects = new DashPathEffect(new float[]{20, 20}, 0);
                                    paint.setPathEffect(effects);
                                    // Draws a dashed circle whose radius is 10 px larger than half
                                    // the highlight width, around the highlight centre.
                                    canvas.drawCircle(rectF.centerX(), rectF.centerY(), rectF.width() / 2 + 10, paint);
                                }
                            }).build();
                    // The label is what NewbieGuide keys its shown-once record on, apart from this
                    // fragment's own isShow flag.
                    Builder controller = NewbieGuide.with(HomeFragment.this).setLabel("v51");
                    // Pages are added in order: the examine icon if child 12 has one, the fab, the
                    // first and sixth items together when both have backgrounds, then the
                    // community tab anchor.
                    View viewBr = cvExamine.findViewById(R.id.iv_examine);
                    if (viewBr != null)
                        controller.addGuidePage(GuidePage.newInstance()
                                .addHighLightWithOptions(viewBr, HighLight.Shape.ROUND_RECTANGLE, rectHighlight)
                                .setLayoutRes(R.layout.e_guide_layout1, new int[]{}));

                    controller.addGuidePage(GuidePage.newInstance()
                            .addHighLightWithOptions(ivFab, HighLight.Shape.CIRCLE, circleHighlight)
                            .setLayoutRes(R.layout.e_guide_layout2, new int[]{}));
                    View firstItemBg = firstItem.findViewById(R.id.rl_bg_item);
                    View sixthItemBg = sixthItem.findViewById(R.id.rl_bg_item);
                    if (firstItemBg != null && sixthItemBg != null) {
                        controller.addGuidePage(GuidePage.newInstance()
                                .addHighLightWithOptions(firstItemBg, HighLight.Shape.ROUND_RECTANGLE, rectHighlight)
                                .addHighLightWithOptions(sixthItemBg, HighLight.Shape.ROUND_RECTANGLE, rectHighlight)
                                .setLayoutRes(R.layout.e_guide_layout3, new int[]{}));
                    }
                    controller.addGuidePage(GuidePage.newInstance()
                            .addHighLightWithOptions(getGuideAnchorView(), HighLight.Shape.CIRCLE, circleHighlight)
                            .setLayoutRes(R.layout.e_guide_layout4, new int[]{}));
                    controller.show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives the community tab view when hosted in MainEntryActivity, otherwise null, which the
     * last guide page is given as is.
     */
    private View getGuideAnchorView() {
        if (getActivity() != null && getActivity() instanceof MainEntryActivity) {
            return ((MainEntryActivity) getActivity()).getCommunityTabView();
        }
        return null;
    }

    /**
     * Edits the adapter list in place so the head slot holds at most one type 3 entry. [type3, A,
     * B] with X becomes [X, A, B], and with null becomes [A, B]. If the first entry is not type 3,
     * X is inserted ahead of it and the list grows.
     */
    @Override
    public void showHomeItem(HomeMultiEntity homeMultiEntity) {
        List<HomeMultiEntity> list = homeAdapter.getData();
        if (list.size() > 0 && list.get(0).getItemType() == 3) {
            list.remove(0);
        }
        if (homeMultiEntity != null) {
            list.add(0, homeMultiEntity);
        }
        // A full refresh is needed because the list was changed directly, not through adapter
        // methods.
        homeAdapter.notifyDataSetChanged();
    }

    @Override
    public void showUnreadCount(int count) {
        if (getActivity() instanceof MainEntryActivity) {
            ((MainEntryActivity) getActivity()).onUnReadCountChanged(count);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 201) {
            LogUtils.logWarn("哈哈------");
        }
    }

    /**
     * Sets the fab tint from the adapter's current state: colorAccent when enabled, v4_text_normal
     * when there is no adapter or it is off. The receiver then keeps it in step.
     */
    public void refreshBluetoothIcon() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            fabOpen.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
        } else {
            fabOpen.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.v4_text_normal)));
        }
    }

    private IntentFilter createBluetoothFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        return intentFilter;
    }

    /**
     * Updates the fab tint on each ACTION_STATE_CHANGED broadcast, matching refreshBluetoothIcon's
     * colours.
     */
    private BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // The default 0 matches no case below, so a broadcast without the extra
                    // changes nothing.
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (state) {
                        case BluetoothAdapter.STATE_OFF:
                            Timber.d("onReceive---------STATE_OFF");
                            fabOpen.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.v4_text_normal)));
                            break;
                        // The transitional states are only logged; the tint changes once the state
                        // has settled.
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            Timber.d("onReceive---------STATE_TURNING_OFF");
                            break;
                        case BluetoothAdapter.STATE_ON:
                            Timber.d("onReceive---------STATE_ON");
                            fabOpen.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
                            break;
                        case BluetoothAdapter.STATE_TURNING_ON:
                            Timber.d("onReceive---------STATE_TURNING_ON");
                            break;
                    }
                    break;
            }
        }
    };
}
