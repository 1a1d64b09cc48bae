/*
 * Runs an attendance screen on a Baidu map. It checks GPS and runtime permissions, starts location
 * through the LocationManager service, and hands each fix to a KaoqinPresenter. The presenter
 * calls back through the SignRuleView methods to place the marker, move the map, show rules and
 * report sign state. Sign state is held in signStatus/signOutStatus and the flags isSignIn,
 * isSignOut and isSignMode; showSignStatus, showSignResult and toggleSignButtons all rewrite these
 * flags and pick the two buttons' backgrounds from them. Results from the address screen, the
 * outfield sign screen and GPS settings arrive in onActivityResult and decide whether the next
 * onResume relocates. initListener uses locationService, which initMap assigns, so initView2 must
 * run first.
 */
package com.jalnovia.banbanapp.fragment.home;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.kaoqin.AddressActivity;
import com.jalnovia.banbanapp.adapter.kaoqin.RuleListAdapter;
import com.jalnovia.banbanapp.bean.kaoqin.OneSignStatusBean;
import com.jalnovia.banbanapp.bean.kaoqin.RuleListJson;
import com.jalnovia.banbanapp.custom.MoveView;
import com.jalnovia.banbanapp.mvp.kaoqin.SignRuleView;
import com.jalnovia.banbanapp.mvp.presenter.KaoqinPresenter;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.NetworkUtil;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.baidu.mapapi.model.LatLng;
import com.dalvevex.app.common.base.BaseFragment;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.mvp2.BasePresenter;
import com.dalvevex.app.common.mvp2.SchedulerTransformer;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.utils.CountdownObservable;
import com.dalvevex.app.common.utils.DialogUtils;
import com.dalvevex.app.common.utils.GpsUtils;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.utils.ToastUtils;
import com.dalvevex.app.common.utils.permission.PermissionCallback;
import com.dalvevex.app.common.utils.RouteNavigator.LoginRouter;
import com.dalvevex.app.common.widget.ColorFilterImageView;
import com.dalvevex.app.common.widget.dialog.CustomDialog;
import com.dalvevex.app.map.LocationManager;
import com.dalvevex.app.map.LocationService;
import com.dalvevex.saas.entry.SaasEntryView;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class KaoQinFragment extends BaseFragment implements View.OnClickListener,
        MoveView.onChangeListener, SignRuleView, MKOfflineMapListener {

    private ColorFilterImageView ivLocation;
    private LinearLayout ll_waiqin_up, ll_gelei_shenqin;
    /**
     * Screen size in pixels, read once in initView2; onChange(boolean) derives the frame's slide
     * targets from it.
     */
    int screenWidth, screenHeight;
    private MapView mapView;
    private BaiduMap baiduMap;
    private MoveView moveView;
    private FrameLayout frameLayout;
    private RelativeLayout rl_sign;
    private RelativeLayout rl_change;
    private RecyclerView recyclerView;
    private int offsetX;
    /**
     * On-work and off-work times from showSignRecord; toggleSignButtons writes one of them into
     * tv_signTime, depending on the mode it leaves.
     */
    private String signTime, signOutTime;
    private LinearLayout ll_content_sign_info, ll_no_guize;
    private View view_guize;
    private AnimatorSet mScaleInSet, mScaleOutSet;
    /**
     * True while the main button acts as sign-in. It is flipped by toggleSignButtons and
     * showSignResult, and set directly by init, showRuleList(true) and showSignStatus.
     */
    private boolean isSignMode = true;
    /**
     * Whether today's sign-in and sign-out are done. showSignStatus derives them from a status
     * above 1, and showSignResult sets one to true after a successful sign.
     */
    private boolean isSignIn, isSignOut;
    private TextView tv_name, tv_signInfo;
    /**
     * Stored by showSignResult; when it is true, the result changes no status or background and
     * only flips isSignMode.
     */
    private boolean noRuleMode;
    /**
     * Set only by the 999/1000 result in onActivityResult and cleared by the other handled results
     * and by onResume.
     */
    private boolean needRelocate;
    /**
     * A status of 1 means not signed and anything above 1 means signed. signOutStatus starts at 0
     * until showSignStatus runs, and the >= 2 checks in showSignResult treat that 0 as not signed
     * out.
     */
    private int signStatus = 1, signOutStatus;
    private TextView tv_signTime;


    private int elasticTime;
    private MarkerOptions markerOptions;
    private LocationService locationService;
    /**
     * Type of the latest fix; setLoading only does offline-map work when this is a network fix.
     */
    private int locType;
    private Marker marker;
    /**
     * Last point handed to moveMapTo; the address bubble sends it to AddressActivity when tapped.
     */
    private double latitude;
    private double longitude;
    private SaasEntryView saasEntryView;
    /**
     * City code from the latest network fix, kept as a string. It is parsed with Integer.parseInt
     * inside try blocks for offline-map start and pause, so a non-numeric value only skips that
     * work.
     */
    private String cityCode;
    /**
     * Filled by showRuleList(false) and handed to a new RuleListAdapter each time the details
     * panel is tapped.
     */
    private List<RuleListJson.ListSecOfcSignRuleOutParamBean> ruleList = new ArrayList<>();
    private OneSignStatusBean.DataBean data;
    /**
     * Countdown that dismisses the sweet dialog; scheduleDelayedDismiss disposes it before
     * creating another, so only one runs at a time.
     */
    private Disposable locationDisposable;
    /**
     * Address bubble, built on the first 999/1000 result and reused afterwards, with only its text
     * updated.
     */
    private TextView addressPopView;
    /**
     * Last address from showAddress, forwarded to AddressActivity as the "search" extra.
     */
    private String searchKeyword = "";
    /**
     * Created and initialised in initMap with this fragment as its listener, so download events
     * come back to onGetOfflineMapState.
     */
    private MKOfflineMap offlineMap = null;

    /**
     * Delegates to newPresenter; everywhere else the inherited presenter field is cast back to
     * KaoqinPresenter.
     */
    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Builds a fresh presenter bound to the host activity and to this fragment as its view on
     * every call.
     */
    public KaoqinPresenter newPresenter() {
        return new KaoqinPresenter(getActivity(), this);

    }

    @Override
    public int getLayoutId() {
        return R.layout.kaoqin_fragment_layout;
    }

    /**
     * Resets to the not-signed state with the main button in sign-in mode before any status
     * arrives.
     */
    @Override
    public void init() {
        isSignOut = false;
        isSignIn = false;
        isSignMode = true;
    }

    @Override
    public void initView2(View rootView) {
        // Screen metrics are cached here because onChange(boolean) needs them before any animation
        // runs.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        mapView = rootView.findViewById(R.id.kaoqin_fragment_mapview);
        saasEntryView = rootView.findViewById(R.id.saas_entry);
        saasEntryView.setType(1);
        ivLocation = rootView.findViewById(R.id.iv_location);
        ll_waiqin_up = rootView.findViewById(R.id.kaoqin_waiqin_up_ll);
        ll_gelei_shenqin = (LinearLayout) rootView.findViewById(R.id.kaoqin_gelei_shenqin_ll);
        frameLayout = rootView.findViewById(R.id.frame_layout);
        moveView = rootView.findViewById(R.id.move_view);
        rl_sign = rootView.findViewById(R.id.kaoqin_fragment_sign);
        rl_change = rootView.findViewById(R.id.kaoqin_fragment_change);
        recyclerView = rootView.findViewById(R.id.kaoqin_fragment_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        ll_content_sign_info = rootView.findViewById(R.id.content_sign_info);
        ll_no_guize = (LinearLayout) rootView.findViewById(R.id.kaoqin_no_guize_ll);
        view_guize = rootView.findViewById(R.id.kaoqin_guize_view);
        tv_name = rootView.findViewById(R.id.kaoqin_company_name);
        tv_signInfo = (TextView) rootView.findViewById(R.id.kaoqin_daka_tv);
        tv_signTime = rootView.findViewById(R.id.sign_time_tv);
        // The fine-adjust text is found and wired here rather than in initListener, and its click
        // asks the presenter to open the address screen.
        rootView.findViewById(R.id.kaoqin_fragment_weitiao_tv).setOnClickListener(this);
        // initMap needs mapView, which is assigned above.
        initMap();
        ll_gelei_shenqin.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化地图
     */
    private void initMap() {
        mapView.showZoomControls(false);
        // Assigned here, and initListener, onResume and setSignEnabled all dereference it.
        locationService = LocationManager.getService();
        baiduMap = mapView.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // init must run before setLoading calls getAllUpdateInfo or start, and before onDestroy
        // pauses downloads.
        offlineMap = new MKOfflineMap();
        offlineMap.init(this);
    }

    /**
     * 校验权限并判断是否开启定位
     */
    private void checkPermissionAndLocate(boolean animate) {
        // Does nothing while any sweet dialog is up, for example the loading dialog from
        // setSignEnabled. A resume or location tap during that dialog is therefore ignored.
        if (DialogUtils.isSweetDialogShowing()) {
            return;
        }
        if (GpsUtils.isGpsEnabled(mContext)) {
            requestLocationPermission(animate);
        } else {
            // With GPS off, devices on API 23 or later get the GPS dialog; older devices go
            // straight to a location attempt without the permission request.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                showGpsDialog();
            } else {
                setSignEnabled(animate);
            }
        }
    }

    /**
     * Asks for phone state and fine and coarse location. A grant starts a fix through
     * setSignEnabled; a refusal only dismisses the current sweet dialog, so no fix is requested.
     */
    private void requestLocationPermission(boolean animate) {
        getPermission(new PermissionCallback() {

            @Override
            public void onPermissionSuccess() {
                setSignEnabled(animate);
            }

            @Override
            public void onPermissionFaild() {
                DialogUtils.dismissSweetDialog();
            }

        }, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Override
    public Rationale getRational() {
        // The rationale dialog lists the translated permission names, one per line, inside the
        // rationale string, and it cannot be dismissed by back or outside taps.
        return new Rationale<List<String>>() {
            @Override
            public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
                permissions = Permission.transformText(context, permissions);
                String message = getString(R.string.message_permission_rationale, TextUtils.join("\n", permissions));
                SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                dialog.setTitleText(context.getString(R.string.hint))
                        .setContentText(message)
                        .showContentText(true)
                        .setConfirmText(context.getString(R.string.ok))
                        .setCancelText(context.getString(R.string.cancel))
                        .setCancelable(false);
                dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // execute resumes the pending permission request; the permission result
                        // then reaches the callback in requestLocationPermission.
                        executor.execute();
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
                dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // Even after the user cancels the request, a location attempt still starts
                        // through setSignEnabled(true).
                        executor.cancel();
                        setSignEnabled(true);
                        if (sweetAlertDialog != null) {
                            sweetAlertDialog.dismiss();
                        }
                    }
                });
                dialog.show();
            }
        };
    }

    /**
     * The confirm button opens GPS settings with request code 305, which onActivityResult answers
     * by checking again. The cancel button turns the same dialog into a loading state and still
     * requests permission and locates.
     */
    private void showGpsDialog() {
        DialogUtils.showOrUpdateSweetDialog(mContext, 3, getString(R.string.gps_close))
                .setContentText(getString(R.string.gps))
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        DialogUtils.dismissSweetDialog();
                        GpsUtils.openGpsSettings(KaoQinFragment.this, 305);
                    }
                })
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        DialogUtils.updateSweetDialog(5, getString(R.string.loading))
                                .setContentText("")
                                .showContentText(false);
                        requestLocationPermission(true);
                    }
                })
                .setConfirmText(getString(R.string.ok))
                .setCancelText(getString(R.string.cancel))
                .showCancelButton(true)
                .setCancelable(false);
    }

    /**
     * Pairs with unregisterSignReceiver in onDestroy.
     */
    @Override
    public void initData() {
        ((KaoqinPresenter) presenter).registerSignReceiver(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // MapView needs the fragment's resume and pause forwarded to it.
        mapView.onResume();
        // needRelocate is set when AddressActivity returns a result. On
        // the next resume, automatic relocation is skipped so the hand-adjusted marker is not
        // replaced. The flag is cleared here, so the resume after that relocates again. It stays
        // set while locationService is null.
        if (needRelocate) {
            if (locationService != null) {
                needRelocate = false;
                locationService.stop();
            }
        } else {
            checkPermissionAndLocate(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * The listener and default option are set on the location service here, before any start call
     * from onResume or the location button.
     */
    @Override
    public void initListener() {
        ll_no_guize.setOnClickListener(this);
        ll_content_sign_info.setOnClickListener(this);
        locationService.addLocationListener(locationListener);
        locationService.setLocationOption(locationService.createDefaultOption());

        ivLocation.setOnClickListener(this);
        ll_waiqin_up.setOnClickListener(this);
        ll_gelei_shenqin.setOnClickListener(this);
        rl_sign.setOnClickListener(this);
        rl_change.setOnClickListener(this);
        offsetX = getActivity().getWindowManager().getDefaultDisplay().getWidth() / 2 - AppUtils.dpToPx(mContext, 50.0f);
        mScaleInSet = new AnimatorSet();
        mScaleInSet.playTogether(
                ObjectAnimator.ofFloat(frameLayout, "scaleX", 1, 0.6f),
                ObjectAnimator.ofFloat(frameLayout, "scaleY", 1, 0.6f)
        );
        mScaleOutSet = new AnimatorSet();
        mScaleOutSet.playTogether(
                ObjectAnimator.ofFloat(frameLayout, "scaleX", 0.6f, 1),
                ObjectAnimator.ofFloat(frameLayout, "scaleY", 0.6f, 1)
        );
        // The move view reports panel changes to the six-argument onChange.
        moveView.setChangeListener(this);
    }

    /**
     * Removes the previous marker first, so at most one marker from this method stays on the map.
     * The new marker is draggable, drawn at z-index 9 and grows in.
     */
    @Override
    public void showMarker(LatLng latLng) {
        if (marker != null) {
            marker.remove();
        }
        baiduMap.hideInfoWindow();
        markerOptions = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.dingdian)).zIndex(9).draggable(true);
        markerOptions.animateType(MarkerOptions.MarkerAnimateType.grow);
        marker = (Marker) baiduMap.addOverlay(markerOptions);
    }

    /**
     * Records the target coordinates so a later tap on the address bubble can send them on. The
     * info window is shown only when the presenter supplies one.
     */
    @Override
    public void moveMapTo(MapStatusUpdate status, InfoWindow infoWindow, LatLng latLng) {
        latitude = latLng.latitude;
        longitude = latLng.longitude;
        baiduMap.animateMapStatus(status, 17);
        if (infoWindow != null) {
            baiduMap.showInfoWindow(infoWindow);
        }
    }

    /**
     * On success, rules are requested. For network fixes on Wi-Fi, any stored offline city that is
     * neither finished nor downloading is started again; it is first removed when its update flag
     * is false. With nothing stored, the city from the latest fix is started. On failure, location
     * is stopped and started again. Both paths dismiss the sweet dialog.
     */
    @Override
    public void setLoading(boolean success) {
        if (success) {
            ((KaoqinPresenter) presenter).requestRules();
            if (locType == BDLocation.TypeNetWorkLocation) {
                try {
                    // Any exception in the offline-map block, such as a bad cityCode, is caught
                    // below and only printed, so rule loading is unaffected.
                    if (NetworkUtil.isWifiConnected(NetworkUtil.getActiveNetworkInfo(mContext)) && DalvevexPrefs.getUserId() != 103419) {
                        ArrayList<MKOLUpdateElement> localMapInfo = offlineMap.getAllUpdateInfo();
                        if (null != localMapInfo && localMapInfo.size() != 0) {
                            for (MKOLUpdateElement element : localMapInfo) {
                                if (element != null) {
                                    if (element.status != MKOLUpdateElement.FINISHED && element.status != MKOLUpdateElement.DOWNLOADING) {
                                        if (element.update) {
                                            offlineMap.start(element.cityID);
                                        } else {
                                            offlineMap.remove(element.cityID);
                                            offlineMap.start(element.cityID);
                                        }
                                    }
                                }
                            }
                        } else {
                            if (!TextUtils.isEmpty(cityCode)) {
                                // Used only when the SDK reports no stored city info.
                                offlineMap.start(Integer.parseInt(cityCode));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Stopping before starting makes the service issue a new request instead of keeping
            // the failed one.
            locationService.stop();
            locationService.start();
            LogUtils.logError("考勤定位失败!");
        }
        DialogUtils.dismissSweetDialog();
    }

    /**
     * show true means there are no rules: it shows the no-rule panel and resets to sign-in mode
     * with default backgrounds, and bean is not read there. show false clears ruleList before
     * adding bean, so repeated callbacks do not duplicate entries; bean must then be non-null.
     */
    @Override
    public void showRuleList(boolean show, List<RuleListJson.ListSecOfcSignRuleOutParamBean> bean) {
        if (show) {
            ll_content_sign_info.setVisibility(View.GONE);
            ll_no_guize.setVisibility(View.VISIBLE);
            view_guize.setVisibility(View.VISIBLE);
            isSignMode = true;
            signStatus = 1;
            rl_sign.setBackgroundResource(R.drawable.qiandao);
            rl_change.setBackgroundResource(R.drawable.tui);
        } else {
            LogUtils.logError("回调" + bean.size() + "===" + ruleList.size());
            ruleList.clear();
            ruleList.addAll(bean);
            ll_content_sign_info.setVisibility(View.VISIBLE);
            ll_no_guize.setVisibility(View.GONE);
            view_guize.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both outcomes show the group name; success only chooses which status string sits under it.
     */
    @Override
    public void showRuleDialog(boolean success, String groupName) {
        if (success) {
            tv_name.setText(groupName);
            tv_signInfo.setText(getString(R.string.sign_info));
        } else {
            tv_name.setText(groupName);
            tv_signInfo.setText(getString(R.string.no_range));
        }
    }

    /**
     * Maps the server's pair of statuses to the three flags and to the backgrounds. Example:
     * sign-in status 2 and sign-out status 1 give isSignIn true, isSignOut false and isSignMode
     * false, with the main button showing qiantui. A pair containing a value below 1, such as 1
     * and 0, matches no branch and leaves flags and backgrounds unchanged.
     */
    @Override
    public void showSignStatus(OneSignStatusBean.DataBean data) {
        this.data = data;
        OneSignStatusBean.DataBean.SignInBean signOnBean = data.getSignIn();
        OneSignStatusBean.DataBean.SignOffBean signOffBean = data.getSignOff();
        signStatus = signOnBean.getSignStatus();
        signOutStatus = signOffBean.getSignStatus();
        //（1代表未签到）
        if (signStatus == 1 && signOutStatus == 1) {
            isSignIn = false;
            isSignOut = false;
            isSignMode = true;
            rl_sign.setBackgroundResource(R.drawable.qiandao);
            rl_change.setBackgroundResource(R.drawable.qiantui);
        } else if (signStatus > 1 && signOutStatus == 1) {
            isSignIn = true;
            isSignOut = false;
            isSignMode = false;
            rl_sign.setBackgroundResource(R.drawable.qiantui);
            rl_change.setBackgroundResource(R.drawable.sign_dao_hui);
        } else if (signStatus == 1 && signOutStatus > 1) {
            isSignIn = false;
            isSignMode = true;
            isSignOut = true;
            rl_sign.setBackgroundResource(R.drawable.qiandao);
            rl_change.setBackgroundResource(R.drawable.sign_qiantui_hui);
        } else if (signStatus == signOutStatus && signStatus > 1) {
            isSignIn = true;
            isSignOut = true;
            isSignMode = false;
            rl_sign.setBackgroundResource(R.drawable.sign_qiantui_hui);
            rl_change.setBackgroundResource(R.drawable.sign_dao_hui);
        } else if (signStatus > 1 && signOutStatus > 1) {
            isSignIn = true;
            isSignOut = true;
            isSignMode = false;
            rl_sign.setBackgroundResource(R.drawable.sign_qiantui_hui);
            rl_change.setBackgroundResource(R.drawable.sign_dao_hui);
        }
    }

    /**
     * When a rule applies, signType 1 records sign-in and signType 2 records sign-out, as status
     * 2. Backgrounds depend on whether the other sign is already done. Example: signType 1 with
     * signOutStatus 0 sets qiantui and sign_dao_hui.
     */
    @Override
    public void showSignResult(int signType, String resultTime, boolean noRuleMode) {
        this.noRuleMode = noRuleMode;
        if (!noRuleMode) {
            if (signType == 1) {
                signStatus = 2;
                isSignIn = true;
                if (signOutStatus >= 2) {
                    rl_sign.setBackgroundResource(R.drawable.sign_qiantui_hui);
                    rl_change.setBackgroundResource(R.drawable.sign_dao_hui);
                } else {
                    rl_sign.setBackgroundResource(R.drawable.qiantui);
                    rl_change.setBackgroundResource(R.drawable.sign_dao_hui);
                }
            } else if (signType == 2) {
                signOutStatus = 2;
                isSignOut = true;
                if (signStatus >= 2) {
                    rl_sign.setBackgroundResource(R.drawable.sign_qiantui_hui);
                    rl_change.setBackgroundResource(R.drawable.sign_dao_hui);
                } else {
                    rl_sign.setBackgroundResource(R.drawable.qiandao);
                    rl_change.setBackgroundResource(R.drawable.sign_qiantui_hui);
                }
            }
        }
        // Runs for every result, including rule-less mode and other sign types, so the mode always
        // alternates after a sign.
        isSignMode = !isSignMode;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.kaoqin_waiqin_up_ll:
                //外勤上班
                if (AppUtils.isLoggedIn()) {
                    ((KaoqinPresenter) presenter).openLegWork();
                    return;
                }
                LoginRouter.openLogin(getContext(), true);
                break;
            case R.id.content_sign_info:
                //考勤详情
                if (AppUtils.isLoggedIn()) {
                    // A new dialog and adapter are built on each tap over the current ruleList.
                    View view = LayoutInflater.from(mContext).inflate(R.layout.kaoqin_list_dialog, null, false);
                    CustomDialog dialog = new CustomDialog(mContext, view, R.style.dialog);
                    RecyclerView recyclerView = view.findViewById(R.id.kaoqin_list_recyclerview);
                    recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
                    RuleListAdapter adapter = new RuleListAdapter((KaoqinPresenter) presenter, mContext, ruleList);
                    recyclerView.setAdapter(adapter);
                    dialog.show();
                    adapter.setDialog(dialog);
                } else {
                    LoginRouter.openLogin(getContext(), true);
                }
                break;
            case R.id.iv_location:
                //地址定位
                checkPermissionAndLocate(true);
                break;
            case R.id.kaoqin_gelei_shenqin_ll:
                // The requests button opens the presenter's requests picker (leave, outing, trip),
                // which bears the button's own title.
                ((KaoqinPresenter) presenter).showLeaveMenu();
                break;
            case R.id.kaoqin_fragment_change:
                //签到还是签退,改变之后的动作
                toggleSignButtons();
                break;
            case R.id.kaoqin_fragment_sign:
                //打卡
                if (AppUtils.isLoggedIn()) {
                    // While the panel is closed, a tap only reopens it through changeStatus. While
                    // it is open, the presenter receives both statuses and the current mode to
                    // build the confirmation.
                    LogUtils.logDebug("当前状态" + isClose);
                    if (isClose) {
                        moveView.changeStatus();
                    } else {
                        ((KaoqinPresenter) presenter).showConfirmDialog(signStatus, signOutStatus, isSignMode);
                    }
                } else {
                    LoginRouter.openLogin(getContext(), true);
                }
                break;
            case R.id.kaoqin_no_guize_ll:
                //没有规则
                ((KaoqinPresenter) presenter).showNoRuleDialog();
                break;
            case R.id.kaoqin_fragment_weitiao_tv:
                //微调
                ((KaoqinPresenter) presenter).openAddressActivity();
                break;
            default:
                break;
        }
    }

    /**
     * Only stores the address for the next AddressActivity launch and changes no view.
     */
    @Override
    public void showAddress(String address) {
        searchKeyword = address;
    }

    @Override
    public void setTime(String currentTime) {
        tv_signTime.setText(currentTime);
    }

    /**
     * signDaysCount is stored in elasticTime; the two times feed toggleSignButtons.
     */
    @Override
    public void showSignRecord(String onWorkTime, String offWorkTime, int signDaysCount) {
        signTime = onWorkTime;
        signOutTime = offWorkTime;
        elasticTime = signDaysCount;
    }

    /**
     * Starts a fresh location attempt. It stops the service, marks the presenter's location as not
     * yet successful, zooms to level 16, then restarts or starts the service depending on animate.
     * It then shows a cancelable loading dialog.
     */
    @Override
    public void setSignEnabled(boolean animate) {
        locationService.stop();
        ((KaoqinPresenter) presenter).setLocationSuccess(false);
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(16f);
        baiduMap.animateMapStatus(mapStatusUpdate);
        if (animate) {
            locationService.restartLocation();
        } else {
            locationService.start();
        }
        DialogUtils.showOrUpdateSweetDialog(mContext, 5, getString(R.string.loading))
                .setContentText("").setCancelable(true);
        // Caps the loading dialog at 6 seconds if no callback dismisses it first; any later call
        // to scheduleDelayedDismiss replaces this timer.
        scheduleDelayedDismiss(6);
    }

    /**
     * Only hides the SaaS entry view; ruleList and the rule panels are left as they are.
     */
    @Override
    public void clearRules() {
        saasEntryView.setVisibility(View.GONE);
    }

    /**
     * Swaps the roles of the two buttons between sign-in and sign-out, showing the matching time
     * and greyed drawables for actions already done, then flips isSignMode. Example: with nothing
     * signed and isSignMode true, it shows signOutTime, sets the main button to qiantui and the
     * other to qiandao, and leaves isSignMode false.
     */
    public void toggleSignButtons() {
        if (isSignIn) {
            if (isSignOut) {
                if (isSignMode) {
                    tv_signTime.setText(signTime);
                    rl_sign.setBackgroundResource(R.drawable.sign_dao_hui);
                    rl_change.setBackgroundResource(R.drawable.sign_qiantui_hui);
                } else {
                    tv_signTime.setText(signOutTime);
                    rl_sign.setBackgroundResource(R.drawable.sign_qiantui_hui);
                    rl_change.setBackgroundResource(R.drawable.sign_dao_hui);
                }
            } else {
                if (isSignMode) {
                    tv_signTime.setText(signOutTime);
                    rl_sign.setBackgroundResource(R.drawable.qiantui);
                    rl_change.setBackgroundResource(R.drawable.sign_dao_hui);
                } else {
                    tv_signTime.setText(signTime);
                    rl_sign.setBackgroundResource(R.drawable.sign_dao_hui);
                    rl_change.setBackgroundResource(R.drawable.qiantui);
                }
            }
        } else {
            // In this not-signed-in half, the mode is checked before isSignOut, which is the
            // opposite of the half above.
            if (isSignMode) {
                if (isSignOut) {
                    tv_signTime.setText(signOutTime);
                    rl_sign.setBackgroundResource(R.drawable.sign_qiantui_hui);
                    rl_change.setBackgroundResource(R.drawable.qiandao);
                } else {
                    tv_signTime.setText(signOutTime);
                    rl_sign.setBackgroundResource(R.drawable.qiantui);
                    rl_change.setBackgroundResource(R.drawable.qiandao);
                }
            } else {
                if (isSignOut) {
                    tv_signTime.setText(signTime);
                    rl_sign.setBackgroundResource(R.drawable.qiandao);
                    rl_change.setBackgroundResource(R.drawable.sign_qiantui_hui);
                } else {
                    tv_signTime.setText(signTime);
                    LogUtils.logDebug("signTime" + signTime);
                    rl_sign.setBackgroundResource(R.drawable.qiandao);
                    rl_change.setBackgroundResource(R.drawable.qiantui);
                }
            }
        }
        isSignMode = !isSignMode;
        LogUtils.logError("切换后isSignIn--->" + isSignIn + "---isSignOut-->" + isSignOut + "---isSign--->" + isSignMode);
    }

    //record the move state,when close, need to move to center
    private boolean isClose = false;

    /**
     * Only panelListener and isOpen are read; the duration and the other flags are ignored.
     */
    @Override
    public void onChange(boolean panelListener, boolean view, int duration, int open, boolean flag, boolean isOpen) {
        // Drag steps are skipped; a settled state is passed on as closed or not.
        if (!panelListener) {
            onChange(!isOpen);
        }
    }

    /**
     * Closed: the frame shrinks to 60% over 300 ms and slides right by half the screen width minus
     * a third of its own measured width, and down by a third of the screen height. Example: with
     * width 1080, frame 300 and height 1920, the targets are 440 and 640, using integer division.
     * Open: the same properties return to full size and the origin.
     */
    public void onChange(boolean close) {
        isClose = close;
        // X starts from the current translation, so a reversal continues from where the frame is.
        float frameTranX = frameLayout.getTranslationX();
        if (close) {
            AnimatorSet set = new AnimatorSet();
            set.playTogether(
                    ObjectAnimator.ofFloat(frameLayout, "scaleX", 1, 0.6f),
                    ObjectAnimator.ofFloat(frameLayout, "scaleY", 1, 0.6f),
                    ObjectAnimator.ofFloat(frameLayout, "translationX", frameTranX, screenWidth / 2 - frameLayout.getMeasuredWidth() / 3),
                    ObjectAnimator.ofFloat(frameLayout, "translationY", 0, screenHeight / 3)
            );
            set.setDuration(300).start();
        } else {
            AnimatorSet set = new AnimatorSet();
            set.playTogether(
                    ObjectAnimator.ofFloat(frameLayout, "scaleX", 0.6f, 1),
                    ObjectAnimator.ofFloat(frameLayout, "scaleY", 0.6f, 1),
                    ObjectAnimator.ofFloat(frameLayout, "translationX", frameTranX, 0f),
                    ObjectAnimator.ofFloat(frameLayout, "translationY", screenHeight / 3, 0)
            );
            set.setDuration(300).start();
        }

    }


    /**
     * Added in initListener and removed in onDestroy, so no fixes arrive after destruction.
     */
    BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {

        /**
         *定位请求回调函数
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix only dismisses the dialog and toasts; the presenter is not called.
            if (null == location) {
                DialogUtils.dismissSweetDialog();
                ToastUtils.showSuccessToast(getString(R.string.location_error));
            } else {
                locType = location.getLocType();
                if (locType == BDLocation.TypeNetWorkLocation) {//网络定位
                    // Only network fixes update cityCode, which setLoading and onDestroy then use.
                    cityCode = location.getCityCode();
                } else if (locType == BDLocation.TypeOffLineLocation) {   //离线定位
                    locationService.stop();
                    // Zero only cancels the pending countdown, so the failure dialog shown next is
                    // not auto-dismissed. Offline fixes are still passed to the presenter below.
                    scheduleDelayedDismiss(0);
                    DialogUtils.showOrUpdateSweetDialog(mContext, 1, getString(R.string.location_fail_net));
                }
                ((KaoqinPresenter) presenter).onLocationReceived(location);
            }
        }

        // 返回定位错误原因
        @Override
        public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
            // Only criteria-exception diagnostics raise a dialog. A diagnosticType outside the
            // listed cases leaves msg empty, so the dialog shows only its title.
            LogUtils.logDebug("onLocDiagnosticMessage-->" + locType + "=============" + diagnosticMessage + "========" + diagnosticType);
            // 定位失败
            if (locType == BDLocation.TypeCriteriaException) {  // location error
                String msg = "";
                switch (diagnosticType) {
                    case 1://GPS定位失败
                        msg = getString(R.string.location_fail_gps);
                        break;
                    case 2://WiFi定位失败
                        msg = getString(R.string.location_fail_open_wifi);
                        break;
                    case 4://未获得权限
                        msg = getString(R.string.location_fail_open_permission);
                        break;
                    case 3://网络定位失败
                        msg = getString(R.string.location_fail_net);
                        break;
                    case 7://飞行模式
                        msg = getString(R.string.location_fail_fly);
                        break;
                    case 6:
                        msg = getString(R.string.location_fail_no_info);
                        break;
                    case 5:
                        msg = getString(R.string.location_fail_switch);
                        break;
                }
                DialogUtils.showSweetDialog(mContext, SweetAlertDialog.WARNING_TYPE, getString(R.string.location_fail))
                        .setContentText(msg)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // Confirm closes the dialog and stops location, so no retry
                                // happens until the next resume or location tap.
                                DialogUtils.dismissSweetDialog();
                                if (locationService != null) {
                                    locationService.stop();
                                }
                            }
                        });
            }
        }

        @Override
        public void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState) {
            // Hotspot events are only logged.
            LogUtils.logDebug("onConnectHotSpotMessage--->" + connectWifiMac + "======" + hotSpotState);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The MapView must see onDestroy before overlays are cleared and location is torn down.
        mapView.onDestroy();
        if (baiduMap != null) {
            baiduMap.clear();
        }
        if (null != locationService) {
            locationService.stop();
            // Stops and detaches this listener so later fixes cannot reach a destroyed fragment.
            locationService.removeLocationListener(locationListener);
        }
        if (offlineMap != null) {
            offlineMap.destroy();
            try {
                if (!TextUtils.isEmpty(cityCode)) {
                    boolean pause = offlineMap.pause(Integer.parseInt(cityCode));
                    LogUtils.logDebug("KaoQinFragment:=============" + pause);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ((KaoqinPresenter) presenter).unregisterSignReceiver(getActivity());
        // Closes any remaining sweet dialog so it does not outlive the fragment.
        DialogUtils.dismissSweetDialog();
    }

    /**
     * 999 with 1000 is a fine-adjusted address: it centres the map, places the marker, shows the
     * address bubble and gives the point to the presenter. 9999 with 6666666 carries an outfield
     * sign, which is recorded only when its success flag is true. 305 with RESULT_OK is the return
     * from GPS settings, and any 201 result requests permission again. Everything else dismisses
     * the dialog after one second.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.logDebug("requestCode:" + requestCode + "ResultCode:" + resultCode);
        if (requestCode == 999 && resultCode == 1000) {
            // Makes the next onResume skip relocation, so the adjusted point is not overwritten by
            // a fresh fix.
            needRelocate = true;
            // Missing coordinate extras default to 0.0.
            double wq_lat = data.getDoubleExtra("wq_lat", 0.0);
            double wq_lon = data.getDoubleExtra("wq_lon", 0.0);
            LogUtils.logDebug("看看微调" + requestCode + "==" + wq_lat + "==" + wq_lon);
            final String address = data.getStringExtra("address");
            baiduMap.hideInfoWindow();
            LatLng latLng = new LatLng(wq_lat, wq_lon);
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(latLng);
            baiduMap.setMapStatus(update);
            showMarker(latLng);

            if (addressPopView == null) {
                addressPopView = new TextView(mContext);
                addressPopView.setGravity(Gravity.CENTER);
                addressPopView.setPadding(0, 0, 0, 16);
                addressPopView.setBackgroundResource(R.drawable.qipao);
                addressPopView.setText(address);
                addressPopView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A bubble tap reopens AddressActivity with the point from moveMapTo, the
                        // fine-adjust flag, the address and the search keyword. Request code 999
                        // sends its answer back to the first branch.
                        Intent intent = new Intent(mContext, AddressActivity.class);
                        intent.putExtra("wq_lat", latitude);
                        intent.putExtra("isweitiao", true);
                        intent.putExtra("wq_lon", longitude);
                        intent.putExtra("address", address);
                        intent.putExtra("search", searchKeyword);
                        startActivityForResult(intent, 999);
                    }
                });
            } else {
                addressPopView.setText(address);
            }
            // The -30 offset lifts the bubble off the anchor point so it does not cover the
            // marker.
            InfoWindow infoWindow = new InfoWindow(addressPopView, latLng, -30);
            baiduMap.showInfoWindow(infoWindow);
            ((KaoqinPresenter) presenter).updateLatLng(new LatLng(wq_lat, wq_lon));

        } else if (requestCode == 9999 && resultCode == 6666666) {
            needRelocate = false;
            boolean waiqin_up_success = data.getBooleanExtra("waiqin_up_success", false);
            if (waiqin_up_success) {
                String address = data.getStringExtra("wq_sign_address");
                String desc = data.getStringExtra("wq_sign_desc");
                String time = data.getStringExtra("wq_sign_time");
                ((KaoqinPresenter) presenter).addManualSign(address, desc, time);
            }
        } else if (requestCode == 305 && resultCode == Activity.RESULT_OK) {
            needRelocate = false;
            checkPermissionAndLocate(true);
        } else if (requestCode == 201) {
            needRelocate = false;
            requestLocationPermission(true);
        } else {
            // One second rather than zero, so a dialog showing at that moment is dismissed shortly
            // afterwards.
            scheduleDelayedDismiss(1);
        }
    }

    /**
     * Every stop sends (0, 0) to the presenter, replacing any fine-adjusted point it held.
     */
    @Override
    public void onStop() {
        super.onStop();
        ((KaoqinPresenter) presenter).updateLatLng(new LatLng(0, 0));
    }

    /**
     * Disposes any running countdown first, and a value of 0 stops there. Otherwise the countdown
     * is bound to the fragment lifecycle and observed on the main thread, and each value it emits
     * dismisses the sweet dialog.
     */
    private void scheduleDelayedDismiss(int seconds) {
        if (locationDisposable != null && !locationDisposable.isDisposed()) {
            locationDisposable.dispose();
        }
        if (seconds == 0) return;
        locationDisposable = CountdownObservable
                .countdown(seconds)
                .compose(new SchedulerTransformer(this.<Integer>bindToLifecycle()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer consumer) throws Exception {
                        dismissOnTick(consumer);
                    }

                    public void dismissOnTick(Integer seconds) throws Exception {
                        DialogUtils.dismissSweetDialog();
                    }
                });
    }

    //*********************************离线地图还是放到定位成功回调后面******************************
    /**
     * 下载进度
     */
    @Override
    public void onGetOfflineMapState(int type, int state) {
        LogUtils.logDebug("onGetOfflineMapState--->" + type + "---" + state);
        switch (type) {
            case MKOfflineMap.TYPE_DOWNLOAD_UPDATE://处理下载进度更新提示
                MKOLUpdateElement updateInfo = offlineMap.getUpdateInfo(state);
                if (updateInfo != null) {
                    LogUtils.logDebug(" 处理下载进度更新提示--->" + updateInfo.cityName
                            + "-----总大小:" + updateInfo.serversize + "----当前："
                            + updateInfo.size);
                }
                break;
            case MKOfflineMap.TYPE_NEW_OFFLINE://有离线地图安装
                String num = String.format("add offlinemap num:%d", state);
                LogUtils.logDebug("有离线地图安装--->" + num);
                break;
            case MKOfflineMap.TYPE_VER_UPDATE://版本更新提示
                LogUtils.logDebug("版本更新提示--->" + state);
                break;
            default:
                break;
        }
    }
}
