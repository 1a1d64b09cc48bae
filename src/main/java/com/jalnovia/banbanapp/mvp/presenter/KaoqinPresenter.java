/*
 * Drives the attendance home screen: it turns location fixes and the user's sign rules into the
 * map, the rule choice and the day's sign list, and it submits sign-in and sign-out requests.
 * Location arrives through onLocationReceived or updateLatLng, rules through requestRules, and
 * chooseNearestRule combines the two once both exist, then calls loadSignState to fetch the day's
 * records. Those records fill signList, which backs a single lazily created adapter. A sign action
 * runs showConfirmDialog, then showSignDialog, then optionally requestRecheck, then submitSign,
 * and every step reuses the one signDialog field. Rules, coordinates, record ids and displayed
 * times live in fields that later calls read, so the order in which these calls arrive matters.
 */
package com.jalnovia.banbanapp.mvp.presenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.kaoqin.AddressActivity;
import com.jalnovia.banbanapp.activity.kaoqin.ApplyActivity;
import com.jalnovia.banbanapp.activity.kaoqin.ChuChaiActivity;
import com.jalnovia.banbanapp.activity.kaoqin.LegWorkActivity;
import com.jalnovia.banbanapp.activity.kaoqin.OffWorkActivity;
import com.jalnovia.banbanapp.adapter.home.KaoqinAdapter;
import com.jalnovia.banbanapp.api.KaoqinApi;
import com.jalnovia.banbanapp.bean.AddresssendBean;
import com.jalnovia.banbanapp.bean.KaoqinBean;
import com.jalnovia.banbanapp.bean.TanzhenBean;
import com.jalnovia.banbanapp.bean.TanzhenInfo;
import com.jalnovia.banbanapp.bean.kaoqin.KaoqinSignBean;
import com.jalnovia.banbanapp.bean.kaoqin.OneSignBean;
import com.jalnovia.banbanapp.bean.kaoqin.OneSignStatusBean;
import com.jalnovia.banbanapp.bean.kaoqin.RuleListJson;
import com.jalnovia.banbanapp.bean.kaoqin.SignJson;
import com.jalnovia.banbanapp.bean.org.SendsecSignBean;
import cn.qqtheme.framework.picker.OptionPicker;
import com.jalnovia.banbanapp.fragment.home.KaoQinFragment;
import com.jalnovia.banbanapp.mvp.kaoqin.SignRuleView;
import com.baidu.location.BDLocation;
import com.baidu.location.Poi;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.CommonParams;
import com.dalvevex.app.common.bean.PublicBean;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.cache.AppConfig2;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.cache.CacheManager;
import com.dalvevex.app.common.cache.FileCache;
import com.dalvevex.app.common.mvp.RxTransformers2;
import com.dalvevex.app.common.mvp2.ApiObserver2;
import com.dalvevex.app.common.mvp2.BaseCallback;
import com.dalvevex.app.common.mvp2.BasePresenter;
import com.dalvevex.app.common.mvp2.SchedulerTransformer;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.utils.DateUtils;
import com.dalvevex.app.common.utils.DialogUtils;
import com.dalvevex.app.common.utils.DistanceUtils;
import com.dalvevex.app.common.utils.GsonUtils;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.utils.OssUploader;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.app.common.utils.ToastUtils;
import com.dalvevex.app.common.widget.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import io.reactivex.functions.Consumer;

/**
 * 考勤首页控制器
 */
public class KaoqinPresenter extends BasePresenter<SignRuleView>{
    /**
     * Host activity used for strings, dialogs, intents and views built in code.
     */
    private Activity activity;
    /**
     * Activities that return a result are started through the fragment, so the result reaches the
     * fragment and not the activity.
     */
    private KaoQinFragment kaoQinFragment;//回调需要使用Fragment
    /**
     * Created in showSignDialog and then reused by requestRecheck, submitSign and the success and
     * error dialogs. Those methods dereference it, so showSignDialog must have run first.
     */
    private SweetAlertDialog signDialog;
    /**
     * Bubble shown on the map. It is built once on the first fix and reused afterwards, with only
     * its text changing.
     */
    private TextView infoTextView;
    /**
     * Last rule list from findMyRules. It stays null until that request succeeds, and
     * chooseNearestRule and selectRule do nothing while it is null.
     */
    private RuleListJson ruleList;
    /**
     * Current position. Signing, leg work, leave requests and the address picker all need it to be
     * non-null.
     */
    private LatLng latLng;
    /**
     * Becomes true on the first fix that carries POIs. Later fixes then update coordinates without
     * moving the map again.
     */
    private boolean isSuccess = false;
    private String address;
    private String poiName;
    private String ruleName;
    /**
     * Rule used for sign state and sign submission. Both chooseNearestRule and loadSignState
     * overwrite it, and it is 0 in no-rule mode.
     */
    private int ruleId = 0;
    /**
     * Created once, from signList, by refreshSignList.
     */
    private KaoqinAdapter signAdapter;
    /**
     * Rows of the sign list. The list is only cleared and appended to, never reassigned, because
     * the adapter is built from it once.
     */
    private List<KaoqinSignBean> signList = new ArrayList<>();
    /**
     * Grace period in minutes. Displayed times are shifted by elasticTime * 60 * 1000
     * milliseconds.
     */
    private int elasticTime;
    /**
     * Record ids from the server, forwarded to ApplyActivity by openApplyActivity.
     */
    private long signInRecordId, signOffRecordId;
    /**
     * Start and end times of the chosen rule, copied from the rule bean.
     */
    private String signTime;
    private String signOutTime;
    /**
     * Arrival time offered by the microprobe check. submitSign sends it only when called with
     * hasSensor true.
     */
    private String recordTime;
    private KaoqinApi kaoqinApi;
    /**
     * True after findMyRules reports an operation error. It changes how the sign state is parsed
     * and makes submitSign send a null rule id.
     */
    private boolean noRuleMode;
    /**
     * Position of the nearest rule before the list is sorted. It keeps its value from the previous
     * call when a new search finds no rule.
     */
    private int nearestRuleIndex;
    /**
     * Sign-type codes sent to the server and used to pick dialogs: 1 means sign in and 2 means
     * sign out. Rows of type 3 are the outside entries.
     */
    private final int SIGN=1;
    private final int SIGN_OUT=2;

