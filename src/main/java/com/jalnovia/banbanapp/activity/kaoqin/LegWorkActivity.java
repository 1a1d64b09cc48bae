/*
 * Field-work report screen: it opens a Baidu map at the coordinates and address from the starting
 * intent, and lets the user fine-tune the spot, attach photos, pick an approver and submit a
 * reason. Positioning results from the shared location service go to
 * WaiQinPresenter.handleLocation, and the presenter can call back through the AddressMapView
 * methods to redraw the map, set the address or start and stop positioning. Two coordinate pairs
 * are kept: lat/lon follow the map position and seed the address picker, while reportLat/reportLon
 * are what submitSignOut sends. Child screens report back through onActivityResult, keyed by
 * request and result codes.
 */
package com.jalnovia.banbanapp.activity.kaoqin;

import android.content.Intent;
import android.graphics.Color;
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
import com.jalnovia.banbanapp.mvp.kaoqin.AddressMapView;
import com.jalnovia.banbanapp.mvp.presenter.WaiQinPresenter;
import com.jaeger.library.StatusBarUtil;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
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
import com.baidu.mapapi.model.LatLng;
import com.dalvevex.app.common.base.baseactivity.MvpActivity;
import com.dalvevex.app.common.bean.UserBean;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.mvp2.BasePresenter;
import com.dalvevex.app.common.utils.DateUtils;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.app.common.utils.ToastUtils;
import com.dalvevex.app.common.widget.BaseHead;
import com.dalvevex.app.map.LocationManager;
import com.dalvevex.app.map.LocationService;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.io.Serializable;
import java.util.ArrayList;

public class LegWorkActivity extends MvpActivity implements View.OnClickListener ,AddressMapView{
    private MapView mapView;
    private ImageView  uploadIv;
    private ImageView   locationIv;
    private RecyclerView imagesRecyclerView;
    /**
     * Obtained from mapView in initView, so every map call below assumes initView has already run.
     */
    private BaiduMap baiduMap;
    /**
     * Current map position: set from the intent, overwritten by updateAddressMap, and passed to
     * openAddressPicker and to AddressActivity from the bubble.
     */
    private double lat;
    private double lon;

    /**
     * Most recently added marker; addMarker removes it before replacing it, while showLocation
     * only replaces the reference and relies on its callers clearing the map first.
     */
    private Marker marker;
    private TextView timeTv;
    private EditText reasonEt;
    /**
     * Photos chosen in ImageGridActivity; this same list instance is handed to the presenter for
     * both the grid and the upload.
     */
    private ArrayList<ImageItem> images = new ArrayList<>();
    private LocationService locationService;

    private RelativeLayout rootLayout;
    private TextView weitiaoTv;
    private TextView addressTv;
    private ImageView weitiaoIconIv;
    private ImageView weitiaoIv;
    private TextView bubbleTv;
    private EditText unusedEt;
    private BaseHead headView;
    /**
     * Id of the chosen approver; 0 means none has been chosen, and the submit click refuses to
     * send in that case.
     */
    private long applyId=0;
    /**
     * Coordinates sent by submitSignOut; they start equal to the intent's lat/lon and change only
     * on a fine-tune result (request 999, result 1000).
     */
    private double reportLat;
    private double reportLon;
    private MarkerOptions markerOptions;
    private long ruleId;
    private LinearLayout unusedContainer;
    private LinearLayout unusedLayout;
    /**
     * Address text sent with the report; it is set from the intent, from setAddress, from a result
     * code of 200 and from a fine-tune result.
     */
    private String address;

    @Override
    public BasePresenter createPresenter() {
        // Every cast of presenter to WaiQinPresenter in this class depends on this factory
        // returning that type.
        return createWaiQinPresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The MapView needs the host's lifecycle forwarded to it; onPause and onDestroy do the
        // same.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    public WaiQinPresenter createWaiQinPresenter() {
        return new WaiQinPresenter(this);
    }


