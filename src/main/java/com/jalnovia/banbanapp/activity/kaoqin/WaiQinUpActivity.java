/*
 * Runs a screen that reports a location with a typed reason, centred on a Baidu map. It takes a
 * start coordinate, rule id and address from the launching Intent, places a marker there, and
 * starts a location service whose fixes go to the presenter. The view methods upAnimateMapStatus,
 * stopLocation and setAddress move the map, stop or restart locating, and replace the address. A
 * fine-tune result from AddressActivity (request 999) replaces the address and the tempLat/tempLon
 * pair that the report button sends. Photos are picked with request 100 and handed to the
 * presenter for display and upload.
 */
package com.jalnovia.banbanapp.activity.kaoqin;

import com.dalvevex.app.common.utils.DateUtils;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.baseactivity.MvpActivity;
import com.jalnovia.banbanapp.context.MyApplication;
import com.jalnovia.banbanapp.mvp.presenter.WaiQinUpPresenter;
import com.jalnovia.banbanapp.mvp.view.WaiQinUpView;
import com.jalnovia.banbanapp.tools.LogUtil;
import com.jalnovia.banbanapp.tools.TimeUtils;
import com.jalnovia.banbanapp.tools.imtool.LocationService;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.util.ArrayList;

public class WaiQinUpActivity extends MvpActivity<WaiQinUpPresenter> implements WaiQinUpView, View.OnClickListener {


    private RelativeLayout activity_wai_qin_up;
    private MapView waiqin_up_mapView;
    private BaiduMap baiduMap;
    private LocationService locationService;
    private TextView button;
    private MarkerOptions option;
    private Marker marker;
    private ArrayList<ImageItem> images = new ArrayList<>();
    private EditText waiqin_et_input;
    private RecyclerView waiqin_recycler_view;
    private ImageView waiqin_up_iv;
    private ImageView waiqin_add_photo_iv;
    private TextView waiqin_up_time_tv;
    private EditText et_input;
    private ImageView waiqin_location_iv;
    private TextView tv_weitiao;
    private ImageView iv_weitiao;
    private LinearLayout wai_qin_ll;
    private TextView tv_weitiao_address;
    /**
     * Latest position: starts as the Intent coordinate and is overwritten by each fix passed to
     * upAnimateMapStatus; the fine-tune screen is opened with it.
     */
    private double lat;
    private double lon;
    private String address;
    private LinearLayout waiqin_up_ll;
    private long ruleId;
    /**
     * Coordinate actually reported by upCause; it starts equal to the Intent coordinate and only
     * changes on a fine-tune result with request 999 and result 1000.
     */
    private double tempLat;
    private double tempLon;

    @Override
    public void onResume() {
        super.onResume();
        waiqin_up_mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        waiqin_up_mapView.onPause();
    }

    @Override
    public WaiQinUpPresenter createPresenter() {
        return new WaiQinUpPresenter(this, this);
    }

    @Override
    protected void onClickRightTxt() {
        super.onClickRightTxt();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: doIntent must fill lat/lon before initView centres the map on them,
        // and initView must create the views and locationService before registerListener and
        // initData use them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wai_qin_up);
        initTitle();
        doIntent();
        initView();
        registerListener();
        initData();
    }

    private void initTitle() {
        setHeadBg(R.drawable.top_bg_lib);
        setLeftBg(R.drawable.fanhui);
        setTitle("外勤上报");
        setTitleContentColor("#ffffff");
    }

    private void initData() {
        // If the Intent had no "address" extra this is null, which TextView shows as empty text.
        tv_weitiao_address.setText(address);
        waiqin_up_time_tv.setText(DateUtils.nowDateTime());
        // Binds the still-empty image list, so the photo strip exists before any picker result
        // arrives.
        mpresenter.showPhotoData(waiqin_recycler_view, images);
    }

    private void doIntent() {
        Intent intent = getIntent();
        // Missing extras default to 0, so without them the map opens at latitude 0, longitude 0
        // until a location fix arrives.
        lat = intent.getDoubleExtra("wq_lat", 0);
        lon = intent.getDoubleExtra("wq_lon", 0);
        ruleId = intent.getLongExtra("rule_ID", 0l);
        address = intent.getStringExtra("address");
        // Copying here means a report made without fine-tuning sends the coordinate the screen was
        // opened with.
        tempLat = lat;
        tempLon = lon;
        LogUtil.yuE("经纬度" + lat + "==" + lon);
    }

    private void registerListener() {
        iv_weitiao.setOnClickListener(this);
        // Every fix from the service goes to bdLocationListener and from there to the presenter's
        // handLocationUp.
        locationService.registerListener(bdLocationListener);
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        locationService.start();
        waiqin_up_iv.setOnClickListener(this);
        waiqin_location_iv.setOnClickListener(this);
    }

