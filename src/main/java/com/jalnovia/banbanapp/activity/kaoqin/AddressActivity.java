/*
 * Lets the user pick a location on a Baidu map and confirm it from the title bar's right-hand
 * button. The point can come from the device position, a keyword search or an address list. The
 * activity is the view half of an MVP pair: AddressSearchPresenter handles location fixes, POI
 * searches, the address list adapter and the confirmation. The presenter reports back through the
 * AttendanceMapView methods at the bottom of the class. The lat and lon fields hold the current
 * point; they start from the intent extras and are overwritten by updateMap and by the
 * three-argument showLocation. onCreate must run initView, then bindClickListeners, then initData,
 * because the map, the PoiSearch instance and the presenter bindings are created in that order.
 */
package com.jalnovia.banbanapp.activity.kaoqin;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.custom.SpaceItemDecoration;
import com.jalnovia.banbanapp.mvp.kaoqin.AttendanceMapView;
import com.jalnovia.banbanapp.mvp.presenter.AddressSearchPresenter;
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
import com.baidu.mapapi.search.poi.PoiSearch;
import com.dalvevex.app.common.base.baseactivity.MvpActivity;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.utils.StringUtils;
import com.dalvevex.app.map.LocationManager;
import com.dalvevex.app.map.LocationService;

import java.util.ArrayList;
import java.util.List;

//定位页面
public class AddressActivity extends MvpActivity<AttendanceMapView, AddressSearchPresenter> implements View.OnClickListener, TextView.OnEditorActionListener, AttendanceMapView {

    private MapView mapView;
    private AutoCompleteTextView searchInput;
    private ImageView locationButton;
    private LinearLayout contentLayout;
    private RecyclerView addressRecycler;
    private BaiduMap baiduMap;
    private MarkerOptions markerOptions;
    private Marker marker;

    private PoiSearch poiSearch;
    /**
     * Current point, defaulting to 0 when the wq_lat and wq_lon extras are absent. It is the
     * centre of every POI search and nearby-address search.
     */
    private double lat;
    private double lon;
    private String city;
    /**
     * From the isweitiao extra. When true, the search bar is hidden.
     */
    private boolean hideSearchView;
    /**
     * From the isfrom_chuchai extra. It selects the adapter mode in initAdapter, blocks prefilling
     * the search box in initData and is the value hasPoiResults reports.
     */
    private boolean fromBusinessTrip;
    private LocationService locationService;
    /**
     * Optional search extra. When it is non-empty, a POI search runs at start-up.
     */
    private String searchKeyword;
    private TextView countText;
    private int number = 0;
    private List<PoiInfo> poiInfoList = new ArrayList<>();


    @Override
    public AddressSearchPresenter createPresenter() {
        return new AddressSearchPresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mapView.onResume()，实现地图生命周期管理
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // Undoes the set-up in reverse: the map view gets its destroy call, the location service
        // is stopped, the listener registered in initView is removed, and the POI search is
        // released before the base class tears down.
        mapView.onDestroy();
        if (locationService != null) {
            locationService.stop();
            locationService.removeLocationListener(locationListener);
        }
        if (baiduMap != null) baiduMap.clear();
        if (poiSearch != null) poiSearch.destroy();
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        locationService = LocationManager.getService();
        // The option is applied before initView registers the listener and before
        // bindClickListeners starts the service.
        locationService.setLocationOption(locationService.createDefaultOption());
        initTitle();
        doIntent();
        setTitleColor(Color.WHITE);
        initView();
        bindClickListeners();
        initData();
    }

    private void initTitle() {
        setTitle(getString(R.string.address_activity));
        setTitleColorRes(Color.WHITE);
        setLeftIconDefault(R.drawable.fanhui_zhuce_icon);
        setRightText("确定");
        setRightTextColorDefault("#3291f1");

        StatusBarUtil.setTransparent(this);
    }

    private void doIntent() {
        Intent intent = getIntent();
        hideSearchView = intent.getBooleanExtra("isweitiao", false);
        fromBusinessTrip = intent.getBooleanExtra("isfrom_chuchai", false);
        lat = intent.getDoubleExtra("wq_lat", 0);
        lon = intent.getDoubleExtra("wq_lon", 0);
        searchKeyword = intent.getStringExtra("search");
    }

