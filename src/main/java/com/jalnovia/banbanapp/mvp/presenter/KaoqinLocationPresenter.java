/*
 * Drives an attendance map screen: it turns the day's on-time and late sign-in lists into one
 * member list of map points, and once both lists have finished it fills the member RecyclerView
 * and hands the points to the view as markers. Selecting a member (the first one is selected
 * automatically) loads that user's photo into a map marker, scrolls the list and fetches that
 * user's sign records for the view's date. Those records are shown with one of two adapters,
 * depending on whether the day follows an attendance rule. Separately, handLocation2 handles the
 * device's own location fix, centering the map and showing an address bubble only on the first
 * good fix. Stream subscriptions are held in one composite that onDestroy unsubscribes.
 */
package com.jalnovia.banbanapp.mvp.presenter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.adapter.kaoqin.KaoqinLocationMemberAdapter;
import com.jalnovia.banbanapp.adapter.kaoqin.LocationLogAdapter;
import com.jalnovia.banbanapp.adapter.kaoqin.LocationLogQuick;
import com.jalnovia.banbanapp.adapter.kaoqin.NoGuizeAdapter;
import com.dalvevex.app.common.bean.CommonParams;
import com.dalvevex.app.common.bean.PublicBean;
import com.jalnovia.banbanapp.bean.kaoqin.FindKaoqinLogById;
import com.jalnovia.banbanapp.bean.kaoqin.KaoqinLogByUserJson;
import com.jalnovia.banbanapp.bean.kaoqin.KaoqinSJJson;
import com.jalnovia.banbanapp.bean.kaoqin.LocationBean;
import com.jalnovia.banbanapp.custom.BaseHead;
import com.jalnovia.banbanapp.mvp.view.KaoqinLocationView;
import com.jalnovia.banbanapp.store.SharedManager;
import com.jalnovia.banbanapp.tools.GsonUtils;
import com.jalnovia.banbanapp.tools.HttpUtils;
import com.jalnovia.banbanapp.tools.LogUtil;
import com.jalnovia.banbanapp.tools.NetCallBack;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.huawei.common.PersonalContactColumns;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class KaoqinLocationPresenter extends BasePresenter<KaoqinLocationView> {

    /**
     * Shared by both sign-in streams and the member adapter: cleared at the start of initData,
     * appended to by each onNext, and read by setSignMember and the view's marker call.
     */
    private List<LocationBean> locationBeanList = new ArrayList<>();
    private KaoqinLocationMemberAdapter memberAdapter;
    private LatLng latLng;
    private Activity activity;
    private CompositeSubscription mCompositeSubscription;
    private RecyclerView sign_recyclerview;
    private RecyclerView status_recyclerview;
    /**
     * Reusable pin container whose background is the location icon; addMaker replaces its single
     * child with each avatar and renders it to a bitmap, so one instance serves every marker.
     */
    private RelativeLayout fl;
    private NoGuizeAdapter noGuizeAdapter;
    private LocationLogQuick quick;
    private LocationLogAdapter logAdapter;
    /**
     * Completion flags for the two streams; whichever stream completes second finds the other flag
     * already set and is the one that fills the member list and markers.
     */
    private boolean isNormal = false;
    private boolean isLater = false;

    /**
     * Avatar images for markers show the pin drawable while loading and on failure, are cached in
     * memory and on disk, and decode as RGB_565, which uses half the bytes per pixel of ARGB_8888.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.dingdian)
            .showImageOnFail(R.drawable.dingdian)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
    ImageSize imageSize = new ImageSize(30, 30);


    /**
     * Log rows for a rule-based day, plus an optional outside-work row of item type 1; backs
     * LocationLogQuick.
     */
    private List<KaoqinLogByUserJson.DataBean.ResultBean> data = new ArrayList<>();


    /**
     * Record rows for a rule-less day, plus an optional outside-work row of item type 1; backs
     * NoGuizeAdapter.
     */
    private List<KaoqinLogByUserJson.DataBean.ResultBean.RecordInfosBean>
            noguize = new ArrayList<>();
    /**
     * True once the first successful own-location fix has been shown; handLocation2 checks it so
     * the centering and bubble happen once, and setValue lets the caller reset it.
     */
    private boolean isSuccess = false;

    public KaoqinLocationPresenter(Activity context, KaoqinLocationView view) {
        this.activity = context;
        addachView(view);
        mCompositeSubscription = new CompositeSubscription();
        // The 40x40 container is built once here and reused for every marker rendered by addMaker.
        fl = new RelativeLayout(context);
        RelativeLayout.LayoutParams relativeLayout = new RelativeLayout.LayoutParams(40, 40);
        relativeLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
        fl.setLayoutParams(relativeLayout);
        fl.setBackgroundResource(R.drawable.people_location_icon);
    }

    /**
     * 拿到数据，初始化
     */
    public void initData(
            List<KaoqinSJJson.DataBean.SignInNormalBean> signInNormal,
            List<KaoqinSJJson.DataBean.SignInLaterBean> signInLater,
            List<KaoqinSJJson.DataBean.WorkOutsideBean> workOutside,
            RecyclerView sign_recyclerview,
            RecyclerView status_recyclerview
    ) {
        this.sign_recyclerview = sign_recyclerview;
        this.status_recyclerview = status_recyclerview;

        // Clearing and notifying at once keeps an attached adapter from showing the previous day's
        // members while the new streams run.
        locationBeanList.clear();
        if (memberAdapter != null) {
            memberAdapter.notifyDataSetChanged();
        }
        // Reset so a repeated call waits for its own streams instead of reusing the flags from the
        // previous load.
        isNormal = false;
        isLater = false;


        // A null list counts as already finished. If both lists are null, neither onCompleted runs,
        // so the member list stays empty and the markers are not refreshed.
        if (signInLater != null) {
            // Emission starts on the computation scheduler, but observeOn moves onNext and
            // onCompleted to the main thread, so locationBeanList and the flags are only touched
            // there.
            mCompositeSubscription.add(Observable.from(signInLater)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<KaoqinSJJson.DataBean.SignInLaterBean>() {
                        @Override public void onCompleted() {
                            LogUtil.yuE("迟到完成");
                            isLater = true;
                            if (isNormal) {
                                setSignMember(sign_recyclerview);
                                mView.setSignMaker(locationBeanList);
                            }


                        }

                        @Override public void onError(Throwable e) {
                            e.printStackTrace();
                        }

                        @Override public void onNext(KaoqinSJJson.DataBean.SignInLaterBean signInLaterBean) {
                            // Only each user's first record becomes a map point. An empty record
                            // list throws here; the subscriber routes that to onError, which ends
                            // the stream without onCompleted, so the markers are not set.
                            KaoqinSJJson.DataBean.SignInLaterBean.RecordInfosBean recordInfosBean = signInLaterBean.getRecordInfos().get(0);


                            //地图
                            double lat = recordInfosBean.getLat();
                            double lng = recordInfosBean.getLng();
                            LocationBean bean = new LocationBean();
                            bean.setUserPhoto(recordInfosBean.getUserPhoto());
                            bean.setLat(lat);
                            bean.setLng(lng);
                            // The late branch takes the user id from the outer bean, whereas the
                            // on-time branch takes it from the record.
                            bean.setUserId(signInLaterBean.getUserId());
                            bean.setUserName(recordInfosBean.getUserName());
                            bean.setSignTime(recordInfosBean.getSignTime());
                            locationBeanList.add(bean);


                        }
                    }));

        } else {
            isLater = true;
        }


        if (signInNormal != null) {


            mCompositeSubscription.add(Observable.from(signInNormal)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<KaoqinSJJson.DataBean.SignInNormalBean>() {
                        @Override public void onCompleted() {
                            LogUtil.yuE("正常完成");
                            isNormal = true;
                            if (isLater) {
                                setSignMember(sign_recyclerview);
                                mView.setSignMaker(locationBeanList);
                            }


                        }

                        @Override public void onError(Throwable e) {
                            e.printStackTrace();
                        }

                        @Override public void onNext(KaoqinSJJson.DataBean.SignInNormalBean signInNormalBean) {
                            KaoqinSJJson.DataBean.SignInNormalBean.
                                    RecordInfosBean recordInfosBean =
                                    signInNormalBean.getRecordInfos().get(0);


                            //地图
                            double lat = recordInfosBean.getLat();
                            double lng = recordInfosBean.getLng();
                            String userPhoto = recordInfosBean.getUserPhoto();
                            LocationBean bean = new LocationBean();
                            bean.setLat(lat);
                            bean.setLng(lng);
                            bean.setUserId(recordInfosBean.getUserId());
                            bean.setUserPhoto(userPhoto);
                            bean.setUserName(recordInfosBean.getUserName());
                            bean.setSignTime(recordInfosBean.getSignTime());
                            locationBeanList.add(bean);
                        }
                    }));


        } else {
            isNormal = true;
        }


    }

    /**
     * Loads the avatar asynchronously and adds the marker only in onLoadingComplete; a failed or
     * cancelled load adds no marker.
     */
    private void addMaker(double lat, double lng, String url) {
        final LatLng point = new LatLng(lat, lng);
        ImageLoader.getInstance().loadImage(url, imageSize, options,
                new ImageLoadingListener() {
                    @Override public void onLoadingStarted(String s, View view) {

                    }

                    @Override public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        BaseHead baseHead = new BaseHead(activity, null);
                        baseHead.setBitmapHead(bitmap);

                        RelativeLayout.LayoutParams relativeLayout = new RelativeLayout
                                .LayoutParams(40, 40);
                        relativeLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        // Pushes the 40x40 avatar down 18 pixels inside the pin background.
                        relativeLayout.topMargin = 18;
                        // The shared container keeps only the current avatar; fromView renders its
                        // present content into the icon, so later reuse does not change markers
                        // already added.
                        fl.removeAllViews();
                        fl.addView(baseHead, relativeLayout);
                        BitmapDescriptor icon = null;
                        icon = BitmapDescriptorFactory.fromView(fl);
                        if (bitmap == null) {
                            LogUtil.yu("bitmap为null");
                        }
                        //构建MarkerOption，用于在地图上添加Marker
                        OverlayOptions option = new MarkerOptions()
                                .position(point)  //设置marker的位置
                                .icon(icon);  //设置marker的图标
                        //在地图上添加Marker，并显示
                        mView.addMarker(option, point);

                    }

                    @Override public void onLoadingCancelled(String s, View view) {

                    }
                });
    }

    /**
     * 签到人员集合
     *
     * @param recyclerView
     */
    private void setSignMember(RecyclerView recyclerView) {
        // Selects the first member automatically, so the map and the log list show someone as soon
        // as the lists load; an empty list fetches nothing.
        if (locationBeanList.size() >= 1) {
            LocationBean locationBean = locationBeanList.get(0);
            findKaoqinLog(locationBean.getUserId(), 0, locationBean.getLat(), locationBean
                            .getLng(),
                    locationBean.getUserPhoto());

        }

        // The adapter is bound once to the shared list; later loads reuse the same list object, so
        // a notify is enough.
        if (memberAdapter == null) {
            memberAdapter = new KaoqinLocationMemberAdapter(activity, locationBeanList,
                    KaoqinLocationPresenter.this);
            sign_recyclerview.setAdapter(memberAdapter);
        } else {
            memberAdapter.notifyDataSetChanged();
        }

    }


    public void onDestroy() {
        if (mCompositeSubscription != null && mCompositeSubscription
                .hasSubscriptions()) {
            // Stops any stream deliveries still pending, so no callback reaches the view after the
            // screen is gone.
            mCompositeSubscription.unsubscribe();
        }
    }


    /**
     * 用户考勤的具体信息
     */
    public void findKaoqinLog(long userId, int position, double lat, double lng, String userPhoto) {
        //-进去地图定位
        addMaker(lat, lng, userPhoto);
        // position is the member's index in the list; the automatic selection passes 0.
        sign_recyclerview.scrollToPosition(position);

        // The request body is built from the company id in shared storage, the date the view
        // currently shows and the chosen user.
        final FindKaoqinLogById logById = new FindKaoqinLogById();
        logById.setCompanyId(SharedManager.getCompanyId());
        logById.setDate(mView.getDate());
        logById.setUserId(userId);
        // The put listener places the body under the key "object".
        doNet("secSignRecord/findSignRecordInfos", new HttpUtils.PutParmartListener() {
            @Override public void putObject(Map map, CommonParams params) {
                map.put("object", logById);

            }
        }, new NetCallBack(mView) {
            @Override public void onError(String error, PublicBean bean) {
                // On failure the log lists keep their previous contents, because only onSuccess
                // refills them.
                LogUtil.yuE("secSignRecord/findSignRecordInfos失败" + error);

            }

            @Override public void onSuccess(String response) {
                LogUtil.show("secSignRecord/findSignRecordInfos成功" + response);

                KaoqinLogByUserJson kaoqinLogByUserJson = GsonUtils.getGsonHelper().fromJson(response, KaoqinLogByUserJson.class);
                setUserLogData(kaoqinLogByUserJson);

            }
        });


    }


    /**
     * 设置日志类型
     *
     * @param kaoqinLogByUserJson
     */
    private void setUserLogData(KaoqinLogByUserJson kaoqinLogByUserJson) {
        // Both lists are cleared before refilling because the adapters hold these same list
        // objects.
        data.clear();
        noguize.clear();

        KaoqinLogByUserJson.DataBean datas = kaoqinLogByUserJson.getData();
        if (datas != null) {
            List<KaoqinLogByUserJson.DataBean.ResultBean> result = datas.getResult();
            List<KaoqinLogByUserJson.DataBean.WorkOutsideBean> workOutside = datas.getWorkOutside();

            // The outside-work row goes first in data as item type 1 and carries the records of
            // the first outside-work entry only.
            if (workOutside != null && workOutside.size() > 0) {
                List<KaoqinLogByUserJson.DataBean.WorkOutsideBean.RecordInfosBeanX> recordInfos1 = workOutside.get(0).getRecordInfos();
                KaoqinLogByUserJson.DataBean.ResultBean rb = new KaoqinLogByUserJson.DataBean
                        .ResultBean();
                rb.setItemType(1);
                rb.setRecordInfosBeanXList(recordInfos1);
                data.add(rb);
            }


            if (result != null && result.size() > 0) {

                KaoqinLogByUserJson.DataBean.ResultBean resultBean = result.get(0);
                if (resultBean != null) {
                    String ruleName = resultBean.getRuleName();
                    int ruleId = resultBean.getRuleId();
                    // A day counts as rule-less when the first result's rule name matches this
                    // label or its rule id is 0. Its records are then flattened into noguize, and
                    // the outside-work records are appended at the end as one item of type 1.
                    if ("无规则考勤".equals(ruleName) || ruleId == 0) {
                        List<KaoqinLogByUserJson.DataBean.ResultBean.RecordInfosBean> recordInfos = resultBean.getRecordInfos();
                        noguize.addAll(recordInfos);
                        if (workOutside != null && workOutside.size() > 0) {
                            List<KaoqinLogByUserJson.DataBean.WorkOutsideBean.RecordInfosBeanX> recordInfos1 = workOutside.get(0).getRecordInfos();
                            KaoqinLogByUserJson.DataBean.ResultBean.RecordInfosBean rb = new
                                    KaoqinLogByUserJson.DataBean.ResultBean.RecordInfosBean();
                            rb.setRecordInfos1(recordInfos1);
                            rb.setItemType(1);

                            noguize.add(rb);

                        }
                    } else {
                        // A rule-based day appends every result entry after any outside-work row.
                        data.addAll(result);
                    }


                }
            }


            setLogAdapter();

        } else {
            setLogAdapter();
        }


    }

    private void setLogAdapter() {
        // The larger list chooses the adapter, and ties, including both empty, go to
        // NoGuizeAdapter. Example: rule-based with 2 results plus outside work gives data 3 and
        // noguize 0, so quick is used. Rule-less with 4 records plus outside work gives data 1 and
        // noguize 5, so NoGuizeAdapter is used. Rule-less with no records but outside work gives 1
        // and 1, so NoGuizeAdapter is used.
        if (data.size() > noguize.size()) {
            if (quick == null) {
                quick = new LocationLogQuick(activity, data, mView.getDate());
                status_recyclerview.setAdapter(quick);
            } else if (status_recyclerview.getAdapter() != quick) {
                status_recyclerview.setAdapter(quick);
            } else {
                quick.notifyDataSetChanged();
            }
        } else {
            if (noGuizeAdapter == null) {
                noGuizeAdapter = new NoGuizeAdapter(activity, noguize, mView.getDate());
                status_recyclerview.setAdapter(noGuizeAdapter);
            } else if (status_recyclerview.getAdapter() != noGuizeAdapter) {
                status_recyclerview.setAdapter(noGuizeAdapter);
            } else {
                noGuizeAdapter.notifyDataSetChanged();
            }
        }
    }


    public void setValue(boolean success) {
        isSuccess = success;
    }

    public void handLocation2(BDLocation location) {
        // A null result or a server error counts as a failed fix; the view stops locating and is
        // passed the current value of isSuccess.
        if (location == null || location.getLocType() == BDLocation.TypeServerError) {
            //此时的自己定位结果，是失败的
            mView.stopLocation(isSuccess);
            LogUtil.yu("结果为空");
        } else {
            //此时的自己定位结果，是成功的；没有周边信息时不处理
            if (location.getPoiList() == null || location.getPoiList().isEmpty()) {
                return;
            }


            // Accuracy comes from the fix radius, and the direction is fixed at 100.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(100)
                    .latitude(location.getLatitude())
                    .longitude(location
                            .getLongitude()).build();
            latLng = new LatLng(location.getLatitude(), location
                    .getLongitude());


            // The address string is written to a static field on PersonalContactColumns, where
            // other code can read it.
            PersonalContactColumns.address = location.getAddrStr();


            location.getCity();


            // The flag is set before the view calls, so later fixes only refresh latLng and the
            // address and do not re-center the map or show the bubble again.
            if (!isSuccess) {//弹出InfoWindows
                isSuccess = true;

                mView.viewAddMarker(latLng);


                // Centers on the fix at zoom level 18.
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                        .newLatLngZoom(latLng, 18);


                TextView textView = new TextView(activity);
                textView.setText(location.getAddrStr());
                textView.setBackgroundResource(R.drawable.qipao);

                // Tapping the bubble shows a retry toast when no location is stored or either
                // coordinate is exactly 0; otherwise the tap does nothing.
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        if (latLng == null || latLng.latitude == 0 || latLng.longitude ==
                                0) {
                            Toast.makeText(activity, "请重新定位后再试!", Toast.LENGTH_SHORT).show();
                        }

                    }
                });


                // 创建InfoWindow , 传入 view， 地理坐标， y 轴偏移量
                InfoWindow mInfoWindow = new InfoWindow(textView, latLng, -30);
                mView.upAnimateMapStatus(locData, mapStatusUpdate,
                        mInfoWindow);


                // Always passes true here, because the flag was set just above.
                mView.stopLocation(isSuccess);
            }


        }
    }

}
