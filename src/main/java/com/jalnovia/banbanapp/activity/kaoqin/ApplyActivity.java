/*
 * Lets the user appeal one day's attendance result for either the sign-in or the sign-out side,
 * chosen by the is_sign extra. onCreate reads the intent into fields, binds views, starts location
 * updates and fills the screen. Each location fix goes to onLocationReceived, which hands it to
 * the presenter; the presenter reaches back through the MapLocationView methods to move the map,
 * pause or resume updates, or open the image picker. Approver, copy recipient, address and images
 * come back through onActivityResult. The title's right button checks the reason and the approver
 * before the appeal is sent through the presenter.
 */
package com.jalnovia.banbanapp.activity.kaoqin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.location.LocationListener;
import com.jalnovia.banbanapp.mvp.kaoqin.MapLocationView;
import com.jalnovia.banbanapp.mvp.presenter.AttendanceAppealPresenter;
import com.jaeger.library.StatusBarUtil;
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
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.dalvevex.app.common.base.baseactivity.MvpActivity;
import com.dalvevex.app.common.bean.UserBean;
import com.dalvevex.app.common.utils.DateUtils;
import com.dalvevex.app.common.utils.ToastUtils;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.app.common.widget.BaseHead;
import com.dalvevex.app.map.LocationService;
import com.dalvevex.app.map.LocationManager;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class ApplyActivity extends MvpActivity<MapLocationView, AttendanceAppealPresenter> implements View.OnClickListener,LocationListener.LocationCallback ,MapLocationView{
    private TextView timeView,yuTimeView;
    private MapView mapView;
    private BaiduMap baiduMap;
    private TextView reserveLabel;
    private TextView currentTimeView,currentLabel;
    private EditText locationEdit;
    private TextView mapLink;
    private LinearLayout locationLayout;
    private BaseHead approverHead;
    private ImageView approverAddIcon;
    private LinearLayout approverLayout;
    private BaseHead copyHead;
    private ImageView copyAddIcon;
    private LinearLayout copyLayout;
    private EditText caseEdit;
    private Marker marker;
    /**
     * True when the appeal concerns the sign-in; false selects the sign-out labels, the rule time
     * and submit types 5 and 2.
     */
    private boolean isSignIn;
    /**
     * Recorded coordinates from the intent, 0 when none was passed; updateMarkers later overwrites
     * them with each location fix.
     */
    private double lat,lon;
    private String signTime,signOutTime,address;
    private RecyclerView recyclerView;
    private LocationService locationService;
    private LocationListener locationListener;
    //拍照等图片
    private ArrayList<ImageItem> images = new ArrayList<>();
    private TextView statusView;
    /**
     * doIntent may set this to null when the date extra is absent. TextUtils.isEmpty treats null
     * like the empty string, so both fall back to today's date on screen and to the full date-time
     * pattern on submit.
     */
    private String  time = "";
    private String ruleTime;

    @Override
    public AttendanceAppealPresenter createPresenter() {
        return new AttendanceAppealPresenter(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * Both stay 0 until a user is picked in onActivityResult. Submit refuses an unset approver but
     * sends copyUserId even when it is still 0.
     */
    private long approverUserId,copyUserId;
    /**
     * A record id of 0 means no attendance record exists for that side, so submit sends ruleId and
     * a time string instead of the record id.
     */
    private long signRecordId,signOutRecordId,ruleId;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_apply);
        // Order matters: initData reads fields set by doIntent and views bound by initView, and
        // initListeners needs the location service fetched in initView.
        initTitle();
        doIntent();
        initView();
        initListeners();
        initData();
    }

    private void initData() {
        // Shows the date extra when present, otherwise today's date.
        if (TextUtils.isEmpty(time)){
            timeView.setText(DateUtils.todayDate());
        }else {
            timeView.setText(time);
        }
        presenter.setupImageGrid(recyclerView,images);
        if (isSignIn){
            reserveLabel.setText("上班时间");
            yuTimeView.setText(signTime);
            currentLabel.setText("签到时间");
            // Counts as not signed only when both coordinates are 0 and the address extra is
            // exactly the empty string.
            if (lat == 0 && lon == 0 && "".equals(address)){
              currentTimeView.setText("未签到");
            }else {
                currentTimeView.setText(signOutTime);
            }
            if ("".equals(signOutTime) || signOutTime == null) {
                statusView.setText("未签到");
            }else {
                statusView.setText("迟到");
            }
        }else {
            reserveLabel.setText("下班时间");
            yuTimeView.setText(ruleTime);
            currentLabel.setText("签退时间");
            if (lat == 0 && lon == 0 && "".equals(address)){
                currentTimeView.setText("未签退");
            }else {
                currentTimeView.setText(signOutTime);
            }
            if ("".equals(signOutTime) || signOutTime == null) {
                statusView.setText("未签退");
            }else {
                statusView.setText("早退");
            }
        }
        // The recorded point is drawn only when both coordinates are non-zero; any later location
        // fix replaces it through updateMarkers.
        if (lat != 0 && lon != 0){
            moveMap(lat, lon);
            drawMarker(lat, lon);
        }
    }

    private void doIntent() {
        Intent intent = getIntent();
        lat = intent.getDoubleExtra("wq_lat",0);
        lon = intent.getDoubleExtra("wq_lon",0);
        address = intent.getStringExtra("address");
        isSignIn = intent.getBooleanExtra("is_sign",false);
        signTime = intent.getStringExtra("sign_time");
        ruleTime = intent.getStringExtra("sign_guize_time");
        signOutTime = intent.getStringExtra("sign_out_time");
        signRecordId = intent.getLongExtra("signrecordid",0);
        signOutRecordId = intent.getLongExtra("signoutrecordid",0);
        // Keeps only the second space-separated field, so a date-plus-time value is cut to its
        // time part; a value with no space is kept whole.
        if (signOutTime != null && signOutTime.contains(" ")) {
            String[] array = signOutTime.split(" ");
            signOutTime = array[1];
        }
        // ruleId is only sent when a record is missing, so it stays 0 when both record ids are
        // set.
        if (signRecordId == 0 || signOutRecordId == 0) {
            ruleId = intent.getIntExtra("rule_ID", 0);
        }
        time = intent.getStringExtra("date");
    }

    private void initTitle() {
        setLeftIconDefault(R.drawable.fanhui_zhuce_icon);
        setTitle(getString(R.string.complain));
        setTitleColorRes(Color.WHITE);
        setRightText(getString(R.string.ok));
        setTopLineVisible(false);
        StatusBarUtil.setTransparent(this);
    }
    /**
     * Removes the previous marker first, so at most one marker drawn here is on the map at a time.
     */
    private void drawMarker(double wq_lat, double wq_lon) {
        // 先清除图层
        if (marker != null){
            marker.remove();
        }
        // 定义Maker坐标点
        LatLng point = new LatLng(wq_lat, wq_lon);
        // 构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.dingdian);
        // 构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
        // 在地图上添加Marker，并显示
        marker = (Marker) baiduMap.addOverlay(option);
    }

    /**
     * Centres the map on the point at a fixed zoom of 18 without drawing anything.
     */
    private void moveMap(double wq_lat, double wq_lon) {
        LatLng ll = new LatLng(wq_lat, wq_lon);
        MapStatusUpdate update = MapStatusUpdateFactory
                .newMapStatus(new MapStatus.Builder().target(ll).zoom(18.0f)
                        .build());
        baiduMap.setMapStatus(update);
    }

    private void initView() {
        timeView = findViewById(R.id.apply_time_tv);
        mapView = findViewById(R.id.apply_mapview);
        baiduMap = mapView.getMap();
        yuTimeView = (TextView) findViewById(R.id.apply_tv_yu_time);
        reserveLabel = findViewById(R.id.apply_tv_yuding);
        currentTimeView = findViewById(R.id.apply_tv_current_time);
        currentLabel = (TextView) findViewById(R.id.apply_tv_current);
        locationEdit = findViewById(R.id.apply_tv_location);
        mapLink = findViewById(R.id.apply_tv_map);

        locationLayout = findViewById(R.id.chu_chai_ll_location);
        approverHead = findViewById(R.id.apply_head);
        approverAddIcon = findViewById(R.id.apply_add_head);
        approverLayout = findViewById(R.id.apply_ll_sp);
        copyHead = findViewById(R.id.apply_cs_head);
        copyAddIcon = findViewById(R.id.apply_csadd_head);
        copyLayout = findViewById(R.id.apply_ll_cs);
        caseEdit = findViewById(R.id.apply_edit_case);
        recyclerView = findViewById(R.id.apply_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        statusView = findViewById(R.id.apply_tv_current_status);

        // Location updates do not start here; initListeners registers the listener and then starts
        // the service.
        locationService = LocationManager.getService();
    }

    private void initListeners() {
        locationLayout.setOnClickListener(this);
        approverLayout.setOnClickListener(this);
        copyLayout.setOnClickListener(this);
        // The listener is registered and the option set before start, so fixes reach
        // onLocationReceived; onDestroy removes this same listener.
        locationListener = new LocationListener();
        locationListener.setCallback(this);
        locationService.addLocationListener(locationListener);
        locationService.setLocationOption(locationService.createDefaultOption());
        locationService.start();
    }

    @Override
    protected void onRightClickStart() {
        super.onRightClickStart();
        // Checks run in order: an empty reason after trimming stops first, then a missing
        // approver, and nothing is sent if either fails.
        String reason = caseEdit.getText().toString().trim();
        if (TextUtils.isEmpty(reason)) {
            Toast.makeText(ApplyActivity.this, "申诉理由为空!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (approverUserId == 0){
            ToastUtils.showErrorToast("请选择审批人");
            return;
        }
        // With no record for the chosen side, ruleId is sent with type 4 for sign-in or 5 for
        // sign-out, plus a time string. With a record, the record id is sent with type 1 or 2 and
        // no time. For example, isSignIn true, signRecordId 0 and a date extra give type 4 and the
        // DateUtils result followed by " 00:00:00".
        if (isSignIn) {
            if (signRecordId == 0) {
                if (!TextUtils.isEmpty(time)) {
                    presenter.submitComplaint(ruleId, null, reason, null,
                            approverUserId, copyUserId, (byte) 4, DateUtils.nowFormatted(time) + " 00:00:00");
                } else {
                    presenter.submitComplaint(ruleId, null, reason, null,
                            approverUserId, copyUserId, (byte) 4, DateUtils.nowFormatted("yyyy-MM-dd HH:mm:ss"));
                }
            } else {
                presenter.submitComplaint(null, null, reason, signRecordId,
                        approverUserId, copyUserId, (byte) 1, null);
            }
        } else {
            if (signOutRecordId == 0) {
                if (!TextUtils.isEmpty(time)) {
                    presenter.submitComplaint(ruleId, null, reason, null,
                            approverUserId, copyUserId, (byte) 5, DateUtils.nowFormatted(time) + " 00:00:00");
                } else {
                    presenter.submitComplaint(ruleId, null, reason, null,
                            approverUserId, copyUserId, (byte) 5, DateUtils.nowFormatted("yyyy-MM-dd HH:mm:ss"));
                }
            } else {
                presenter.submitComplaint(null, null, reason, signOutRecordId,
                        approverUserId, copyUserId, (byte) 2, null);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Request code 10002 is never checked on return; the address is picked up by result
            // code 200 alone.
            case R.id.chu_chai_ll_location://定位
                Intent intent = new Intent(this,AddressActivity.class);
                intent.putExtra("isfrom_chuchai",true);
                startActivityForResult(intent,10002);
                break;
            case R.id.apply_ll_sp: //审批人
                // Request code 10003 routes the returned user to the approver slot, and 10004
                // routes it to the copy slot.
                RouteNavigator.OrgRouter.openOrgHome(this, getString(R.string.selectTheApprover),1, false, null, 10003);

                break;
            case R.id.apply_ll_cs: //抄送人
                RouteNavigator.OrgRouter.openOrgHome(this, getString(R.string.selectTheReader), 1, false, null, 10004);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //添加图片返回
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 100) {
                // The picker result replaces the list rather than appending to it. The grid is
                // then rebuilt and the full list uploaded.
                images.clear();
                ArrayList<ImageItem> imageItems = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                images.addAll(imageItems);
                //显示图片的配置
                presenter.setupImageGrid(recyclerView,images);
                presenter.uploadImages(images);
            } else {
                Toast.makeText(ApplyActivity.this, "没有数据", Toast.LENGTH_SHORT).show();
            }
        } else if (resultCode == 200) {
            address = data.getStringExtra("address");
            locationEdit.setText(address);
            LogUtils.logDebug("地址是"+address);
        }else if(data!=null&&requestCode==10003&&resultCode== Activity.RESULT_OK){
            handleSelectedUser(data,true);
        }else if(data!=null&&requestCode==10004&&resultCode== Activity.RESULT_OK){
            handleSelectedUser(data,false);
        }
    }

    /**
     * Only the first user in the returned list is kept. An extra that is missing or not an
     * ArrayList leaves the current selection unchanged.
     */
    private void handleSelectedUser(Intent data,boolean isApprover) {
        Serializable extra = data.getSerializableExtra("data");
        if(extra!=null&&extra instanceof ArrayList){
            ArrayList list = (ArrayList) extra;
            Iterator iterator = list.iterator();
            if(iterator.hasNext()){
                UserBean bean = (UserBean) iterator.next();
                if(isApprover){
                    approverUserId = bean.getUserId();
                    approverHead.setImgHead(bean.getUserIcon());
                }else{
                    copyUserId = bean.getUserId();
                    copyHead.setImgHead(bean.getUserIcon());
                }
            }
        }
    }

    @Override
    public void setZoomLevel(int zoomLevel) {
        // Opens the image picker with request code 100. Its RESULT_CODE_ITEMS result replaces the whole image
        // list.
        startActivityForResult(new Intent(this, ImageGridActivity.class), 100);
    }

    @Override
    public void setLoading(boolean loading) {
        // A loading state stops location updates and leaving it restarts them, so no fixes are
        // delivered while loading is on.
        if(loading){
            locationService.stop();
        }else{
            locationService.start();
        }
    }

    @Override
    public void updateMarkers(MyLocationData data, MapStatusUpdate update, InfoWindow mInfoWindow, LatLng latLng) {
        // Overwrites the recorded coordinates with the fix, so the marker from initData is
        // replaced by the current position; of the parameters only latLng and the info window are
        // read.
        lat = latLng.latitude;
        lon = latLng.longitude;
        // 显示气泡
        if (mInfoWindow != null){
            baiduMap.showInfoWindow(mInfoWindow);
        }
        moveMap(lat, lon);
        drawMarker(lat, lon);
    }

    @Override
    public void onLocationReceived(BDLocation location) {
        // Each fix is forwarded to the presenter unchanged; this activity draws only when
        // updateMarkers is called.
        presenter.onLocationReceived(location);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        baiduMap.clear();
        // Removing the listener stops the service from calling back into this destroyed activity;
        // the service itself is not stopped here.
        if (locationService != null){
            locationService.removeLocationListener(locationListener);
        }
    }
}