    /**
     * The fragment must be a KaoQinFragment, otherwise the cast throws. The API client comes from
     * the service locator.
     */
    public KaoqinPresenter(Activity activity, Fragment fragment) {
        this.activity = activity;
        kaoqinApi = ServiceLocator.getInstance().getBean(KaoqinApi.class);
        this.kaoQinFragment = (KaoQinFragment) fragment;
    }

    /**
     * Resetting this to false lets the next fix with POIs recenter the map and redraw the marker.
     */
    public void setLocationSuccess(boolean success) {
        isSuccess = success;
    }

    /**
     * When the rules are already loaded, a new point triggers a new nearest-rule search straight
     * away.
     */
    public void updateLatLng(LatLng point) {
        LogUtils.logError(point.toString());
        this.latLng = point;
        if (ruleList != null) {
            chooseNearestRule();
        }
    }

    /**
     * On the first fix with POIs, this caches the coordinates, shows the first POI name, places
     * the marker and moves the map to zoom 17 with an address bubble. Later fixes only refresh
     * latLng, address and the cached coordinates. It never calls chooseNearestRule itself.
     */
    public void onLocationReceived(@NonNull BDLocation location) {
        int locType = location.getLocType();
        // Location type 167 is handled on its own: a toast is shown, the loading state keeps its
        // current flag, rules are requested again and any open dialog is dismissed.
        if (locType == 167) {
            ToastUtils.showToastAt(activity.getString(R.string.location_restart), R.drawable.toast_cahao);
            view.setLoading(isSuccess);
            requestRules();
            DialogUtils.dismissSweetDialog();
            return;
        }
        List<Poi> pois = location.getPoiList();
        // A fix without POIs is ignored completely, so latLng stays at its previous value.
        if (pois != null && !pois.isEmpty()) {
            CacheManager.getInstance().putObject(AppConfig2.getInstance().longitudeKey, location.getLongitude());
            CacheManager.getInstance().putObject(AppConfig2.getInstance().latitudeKey, location.getLatitude());
            latLng = new LatLng(location.getLatitude(), location.getLongitude());
            address = location.getAddrStr();
            if (!isSuccess) {
                isSuccess = true;
                List<Poi> poiList = location.getPoiList();
                if (poiList != null && poiList.size() > 0) {
                    poiName = poiList.get(0).getName();
                    view.showAddress(poiName);
                }
                view.showMarker(latLng);
                MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(latLng, 17);
                if (infoTextView == null) {
                    infoTextView = new TextView(activity);
                    infoTextView.setBackgroundResource(R.drawable.qipao);
                    infoTextView.setPadding(0, 0,0,16);
                    infoTextView.setGravity(Gravity.CENTER);
                    infoTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openAddressActivity();
                        }
                    });
                }
                infoTextView.setText(location.getAddrStr());
                // The bubble is anchored 30 pixels above the point, using a negative y offset.
                InfoWindow mInfoWindow = new InfoWindow(infoTextView, latLng, -30);
                view.moveMapTo(msu, mInfoWindow, latLng);
                view.setLoading(isSuccess);
            }
        }
    }

    /**
     * Does nothing without a location. Otherwise it sends the coordinates, current rule id and
     * address to LegWorkActivity, with request code 9999 handled by the fragment.
     */
    public void openLegWork() {
        if (latLng != null) {
            Intent intent = new Intent(activity, LegWorkActivity.class);
            intent.putExtra("wq_lat", latLng.latitude);
            intent.putExtra("wq_lon", latLng.longitude);
            intent.putExtra("rule_ID", ruleId);
            intent.putExtra("address", address);
            kaoQinFragment.startActivityForResult(intent, 9999);
        }
    }
    /**
     * Asks the server for the rules of the stored company and user. If latLng is still null,
     * chooseNearestRule returns early, and the choice happens later through updateLatLng.
     */
    public void requestRules() {
        RequestBean<KaoqinBean> requestBean = new RequestBean<>();
        KaoqinBean object = new KaoqinBean();
        object.companyId = DalvevexPrefs.getCompanyId();
        object.userId = (long) DalvevexPrefs.getUserId();
        requestBean.setObject(object);
        requestData(kaoqinApi.findMyRules(requestBean)).subscribe(new ApiObserver2<BaseData<RuleListJson>>() {
            @Override
            public void success(BaseData<RuleListJson> response) {
                // A response that fails isSuccess is dropped, and the previous rule state is kept.
                if (!isSuccess(response)) {
                    return;
                }
                noRuleMode = false;
                ruleList = response.data;
                chooseNearestRule();
            }

            @Override
            public boolean operationError(BaseData<RuleListJson> response, String title, String message) {
                ((SignRuleView)view).showRuleList(true,null);
                noRuleMode = true;
                loadSignState(0);
                showNoRuleDialog();
                view.clearRules();
                return true;
            }

        });
    }

    /**
     * The dialog has an empty title and can be dismissed.
     */
    public void showNoRuleDialog() {
        View inflate = LayoutInflater.from(activity).inflate(R.layout.no_guize_dialog, null, false);
        DialogUtils.showViewDialog(activity, inflate, "").setCancelable(true);
    }

    /**
     * Scans every location of every rule and picks the rule that owns the single closest location.
     * It then marks that rule as selected, copies its times, sorts the list by stored length,
     * updates the view, loads that rule's sign state and tells the view whether the user is within
     * range.
     */
    private void chooseNearestRule() {
        if (latLng == null) {
            return;
        }
        List<RuleListJson.ListSecOfcSignRuleOutParamBean> ruleList = this.ruleList.getListSecOfcSignRuleOutParam();
        if (ruleList == null) {
            return;
        }
        // Sentinel start values. A real distance replaces minDistance on the first comparison, and
        // 500 is the range used only if nothing is compared.
        double minDistance = 9999999;
        int signRange = 500;
        double distance;
        for (int index = 0; index < ruleList.size(); index++) {
            RuleListJson.ListSecOfcSignRuleOutParamBean ruleOutParamBean = ruleList.get(index);
            List<RuleListJson.ListSecOfcSignRuleOutParamBean.SignRuleOutListBean> signRuleOutList = ruleOutParamBean.getSignRuleOutList();
            // One rule without any locations stops the whole search. No rule is selected and no
            // state is loaded.
            if (signRuleOutList == null || signRuleOutList.size() == 0) {
                return;
            }
            for (int i = 0; i < signRuleOutList.size(); i++) {
                RuleListJson.ListSecOfcSignRuleOutParamBean.SignRuleOutListBean bean = signRuleOutList.get(i);
                distance = DistanceUtils.getDistance(latLng.latitude,latLng.longitude,bean.getLat(),bean.getLng());
                // Length is overwritten for each location, so every rule ends up holding the
                // distance to its last listed location. minDistance tracks the closest location
                // overall.
                ruleOutParamBean.setLength(distance);
                ruleOutParamBean.setSelect(false);
                // The comparison is strict, so on equal distances the first rule found wins.
                if (minDistance > distance) {
                    minDistance = distance;
                    ruleId = ruleOutParamBean.getRuleId();
                    ruleName = ruleOutParamBean.getRuleName();
                    signRange = ruleOutParamBean.getSignRange();
                    nearestRuleIndex = index;
                }
            }
        }
        // nearestRuleIndex refers to the position before sorting. The select flag is set before
        // the sort, so it moves with its bean.
        RuleListJson.ListSecOfcSignRuleOutParamBean ruleOutParamBean = ruleList.get(nearestRuleIndex);
        ruleOutParamBean.setSelect(true);
        signOutTime = ruleOutParamBean.getSignEndTime();
        signTime = ruleOutParamBean.getSignStartTime();
        elasticTime = ruleOutParamBean.getElasticTime();
        Collections.sort(ruleList, new Comparator<RuleListJson.ListSecOfcSignRuleOutParamBean>() {
            @Override
            public int compare(RuleListJson.ListSecOfcSignRuleOutParamBean o1, RuleListJson.ListSecOfcSignRuleOutParamBean o2) {
                return compareByLength(o1,o2);
            }

            public int compareByLength(RuleListJson.ListSecOfcSignRuleOutParamBean o1, RuleListJson.ListSecOfcSignRuleOutParamBean o2){
                // The difference is truncated to int, so rules less than one unit apart compare as
                // equal. For example, 120.7 and 120.2 give (int)0.5 = 0.
                return (int)(o1.getLength() - o2.getLength());
            }
        });
        view.showSignRecord(signTime, signOutTime, elasticTime);
        ((SignRuleView)view).showRuleList(false,ruleList);
        loadSignState(ruleId);
        // The range check is inclusive. For example, a closest location 320 away with signRange
        // 500 shows the in-range dialog.
        if (minDistance <= signRange) {
            view.showRuleDialog(true, ruleName);
        } else {
            view.showRuleDialog(false, ruleName );
        }
    }


    /**
     * Switches to the rule with the given id: shows its times, then tests its locations in order
     * against its sign range. latLng must be non-null, because it is dereferenced directly.
     */
    public void selectRule(int ruleId) {
        if (ruleList == null || ruleList.getListSecOfcSignRuleOutParam() == null) {
            return;
        }
        List<RuleListJson.ListSecOfcSignRuleOutParamBean> ruleList = this.ruleList.getListSecOfcSignRuleOutParam();
        RuleListJson.ListSecOfcSignRuleOutParamBean ruleOutParamBean;
        for (int index = 0; index < ruleList.size(); index++) {
            ruleOutParamBean = ruleList.get(index);
            if (ruleId == ruleOutParamBean.getRuleId()) {
                List<RuleListJson.ListSecOfcSignRuleOutParamBean.SignRuleOutListBean> signRuleOutList = ruleOutParamBean.getSignRuleOutList();
                signTime = ruleOutParamBean.getSignStartTime();
                signOutTime = ruleOutParamBean.getSignEndTime();
                elasticTime = ruleOutParamBean.getElasticTime();
                view.showSignRecord(signTime, signOutTime, elasticTime);
                // A dialog is shown for each location tested. The loop stops at the first one
                // strictly inside the range and loads the state there. Otherwise the state is
                // loaded after the last location, so a rule without locations never loads any
                // state.
                for (int i = 0; i < signRuleOutList.size(); i++) {
                    RuleListJson.ListSecOfcSignRuleOutParamBean.SignRuleOutListBean bean = signRuleOutList.get(i);
                    bean.getLat();
                    double distance = DistanceUtils.getDistance(latLng.latitude,latLng.longitude,bean.getLat(),bean.getLng());
                    int signRange = ruleOutParamBean.getSignRange();
                    String ruleName = ruleOutParamBean.getRuleName();
                    if (distance < signRange) {
                        view.showRuleDialog(true, ruleName);
                        loadSignState(ruleId);
                        break;
                    } else {
                        view.showRuleDialog(false, ruleName);
                    }
                    if (i == signRuleOutList.size() - 1) {
                        loadSignState(ruleId);
                    }
                }
            }
        }
    }

    /**
     * Resets the view and sign list, stores the rule id and fetches the day's sign state. The
     * response is parsed as the free-sign format in no-rule mode and as the rule format otherwise.
     */
    public void loadSignState(int ruleId) {
        view.init();
        signList.clear();
        this.ruleId = ruleId;
        AddresssendBean addressBean = new AddresssendBean();
        addressBean.setCompanyId(DalvevexPrefs.getCompanyId());
        addressBean.setUserId(DalvevexPrefs.getUserId());
        addressBean.setRuleId(ruleId);
        // The address bean is sent under the "object" key of the request parameters.
        get2("signRule/findOneSignState", new OssUploader.ParamsInitializer(){
                    @Override
                    public void initParams(Map paramsMap, CommonParams _commonParams) {
                        paramsMap.put("object", addressBean);
                    }
                },
                new BaseCallback(view) {
            @Override
            public void onSuccess(String json) {
                if (noRuleMode) {
                    // In no-rule mode, sign-ins go to the front of the list, sign-offs and outside
                    // entries go to the back, and the adapter is refreshed.
                    OneSignBean oneSignBean = GsonUtils.getGson().fromJson(json, OneSignBean.class);
                    OneSignBean.DataBean dataBean = oneSignBean.getData();
                    if (dataBean != null) {
                        List<OneSignBean.DataBean.SignInBean> signInList = dataBean.getSignIn();
                        List<OneSignBean.DataBean.SignOffBean> signOffList = dataBean.getSignOff();
                        List<OneSignBean.DataBean.SignOutBean> signOutList = dataBean.getSignOut();
                        addSignInItems(signInList);
                        addSignOffItems(signOffList);
                        addSignOutItems(signOutList);
                        refreshSignList();
                    }
                } else {
                    // Any exception while parsing or reading the rule-format state is printed and
                    // swallowed, and the list is left as it was cleared.
                    try {
                        OneSignStatusBean signStatusBean = GsonUtils.getGson().fromJson(json, OneSignStatusBean.class);
                        OneSignStatusBean.DataBean dataBean = signStatusBean.getData();
                        if (dataBean != null) {
                            view.showSignStatus(dataBean);
                            OneSignStatusBean.DataBean.SignOffBean signOffBean = dataBean.getSignOff();
                            OneSignStatusBean.DataBean.SignInBean signInBean = dataBean.getSignIn();
                            List<OneSignStatusBean.DataBean.SignOutBean> signOutList = dataBean.getSignOut();
                            // The record ids are kept for openApplyActivity. This step needs both
                            // the sign-in and sign-off parts to be present.
                            signInRecordId = signInBean.getRecordId();
                            signOffRecordId = signOffBean.getRecordId();
                            int signOffSignStatus = signOffBean.getSignStatus();
                            // Sign-off status 1 adds only the sign-in row. Any other status also
                            // adds a sign-off row through addSignResult.
                            if (signOffSignStatus == 1) {
                                view.showSignRecord(signTime, signOutTime, elasticTime);
                                addSignInRecord(signInBean);
                            } else {
                                addSignInRecord(signInBean);
                                addSignResult(signInBean, signOffBean, signOffSignStatus);
                            }
                            view.showSignRecord(signTime, signOutTime, elasticTime);
                            // Outside entries are appended after the sign-in and sign-off rows.
                            addSignOutStatusItems(signOutList);
                            refreshSignList();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onBusinessError(String message, PublicBean publicBean) {
            }
        });
    }

    /**
     * Appends each outside entry as a type 3 row with status 2, keeping its distance, address,
     * time and description.
     */
    private void addSignOutItems(List<OneSignBean.DataBean.SignOutBean> signOutList) {
        if (signOutList != null) {
            for (OneSignBean.DataBean.SignOutBean signOutBean : signOutList) {
                KaoqinSignBean signBean = new KaoqinSignBean();
                signBean.setStatus(2);
                signBean.setDistance(signOutBean.getDistance());
                signBean.setSignAddress(signOutBean.getSignAddress());
                signBean.setSignTime(signOutBean.getSignTime());
                signBean.setSignType(3);
                signBean.setSignDesc(signOutBean.getSignDesc());
                signList.add(signBean);
            }
        }
    }

    /**
     * Same mapping as addSignOutItems, applied to the rule-format outside entries.
     */
    private void addSignOutStatusItems(List<OneSignStatusBean.DataBean.SignOutBean> signOutList) {
        if (signOutList != null) {
            for (OneSignStatusBean.DataBean.SignOutBean signOutBean : signOutList) {
                KaoqinSignBean signBean = new KaoqinSignBean();
                signBean.setStatus(2);
                signBean.setSignTime(signOutBean.getSignTime());
                signBean.setSignType(3);
                signBean.setDistance(signOutBean.getDistance());
                signBean.setSignAddress(signOutBean.getSignAddress());
                signBean.setSignDesc(signOutBean.getSignDesc());
                signList.add(signBean);
            }
        }
    }

    /**
     * Every sign-off entry becomes a sign-out row with status 2, whatever its own status is.
     */
    private void addSignOffItems(List<OneSignBean.DataBean.SignOffBean> signOffList) {
        if (signOffList != null && signOffList.size() > 0) {
            for (OneSignBean.DataBean.SignOffBean signOffBean : signOffList) {
                int signStatus = signOffBean.getSignStatus();
                KaoqinSignBean signBean = new KaoqinSignBean();
                signBean.setStatus(2);
                signBean.setDistance(signOffBean.getDistance());
                signBean.setSignAddress(signOffBean.getSignAddress());
                signBean.setSignTime(signOffBean.getSignTime());
                signBean.setSignType(SIGN_OUT);
                signList.add(signBean);
            }
        }
    }

    /**
     * Entries with status 1 are skipped. Each of the others is inserted at index 0, so several
     * sign-ins end up in reverse order, ahead of any existing rows.
     */
    private void addSignInItems(List<OneSignBean.DataBean.SignInBean> signInList) {
        if (signInList != null && signInList.size() > 0) {
            for (OneSignBean.DataBean.SignInBean signInfo : signInList) {
                if (signInfo.getSignStatus() != 1) {
                    KaoqinSignBean signItem = new KaoqinSignBean();
                    signItem.setSignType(SIGN);
                    signItem.setSignTime(signInfo.getSignTime());
                    signItem.setStatus(2);
                    signItem.setSignAddress(signInfo.getSignAddress());
                    signItem.setDistance(signInfo.getDistance());
                    signList.add(0, signItem);
                }
            }
        }
    }

    /**
     * Builds the sign-out row and picks the time shown on the sign button. A local signTime
     * shadows the field, which is why the rule start time is read as this.signTime.
     */
    private void addSignResult(OneSignStatusBean.DataBean.SignInBean signInBean, OneSignStatusBean.DataBean.SignOffBean dataBean, int dataOffStatus) {
        KaoqinSignBean signItem = new KaoqinSignBean();
        // For sign-off status 2, the time after the first space of the sign-off time is shown. For
        // example, "yyyy-MM-dd HH:mm:ss" yields "HH:mm:ss". The server time must contain a space,
        // or split[1] throws.
        if (dataOffStatus == 2) {
            signItem.setStatus(2);
            String signTime = dataBean.getSignTime();
            String[] split = signTime.split(" ");
            String time = split[1];
            if (signInBean.getSignStatus() != 1) {
                view.setTime(time);
            } else {
                view.setTime(this.signTime);
            }
            view.showSignRecord(signInBean.getSignTime(), time, elasticTime);
        } else {
            // For other statuses, the status is copied onto the row and the rule end or start time
            // is shown, depending on the sign-in status.
            signItem.setStatus(dataOffStatus);
            if (signInBean.getSignStatus() != 1) {
                view.setTime(signOutTime);
            } else {
                view.setTime(signTime);
            }
            view.showSignRecord(signTime, signOutTime, elasticTime);
        }
        signItem.setDistance(dataBean.getDistance());
        signItem.setSignAddress(dataBean.getSignAddress());
        signItem.setSignTime(dataBean.getSignTime());
        signItem.setSignType(SIGN_OUT);
        signList.add(signItem);

    }

    /**
     * Sign-in status 1 adds no row and only refreshes the displayed start time. Any other status
     * inserts a sign-in row at the top of the list.
     */
    private void addSignInRecord(OneSignStatusBean.DataBean.SignInBean signInBean) {
        int signInStatus = signInBean.getSignStatus();
        if (signInStatus != 1) {
            KaoqinSignBean signInItem = new KaoqinSignBean();
            signInItem.setSignType(SIGN);
            signInItem.setSignTime(signInBean.getSignTime());
            // Inside this branch the status is already known not to be 1, so only status 2 reaches
            // this case. The row gets status 2 and the shown time depends on the grace period.
            if (signInStatus == 2 || signInStatus == SIGN) {
                signInItem.setStatus(2);
                if (elasticTime == 0) {
                    view.setTime(signOutTime);
                } else {
                    if (TextUtils.isEmpty(signTime)) {
                        view.setTime(signOutTime);
                    } else {
                        // If the current time is earlier than the recorded sign-in timestamp, the
                        // plain end time is shown. Otherwise the end time is shifted by the grace
                        // period.
                        long currentSignInTime = DateUtils.currentMillis();
                        long signTimeMills = DateUtils.parseMillisOrNow("yyyy-MM-dd HH:mm:ss", signInBean.getSignTime());
                        if (currentSignInTime < signTimeMills) {
                            view.setTime(signOutTime);
                        } else {
                            long signMills = DateUtils.parseMillisOrNow("HH:mm", signOutTime);
                            // For example, an end time of "18:00" and elasticTime 15 add 900000
                            // ms, which gives the time for 18:15. The multiplication is done in
                            // int before being added to the long.
                            long newSignMills = signMills + elasticTime * 60 * 1000;
                            String resultTime = DateUtils.timeOfMinute(newSignMills);
                            view.setTime(resultTime);
                            view.showSignRecord(resultTime,signOutTime,elasticTime);
                        }
                    }
                }
            } else {
                // Other statuses are copied onto the row as they are, and the plain end time is
                // shown.
                signInItem.setStatus(signInStatus);
                view.setTime(signOutTime);
            }
            signInItem.setSignAddress(signInBean.getSignAddress());
            signInItem.setDistance(signInBean.getDistance());
            signList.add(0, signInItem);
        } else {
            String signTime = this.signTime;
            updateSignTime(signTime);
        }
    }

    /**
     * Picks the start time to display. An empty time shows blank, a zero grace period shows the
     * time unchanged, and a value containing "N/A" shows "N/A". Otherwise the time is parsed as
     * HH:mm and moved later by elasticTime minutes, so "09:00" with 30 minutes gives 09:30.
     */
    private void updateSignTime(String signTime) {
        if (TextUtils.isEmpty(signTime)) {
            view.setTime("");
            view.showSignRecord(signTime, signOutTime, elasticTime);
        } else if (elasticTime == 0) {
            view.setTime(signTime);
            view.showSignRecord(this.signTime, signOutTime, elasticTime);
        } else if (TextUtils.isEmpty(signTime) || signTime.contains("N/A")) {
            view.setTime("N/A");
        } else {
            long signMills = DateUtils.parseMillisOrNow("HH:mm", signTime);
            long newSignMills = signMills + elasticTime * 60 * 1000;
            String reault = DateUtils.timeOfMinute(newSignMills);
            view.showSignRecord(reault, signOutTime, elasticTime);
            view.setTime(reault);
        }
    }

    /**
     *  签到
     */
    public void showConfirmDialog(int status,int outstatus, boolean range) {
        // In no-rule mode, range alone decides: in range opens the sign-in dialog and out of range
        // opens the sign-out dialog.
        if (noRuleMode) {
            if (range) {
                showSignDialog(activity.getString(R.string.info97), activity.getString(R.string.info95),SIGN);
            } else {
                showSignDialog(activity.getString(R.string.info96), activity.getString(R.string.info94),SIGN_OUT);
            }
        } else {
            // With rules, the branches are checked in order. Status 1 in range opens the sign-in
            // dialog, and any higher status in range opens nothing. Otherwise outstatus 1 opens
            // the sign-out dialog, and status 1 with outstatus 0 out of range also opens it. For
            // example, status 0 with outstatus 0 matches no branch.
            if (status == SIGN && range) {
                showSignDialog(activity.getString(R.string.info97), activity.getString(R.string.info95),SIGN);
            } else if (status >= SIGN && range) {
                // no dialog in this state
            } else if (outstatus == SIGN) {
                showSignDialog(activity.getString(R.string.info96), activity.getString(R.string.info94),SIGN_OUT);
            } else if (status == SIGN && outstatus == 0 && !range) {
                showSignDialog(activity.getString(R.string.info96), activity.getString(R.string.info94),SIGN_OUT);
            }
        }
    }


    /**
     *  签到 签退弹框
     * @param action 签到状态 1 签到 2签退
     */
    private void showSignDialog(String title, String content, final int action) {
        // A new dialog replaces the field on each call. It cannot be cancelled by touch, only
        // through its buttons.
        signDialog = new SweetAlertDialog(activity, SweetAlertDialog.NORMAL_TYPE);
        signDialog.setTitleText(title).setContentText(content);
        signDialog.setConfirmText(getString(R.string.ok)).setCancelText(getString(R.string.cancel)).setCancelable(false);
        signDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                // Confirm switches the dialog to alert type 5 while the work runs. Sign-in first
                // checks for a detected arrival time, while sign-out submits straight away.
                signDialog.changeAlertType(5);
                if (action == SIGN) {
                    requestRecheck();
                } else {
                    submitSign(SIGN_OUT,false);
                }
            }
        });
        signDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
            }
        });
        signDialog.show();
    }

    /**
     *  检测无感知时间
     */
    private void requestRecheck() {
        // Requests the arrival time detected for this company, rule and user. A failed request, an
        // operation error, a non-success response or an empty result all fall back to a plain
        // sign-in through submitSign(SIGN, false).
        TanzhenBean tanzhenBean = new TanzhenBean();
        tanzhenBean.setCompanyId(DalvevexPrefs.getCompanyId());
        tanzhenBean.setRuleId(ruleId);
        tanzhenBean.setUserId(DalvevexPrefs.getUserId());
        RequestBean<TanzhenBean> tanzhenRequest = new RequestBean<>();
        tanzhenRequest.setObject(tanzhenBean);
        requestData(kaoqinApi.getMicroprobeTime(tanzhenRequest)).subscribe(new ApiObserver2<BaseData<TanzhenInfo>>() {

            @Override
            public boolean operationError(BaseData<TanzhenInfo> response, String title, String message) {
                signDialog.changeAlertType(5);
                signDialog.setTitleText(activity.getString(R.string.info93));
                signDialog.setContentText("");
                submitSign(SIGN,false);
                return true;
            }

            @Override
            public boolean error(Throwable throwable) {
                submitSign(SIGN,false);
                return true;
            }

            @Override
            public void success(BaseData<TanzhenInfo> response) {
                if (!isSuccess(response)) {
                    signDialog.changeAlertType(5);
                    signDialog.setTitleText(getString(R.string.info93));
                    signDialog.setContentText("");
                    submitSign(SIGN,false);
                    return;
                }
                TanzhenInfo data = response.data;
                final TanzhenInfo.ResultBean resultBean = data.getResult();
                if (resultBean != null) {
                    // The sign dialog is hidden, not dismissed, so both buttons of the arrival
                    // dialog can show it again to report the submission progress.
                    signDialog.hide();
                    View inflate = View.inflate(activity, R.layout.wuganzhi_layout_item, null);
                    final CustomDialog customDialog = new CustomDialog(activity, inflate, R.style.dialog);
                    //获取时间戳
                    String recordTime = resultBean.getRecordTime();
                    //处理时间字符串
                    final String timeStr = recordTime.substring(10).trim();
                    String projectName = resultBean.getProjectName();
                    TextView viewById = inflate.findViewById(R.id.wuganzhi_tv_content);
                    String s = "系统检测到您" + timeStr + "到达";
                    String result = s + projectName + ",是否使用该时间作为您的签到时间";
                    SpannableString spannableString = new SpannableString(result);
                    spannableString.setSpan(new UnderlineSpan(), 6, timeStr.length() + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The project name is bolded from the end of the first sentence part to the
                    // end of the name.
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), s.length(), s.length() + projectName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewById.setText(spannableString);
                    inflate.findViewById(R.id.wuganzhi_tv_ok).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            customDialog.dismiss();
                            signDialog.show();
                            signDialog.changeAlertType(5);
                            signDialog.setTitleText(getString(R.string.info93));
                            signDialog.setContentText("");
                            // The time is stored in a field because submitSign reads it from there
                            // when hasSensor is true.
                            KaoqinPresenter.this.recordTime = resultBean.getRecordTime();
                            submitSign(SIGN,true);
                        }
                    });
                    inflate.findViewById(R.id.wuganzhi_tv_cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            customDialog.dismiss();
                            signDialog.show();
                            signDialog.changeAlertType(5);
                            signDialog.setTitleText(getString(R.string.info93));
                            signDialog.setContentText("");
                            submitSign(SIGN,false);
                        }
                    });
                    customDialog.setCancelable(false);
                    customDialog.show();
                } else {
                    signDialog.changeAlertType(5);
                    signDialog.setTitleText(getString(R.string.info93));
                    signDialog.setContentText("");
                    submitSign(SIGN,false);
                }
            }
        });
    }

    /**
     *  签到或者签退
     * @param signType 类型 1签到 2签退
     * @param hasSensor 是否使用无感知时间
     */
    private void submitSign(final int signType, boolean hasSensor) {
        SendsecSignBean signSend = new SendsecSignBean();
        signSend.setCompanyId(DalvevexPrefs.getCompanyId());
        if (latLng == null) {
            signDialog.changeAlertType(3);
            signDialog.showCancelButton(false);
            signDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    signDialog.dismissWithAnimation();
                }
            });
            signDialog.setTitleText(activity.getString(R.string.info92)).setContentText(activity.getString(R.string.info91));
            return;
        } else {
            signSend.setLat(latLng.latitude);
            signSend.setLng(latLng.longitude);
        }
        if (noRuleMode) {
            // No-rule mode sends a null rule id instead of the stored one.
            signSend.setRuleId(null);
        } else {
            signSend.setRuleId(ruleId);
        }
        signSend.setSignType(signType);
        signSend.setUserId(DalvevexPrefs.getUserId());
        if (hasSensor) {
            signSend.setMacRecordTime(recordTime);
        }
        final RequestBean signRequest = new RequestBean<>();
        signRequest.setObject(signSend);
        // Each raw response is first logged to the file cache together with its request, then
        // reported through saveSignLog with tag 1 when the status is "0000" and tag 0 otherwise. A
        // null response is logged but not reported.
        kaoqinApi.sign(signRequest).doOnNext(new Consumer<BaseData<SignJson>>() {
            @Override
            public void accept(BaseData<SignJson> response) throws Exception {
                FileCache.getInstance().appendLog("入参:pathName banbanbao-api/secSign/sign--->", signRequest);
                FileCache.getInstance().appendLog("出参pathName---->banbanbao-api/secSign/sign-----time----->" + DateUtils.nowDateTime() + "-----UserId----->" + DalvevexPrefs.getUserId() + "---数据---", response);
                if (response != null) {
                    if ("0000".equals(response.status)) {
                        reportSignResult(response, 1);
                    } else {
                        reportSignResult(response, 0);
                    }
                }
            }
        }).compose(new SchedulerTransformer(bindLifecycle())).compose(RxTransformers2.<BaseData<SignJson>>singleIoToMainTransformer()).subscribe(new ApiObserver2<BaseData<SignJson>>() {
            @Override
            public void success(BaseData<SignJson> response) {
                // Success needs a non-null result. Otherwise the response message is shown as a
                // sign error.
                if (response != null && response.data != null && response.data.getResult() != null) {
                    SignJson.ResultBean resultBean = response.data.getResult();
                    showSignSuccessDialog(signType);
                    String resultTime = resultBean.getSignTime();
                    // The displayed time is the part after the first space of the server sign
                    // time.
                    String[] split = resultTime.split(" ");
                    view.showSignResult(signType, split[1],noRuleMode);
                    String signInTime = resultBean.getSignTime();
                    int status = resultBean.getStatus();
                    // A sign-in stores its record id and shows the end time for status 1 or 3. A
                    // sign-out stores its record id and shows the start time for status 2 or 3.
                    // Other statuses leave the button time unchanged.
                    if (signType == SIGN) {
                        signInRecordId = resultBean.getRecordId();
                        if (status == 1) {
                            view.setTime(signOutTime);
                        } else if (status == 3) {
                            if (elasticTime == 0) {
                                view.setTime(signOutTime);
                            } else {
                                view.setTime(signOutTime);
                            }
                        }
                    } else if (signType == SIGN_OUT) {
                        signOffRecordId = resultBean.getRecordId();
                        if (status == 2) {
                            view.setTime(signTime);
                        } else if (status == 3) {
                            view.setTime(signTime);
                        }
                    }
                    addSignItem(resultBean, signType);
                } else {
                    showSignErrorDialog(signType, response.message);
                }
            }

            @Override
            public boolean error(Throwable throwable) {
                showSignErrorDialog(signType, getString(R.string.network_error));
                return true;
            }

            @Override
            public boolean operationError(BaseData<SignJson> response, String title, String message) {
                if (response != null) {
                    showSignErrorDialog(signType, message);
                } else {
                    showSignErrorDialog(signType, getString(R.string.network_error));
                }
                return true;
            }
        });
    }

    /**
     * Posts a log entry for a sign response and ignores its result. The body is a JSON object
     * literal with the device type, user id and tag, followed directly by the serialized response.
     * For example, {"deviceType":"Android","userID":"42","signStatus":"1"}{...} is sent as one
     * string.
     */
    private void reportSignResult(BaseData<SignJson> response, int tag) {
        RequestBean reportRequest = new RequestBean<>()
                .setObject("{" +
                        "\"deviceType\":" + "\"" + "Android" + "\"" + "," +
                        "\"userID\":" + "\"" + DalvevexPrefs.getUserId() + "\"" + "," +
                        "\"signStatus\":" + "\"" + tag + "\"" + "}" +
                        GsonUtils.getGson().toJson(response));
        kaoqinApi.saveSignLog(reportRequest).compose(new SchedulerTransformer(bindLifecycle())).subscribe(new ApiObserver2<BaseData>() {
            @Override
            public void success(BaseData response) {
            }
        });
    }

    /**
     * Appends the new sign as a row and refreshes the list. Status 1 stays 1, status 3 is shown as
     * 2, and every other status is shown as 3.
     */
    private void addSignItem(SignJson.ResultBean resultBean, int signType) {
        KaoqinSignBean kaoqinSignBean = new KaoqinSignBean();
        kaoqinSignBean.setDistance(resultBean.getDistance());
        kaoqinSignBean.setSignTime(resultBean.getSignTime());
        kaoqinSignBean.setSignAddress(resultBean.getSignAddress());
        kaoqinSignBean.setSignType(signType);
        if (resultBean.getStatus() == 1) {
            kaoqinSignBean.setStatus(resultBean.getStatus());
        } else if (resultBean.getStatus() == 3) {
            kaoqinSignBean.setStatus(2);
        } else {
            kaoqinSignBean.setStatus(3);
        }
        signList.add(kaoqinSignBean);
        refreshSignList();
    }

    /**
     * The first call creates the adapter and attaches it to the view's RecyclerView. Every later
     * call only notifies the existing adapter.
     */
    private void refreshSignList() {
        RecyclerView signRecyclerView = view.getRecyclerView();
        if (signAdapter != null) {
            signAdapter.notifyDataSetChanged();
        } else {
            signAdapter = new KaoqinAdapter(activity, signList,this);
            signRecyclerView.setAdapter(signAdapter);
        }
    }

    /**
     * Reuses the progress dialog for the result: alert type 2, content text chosen by sign type,
     * an empty title, and a confirm button that closes it.
     */
    private void showSignSuccessDialog(int signType) {
        signDialog.changeAlertType(2);
        if (signType == SIGN) {
            signDialog.setContentText(activity.getString(R.string.info90));
        } else {
            signDialog.setContentText(activity.getString(R.string.info89));
        }
        signDialog.setTitleText("").setCancelText(getString(R.string.cancel)).setConfirmText(getString(R.string.ok)).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
            }
        });
    }

    /**
     * Same reuse for failures: alert type 1, a title chosen by sign type, and the given error text
     * as content.
     */
    private void showSignErrorDialog(int signType, String error) {
        signDialog.changeAlertType(1);
        if (signType == SIGN) {
            signDialog.setTitleText(activity.getString(R.string.info88));
        } else {
            signDialog.setTitleText(activity.getString(R.string.info87));
        }
        signDialog.setContentText(error);
        signDialog.setCancelText(getString(R.string.cancel)).setConfirmText(getString(R.string.ok)).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
            }
        });
    }

    /**
     * Offers three request types, with index 1 preselected. The picked index and label go to
     * openLeaveActivity.
     */
    public void showLeaveMenu() {
        OptionPicker optionPicker = new OptionPicker(activity, new String[]{activity.getString(R.string.qingjia_sq),
                activity.getString(R.string.waichu_sq), activity.getString(R.string.chucai_sq)});
        optionPicker.setOffset(1);
        optionPicker.setTopLineVisible(false);
        optionPicker.setSelectedIndex(1);
        optionPicker.setTextSize(18);
        optionPicker.setTextColor(activity.getResources().getColor(R.color.white));
        optionPicker.setOnOptionPickListener(new cn.qqtheme.framework.picker.OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                openLeaveActivity(index, item);
            }
        });
        optionPicker.setTitleText(R.string.gelei_shenqing);
        optionPicker.setCancelText(R.string.cancel);
        optionPicker.setSubmitText(R.string.ok);

        optionPicker.show();
    }

    /**
     * The label becomes the "title" extra. Without a location, signing is disabled and nothing
     * opens. Index 0 opens OffWorkActivity, while indexes 1 and 2 both open ChuChaiActivity.
     */
    private void openLeaveActivity(int index, String item) {
        Intent _intent = new Intent();
        _intent.putExtra("title", item);
        if (latLng == null) {
            view.setSignEnabled(false);
           return;
        } else {
            _intent.putExtra("wq_lat", latLng.latitude);
            _intent.putExtra("wq_lon", latLng.longitude);
        }
        switch (index) {
            case 0:
                _intent.setClass(activity, OffWorkActivity.class);
                break;
            case 1:
                _intent.setClass(activity, ChuChaiActivity.class);
                break;
            case 2:
                _intent.setClass(activity, ChuChaiActivity.class);
                break;
        }
        activity.startActivity(_intent);
    }

    /**
     * Forwards location, rule times and both record ids to ApplyActivity. latLng must be non-null
     * here. is_sign is true only for signType 1.
     */
    public void openApplyActivity(int signType, String outTime) {
        Intent intent = new Intent(activity, ApplyActivity.class);
        intent.putExtra("wq_lat", latLng.latitude);
        intent.putExtra("wq_lon", latLng.longitude);
        intent.putExtra("address", address);
        intent.putExtra("sign_time", signTime);
        intent.putExtra("sign_guize_time", signOutTime);
        intent.putExtra("sign_out_time", outTime);
        intent.putExtra("signrecordid", signInRecordId);
        intent.putExtra("signoutrecordid", signOffRecordId);
        if (signType == SIGN) {
            intent.putExtra("is_sign", true);
        } else {
            intent.putExtra("is_sign", false);
        }
        activity.startActivity(intent);
    }

    /**
     * Logged-out users are sent to login. Otherwise a position with a zero latitude or longitude
     * is treated as unknown and triggers a toast. A valid position opens the address picker with
     * request code 999, handled by the fragment.
     */
    public void openAddressActivity() {
        if (AppUtils.isLoggedIn()) {
            if (latLng != null && latLng.latitude != 0 && latLng.longitude != 0) {
                Intent intent = new Intent(activity, AddressActivity.class);
                intent.putExtra("wq_lat", latLng.latitude);
                intent.putExtra("wq_lon", latLng.longitude);
                intent.putExtra("address", address);
                intent.putExtra("isweitiao",true);
                kaoQinFragment.startActivityForResult(intent, 999);
            } else {
                Toast.makeText(activity, getString(R.string.location_error), Toast.LENGTH_SHORT).show();
            }
        } else {
            RouteNavigator.LoginRouter.openLogin(getContext(),true);
        }
    }

    /**
     * Reloads the rules whenever the "com.apply.ok" broadcast arrives, which also reloads the sign
     * state through chooseNearestRule.
     */
    BroadcastReceiver signReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            requestRules();
        }
    };

    /**
     * Appends a manual entry shaped like an outside entry: type 3, status 2, distance 0, with the
     * given address, time and remark.
     */
    public void addManualSign(String address, String remark, String time) {
        KaoqinSignBean kaoqinSignBean = new KaoqinSignBean();
        kaoqinSignBean.setStatus(2);
        kaoqinSignBean.setDistance(0);
        kaoqinSignBean.setSignAddress(address);
        kaoqinSignBean.setSignTime(time);
        kaoqinSignBean.setSignType(3);
        kaoqinSignBean.setSignDesc(remark);
        signList.add(kaoqinSignBean);
        refreshSignList();
    }

    /**
     * Each register call must be matched by one unregister call on the same activity.
     * Unregistering a receiver that is not registered throws.
     */
    public void registerSignReceiver(FragmentActivity activity) {
        IntentFilter filter = new IntentFilter("com.apply.ok");
        activity.registerReceiver(signReceiver, filter);
    }

    public void unregisterSignReceiver(FragmentActivity activity) {
        activity.unregisterReceiver(signReceiver);
    }
}
