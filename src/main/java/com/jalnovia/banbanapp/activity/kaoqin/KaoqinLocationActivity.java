/*
 * Shows a Baidu map with a marker, plus two lists built from three sign-record lists passed in the
 * launching intent. onCreate reads the extras, binds the views, starts the LocationService and
 * asks AttendanceLocationPresenter to fill both RecyclerViews. Each location fix goes from
 * locationListener to the presenter, and the LocationMapView methods give the presenter a way to
 * redraw the map: addOverlay, showMarker and updateMarker change it, while setLoading stops or
 * restarts location updates. The locate button restarts updates after clearing the presenter's
 * success flag, and the MapView is told of every resume, pause and destroy.
 */
package com.jalnovia.banbanapp.activity.kaoqin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.kaoqin.KaoqinSJJson;
import com.jalnovia.banbanapp.bean.kaoqin.LocationBean;
import com.jalnovia.banbanapp.custom.SpaceItemDecoration;
import com.jalnovia.banbanapp.mvp.kaoqin.LocationMapView;
import com.jalnovia.banbanapp.mvp.presenter.AttendanceLocationPresenter;
import com.jaeger.library.StatusBarUtil;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.dalvevex.app.common.base.baseactivity.MvpActivity;
import com.dalvevex.app.common.mvp2.BasePresenter;
import com.dalvevex.app.map.LocationManager;
import com.dalvevex.app.map.LocationService;

import java.util.List;

/**
 * 考勤-考勤地址
 */

public class KaoqinLocationActivity extends MvpActivity
        implements LocationMapView, View.OnClickListener {

    private MapView mapView;
    private BaiduMap baiduMap;
    private ImageView locateButton;
    private LocationService locationService;
    /**
     * Last map status built; the zoom-18 default from initView until addOverlay replaces it with
     * one targeted at a point.
     */
    private MapStatus mapStatus;
    private MarkerOptions markerOptions;
    /**
     * pinMarker is set only by showMarker and locationMarker only by addOverlay; any later
     * baiduMap.clear() removes both overlays.
     */
    private Marker pinMarker;
    private Marker locationMarker;

    /**
     * Date string from the "date" extra; null when absent, and returned unchanged by getDate.
     */
    private String date;
    private List<KaoqinSJJson.DataBean.SignInNormalBean> signInNormal;//正常签到
    private List<KaoqinSJJson.DataBean.SignInLaterBean> signInLater;//迟到签到
    private List<KaoqinSJJson.DataBean.WorkOutsideBean> workOutside;//外出工作

    private LinearLayout contentLayout;
    private RecyclerView horizontalRecycler;
    private RecyclerView statusRecycler;

    @Override
    public BasePresenter createPresenter() {
        return createPresenter6();
    }

    public AttendanceLocationPresenter createPresenter6() {
        return new AttendanceLocationPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kaoqin_location);
        // Extras are read first and views bound before listeners and data, because
        // bindClickListeners uses locateButton and initData uses the lists and both recycler views
        // set in initView.
        doIntent();
        initTitle();
        initView();
        bindClickListeners();
        initData();
    }

    private void doIntent() {
        Intent intent = getIntent();
        date = intent.getStringExtra("date");
        // The keys differ from the field names: normal records come from "listobj", late ones from
        // "sign_time" and outside work from "sign_range". The casts are unchecked, and a missing
        // extra leaves its field null, which is passed to the presenter unchanged.
        signInNormal = (List<KaoqinSJJson.DataBean.SignInNormalBean>) intent.getSerializableExtra("listobj");//正常签到
        signInLater = (List<KaoqinSJJson.DataBean.SignInLaterBean>) intent.getSerializableExtra("sign_time");//迟到签到
        workOutside = (List<KaoqinSJJson.DataBean.WorkOutsideBean>) intent.getSerializableExtra("sign_range");//外出工作
    }

    private void bindClickListeners() {
        locateButton.setOnClickListener(this);
    }

    /**
     * Hands all three record lists and both recycler views to the presenter for it to fill.
     */
    private void initData() {
        if (null != locationMarker) {
            locationMarker.remove();
        }
        ((AttendanceLocationPresenter) presenter).loadSignData(signInNormal, signInLater, workOutside, horizontalRecycler, statusRecycler);
    }

    private void initTitle() {
        setTitle("考勤地址");
        setTitleColor2("#ffffff");
        setLeftIconDefault(R.drawable.fanhui_zhuce_icon);
        StatusBarUtil.setTransparent(this);
    }

    private void initView() {
        mapView = findViewById(R.id.kaoqin_location_map);
        baiduMap = mapView.getMap();
        locateButton = findViewById(R.id.location_iv);
        contentLayout = findViewById(R.id.contentt);
        horizontalRecycler = findViewById(R.id.kaoqin_location_recycler_view);
        statusRecycler = findViewById(R.id.kaoqin_location_recycler_view_status);
        // The first list scrolls horizontally; the second scrolls vertically with spacing between
        // rows.
        horizontalRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        statusRecycler.addItemDecoration(new SpaceItemDecoration(20));
        statusRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mapStatus = new MapStatus.Builder().zoom(18).build();
        // Map and POI clicks are accepted but change nothing.
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });
        // Location updates start as soon as the views are set up; locationListener already exists
        // here because field initializers run before onCreate.
        locationService = LocationManager.getService();
        locationService.addLocationListener(locationListener);
        locationService.setLocationOption(locationService.createDefaultOption());
        locationService.start();
    }

    @Override
    public void addOverlay(OverlayOptions options, LatLng latLng) {
        baiduMap.clear();
        mapStatus = new MapStatus.Builder().target(latLng).zoom(18).build();
        MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(mapStatus);
        baiduMap.setMapStatus(update);
        locationMarker = (Marker) baiduMap.addOverlay(options);
    }

    @Override
    public void setLoading(boolean enable) {
        if (enable)
            locationService.stop();
        else {
            locationService.start();
        }
    }

    @Override
    public void updateMarker(
            final MyLocationData myLocationData,
            MapStatusUpdate statusUpdate, InfoWindow infoWindow) {
        baiduMap.setMyLocationData(myLocationData);
        baiduMap.animateMapStatus(statusUpdate, 18);
        if (null != infoWindow)
            baiduMap.showInfoWindow(infoWindow);
    }

    @Override
    public void showMarker(LatLng location) {
        baiduMap.clear();
        MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(location).zoom(18).build());
        baiduMap.setMapStatus(update);
        markerOptions = new MarkerOptions().position(location)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.dingdian))
                .zIndex(9).draggable(true);
        markerOptions.animateType(MarkerOptions.MarkerAnimateType.drop);
        pinMarker = (Marker) (baiduMap.addOverlay(markerOptions));
    }

    @Override
    public String getDate() {
        return date;
    }

    /**
     * Forwards each fix to the presenter without filtering; it is registered in initView and
     * removed in onDestroy.
     */
    BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            ((AttendanceLocationPresenter) presenter).onLocationReceived(bdLocation);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping and unregistering here ends location callbacks into this screen's presenter
        // after destroy.
        if (null != locationService) {
            locationService.stop();
            locationService.removeLocationListener(locationListener);
        }
        // The MapView needs the activity lifecycle forwarded to it; onResume and onPause below do
        // the same.
        mapView.onDestroy();
        if (null != baiduMap) {
            baiduMap.clear();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.location_iv://重新定位
                ((AttendanceLocationPresenter) presenter).setSuccess(false);
                locationService.start();
                break;
        }
    }

    @Override
    public void showLocations(List<LocationBean> locationBeanList) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
