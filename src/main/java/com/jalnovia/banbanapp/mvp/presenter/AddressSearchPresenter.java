/*
 * Drives a map screen for picking an address. It centres the map and a text bubble on a located or
 * chosen point, fills one paged list from either Baidu nearby POI search or the server's address
 * list, and returns the ticked row to the calling activity. Location and coordinate callbacks set
 * latLng and lastLat/lastLng, which later searches and load-more calls reuse as their centre. POI
 * results arrive in onGetPoiResult once bindSearch has registered this presenter, and server
 * results arrive in the callback inside loadAddressList. Both feed addressAdapter, so initAdapter
 * must run before either. The page field is shared by both sources, and onLoadMoreRequested asks
 * the view which source to continue.
 */
package com.jalnovia.banbanapp.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.adapter.kaoqin.AddressQuickAdapter;
import com.jalnovia.banbanapp.bean.kaoqin.SearchBean;
import com.jalnovia.banbanapp.bean.kaoqin.WeiTiaoAddress;
import com.jalnovia.banbanapp.custom.map.indoor.BaseMarkerOverlay;
import com.jalnovia.banbanapp.mvp.kaoqin.AttendanceMapView;
import com.baidu.location.BDLocation;
import com.baidu.location.Poi;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.dalvevex.app.common.bean.CommonParams;
import com.dalvevex.app.common.bean.PublicBean;
import com.dalvevex.app.common.mvp2.BaseCallback;
import com.dalvevex.app.common.mvp2.BasePresenter;
import com.dalvevex.app.common.utils.GsonUtils;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.utils.OssUploader;
import com.dalvevex.app.common.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 地址搜索的Presenter
 */

public class AddressSearchPresenter extends BasePresenter<AttendanceMapView> implements OnGetPoiSearchResultListener, BaseQuickAdapter.RequestLoadMoreListener, AddressQuickAdapter.LocationMover {

    /**
     * index is the page number for searchByKeyword, count is the running total of POI rows across
     * pages of one search, and radius is the 500 metre range used only by searchByKeyword.
     */
    private int index, count = 0, radius = 500;

    /**
     * Created once in showMarker and reused for every later bubble, so only its text changes
     * between markers.
     */
    private TextView infoWindowView;
    private Activity activity;

    /**
     * Holds only the rows converted from the latest POI page; it is cleared on each page before
     * being appended to the adapter.
     */
    private List<WeiTiaoAddress.DataBean.ResultBean> poiList = new ArrayList<>();
    private AddressQuickAdapter addressAdapter;

    /**
     * Replaced by the located city in onLocationReceived; in the code shown it is otherwise only
     * logged by searchPoi.
     */
    private String city = "上海市";
    /**
     * Set by bindSearch; onGetPoiResult clears it and draws markers on it, so bindSearch must come
     * first.
     */
    private BaiduMap baiduMap;
    /**
     * Centre shared by showMarker, searchByKeyword and the POI load-more path;
     * searchNearbyAddresses refuses to run while it is still null.
     */
    private LatLng latLng;

    /**
     * Also written by onCoordinatesSelected, and read back by the server-list branch of
     * onLoadMoreRequested.
     */
    private double lastLat, lastLng;

    /**
     * One counter for both sources: the server request reads it in initParams, and searchPoi
     * passes it as pageNum.
     */
    private int page = 0;
    /**
     * Last keyword given to searchPoi; a different keyword resets page to 0, and load more
     * re-sends it.
     */
    private String searchKeyword = "";

    public AddressSearchPresenter(Activity activity) {
        this.activity = activity;
    }