    private void initView() {
        mapView = findViewById(R.id.address_weitiao_mv);

        searchInput = findViewById(R.id.auto_tv);
        locationButton = findViewById(R.id.address_location_button);
        contentLayout = findViewById(R.id.contentt);
        addressRecycler = findViewById(R.id.address_recycler);
        addressRecycler.addItemDecoration(new SpaceItemDecoration(15));
        addressRecycler.setLayoutManager(new LinearLayoutManager(this));

        baiduMap = mapView.getMap();

        locationService.addLocationListener(locationListener);
        View searchLl = findViewById(R.id.address_search_ll);
        countText = findViewById(R.id.address_tv_count);
        if(!hideSearchView){
            searchLl.setVisibility(View.VISIBLE);
        }else {
            searchLl.setVisibility(View.GONE);
        }
        // The presenter receives the adapter mode and the starting point before any location fix
        // or search arrives.
        presenter.initAdapter(fromBusinessTrip);
        presenter.onCoordinatesSelected(lat, lon);
    }

    private void initData() {
        // The keyword appears in the search box only outside business-trip mode, but the POI
        // search below runs in both modes.
        if (!fromBusinessTrip && !StringUtils.isEmpty(searchKeyword)) {
            searchInput.setText(searchKeyword);
            searchInput.setSelection(searchKeyword.length());
        }
        LatLng location = new LatLng(lat, lon);
        if (searchKeyword != null && !TextUtils.isEmpty(searchKeyword)) {
            presenter.searchPoi(poiSearch, searchKeyword, location);
        }
        // showLocation places the marker at zoom 18, and the map then animates to zoom 17 around
        // the same point.
        showLocation(location);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(location, 17f));

    }

    @Override
    protected void onRightClickStart() {
        super.onRightClickStart();
        presenter.confirmSelection();
    }


    private void bindClickListeners() {
        locationButton.setOnClickListener(this);
        searchInput.setOnEditorActionListener(this);
        // poiSearch is created here, so initData, which passes it to searchPoi, has to run after
        // this method.
        baiduMap.clear();
        poiSearch = PoiSearch.newInstance();
        presenter.bindSearch(poiSearch, baiduMap);
        locationService.start();
    }

    public void showLocation(LatLng latLng) {
        // Clearing every overlay first leaves a single marker on the map.
        baiduMap.clear();
        MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().
                target(latLng).zoom(18f).build());
        baiduMap.setMapStatus(update);

        // The marker can be dragged, is drawn at z-index 9 and grows in when added. The Marker
        // returned by addOverlay is kept in the marker field.
        markerOptions = new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.dingdian))
                .zIndex(9)
                .draggable(true);//可拖拽
        markerOptions.animateType(MarkerOptions.MarkerAnimateType.grow);
        marker = (Marker) baiduMap.addOverlay(markerOptions);

    }

    @Override
    public void showPoiResults(List<PoiInfo> poiList) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.address_location_button:
                // Clears the map and restarts the service, so the next fix delivered to
                // locationListener goes to the presenter.
                baiduMap.clear();
                locationService.start();
                break;
        }
    }


    /**
     * Created by the field initializer, so it already exists when initView registers it and when
     * onDestroy removes it.
     */
    BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            presenter.onLocationReceived(bdLocation);
        }
    };

    @Override
    public void setLoading(boolean isLoading) {
        // true runs a nearby-address search around the current point and stops location updates;
        // false starts updates again.
        if (isLoading) {
            presenter.searchNearbyAddresses(lat, lon);
            locationService.stop();
        } else {
            locationService.start();
        }
    }

    @Override
    public void updateMap(MyLocationData data, MapStatusUpdate update, InfoWindow window, LatLng target, String city) {

        // Redraws the marker and stores the target as the current point, so later searches are
        // centred on it. The map then animates with the given update, with 18 as the duration
        // argument.
        showLocation(target);
        lat = target.latitude;
        lon = target.longitude;
        baiduMap.setMyLocationData(data);
        baiduMap.animateMapStatus(update, 18);
        if (window != null)
            baiduMap.showInfoWindow(window);

        this.city = city;
    }

    @Override
    public void showLocation(double lat, double lon, String address) {
        // Only the stored point and the search text change; the marker and the camera stay where
        // they are.
        this.lat = lat;
        this.lon = lon;
        searchInput.setText(address);
    }

    @Override
    public RecyclerView getPoiRecyclerView() {
        return addressRecycler;
    }

    @Override
    public void setSelectedIndex(int selectedIndex) {
        // Shows the value passed in as the item count in the count label.
        countText.setText("共有" + selectedIndex + "条数据");
    }

    @Override
    public boolean hasPoiResults() {
        return fromBusinessTrip;
    }

    @Override
    public PoiSearch getPoiSearch() {
        return poiSearch;
    }


    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
                AppUtils.hideSoftInput(textView);
                // Searches with the trimmed box text around the current point. Returning true
                // consumes the search action; any other action returns false, so the default
                // editor handling applies.
                presenter.searchPoi(poiSearch, searchInput.getText().toString().trim(), new LatLng(lat, lon));
                return true;
            default:
                return false;
        }

    }
}