    private void initView() {
        waiqin_up_mapView = findViewById(R.id.waiqin_up_mapView_wq);
        // Wraps the application-wide location service instance.
        locationService = new LocationService(MyApplication.getInstance().locationService);
        waiqin_up_time_tv = findViewById(R.id.waiqin_up_time_tv);
        et_input = findViewById(R.id.waiqin_et_input);
        activity_wai_qin_up = findViewById(R.id.activity_wai_qin_up);
        waiqin_recycler_view = findViewById(R.id.waiqin_recycler_view);
        waiqin_up_iv = findViewById(R.id.waiqin_up_iv);
        waiqin_location_iv = findViewById(R.id.waiqin_location_iv);
        tv_weitiao = findViewById(R.id.wai_qin_tv_weitiao);
        tv_weitiao_address = findViewById(R.id.wai_qin_tv_weitiao_address);
        iv_weitiao = findViewById(R.id.wai_qin_iv_weitiao);
        waiqin_recycler_view.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // baiduMap must be assigned before setMapStatus and setPoint, which both dereference it.
        baiduMap = waiqin_up_mapView.getMap();
        setMapStatus(lat, lon);
        setPoint(lat, lon);


    }

    /**
     * Removes the marker kept from the previous call, or from viewAddMarker, before adding a new
     * one, so repeated calls leave a single marker from this field.
     */
    private void setPoint(double latitude, double lontitude) {
        if (marker != null) {
            marker.remove();
        }
        LatLng point = new LatLng(latitude, lontitude);
        //构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.dingdian);
        //构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions()
                .position(point)
                .icon(bitmap);
        //在地图上添加Marker，并显示
        marker = (Marker) baiduMap.addOverlay(option);
    }

