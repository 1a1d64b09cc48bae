/*
 * Shows a location on a Baidu map in one of two modes, chosen by the is_adapter extra. With the
 * extra set, the passed coordinates are centred at zoom 18 and marked. Without it, the shared
 * LocationService tracks the device; once a fix has both address and city, locating stops and a
 * send button appears. Pressing it returns latitude, longitude and address as the activity result
 * under the same keys the caller uses. The MapView's resume, pause and destroy calls follow the
 * activity lifecycle.
 */
package com.jalnovia.banbanapp.activity.imchat;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.RelativeLayout;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.baseactivity.TitleActivity;
import com.jalnovia.banbanapp.context.MyApplication;
import com.jalnovia.banbanapp.tools.LogUtil;
import com.dalvevex.app.map.LocationService;
import com.baidu.location.BDLocation;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

public class ShowMapViewActivity extends TitleActivity {
    /**
     * Intent keys shared with callers: the flag and coordinates are read from the launch intent,
     * and the title and coordinates are written to the result.
     */
    public static final String LOCATION_TITLE = "location_title";
    public static final String DOUBLE_LAT = "latitude";
    public static final String DOUBLE_LON = "longitude";
    public static final String IS_ADAPTER = "is_adapter";
    /**
     * Last fix recorded by the listener and sent back in onClickRightTxt; address stays null and
     * the coordinates stay 0 until a fix arrives.
     */
    public String address;
    private double latitude, longitude;
    private boolean is_adapter;
    /**
     * Assigned only in live mode; display mode uses map_view.getMap() directly, so this stays null
     * there.
     */
    private BaiduMap map;
    private LocationService locService;
    private MapView map_view;
    private Marker marker;
    private double lat;
    private double lon;
    private RelativeLayout activity_show_map_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_map_view);
        setTitle("位置信息");
        doIntent();
        initView();
        initData();
    }



    private void doIntent() {
        Intent intent = getIntent();
        is_adapter = intent.getBooleanExtra(IS_ADAPTER, false);
        // Coordinates are read only in display mode, and they default to 0 if the extras are
        // missing.
        if (is_adapter) {
            lat = intent.getDoubleExtra(ShowMapViewActivity.DOUBLE_LAT, 0);
           lon = intent.getDoubleExtra(ShowMapViewActivity.DOUBLE_LON, 0);
            LogUtil.yu("经度:" + lat + "纬度" + lon);

        }
    }

    /**
     * Display mode only centres and marks the given point. Live mode sets up the map, then starts
     * locating with the default option, and updates come to the bd listener.
     */
    private void initData() {
        if (is_adapter) {
            setMapStatus(lat, lon);
            setPoint(lat, lon);
            LogUtil.yu("经度:" + lat + "纬度" + lon);
        } else {
            map = map_view.getMap();
            map.setMyLocationEnabled(true);
            map.setMapType(BaiduMap.MAP_TYPE_NORMAL);
            // Starts at zoom 15; the first fix animates in to zoom 18.
            map.setMapStatus(MapStatusUpdateFactory.zoomTo(15.0f));
            // 定位初始化
            locService = MyApplication.getInstance().locationService;
            LocationClientOption mOption = locService.createDefaultOption();
            map.setMyLocationEnabled(true);
            locService.setLocationOption(mOption);
            // The same listener is removed again in onDestroy.
            locService.addLocationListener(bd);
            locService.start();
        }
    }

    /**
     * Each fix updates the location dot, using the radius as accuracy and a fixed direction of
     * 100. It then animates the map to the fix at zoom 18 and records the address and coordinates.
     */
    BDAbstractLocationListener bd = new BDAbstractLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(bdLocation.getRadius())
                            // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100).latitude(bdLocation.getLatitude())
                    .longitude(bdLocation.getLongitude()).build();
            map.setMyLocationData(locData);
            LatLng ll = new LatLng(bdLocation.getLatitude(),
                    bdLocation.getLongitude());
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(ll).zoom(18.0f);
            map.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder
                    .build()));
            address = bdLocation.getAddrStr();
            String city = bdLocation.getCity(); // 获取城市
            latitude = bdLocation.getLatitude();
            longitude = bdLocation.getLongitude();

            // Fixes without both address and city keep locating; the first fix with both shows the
            // send button and stops updates, so that fix is the one sent.
            if (address != null && city != null) {
                setRightTvText("发送");
                locService.stop();
            }
            Log.e("devtag>>>>>", address + "==" + city + "==" + latitude + "==" + longitude);

        }

    };

    private void initView() {
        map_view = findViewById(R.id.map_view);
        activity_show_map_view = findViewById(R.id.activity_show_map_view);

    }

    /**
     * Keeps only one marker: any earlier marker is removed before a new one is added at the point.
     */
    private void setPoint(double latitude, double lontitude) {
        //先清除图层
        if (marker != null) {
            marker.remove();
        }
        // 定义Maker坐标点
        LatLng point = new LatLng(latitude,lontitude);
        // 构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.map_mark);
        // 构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
        // 在地图上添加Marker，并显示
        marker = (Marker) map_view.getMap().addOverlay(option);
    }

    /**
     * Moves the map to the point at zoom 18 without animation.
     */
    private void setMapStatus(double latitude, double lontitude) {
        LatLng cenpt = new LatLng(latitude, lontitude);
        //定义地图状态
        MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(18).build();
        //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        //改变地图状态
        map_view.getMap().setMapStatus(mMapStatusUpdate);
    }

    @Override
    protected void onClickRightTxt() {
        super.onClickRightTxt();
        //将定位点发送出去
        Intent data = new Intent();
        // Returns the last recorded fix under the same keys the caller used to launch the
        // activity.
        data.putExtra(DOUBLE_LAT, latitude);
        data.putExtra(DOUBLE_LON, longitude);
        data.putExtra(LOCATION_TITLE, address);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // map and locService are set only in live mode, so both are checked before cleanup.
        if (map != null) {
            map.clear();
        }
        if (locService != null) {
            //退出时销毁定位
            locService.stop();
            locService.removeLocationListener(bd);
        }
        // The MapView is destroyed in both modes, after the listener has been removed.
        map_view.onDestroy();




    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
        map_view.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
        map_view.onPause();
    }
}