    @Override
    protected void onRightClickStart() {
        super.onRightClickStart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wai_qin_up);
        initTitle();
        // doIntent must run before initView, which centers the map on lat/lon. initView must
        // precede bindClickListeners because it fetches locationService. initData needs addressTv
        // and imagesRecyclerView from initView.
        doIntent();
        initView();
        bindClickListeners();
        initData();
    }


    private void initTitle() {
        StatusBarUtil.setTransparent(this);
        setLeftIconDefault(R.drawable.fanhui_zhuce_icon);
        setTitle("外勤上报");
        setTitleColorRes(Color.WHITE);

    }

    private void initData() {
        addressTv.setText(address);
        // The report time is taken once when the screen opens and is not refreshed afterwards.
        timeTv.setText(DateUtils.nowDateTime());
        ((WaiQinPresenter) presenter).showImageGrid(imagesRecyclerView,images);
    }


    private void doIntent() {
        Intent intent = getIntent();
        // Missing extras default to 0, which would center the map and place the marker at 0,0.
        lat = intent.getDoubleExtra("wq_lat", 0);
         lon = intent.getDoubleExtra("wq_lon", 0);
        ruleId = intent.getLongExtra("rule_ID",0);
        address = intent.getStringExtra("address");
        // The report coordinates start equal to the passed position until a fine-tune result
        // replaces them.
        reportLat=lat;
        reportLon=lon;
        LogUtils.logError("经纬度"+lat+"=="+lon);

    }


    private void bindClickListeners() {
        weitiaoIv.setOnClickListener(this);
        // The listener is registered before start so the first fix reaches the presenter;
        // onDestroy undoes both steps.
        locationService.addLocationListener(locationListener);
        locationService.setLocationOption(locationService.createDefaultOption());
        locationService.start();
        uploadIv.setOnClickListener(this);
        locationIv.setOnClickListener(this);
        findViewById(R.id.iv_add).setOnClickListener(this);
    }


    private void initView() {
        mapView = findViewById(R.id.waiqin_up_mapView_wq);
        locationService = LocationManager.getService();
        timeTv = findViewById(R.id.waiqin_up_time_tv);
        reasonEt = findViewById(R.id.waiqin_et_input);
        rootLayout = findViewById(R.id.activity_wai_qin_up);
        imagesRecyclerView = findViewById(R.id.waiqin_recycler_view);
        uploadIv = findViewById(R.id.waiqin_up_iv);
        locationIv = findViewById(R.id.waiqin_location_iv);
        weitiaoTv = findViewById(R.id.wai_qin_tv_weitiao);
        addressTv = findViewById(R.id.wai_qin_tv_weitiao_address);
        weitiaoIv = findViewById(R.id.wai_qin_iv_weitiao);
        headView = findViewById(R.id.head);
        imagesRecyclerView.setLayoutManager(new LinearLayoutManager(LegWorkActivity.this, LinearLayoutManager.HORIZONTAL, false));
        baiduMap = mapView.getMap();
        moveMapCenter(lat,lon);
        addMarker(lat,lon);
    }

    private void addMarker(double lat,double lon) {
        // Removing the previous marker keeps only one marker from this method on the map at a
        // time.
        if (marker != null) {
            marker.remove();
        }
        LatLng latLng=new LatLng(lat,lon);
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.drawable.dingdian);
        MarkerOptions markerOption = new MarkerOptions()
                .position(latLng)
                .icon(descriptor);
        marker = (Marker) baiduMap.addOverlay(markerOption);
    }

    private void moveMapCenter(double lat,double lon) {
        LatLng mapLocation = new LatLng(lat,lon);
        MapStatusUpdate mapStatusUpdate =
                MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(mapLocation)
                        .zoom(18f).build());
        baiduMap.setMapStatus(mapStatusUpdate);
    }

    /**
     * Each fix from the location service goes to the presenter, which may answer through the
     * AddressMapView callbacks further down.
     */
    BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            ((WaiQinPresenter) presenter).handleLocation(bdLocation);
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Stops positioning and detaches the listener so no further fix reaches the presenter
        // after the activity is gone.
        if (locationService != null) {
            locationService.stop();
            locationService.removeLocationListener(locationListener);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.wai_qin_iv_weitiao:
                ((WaiQinPresenter) presenter).openAddressPicker(lat,lon);
                break;
            case R.id.waiqin_up_iv:
                // The trimmed reason must be non-empty and an approver must be chosen; either
                // failure shows a toast and nothing is sent.
                String resaon = reasonEt.getText().toString().trim();
                if(TextUtils.isEmpty(resaon)){
                    showToast("请填写外勤事由后再上报!");
                    return;
                }
                if (applyId == 0) {
                    showToast(getString(R.string.approver_empty));
                    return;
                }
                ((WaiQinPresenter) presenter).submitSignOut(resaon,address,reportLat,reportLon,applyId);
                break;
            case R.id.waiqin_location_iv:
                ((WaiQinPresenter) presenter).setIsSuccess(false);
                locationService.start();
                break;
            case R.id.iv_add:
                // Opens the organisation picker to choose one approver; its answer returns with
                // request code 10003.
                RouteNavigator.OrgRouter.openOrgHome(this, getResources().getString(R.string.selectTheApprover), 1, false, null, 10003);
                break;
            default:
                break;
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Two separate if-chains follow: the first is keyed on the result code alone, the second
        // on request and result code together, so one result can be handled by both.
        super.onActivityResult(requestCode, resultCode, data);
        // Result RESULT_CODE_ITEMS with request 100 is the image picker started from setZoomLevel. The
        // selection replaces the previous images rather than appending, and the list is then shown
        // and uploaded.
        if(resultCode == ImagePicker.RESULT_CODE_ITEMS){
            if (data != null && requestCode == 100) {
                images.clear();
                images.addAll((ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items"));
                ((WaiQinPresenter) presenter).showImageGrid(imagesRecyclerView,images);
                ((WaiQinPresenter) presenter).uploadImages(images);
            } else {
                // This is reached when result RESULT_CODE_ITEMS arrives without data or for any request other
                // than 100.
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
            }
        }else if(resultCode==200){
            // A result code of 200 carries only a new address string; the map, the bubble and the
            // coordinates are left as they were.
            address = data.getStringExtra("address");
            LogUtils.logDebug("地址是"+address);
        }
        // Fine-tune result. reportLat/reportLon and the submitted address move. lat/lon stay as
        // they were, so the bubble reopens the picker from the earlier position.
        if (requestCode==999&&resultCode==1000){
            double  addreLat = data.getDoubleExtra("wq_lat", 0);
            double  addreLon = data.getDoubleExtra("wq_lon", 0);
             String  addressContent = data.getStringExtra("address");
            address = addressContent;
             addressTv.setText(addressContent);
            // clear drops every overlay, the marker included, before the bubble and a new marker
            // are drawn at the fine-tuned spot.
            baiduMap.clear();
            baiduMap.hideInfoWindow();
            reportLat=addreLat;
            reportLon=addreLon;
           LogUtils.logDebug("微调"+lat+"=="+lon+"地址"+addressContent);
            // A fresh bubble view is built on each fine-tune result; tapping it reopens
            // AddressActivity in fine-tune mode with the current address field.
            TextView textView = new TextView(this);
            textView.setText(addressContent);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(4, 4, 4, 4);
            textView.setBackgroundResource(R.drawable.qipao);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(LegWorkActivity.this, AddressActivity.class);
                    intent.putExtra("wq_lat", lat);
                    intent.putExtra("wq_lon", lon);
                    intent.putExtra("address", address);
                    intent.putExtra("isweitiao", true);
                    startActivityForResult(intent, 999);
                }
            });
            // The -30 is the bubble's vertical offset from the point it is anchored to.
            InfoWindow infoWindow=new InfoWindow(textView,new LatLng(addreLat,addreLon),-30);
            baiduMap.showInfoWindow(infoWindow);
            moveMapCenter(addreLat,addreLon);
            addMarker(addreLat,addreLon);
        }else if(requestCode==1010&&resultCode==1000){
              double  addreLat = data.getDoubleExtra("wq_lat", 0);
              double  addreLon = data.getDoubleExtra("wq_lon", 0);
              String addressContent = data.getStringExtra("address");
              LogUtils.logDebug("看看微调"+requestCode+"=="+addreLat+"=="+addreLon+"地址"+addressContent);
            // This result updates the shown address and the map, but not address or
            // reportLat/reportLon, so a submit after it still sends the earlier values.
            addressTv.setText(addressContent);
            baiduMap.clear();
            baiduMap.hideInfoWindow();
            LatLng position = new LatLng(addreLat, addreLon);
            showLocation(position);
            // The bubble view is created once and reused, and later results only change its text.
            // Its click listener is set at creation, so the address it passes is the one from that
            // first result.
            if (bubbleTv == null) {
                bubbleTv = new TextView(this);
                bubbleTv.setBackgroundResource(R.drawable.qipao);
                bubbleTv.setText(addressContent);
                bubbleTv.setGravity(Gravity.CENTER);
                bubbleTv.setPadding(0,0,0,16);
                bubbleTv.setGravity(Gravity.CENTER);
                bubbleTv.setPadding(0,0,0,16);
                bubbleTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                     Intent intent=new Intent(LegWorkActivity.this,AddressActivity.class);
                     intent.putExtra("wq_lat",lat);
                     intent.putExtra("isweitiao",true);
                     intent.putExtra("wq_lon",lon);
                     intent.putExtra("address",addressContent);
                     startActivityForResult(intent, 999);
                    }
                });
            } else {
                bubbleTv.setText(addressContent);
            }
            InfoWindow infoWindow = new InfoWindow(bubbleTv, position, -30);
            baiduMap.showInfoWindow(infoWindow);
        } else if (requestCode == 10003 && resultCode == RESULT_OK) {
            // The organisation picker returns a serializable list, and only its first user is
            // used.
            Serializable userBean = data.getSerializableExtra("data");
            if (userBean instanceof ArrayList) {
                ArrayList<UserBean> beans = (ArrayList<UserBean>) userBean;
                if (beans != null && beans.size() != 0) {
                    UserBean user = beans.get(0);
                    // Choosing oneself as approver is refused, and applyId keeps its previous
                    // value.
                    if (user.getUserId().longValue() == DalvevexPrefs.getUserId()) {
                        ToastUtils.showErrorToast("不能选择自己");
                        return;
                    }
                    headView.setHead(user.userIcon, user.nikeName);
                    // A non-zero id here is what lets the submit click pass its approver check.
                    applyId = user.userId;
                }
            }
        }
    }

    @Override
    public void setZoomLevel(int sampleSize) {
        // The presenter calls this to open the image picker; request code 100 routes the chosen
        // images back to onActivityResult.
        startActivityForResult(new Intent(LegWorkActivity.this, ImageGridActivity.class), 100);
    }
    @Override
    public void updateAddressMap(MyLocationData locationData, MapStatusUpdate mapStatusUpdate, InfoWindow infoWindow, LatLng latLng, String address) {
        // The new fix is tracked in lat/lon but reportLat/reportLon are left alone. clear removes
        // the earlier marker and bubble before showLocation redraws them.
        lat=latLng.latitude;
        lon=latLng.longitude;
        baiduMap.clear();
        showLocation(latLng);
        baiduMap.setMyLocationData(locationData);
        // The second argument of animateMapStatus is the animation duration in milliseconds.
        baiduMap.animateMapStatus(mapStatusUpdate,18);
        if (infoWindow != null) baiduMap.showInfoWindow(infoWindow);
    }


    public void showLocation(LatLng position) {
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(position).zoom(18f).build());
        baiduMap.setMapStatus(mapStatusUpdate);
        // The marker is draggable, grows in on appearance and sits at z-index 9. Both callers
        // clear the map first, so the old marker does not linger.
        markerOptions = new MarkerOptions()
                .position(position)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.dingdian))
                .zIndex(9)
                .draggable(true);
        markerOptions.animateType(MarkerOptions.MarkerAnimateType.grow);
        marker = (Marker) baiduMap.addOverlay(markerOptions);
    }

    @Override
    public void setLoading(boolean isBaiduError) {
        // false restarts positioning and true stops it.
        if (!isBaiduError){
            locationService.start();
        }else{
            locationService.stop();
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void setAddress(String addrStr) {
        // Updates both the shown address and the one that will be submitted.
        address=addrStr;
        addressTv.setText(addrStr);
    }
}