    public void onLocationReceived(BDLocation location) {
        // A null location or a server-error type only shows a retry toast and leaves latLng and
        // the map unchanged.
        if (location == null || location.getLocType() == BDLocation.TypeServerError) {
            ToastUtils.showToastAt(getString(R.string.location_restart), R.drawable.toast_cahao);
        } else if (location.getPoiList() != null && !location.getPoiList().isEmpty()) {
            // Built before latLng so the same accuracy and coordinates reach both the location
            // layer and the marker through showMarker.
            MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius()).direction(100)
                    .latitude(location.getLatitude()).longitude(location.getLongitude()).build();
            latLng = new LatLng(location.getLatitude(), location.getLongitude());
            if (latLng != null) {
                // A zero latitude or longitude is treated as no fix, so nothing is shown and
                // loading is not started.
                if (location.getLatitude() != 0.0 && location.getLongitude() != 0.0) {
                    location.getAddrStr();
                    city = location.getCity();
                    List<Poi> poiList = location.getPoiList();
                    if (poiList != null && poiList.size() > 0) {
                        // The first nearby POI's name is shown as the place name, while the bubble
                        // shows the full address string.
                        view.showLocation(latLng.latitude, latLng.longitude, poiList.get(0).getName());
                    }
                    showMarker(location.getAddrStr(), locData, city);
                    // Loading is switched on only after a usable fix has been drawn.
                    view.setLoading(true);
                }
            }
        }
    }

    public void moveToLocation(String addressText, MyLocationData locData, double lat, double lon) {
        // showMarker reads the latLng field rather than a parameter, so the field has to be set
        // first.
        latLng = new LatLng(lat, lon);
        showMarker(addressText, locData, addressText);
    }

    public void showMarker(String addrStr, MyLocationData locData, String city) {
        // Zoom level 18 centred on latLng; if latLng is still null, this update is built around
        // null.
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(latLng, 18);
        if (infoWindowView == null) {
            infoWindowView = new TextView(activity);
            infoWindowView.setBackgroundResource(R.drawable.qipao);
            infoWindowView.setGravity(Gravity.CENTER);
            infoWindowView.setPadding(0, 0, 0, 16);
        }
        infoWindowView.setText(addrStr);
        // The bubble is anchored at latLng and shifted by -35 on the y axis, so it sits above the
        // marker point.
        InfoWindow infoWindow = new InfoWindow(infoWindowView, latLng, -35);
        view.updateMap(locData, u, infoWindow, latLng, city);
    }

    /**
     * 搜索动作
     */
    public boolean searchByKeyword(AutoCompleteTextView et, PoiSearch poiSearch) {
        /**
         * 1.隐藏软键盘
         */
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard from whatever view currently has focus before the search runs.
        imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        index = 0;
        // Unlike searchPoi, this uses the 500 m radius field and the SDK's default page capacity,
        // and does not touch page or searchKeyword.
        poiSearch.searchNearby((new PoiNearbySearchOption()).keyword(et.getText().toString())
                .sortType(PoiSortType.distance_from_near_to_far)
                .location(latLng)
                .radius(radius).pageNum(index));
        // Each call starts from the first page; index then names the following page.
        index++;
        // Always returns true, whether or not the search finds anything.
        return true;
    }

    public void onCoordinatesSelected(double selectedLat, double selectedLon) {
        // -1.0 in either coordinate means no point was picked, and the call is then ignored.
        if (selectedLat != -1.0 && selectedLon != -1.0) {
            lastLat = selectedLat;
            lastLng = selectedLon;
            // Unlike searchNearbyAddresses, this does not require a located latLng before
            // requesting the list.
            loadAddressList(selectedLat, selectedLon);
        }
    }

    /**
     * lastLat and lastLng keep the lat and lon passed in, so the next load-more pages around the
     * same point as this request.
     */
    public void searchNearbyAddresses(double lat, double lon) {
        if (latLng == null) {
            ToastUtils.showToastAt(getString(R.string.location_again_wt), R.drawable.toast_cahao);
            return;
        }
        lastLat = lat;
        lastLng = lon;
        loadAddressList(lat, lon);
    }

    /**
     * 请求地址列表的接口
     */
    private void loadAddressList(double lat, double lon) {
        // The server pages addresses around this point, not around latLng.
        SearchBean searchBean = new SearchBean();
        searchBean.setLat(lat);
        searchBean.setLng(lon);
        get2("addressTrimRestful/getAddTrimList",
                new OssUploader.ParamsInitializer() {

                    @Override
                    public void initParams(Map params, CommonParams commonParams) {
                        // Pages of 20 rows; the page value is read when initParams runs, so an
                        // increment made just before the call is included.
                        commonParams.setPagesize(20);
                        commonParams.setPage(page);
                        params.put("object", searchBean);
                    }
                },
                new BaseCallback() {

                    @Override
                    public void onBusinessError(String responseBody, PublicBean bean) {
                        // A business error marks this load-more attempt as failed, which lets the
                        // adapter retry it.
                        addressAdapter.loadMoreFail();
                    }

                    @Override
                    public void onSuccess(String responseBody) {
                        WeiTiaoAddress weiTiaoAddress = GsonUtils.getGson().fromJson(responseBody, WeiTiaoAddress.class);
                        if (weiTiaoAddress != null) {
                            if (weiTiaoAddress.getData() != null) {
                                if (view != null) {
                                    // The total from the response is handed to the view as its
                                    // count, even when this page is empty.
                                    view.setSelectedIndex(weiTiaoAddress.getData().getTotal());
                                }
                            }
                            List<WeiTiaoAddress.DataBean.ResultBean> addressList = weiTiaoAddress.getData() != null
                                    ? weiTiaoAddress.getData().getResult() : null;
                            // A non-empty page is appended after existing rows; an empty or
                            // missing result list turns load more off and shows the end state.
                            if (addressList != null && addressList.size() > 0) {
                                addressAdapter.loadMoreComplete();
                                addressAdapter.addData(addressList);
                            } else {
                                addressAdapter.setEnableLoadMore(false);
                                addressAdapter.loadMoreEnd(true);
                            }
                        }
                    }
                });
    }

    @Override
    public void onLoadMoreRequested() {
        // Nothing is requested once load more has been disabled by an empty or failed result.
        boolean enable = addressAdapter.isLoadMoreEnable();
        LogUtils.logError("加载更多" + enable);
        if (enable) {
            // Continues whichever source filled the list. Example: after searchPoi("cafe", ...) at
            // page 0, one scroll sets page to 1 and repeats the same keyword around the same
            // latLng.
            if (view.hasPoiResults()) {
                page = page + 1;
                searchPoi(view.getPoiSearch(), searchKeyword, latLng);
            } else {
                page = page + 1;
                searchNearbyAddresses(lastLat, lastLng);
            }
        }
    }

    public void initAdapter(boolean isSupportHasLocation) {
        // Starts with no data, and rows come only from the result callbacks. The presenter is
        // passed as the LocationMover, so row taps can call moveToLocation.
        addressAdapter = new AddressQuickAdapter(activity, null, isSupportHasLocation, this);
        addressAdapter.setOnLoadMoreListener(this);
        addressAdapter.openLoadAnimation(5);//设置动画效果
        view.getPoiRecyclerView().setAdapter(addressAdapter);

    }

    /**
     * 提交选择的地址
     */
    public void confirmSelection() {
        if (addressAdapter != null) {
            List<WeiTiaoAddress.DataBean.ResultBean> addressData = addressAdapter.getData();
            // With no adapter rows, or no adapter at all, the screen closes without setting a
            // result.
            if (addressData == null || addressData.size() == 0) {
                activity.finish();
            } else {
                for (WeiTiaoAddress.DataBean.ResultBean address : addressData) {
                    // Only the first selected row is returned, because of the break. If no row is
                    // selected, the activity stays open.
                    if (address.isSelect()) {
                        // Result code 200 means a POI result and 1000 a server address. The extras
                        // are the same, so callers tell them apart by the code. The point goes
                        // under both the attendance screens' keys and the route's "lat"/"lng".
                        if (view.hasPoiResults()) {
                            Intent intent = new Intent();
                            intent.putExtra("address", address.getAddress());
                            intent.putExtra("wq_lat", address.getLat());
                            intent.putExtra("wq_lon", address.getLng());
                            intent.putExtra("lat", address.getLat());
                            intent.putExtra("lng", address.getLng());
                            activity.setResult(200, intent);
                            activity.finish();
                        } else {
                            LogUtils.logDebug("地址" + address.getAddress());
                            Intent intent = new Intent();
                            intent.putExtra("address", address.getAddress());
                            intent.putExtra("wq_lat", address.getLat());
                            intent.putExtra("wq_lon", address.getLng());
                            intent.putExtra("lat", address.getLat());
                            intent.putExtra("lng", address.getLng());
                            activity.setResult(1000, intent);
                            activity.finish();
                        }
                        break;
                    }
                }
            }
        } else {
            activity.finish();
        }
    }

    public void searchPoi(PoiSearch poiSearch, String key, LatLng loc) {
        // a new keyword starts again from the first page
        if (!searchKeyword.equals(key)) {
            page = 0;
        }
        searchKeyword = key;
        // Overwrites the shared centre, so later markers and load-more calls use this location.
        latLng = loc;
        LogUtils.logError("当前城市" + city + "关键字" + key);
        PoiNearbySearchOption nearbySearchOption = new PoiNearbySearchOption();
        nearbySearchOption.location(loc);
        nearbySearchOption.keyword(key);
        // 10 km radius and up to 100 POIs per page, sorted nearest first; results arrive in
        // onGetPoiResult.
        nearbySearchOption.radius(10000);
        nearbySearchOption.pageNum(page);
        nearbySearchOption.pageCapacity(100);
        nearbySearchOption.sortType(PoiSortType.distance_from_near_to_far);
        poiSearch.searchNearby(nearbySearchOption);
    }

    public void bindSearch(PoiSearch poiSearch, BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
        // Every search made with this PoiSearch now reports to this presenter, including
        // searchByKeyword and searchPoi.
        poiSearch.setOnGetPoiSearchResultListener(this);
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // A missing result or RESULT_NOT_FOUND ends paging and tells the user that no more results
        // were found.
        if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            Toast.makeText(activity, "未找到更多结果", Toast.LENGTH_LONG).show();
            addressAdapter.setEnableLoadMore(false);
            addressAdapter.loadMoreEnd(true);
            return;
        }
        if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
            // Each page replaces the markers and poiList; the adapter keeps earlier rows of the same search.
            poiList.clear();
            // Removes everything drawn on the map before adding this page's markers, so only the
            // current page is marked.
            baiduMap.clear();
            BaseMarkerOverlay overlay = new PoiMarkerOverlay(baiduMap);
            baiduMap.setOnMarkerClickListener(overlay);
            overlay.setPoiResult(poiResult);
            overlay.addToMap();
            // Zooms so that all markers of this page are visible.
            overlay.zoomToSpan();
            List<PoiInfo> poiInfoList = poiResult.getAllPoi();
            LogUtils.logError("正常的有数据了");
            if (poiInfoList == null) {
                // A page without a POI list keeps the new markers but leaves the list and count
                // unchanged.
                return;
            }
            for (PoiInfo poiInfo : poiInfoList) {
                WeiTiaoAddress.DataBean.ResultBean poiAddress = new WeiTiaoAddress.DataBean.ResultBean();
                poiAddress.setAddress(poiInfo.address);
                poiAddress.setName(poiInfo.name);
                poiAddress.setLat(poiInfo.location.latitude);
                poiAddress.setLng(poiInfo.location.longitude);

                poiList.add(poiAddress);
            }
            // Page 0 empties the adapter and restarts the count. Example: 100 POIs on page 0 give
            // a count of 100, and 40 more on page 1 give 140, which is passed to setSelectedIndex.
            if (page == 0) {
                count = 0;
                addressAdapter.setNewData(new ArrayList<WeiTiaoAddress.DataBean.ResultBean>());
            }
            count = count + poiInfoList.size();
            view.setSelectedIndex(count);
            addressAdapter.loadMoreComplete();
            // New POIs are appended after rows already in the list.
            addressAdapter.addData(poiList);
            addressAdapter.notifyDataSetChanged();
        } else {
            // Other error codes also end paging, so no further page is requested for this search.
            addressAdapter.setEnableLoadMore(false);
            addressAdapter.loadMoreEnd(true);
            if (poiResult.error != SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
                addressAdapter.setEnableLoadMore(false);
                addressAdapter.loadMoreEnd(true);
            }
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    /**
     * Draws POI markers through BaseMarkerOverlay and serves as the map's marker click listener.
     */
    private class PoiMarkerOverlay extends BaseMarkerOverlay {

        public PoiMarkerOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public boolean onPoiClick(int index) {
            // Lets the base overlay handle the tap, then reports the click as handled.
            super.onPoiClick(index);
            return true;
        }
    }
}