    /**
     * Jumps to the point at zoom 18 with no animation.
     */
    private void setMapStatus(double latitude, double lontitude) {
        LatLng cenpt = new LatLng(latitude, lontitude);
        //定义地图状态
        MapStatus mMapStatus = new MapStatus.Builder()
                .target(cenpt)
                .zoom(18)
                .build();
        //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        //改变地图状态
        baiduMap.setMapStatus(mMapStatusUpdate);
    }


    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        waiqin_up_mapView.onDestroy();
        // Stopping and unregistering here keeps location callbacks from reaching the presenter
        // after the activity is gone.
        if (locationService != null) {
            locationService.stop();
            locationService.unregisterListener(bdLocationListener);
        }
    }

    BDLocationListener bdLocationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            mpresenter.handLocationUp(bdLocation);
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wai_qin_iv_weitiao://设置微调坐标
                // Passes lat/lon, the last fix or start point, not the fine-tuned tempLat/tempLon.
                mpresenter.skipAddress(lat, lon);
                break;
            case R.id.waiqin_up_iv:
                String trim = et_input.getText().toString().trim();
                // A blank or all-whitespace reason is rejected with a toast and nothing is sent.
                if (TextUtils.isEmpty(trim)) {
                    showToast("请填写外勤事由后再上报!");
                    return;
                }
                // After a fine-tune, tempLat/tempLon can differ from lat/lon, and the fine-tuned
                // pair is the one sent.
                mpresenter.upCause(trim, address, tempLat, tempLon);
                break;
            case R.id.waiqin_location_iv:
                // Resets the presenter flag, then restarts the service so a fresh fix arrives
                // through bdLocationListener.
                mpresenter.setValue(false);
                locationService.start();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
         // Image picker results are matched on the result code first, then on request code 100
         // from onItemCllick.
         if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 100) {
                // The picker's selection replaces the list rather than adding to it, so only the
                // latest pick is shown and uploaded.
                images.clear();
                ArrayList<ImageItem> items = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                images.addAll(items);
                mpresenter.showPhotoData(waiqin_recycler_view, images);
                mpresenter.upPhoto(images);
            } else {
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
            }
        }else if (resultCode==200){
            // Result code 200 only replaces the address field; the label and map are left
            // unchanged.
            address=data.getStringExtra("address");
            LogUtil.yu("地址是"+address);
         }
        // This check is independent of the chain above, so it runs on the same result as well; it
        // needs both request 999 and result 1000.
        if (requestCode == 999 && resultCode == 1000) {
            double wlat = data.getDoubleExtra("wq_lat", 0);
            double wlon = data.getDoubleExtra("wq_lon", 0);
            // The field is updated here, so upCause reports this address with the fine-tuned
            // coordinates.
            address = data.getStringExtra("address");
            tv_weitiao_address.setText(address);
            // Clearing removes every overlay, including the marker and any info window, before the
            // new point is drawn.
            baiduMap.clear();
            baiduMap.hideInfoWindow();

            // lat/lon are left as they were, so tapping the bubble reopens AddressActivity at the
            // last fix rather than the fine-tuned point.
            tempLat = wlat;
            tempLon = wlon;
            LogUtil.yu("微调" + lat + "==" + lon+"地址"+address);

            //创建InfoWindow展示的view
            TextView textView = new TextView(WaiQinUpActivity.this);
            textView.setText(address);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(4, 4, 4, 4);
            textView.setBackgroundResource(R.drawable.qipao);
            // Tapping the bubble reopens the fine-tune screen under request 999, so its result
            // comes back through this same branch.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(WaiQinUpActivity.this, AddressActivity.class);
                    intent.putExtra("wq_lat", lat);
                    intent.putExtra("wq_lon", lon);
                    intent.putExtra("address", WaiQinUpActivity.this.address);
                    intent.putExtra("isweitiao", true);
                    startActivityForResult(intent, 999);
                }
            });
            //创建InfoWindow
            InfoWindow infoWindow = new InfoWindow(textView, new LatLng(wlat, wlon), -30);
            //显示InfoWindow
            baiduMap.showInfoWindow(infoWindow);

            //移动到上报借地
            setMapStatus(wlat, wlon);

            // Runs after the clear above, so the new marker is the only overlay besides the info
            // window.
            setPoint(wlat, wlon);

        } else if (requestCode == 1010 && resultCode == 1000) {
            // Request 1010 only redraws the label and map; the address field and tempLat/tempLon
            // are untouched, so the report is unaffected.
            double wLat = data.getDoubleExtra("wq_lat", 0.0);
            double wLon = data.getDoubleExtra("wq_lon", 0.0);
            // This local shadows the field; the field keeps its previous value.
            String address = data.getStringExtra("address");
            LogUtil.yu("看看微调"+requestCode+"=="+wLat+"=="+wLon+"地址"+address);
            tv_weitiao_address.setText(address);
            baiduMap.clear();
            baiduMap.hideInfoWindow();
            LatLng latLng = new LatLng(wLat,wLon);
            viewAddMarker(latLng);


            // The bubble view is built once and reused; later 1010 results only change its text.
            if (button == null) {
                button = new TextView(this);
                button.setBackgroundResource(R.drawable.qipao);
                button.setText(address);
                button.setGravity(Gravity.CENTER);
                button.setPadding(0, 0, 0, 16);
                button.setGravity(Gravity.CENTER);
                button.setPadding(0, 0, 0, 16);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(WaiQinUpActivity.this, AddressActivity.class);
                        intent.putExtra("wq_lat", lat);
                        intent.putExtra("isweitiao", true);
                        intent.putExtra("wq_lon", lon);
                        // Sends the local address captured when the bubble was first built, not
                        // the address field.
                        intent.putExtra("address", address);
                        startActivityForResult(intent, 999);
                    }
                });
            } else {
                button.setText(address);
            }
            //创建InfoWindow
            InfoWindow infoWindow = new InfoWindow(button, latLng, -30);
            //显示InfoWindow
            baiduMap.showInfoWindow(infoWindow);
        }
    }

    @Override
    public void onItemCllick(int position) {
        // The tapped position is not used; any item opens the picker under request 100.
        Intent intent = new Intent(WaiQinUpActivity.this, ImageGridActivity.class);
        startActivityForResult(intent, 100);
    }

    @Override
    public void upAnimateMapStatus(MyLocationData locData, MapStatusUpdate u, InfoWindow infoWindow, LatLng latLng, String address) {
        // Stores the fix as the current position but leaves tempLat/tempLon, so a fine-tuned
        // coordinate is kept for the report.
        lat = latLng.latitude;
        lon = latLng.longitude;
        // Clearing first removes the old marker and bubble before the new ones are added.
        baiduMap.clear();
        viewAddMarker(latLng);
        baiduMap.setMyLocationData(locData);
        // The second argument is the animation duration in milliseconds, so the move is almost
        // immediate.
        baiduMap.animateMapStatus(u, 18);

        // A null info window means no bubble is shown for this fix.
        if (infoWindow != null) {
            baiduMap.showInfoWindow(infoWindow);
        }
    }

    /**
     * Recentres at zoom 18, then adds a draggable marker that grows in, drawn at z-index 9, and
     * keeps it in marker so setPoint can remove it later.
     */
    public void viewAddMarker(LatLng latLng) {
        //定义地图状态
        MapStatus ms = new MapStatus.Builder()
                .target(latLng)
                .zoom(18)
                .build();
        //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
        MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(ms);
        //改变地图状态
        baiduMap.setMapStatus(u);
        option = new MarkerOptions().position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.dingdian))
                .zIndex(9).draggable(true);
        option.animateType(MarkerOptions.MarkerAnimateType.grow);
        marker = (Marker) (baiduMap.addOverlay(option));
    }


    @Override
    public void stopLocation(boolean isSuccess) {
        // A failed fix restarts the service to try again; a successful one stops it until the
        // relocate icon starts it again.
        if (!isSuccess) {
            locationService.start();
        }else {
            locationService.stop();
        }
    }

    @Override
    public void setAddress(String addrStr) {
        // The field set here is the address that upCause sends on the next report.
        this.address=addrStr;
        tv_weitiao_address.setText(addrStr);
    }

}
