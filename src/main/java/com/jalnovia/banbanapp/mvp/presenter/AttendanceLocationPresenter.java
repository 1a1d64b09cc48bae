/*
 * Collects the day's on-time and late sign-in records into one list of map locations and shows a
 * chosen person's sign records for the selected date. loadSignData streams both sign-in lists into
 * the shared locations list. When both streams have completed, refreshLocationList fills the
 * location RecyclerView, passes the list to the view and auto-selects the first person through
 * querySignRecord. querySignRecord adds a photo marker and fetches that user's records.
 * bindRecords sorts the reply into rule-based rows or no-rule rows, and refreshLogAdapter attaches
 * the adapter for whichever list is larger. onLocationReceived handles device fixes, and only the
 * first usable fix centres the map and shows an address bubble.
 */
package com.jalnovia.banbanapp.mvp.presenter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.adapter.kaoqin.LocationListAdapter;
import com.jalnovia.banbanapp.adapter.kaoqin.LocationLogQuick;
import com.jalnovia.banbanapp.adapter.kaoqin.NoGuizeAdapter;
import com.jalnovia.banbanapp.bean.kaoqin.FindKaoqinLogById;
import com.jalnovia.banbanapp.bean.kaoqin.KaoqinLogByUserJson;
import com.jalnovia.banbanapp.bean.kaoqin.KaoqinSJJson;
import com.jalnovia.banbanapp.bean.kaoqin.LocationBean;
import com.jalnovia.banbanapp.mvp.kaoqin.LocationMapView;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.dalvevex.app.common.bean.CommonParams;
import com.dalvevex.app.common.bean.PublicBean;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.mvp.RxTransformers2;
import com.dalvevex.app.common.mvp2.BaseCallback;
import com.dalvevex.app.common.mvp2.BasePresenter;
import com.dalvevex.app.common.utils.GsonUtils;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.utils.OssUploader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AttendanceLocationPresenter extends BasePresenter<LocationMapView> {
    private Activity activity;
    /**
     * The same list instance is handed to LocationListAdapter and the view, so it is cleared and
     * refilled in place rather than replaced; both stream subscribers append to it.
     */
    private List<LocationBean> locations = new ArrayList<>();
    private RelativeLayout markerLayout;
    private LatLng latLng;
    /**
     * Completion flags for the two sign-in streams; whichever stream completes second sees the
     * other flag set and triggers the refresh, and a null input list counts as done at once.
     */
    private boolean normalDone = false;
    private boolean laterDone = false;
    private CompositeDisposable disposables;
    private LocationListAdapter locationAdapter;
    private RecyclerView locationRecycler;
    private RecyclerView logRecycler;
    /**
     * Rows for LocationLogQuick (field-work group plus rule-based results); the adapter holds this
     * instance, so it is cleared and refilled before notifying.
     */
    private List<KaoqinLogByUserJson.DataBean.ResultBean> data = new ArrayList<>();
    private LocationLogQuick logAdapter;
    private NoGuizeAdapter noRuleAdapter;
    /**
     * Rows for NoGuizeAdapter, used when the first result has no attendance rule; the adapter
     * holds this instance.
     */
    private List<KaoqinLogByUserJson.DataBean.ResultBean.RecordInfosBean> noRuleRecords = new ArrayList<>();
    /**
     * True once a usable location fix has been shown; it gates the one-time map centring in
     * onLocationReceived and can be reset through setSuccess.
     */
    private boolean isSuccess = false;
    private String address;

    public AttendanceLocationPresenter(Activity activity) {
        this.activity = activity;
        disposables = new CompositeDisposable();
        markerLayout = new RelativeLayout(activity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(90, 90);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        markerLayout.setLayoutParams(layoutParams);
        markerLayout.setBackgroundResource(R.drawable.people_location_icon);
    }

    /**
     * Both flags are reset before subscribing so a flag left over from an earlier load cannot
     * trigger an early refresh; each subscription is kept in disposables so onDestroy can cancel
     * it. If both lists are null, both flags are set directly and neither refresh nor
     * showLocations runs.
     */
    public void loadSignData(List<KaoqinSJJson.DataBean.SignInNormalBean> signInNormalBeans, List<KaoqinSJJson.DataBean.SignInLaterBean> signInLaterBeans, List<KaoqinSJJson.DataBean.WorkOutsideBean> workOutsideBeans, RecyclerView recyclerView, RecyclerView logRecyclerView) {
        locationRecycler = recyclerView;
        logRecycler = logRecyclerView;
        locations.clear();
        normalDone = false;
        laterDone = false;
        if (signInLaterBeans != null) {
            disposables.add(Observable.fromIterable(signInLaterBeans).compose(RxTransformers2.singleIoToMainTransformer()).subscribeWith(new io.reactivex.observers.DisposableObserver<KaoqinSJJson.DataBean.SignInLaterBean>() {
                @Override
                public void onNext(KaoqinSJJson.DataBean.SignInLaterBean signInLaterBean) {
                    addLaterLocation(signInLaterBean);

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onComplete() {
                    LogUtils.logError("迟到完成");
                    laterDone = true;
                    // Example: if the on-time stream completes first, normalDone is true but
                    // laterDone is still false, so nothing happens until this callback runs and
                    // sees normalDone set.
                    if (normalDone) {
                        refreshLocationList(recyclerView);
                        view.showLocations(locations);
                    }
                }
            }));
        } else {
            laterDone = true;
        }
        if (signInNormalBeans != null) {
            disposables.add(Observable.fromIterable(signInNormalBeans).compose(RxTransformers2.singleIoToMainTransformer()).subscribeWith(new io.reactivex.observers.DisposableObserver<KaoqinSJJson.DataBean.SignInNormalBean>() {
                @Override
                public void onNext(KaoqinSJJson.DataBean.SignInNormalBean signInNormalBean) {
                    addNormalLocation(signInNormalBean);
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onComplete() {
                    LogUtils.logError("正常完成");
                    normalDone = true;
                    if (laterDone) {
                        refreshLocationList(recyclerView);
                        view.showLocations(locations);
                    }
                }
            }));
        } else {
            normalDone = true;
        }
    }

    private void addNormalLocation(KaoqinSJJson.DataBean.SignInNormalBean goWorkBean) {
        // Only the first record info is used, so getRecordInfos must be non-empty or get(0)
        // throws.
        KaoqinSJJson.DataBean.SignInNormalBean.RecordInfosBean infosBean = goWorkBean.getRecordInfos().get(0);
        double latitude = infosBean.getLat();
        double longitude = infosBean.getLng();
        String urlPic = infosBean.getUserPhoto();

        LocationBean bean = new LocationBean();
        bean.setLat(latitude);
        bean.setLng(longitude);
        bean.setUserId(infosBean.getUserId());
        bean.setUserPhoto(urlPic);
        bean.setUserName(infosBean.getUserName());
        bean.setSignTime(infosBean.getSignTime());
        locations.add(bean);

    }

    private void addLaterLocation(KaoqinSJJson.DataBean.SignInLaterBean goWorkBean) {
        // Unlike the on-time case, the user id here comes from the outer bean rather than from the
        // record info.
        KaoqinSJJson.DataBean.SignInLaterBean.RecordInfosBean infosBean = goWorkBean.getRecordInfos().get(0);
        double latitude = infosBean.getLat();
        double longitude = infosBean.getLng();
        LocationBean bean = new LocationBean();
        bean.setUserPhoto(infosBean.getUserPhoto());
        bean.setLat(latitude);
        bean.setLng(longitude);
        bean.setUserId(goWorkBean.getUserId());
        bean.setUserName(infosBean.getUserName());
        bean.setSignTime(infosBean.getSignTime());
        locations.add(bean);
    }


    /**
     * The photo is loaded as a bitmap in the background by Glide. When it arrives, it is drawn
     * into the circular image of iv_layout, and that view becomes the marker icon handed to the
     * view. A null bitmap adds no marker, and markers can arrive after this method returns.
     */
    private void addMarker(final double lat, final double lng, String url) {
        final LatLng pt = new LatLng(lat, lng);

        Glide.with(activity).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> glideAnimation) {
                if (resource != null) {
                    View view = LayoutInflater.from(activity).inflate(R.layout.iv_layout, null);
                    CircleImageView f = view.findViewById(R.id.iv);
                    f.setImageBitmap(resource);
                    BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(view);
                    MarkerOptions options = new MarkerOptions().position(pt).icon(bitmapDescriptor);
                    AttendanceLocationPresenter.this.view.addOverlay(options, pt);
                }
            }
        });

    }

    private void refreshLocationList(RecyclerView recyclerView) {
        // Auto-selects the first entry at position 0 so a person's records appear without a tap;
        // with an empty list no query is made.
        if (locations.size() >= 1) {
            LocationBean locationBean = locations.get(0);
            long userId = locationBean.getUserId();
            querySignRecord(userId, 0, locationBean.getLat(), locationBean.getLng(), locationBean.getUserPhoto());
        }
        // The adapter is created once over the shared list and given this presenter; later loads
        // only notify it. It uses the field set in loadSignData, not the parameter.
        if (locationAdapter == null) {
            locationAdapter = new LocationListAdapter(activity, locations, this);
            locationRecycler.setAdapter(locationAdapter);
        } else {
            locationAdapter.notifyDataSetChanged();
        }
    }

    public void onDestroy() {
        // Guarded so a second call, after the container is already disposed, does nothing.
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
            disposables.clear();
        }
    }

    /**
     * Also reachable from LocationListAdapter, which receives this presenter. The request carries
     * the stored company id, the view's current date and the user id under the key "object".
     */
    public void querySignRecord(long userId, int position, double lat, double lng, String imgurl) {
        addMarker(lat, lng, imgurl);
        locationRecycler.scrollToPosition(position);
        FindKaoqinLogById objectBean = new FindKaoqinLogById();
        objectBean.setCompanyId(DalvevexPrefs.getCompanyId());
        objectBean.setDate(view.getDate());
        objectBean.setUserId(userId);
        get2("secSignRecord/findSignRecordInfos", new OssUploader.ParamsInitializer() {
                    @Override
                    public void initParams(Map requestParams, CommonParams paramValues) {
                        requestParams.put("object", objectBean);
                    }
                },

                new BaseCallback(view) {
                    @Override
                    public void onSuccess(String response) {
                        // Business errors are only logged, so the log list keeps the previous
                        // person's rows.
                        KaoqinLogByUserJson bean = GsonUtils.getGson().fromJson(response, KaoqinLogByUserJson.class);
                        bindRecords(bean);
                    }

                    @Override
                    public void onBusinessError(String errorMessage, PublicBean basicPublicBean) {
                        LogUtils.logError("secSignRecord/findSignRecordInfos失败" + errorMessage);
                    }
                });

    }

    /**
     * Both row lists are cleared first. If field-work data exists, its first group's records
     * become one item-type 1 row at the head of data. A first result whose rule name matches the
     * fixed no-rule label, or whose rule id is 0, sends its records to noRuleRecords, with the
     * field-work records appended as a final item-type 1 entry. Otherwise all results follow the
     * field-work row in data. Example: a field-work group plus a no-rule result with 3 records
     * gives data 1 and noRuleRecords 4.
     */
    private void bindRecords(KaoqinLogByUserJson bean) {
        data.clear();
        noRuleRecords.clear();
        KaoqinLogByUserJson.DataBean dataBean = bean.getData();
        if (dataBean != null) {
            List<KaoqinLogByUserJson.DataBean.ResultBean> result = dataBean.getResult();
            List<KaoqinLogByUserJson.DataBean.WorkOutsideBean> workOutside = dataBean.getWorkOutside();
            if (workOutside != null && workOutside.size() > 0) {
                List<KaoqinLogByUserJson.DataBean.WorkOutsideBean.RecordInfosBeanX> recordInfos = workOutside.get(0).getRecordInfos();
                KaoqinLogByUserJson.DataBean.ResultBean resultBean = new KaoqinLogByUserJson.DataBean.ResultBean();
                resultBean.setItemType(1);
                resultBean.setRecordInfosBeanXList(recordInfos);
                data.add(resultBean);
            }
            if (result != null && result.size() > 0) {
                KaoqinLogByUserJson.DataBean.ResultBean resultBean = result.get(0);
                if (resultBean != null) {
                    String ruleName = resultBean.getRuleName();
                    int ruleId = resultBean.getRuleId();
                    if ("无规则考勤".equals(ruleName) || ruleId == 0) {
                        List<KaoqinLogByUserJson.DataBean.ResultBean.RecordInfosBean> recordInfos = resultBean.getRecordInfos();
                        // recordInfos must be non-null here, since addAll of null throws.
                        noRuleRecords.addAll(recordInfos);
                        if (workOutside != null && workOutside.size() > 0) {
                            List<KaoqinLogByUserJson.DataBean.WorkOutsideBean.RecordInfosBeanX> recordInfos1 = workOutside.get(0).getRecordInfos();
                            KaoqinLogByUserJson.DataBean.ResultBean.RecordInfosBean recordInfosBean = new KaoqinLogByUserJson.DataBean.ResultBean.RecordInfosBean();
                            recordInfosBean.setRecordInfos1(recordInfos1);
                            recordInfosBean.setItemType(1);
                            noRuleRecords.add(recordInfosBean);
                        }
                    } else {
                        data.addAll(result);
                    }
                }
            }
            // Both branches refresh, so a reply with no data still shows the cleared, empty lists.
            refreshLogAdapter();
        } else {
            refreshLogAdapter();
        }


    }

    private void refreshLogAdapter() {
        // Ties go to the no-rule adapter, including both lists empty (0 > 0 is false).
        if (data.size() > noRuleRecords.size()) {
            if (logAdapter == null) {
                logAdapter = new LocationLogQuick(activity, data, view.getDate());
                logRecycler.setAdapter(logAdapter);
            } else if (logRecycler.getAdapter() != logAdapter) {
                logRecycler.setAdapter(logAdapter);
            } else {
                logAdapter.notifyDataSetChanged();
            }
        } else {
            if (noRuleAdapter == null) {
                noRuleAdapter = new NoGuizeAdapter(activity, noRuleRecords, view.getDate());
                logRecycler.setAdapter(noRuleAdapter);
            } else if (logRecycler.getAdapter() != noRuleAdapter) {
                logRecycler.setAdapter(noRuleAdapter);
            } else {
                noRuleAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Setting false makes the next usable fix re-centre the map and rebuild the bubble.
     */
    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public void onLocationReceived(BDLocation bdLocation) {
        // A null fix or a server-side failure reports the loading state with the current flag
        // value and leaves stored position and address untouched.
        if (bdLocation == null || bdLocation.getLocType() == BDLocation.TypeServerError) {
            //服务端定位失败
            view.setLoading(isSuccess);

            LogUtils.logDebug("结果为空");
            return;

        }
        // Fixes without a POI list are ignored entirely, so latLng and address only change on
        // fixes that carry POIs.
        if (bdLocation.getPoiList() == null || bdLocation.getPoiList().isEmpty()) {
            return;
        }

        // Accuracy comes from the fix radius, while direction is a fixed 100.
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(bdLocation.getRadius())
                .direction(100).latitude(bdLocation.getLatitude())
                .longitude(bdLocation.getLongitude()).build();

        // latLng and address are refreshed on every usable fix, even after the first, so the
        // bubble's click check sees the latest position.
        latLng = new LatLng(bdLocation.getLatitude(), bdLocation
                .getLongitude());
        address = bdLocation.getAddrStr();
        bdLocation.getCity();
        if (!isSuccess) {
            isSuccess = true;
            view.showMarker(latLng);

            //改变地图状态
            MapStatusUpdate mapStatusUpdate =
                    MapStatusUpdateFactory.newLatLngZoom(latLng, 18);
            TextView locate = new TextView(activity);
            locate.setText(bdLocation.getAddrStr());


            locate.setBackgroundResource(R.drawable.qipao);

            locate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only a missing position or a zero latitude or longitude reacts, with a
                    // toast; a valid position makes the click do nothing.
                    if (latLng == null || latLng.latitude == 0 || latLng.longitude == 0) {
                        Toast.makeText(activity, "请重新定位后再试!", Toast.LENGTH_SHORT)
                                .show();

                    }
                }
            });
            // The address bubble is anchored at the fix with a -30 vertical offset. It is passed
            // with the zoom-18 status update to the view in one call.
            InfoWindow window = new InfoWindow(locate, latLng, -30);
            view.updateMarker(locData, mapStatusUpdate, window);

            view.setLoading(isSuccess);
        }
    }
}
