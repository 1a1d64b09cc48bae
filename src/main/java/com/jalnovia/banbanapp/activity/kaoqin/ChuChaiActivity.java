/*
 * Collects a request with a start and end time, a location, a text reason, selected people and
 * images, and sends the reason and location through the presenter when the title's right icon is
 * pressed. The map is centred on the coordinates passed in the intent, with one marker. Start and
 * end get default values in initData and change when showDateResult is called for the time
 * pickers. The address screen and the image picker both return through onActivityResult, where
 * selected users are turned into Node items for the person list, and getStartTime and getEndTime
 * expose the trimmed text of the two time fields.
 */
package com.jalnovia.banbanapp.activity.kaoqin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.custom.treeview.Node;
import com.jalnovia.banbanapp.mvp.kaoqin.DateRangeView;
import com.jalnovia.banbanapp.mvp.presenter.OutWorkPresenter;
import com.jaeger.library.StatusBarUtil;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.dalvevex.app.common.base.baseactivity.MvpActivity;
import com.dalvevex.app.common.bean.UserBean;
import com.dalvevex.app.common.utils.DateUtils;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChuChaiActivity extends MvpActivity<DateRangeView, OutWorkPresenter> implements View.OnClickListener,DateRangeView {
    private LinearLayout startLayout;
    private LinearLayout endLayout;
    private TextView startTimeView;
    private TextView endTimeView;
    private EditText locationEdit;
    private LinearLayout locationLayout;
    private LinearLayout selectLayout;
    private EditText inputEdit;
    private MapView mapView;
    private BaiduMap baiduMap;
    private RecyclerView recyclerView,personRecyclerView;
    private Marker marker;
    //拍照等图片
    private ArrayList<ImageItem> images = new ArrayList<>();
    /**
     * Shared by the image picker and the address screen; result codes tell their results apart in
     * onActivityResult.
     */
    private static final int REQUEST_CODE = 100;
    private String title,address;
    /**
     * Coordinates from the intent, 0 when absent; passed on unchanged to the address screen.
     */
    private double lat,lon;

    @Override
    public OutWorkPresenter createPresenter() {
        return new OutWorkPresenter(this);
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
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chu_chai);
        // doIntent must run before initTitle, which shows the title extra, and initView must run
        // before initData, which needs baiduMap.
        doIntent();
        initTitle();
        initView();
        initData();
        initListeners();
    }

    private void doIntent() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        lat = intent.getDoubleExtra("wq_lat", 0);
        lon = intent.getDoubleExtra("wq_lon", 0);
    }

    private void initTitle() {
        setTitle(title);
        setTitleColorRes(Color.WHITE);
        setLeftIconDefault(R.drawable.fanhui_zhuce_icon);
        setRightIcon(R.drawable.shangchuan);
        StatusBarUtil.setTransparent(this);
    }

    private void initView() {
        mapView = findViewById(R.id.chuchai_mapview);
        startLayout = findViewById(R.id.chu_chai_ll_start);
        endLayout = findViewById(R.id.chu_chai_ll_end);
        startTimeView = findViewById(R.id.chu_chai_tv_start);
        endTimeView = findViewById(R.id.chu_chai_tv_end);
        locationEdit = findViewById(R.id.chu_chai_tv_location);
        findViewById(R.id.chu_chai_tv_map).setOnClickListener(this);
        locationLayout = findViewById(R.id.chu_chai_ll_location);
        personRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_ren);
        selectLayout = findViewById(R.id.chu_chai_ll_select);
        inputEdit = findViewById(R.id.chu_chai_et_input);
        recyclerView = findViewById(R.id.chu_chai_recycler_view);
        baiduMap = mapView.getMap();
        personRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    }

    private void initData() {
        // Runs even with no coordinates in the intent; then both are 0, and the map centres on 0,0
        // with a marker there.
        moveMap(lat, lon);
        //显示图片的配置
        presenter.setupImageGrid(recyclerView,images);
        // Start defaults to DateUtils.nowFormatted and end to DateUtils.dayOffsetWithPattern with
        // an offset of 1, both in the yyyy-MM-dd HH:mm pattern.
        startTimeView.setText(DateUtils.nowFormatted("yyyy-MM-dd HH:mm"));
        endTimeView.setText(DateUtils.dayOffsetWithPattern(1, "yyyy-MM-dd HH:mm"));
    }
    private void initListeners() {
        startLayout.setOnClickListener(this);
        endLayout.setOnClickListener(this);
        selectLayout.setOnClickListener(this);
    }

    /**
     * Unlike moveMap in the appeal screen, this also draws the marker, so every recentring redraws
     * it.
     */
    private void moveMap(double wq_lat, double wq_lon) {
        LatLng ll = new LatLng(wq_lat, wq_lon);
        MapStatusUpdate update = MapStatusUpdateFactory
                .newMapStatus(new MapStatus.Builder().target(ll).zoom(18.0f)
                        .build());
        baiduMap.setMapStatus(update);
        drawMarker(wq_lat,wq_lon);
    }
    /**
     * Removes the previous marker first, so only one marker drawn here stays on the map.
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

    @Override
    protected void onRightClickStart() {
        super.onRightClickStart();
        // Passes the trimmed reason and location text, with no checks of its own before handing
        // them to the presenter.
        presenter.submitLeave(inputEdit.getText().toString().trim(),locationEdit.getText().toString().trim());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.chu_chai_tv_map:
                Intent intent = new Intent(this,AddressActivity.class);
                intent.putExtra("isfrom_chuchai",true);
                intent.putExtra("wq_lat",lat);
                intent.putExtra("wq_lon",lon);
                // This shares request code 100 with the image picker. onActivityResult tells them
                // apart only by result code: 200 for an address, RESULT_CODE_ITEMS for images.
                startActivityForResult(intent,100);
                break;
            case R.id.chu_chai_ll_start://开始时间
                // true targets the start field and false the end field, matching the isStartDate
                // flag of showDateResult.
                presenter.showTimePicker(true);
                break;
            case R.id.chu_chai_ll_end://结束时间
                presenter.showTimePicker(false);
                break;
            case R.id.chu_chai_ll_select://选择人员
                RouteNavigator.OrgRouter.openOrgHome(this, getString(R.string.selectTheApprover),1, true, null, 10003);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //添加图片返回
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE) {
                images.clear();
                ArrayList<ImageItem> imageItems = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                images.addAll(imageItems);
                //显示图片的配置
                presenter.setupImageGrid(recyclerView,images);
                presenter.uploadImages(images);
            } else {
                Toast.makeText(ChuChaiActivity.this, "没有数据", Toast.LENGTH_SHORT).show();
            }
        } else if (resultCode == 200) {
            // Any result with code 200 is taken as an address, whatever request started it.
            address = data.getStringExtra("address");
            locationEdit.setText(address);
        } else if(data!=null&&requestCode==10003&&resultCode== Activity.RESULT_OK){
            Serializable serializable = data.getSerializableExtra("data");
            if(serializable!=null&&serializable instanceof ArrayList){
                ArrayList<UserBean> list = (ArrayList<UserBean>) serializable;
                List<Node> nodeList = new ArrayList<>();
                Node node;
                // Every returned user becomes a Node built from the user id, org name and user
                // name, then given phone and icon. intValue keeps only the low 32 bits of the id,
                // so ids outside int range wrap.
                for (UserBean bean : list) {
                    node = new Node(bean.getUserId().intValue(),0,bean.getOrgName(),bean.getUserName());
                    node.setUserId(bean.getUserId().intValue());
                    node.setPhone(bean.getUserPhone());
                    node.setPhotoUrl(bean.getUserIcon());
                    nodeList.add(node);
                }
                presenter.setTreeData(nodeList, personRecyclerView);
            }
        }
    }

    @Override
    public void setMaxDays(int maxDays) {
        // Opens the image picker with REQUEST_CODE, which is matched together with result code
        // RESULT_CODE_ITEMS.
        startActivityForResult(new Intent(this, ImageGridActivity.class), 100);
    }

    @Override
    public void showDateResult(boolean isStartDate, String dateStr) {
        if (isStartDate){
            startTimeView.setText(dateStr);
        }else {
            endTimeView.setText(dateStr);
        }
    }

    @Override
    public String getStartTime() {
        // Returns the trimmed field text, which holds the initData default until showDateResult
        // replaces it.
        return startTimeView.getText().toString().trim();
    }

    @Override
    public String getEndTime() {
        return endTimeView.getText().toString().trim();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
