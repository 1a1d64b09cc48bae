/*
 * Shows a Baidu map at the located position with a list of nearby places, so that a sign-in
 * location can be set for an attendance rule. The intent picks one of two modes. In edit mode a
 * GuizeListJson result bean is passed in, a right-hand title action is shown and the bottom button
 * is hidden. In creation mode the rule's name, times, weekdays and holiday flag come from the
 * previous screen. Location fixes flow from LocationService through locationListener into
 * SignRulePresenter, which calls back into updateLocation, showMarker and setLoading; every
 * handler here casts the presenter to SignRulePresenter. Picking staff comes back under request
 * code 10003 and saves the new rule.
 */
package com.jalnovia.banbanapp.activity.kaoqin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.adapter.kaoqin.PoiAddressAdapter;
import com.jalnovia.banbanapp.bean.kaoqin.GuizeListJson;
import com.jalnovia.banbanapp.bean.kaoqin.GuizeTime;
import com.jalnovia.banbanapp.custom.MoveView;
import com.jalnovia.banbanapp.mvp.kaoqin.RuleListView;
import com.jalnovia.banbanapp.mvp.presenter.SignRulePresenter;
import com.jaeger.library.StatusBarUtil;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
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
import com.baidu.mapapi.search.core.PoiInfo;
import com.dalvevex.app.common.base.baseactivity.MvpActivity;
import com.dalvevex.app.common.mvp2.BasePresenter;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.app.common.utils.StringUtils;
import com.dalvevex.app.map.LocationManager;
import com.dalvevex.app.map.LocationService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class KaoqinAddressActivity extends MvpActivity implements View.OnClickListener, TextView.OnEditorActionListener, RuleListView {

    private MapView mapView;

    private BaiduMap baiduMap;

    private MoveView moveView;

    private MarkerOptions markerOptions;

    private Marker marker;

    private LocationService locationService;

    private String city;

    private AutoCompleteTextView addressInput;

    private ImageView locationButton;

    private LinearLayout contentLayout;

    private PoiAddressAdapter addressAdapter;

    private ListView listView;

    private Button completeButton;

    /**
     * The fields from here through guizeList are filled only when frome_adapter is false; in edit
     * mode they stay null or false.
     */
    private String guizeName;

    private String signTime;

    private String signOutTime;

    private String tanxingTime;

    private String week;

    private boolean fading;

    private ArrayList<GuizeTime> guizeList;

    private boolean fromAdapter;

    /**
     * Filled only in edit mode, and passed to loadRule and modifyRule.
     */
    private GuizeListJson.DataBean.ResultBean guizeUpBean;

    /**
     * Read by the presenter through isRuleChecked. It is taken from the intent in edit mode and
     * cleared whenever the user starts a text search.
     */
    private boolean trueOrFalse;

    private LinearLayout addressLayout;

    private ArrayAdapter<String> suggestionAdapter = null;

    @Override
    public BasePresenter createPresenter() {
        return createAddressPresenter();
    }

    public SignRulePresenter createAddressPresenter() {
        return new SignRulePresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The Baidu MapView has to receive the activity's resume and pause calls; onDestroy
        // forwards destroy the same way.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kaoqin_address);
        initTitle();
        // doIntent must run before initData, which chooses the mode from fromAdapter, and initView
        // must run before initListener, which uses locationService.
        doIntent();
        initView();
        initListener();
        initData();
    }

    private void initTitle() {
        setTitle(getString(R.string.kaoqin_guize));
        setTitleColor2("#ffffff");
        setLeftIconDefault(R.drawable.fanhui_zhuce_icon);
        StatusBarUtil.setTransparent(this);
    }

    private void doIntent() {
        Intent intent = getIntent();
        fromAdapter = intent.getBooleanExtra("frome_adapter", false);
        if (fromAdapter) {
            trueOrFalse = intent.getBooleanExtra("trueorfalse", false);
            guizeUpBean = (GuizeListJson.DataBean.ResultBean) intent.getSerializableExtra("guize_upbean");
        } else {
            guizeList = (ArrayList<GuizeTime>) intent.getSerializableExtra("listobj");
            guizeName = intent.getStringExtra("guize_name");
            signTime = intent.getStringExtra("sign_time");
            signOutTime = intent.getStringExtra("sign_out_time");
            tanxingTime = intent.getStringExtra("tanxing_time");
            week = intent.getStringExtra("week");
            fading = intent.getBooleanExtra("fading", false);
            LogUtils.logDebug(guizeName + "=" + signTime + "=" + signOutTime + "=" + tanxingTime + "=" + week + "=" + fading);

        }

    }

    private void initView() {
        mapView = findViewById(R.id.address_weitiao_mv);
        moveView = findViewById(R.id.kaoqin_address_move_view);
        addressInput = findViewById(R.id.address_et_input);
        locationButton = findViewById(R.id.address_location_button);
        addressLayout = findViewById(R.id.kaoqin_address_ll);
        contentLayout = findViewById(R.id.contentt);
        completeButton = findViewById(R.id.kaoqin_address_btn_wc);
        listView = findViewById(R.id.kaoqin_address_listview);
        baiduMap = mapView.getMap();
        locationService = LocationManager.getService();
    }

    private void initListener() {
        locationService.addLocationListener(locationListener);
        // The default option is set before start so that the first request already uses it.
        locationService.setLocationOption(locationService.createDefaultOption());
        locationService.start();
        locationButton.setOnClickListener(this);
        completeButton.setOnClickListener(this);
        addressInput.setOnEditorActionListener(this);
        addressLayout.setOnClickListener(this);
    }

    private void initData() {
        ((SignRulePresenter) presenter).initData();
        if (fromAdapter) {
            setRightText(getString(R.string.complete));
            setRightTextColorDefault("#2886FF");
            // In edit mode the title's right text replaces the bottom button, and
            // onRightClickStart submits the change.
            completeButton.setVisibility(View.GONE);
            ((SignRulePresenter) presenter).loadRule(guizeUpBean, listView);
        }
    }

    /**
     * Built as a field initializer, so it exists before onCreate registers it and is the same
     * instance that onDestroy removes.
     */
    BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            SignRulePresenter presenter = (SignRulePresenter) KaoqinAddressActivity.this.presenter;
            // Each fix goes to the presenter, which then calls updateLocation or setLoading on
            // this view.
            presenter.onLocationChanged(bdLocation);
        }
    };

    @Override
    public ListView getListView() {
        return listView;
    }

    @Override
    public void showMarker(LatLng latLng) {
        // Centres the camera on the point at zoom level 18 before the marker is added.
        MapStatusUpdate status = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(latLng).zoom(18).build());
        baiduMap.setMapStatus(status);
        markerOptions = new MarkerOptions().position(latLng).icon(
                BitmapDescriptorFactory.fromResource(R.drawable.dingdian)).zIndex(9).draggable(true);
        markerOptions.animateType(MarkerOptions.MarkerAnimateType.grow);
        // Each call adds another overlay. Earlier markers stay on the map until baiduMap.clear
        // runs, as it does in the relocate button handler.
        marker = (Marker) baiduMap.addOverlay(markerOptions);
    }

    @Override
    public void updateLocation(MyLocationData locationData, MapStatusUpdate status, InfoWindow infoWindow, LatLng locationPoint, String city) {
        // showMarker has already moved the camera; the animated update then applies the status
        // that the presenter built.
        showMarker(locationPoint);
        baiduMap.setMyLocationData(locationData);
        baiduMap.animateMapStatus(status, 18);
        // The info window is optional, and null skips it.
        if (infoWindow != null) {
            baiduMap.showInfoWindow(infoWindow);
        }
        this.city = city;
    }

    @Override
    public void setLoading(boolean requestLocation) {
        // The input is enabled again either way. true stops further fixes; false clears the
        // presenter's success flag and restarts location so that another fix is requested.
        addressInput.setEnabled(true);
        if (requestLocation) {
            locationService.stop();
        } else {
            SignRulePresenter presenter = (SignRulePresenter) this.presenter;
            presenter.setSuccess(false);
            locationService.start();
        }
    }

    @Override
    public void showPoiList(List<PoiInfo> poiInfoList) {
        // The first list creates the adapter, and later lists reuse it through setData.
        if (addressAdapter == null) {
            addressAdapter = new PoiAddressAdapter(this, poiInfoList, false);
        } else {
            addressAdapter.setData(poiInfoList);
        }
    }

    @Override
    public void setRuleName(String name) {
        // An empty name leaves the current input unchanged. Otherwise the cursor is placed at the
        // end of the new text.
        if (!StringUtils.isEmpty(name)) {
            addressInput.setText(name);
            addressInput.setSelection(name.length());
        }
    }

    @Override
    public GuizeListJson.DataBean.ResultBean getSelectedRule() {
        return guizeUpBean;
    }

    @Override
    public boolean isRuleChecked() {
        return trueOrFalse;
    }

    @Override
    protected void onRightClickStart() {
        super.onRightClickStart();
        SignRulePresenter presenter = (SignRulePresenter) this.presenter;
        // Sends the rule that came with the intent back through the presenter.
        presenter.modifyRule(guizeUpBean);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.address_location_button:
                // Removes every overlay, including old markers and info windows, then asks for a
                // fresh fix and runs presenter.initData again.
                baiduMap.clear();
                SignRulePresenter presenter = (SignRulePresenter) this.presenter;
                presenter.setSuccess(false);
                locationService.start();
                presenter.initData();
                break;

            case R.id.kaoqin_address_btn_wc:
                SignRulePresenter signRulePresenter = (SignRulePresenter) this.presenter;
                // Creation path: passes along the values received from the previous screen.
                signRulePresenter.checkSignPlaces(guizeName, signTime, signOutTime, tanxingTime, week, fading, guizeList);
                break;

            case R.id.kaoqin_address_ll:
                SignRulePresenter rulePresenter = (SignRulePresenter) this.presenter;
                rulePresenter.showProjectPicker(listView);
                break;

            default:
                break;
        }
    }

    @Override
    public void clearRuleSelection() {
        // Opens the organisation picker with request code 10003; its result comes back through
        // onActivityResult.
        RouteNavigator.OrgRouter.openOrgHome(this, getString(R.string.selectAttendanceStatisticans), 2, true, null, 10003);
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Only the search action starts a lookup. It passes the trimmed input and clears
        // trueOrFalse, so isRuleChecked then reports false. Every editor action is reported as
        // handled.
        if (i == EditorInfo.IME_ACTION_SEARCH) {
            trueOrFalse = false;
            SignRulePresenter presenter = (SignRulePresenter) this.presenter;
            presenter.startActivity(addressInput.getText().toString().trim());
            return true;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // Tears down in this order: the map view, then location updates and the listener, then
        // overlays, then the presenter, and finally super.
        mapView.onDestroy();
        if (locationService != null) {
            locationService.stop();
            locationService.removeLocationListener(locationListener);
        }
        if (baiduMap != null) {
            baiduMap.clear();
        }
        SignRulePresenter presenter = (SignRulePresenter) this.presenter;
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 with result 200 means an address was picked, and it goes to the presenter
        // along with the list view. Request code 10003 is the staff picker opened by
        // clearRuleSelection.
        if (requestCode == 2 && resultCode == 200) {
            SignRulePresenter rulePresenter = (SignRulePresenter) presenter;
            rulePresenter.onAddressPicked(listView, data);
        } else if (data != null && requestCode == 10003 && resultCode == Activity.RESULT_OK) {
            Serializable serializable = data.getSerializableExtra("data");
            // Only an ArrayList under "data" is accepted; a missing extra or any other type saves
            // nothing.
            if (serializable != null && serializable instanceof ArrayList) {
                ArrayList choosedMembers = (ArrayList) serializable;
                SignRulePresenter signPresenter = (SignRulePresenter) presenter;
                // The argument order here starts with signTime, whereas checkSignPlaces starts
                // with guizeName.
                signPresenter.saveNewRule(signTime, signOutTime, guizeName, week, tanxingTime, fading, guizeList, choosedMembers);
            }
        }

    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {

    }

}
