/*
 * Backs an address picker screen. A location fix re-centers the map with a text bubble and is
 * handed to the view. A load-more list is then filled from one of two sources, chosen by the
 * view's getIsFromCC: the app's address service, 20 entries a page around a point, or Baidu nearby
 * POI searches, 100 a page within 10 km, which also redraw markers on the map. onLoadMoreRequested
 * raises the shared page counter and repeats whichever request applies. Confirming returns the
 * first selected entry's address and coordinates to the calling Activity and closes it.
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
import com.dalvevex.app.common.bean.CommonParams;
import com.dalvevex.app.common.bean.PublicBean;
import com.jalnovia.banbanapp.bean.kaoqin.SearchBean;
import com.jalnovia.banbanapp.bean.kaoqin.WeiTiaoAddress;
import com.jalnovia.banbanapp.custom.baidu.overlayutil.PoiOverlay;
import com.jalnovia.banbanapp.mvp.view.AddressView;
import com.jalnovia.banbanapp.tools.GsonUtils;
import com.jalnovia.banbanapp.tools.HttpUtils;
import com.jalnovia.banbanapp.tools.LogUtil;
import com.jalnovia.banbanapp.tools.NetCallBack;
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
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 微条标准地址逻辑实现
 */
public class AddressPresenter extends BasePresenter<AddressView> implements BaseQuickAdapter.RequestLoadMoreListener, OnGetPoiSearchResultListener, AddressQuickAdapter.LocationMover {
    /**
     * Created in initAdapter. Every network and POI callback uses it, so initAdapter has to run
     * before any search is issued.
     */
    private AddressQuickAdapter addressQuickAdapter;
    /**
     * Radius in meters, used only by the keyboard search; poiSearch uses a fixed 10 km instead.
     */
    private int radius = 500;
    /**
     * Page shared by both load-more paths. onLoadMoreRequested raises it, and only poiSearch
     * resets it to 0, when its keyword changes.
     */
    private int page = 0;
    /**
     * Page number for the keyboard search. It grows by one per call and restarts at 0 when the
     * keyword changes.
     */
    private int index;
    /**
     * Last keyword of the keyboard search, compared to decide whether index restarts.
     */
    private String searchKeyWord = "";
    /**
     * Center for searches and for the address bubble; set by handLocation, setLatLng and
     * poiSearch.
     */
    private LatLng latLng;
    private TextView textView;
    //当前城市
    private String city = "上海市";
    /**
     * Buffer holding only the POI page being converted in onGetPoiResult.
     */
    private List<WeiTiaoAddress.DataBean.ResultBean> poiList = new ArrayList<WeiTiaoAddress.DataBean.ResultBean>();
    /**
     * Last keyword passed to poiSearch, compared to decide whether page restarts.
     */
    private String keyWord = "";
    /**
     * Map supplied by setPoiSearchListener; POI results draw their overlays on it.
     */
    private BaiduMap map;
    /**
     * Running total of POI results shown across pages. Only onGetPoiResult changes it, and only
     * upward.
     */
    private int count = 0;
    private Activity context;
    /**
     * Point of the last service search, kept so load-more can ask for the next page around the
     * same place.
     */
    private double tempLat;
    private double tempLng;

    /**
     * The Activity serves as context for system services, views and toasts, and receives the
     * chosen address as its result.
     */
    public AddressPresenter(Activity context, AddressView addressView) {
        this.context = context;
        addachView(addressView);
    }

    public void handLocation(BDLocation location) {
        // A fix is used only if it is not a server error and carries a non-empty POI list.
        if (location != null && location.getLocType() != BDLocation.TypeServerError && location.getPoiList() != null && !location.getPoiList().isEmpty()) {
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(100)
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude())
                    .build();
            latLng = new LatLng(location.getLatitude(), location.getLongitude());
            // A fix at exactly 0.0 latitude or longitude is ignored, so the bubble and list stay
            // as they were.
            if (latLng != null && location.getLatitude() != 0.0 && location.getLongitude() != 0.0) {
                location.getAddrStr();
                city = location.getCity();
                List<Poi> poiList = location.getPoiList();
                if (poiList != null && poiList.size()>0) {
                    // The view receives the coordinates together with the name of the first nearby
                    // POI.
                    mView.searchA(latLng.latitude, latLng.longitude,poiList.get(0).getName());
                }
                // The bubble shows the street address while the view gets the city. Direction 100
                // in locData is fixed, not taken from the fix.
                addMarker(location.getAddrStr(), locData, city);
                mView.stopLocation(true);
            }
        }
    }

    /**
     * 地图更改位置
     *
     * @param addrStr
     * @param locData
     * @param lat
     * @param lon
     */
    @Override
    public void moveToLocation(String addressText, MyLocationData locData, double lat, double lon) {
        // Entry point of the adapter's LocationMover interface; it re-centers on the given point.
        setLatLng(addressText, locData, lat, lon);
    }

    public void setLatLng(String addrStr, MyLocationData locData, double lat, double lon) {
        latLng = new LatLng(lat, lon);
        // The address text serves both as the bubble text and as the view's last argument, where
        // handLocation passes the city instead.
        addMarker(addrStr, locData, addrStr);
    }

    /**
     * 在当前位置显示地址气泡并移动地图
     *
     * @param locData
     */
    public void addMarker(String addrStr, MyLocationData locData, String addrStrT) {
        // Uses the current latLng, so callers set it first; the map zooms to level 18.
        MapStatusUpdate u = MapStatusUpdateFactory
                .newLatLngZoom(latLng, 18);
        // Styling is applied only when the view is first created; later calls just replace the
        // text.
        if (textView == null) {
            textView = new TextView(context);
            textView.setBackgroundResource(R.drawable.qipao);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(0, 0, 0, 16);
        }
        textView.setText(addrStr);
        // The window is anchored at latLng with a y offset of -35; the view performs the actual
        // map update.
        InfoWindow mInfoWindow = new InfoWindow(textView, latLng, -35);
        mView.upAnimateMapStatus(locData, u, mInfoWindow, latLng, addrStrT);
    }

    /**
     * Hides the keyboard, then runs a 500 m nearby search around latLng, nearest first.
     * getCurrentFocus must not be null. Each call asks for the next page (0, 1, 2 …), so repeating
     * the same keyword pages forward; a new keyword starts again at page 0. Always returns true.
     */
    public boolean search(AutoCompleteTextView editText, PoiSearch mPoiSearch) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        if (!searchKeyWord.equals(editText.getText().toString())) {
            index = 0;
            searchKeyWord = editText.getText().toString();
        }
        final PoiNearbySearchOption nearbySearchOption = new PoiNearbySearchOption().keyword(editText.getText().toString()).sortType(PoiSortType.distance_from_near_to_far).location(latLng).radius(radius).pageNum(index);
        mPoiSearch.searchNearby(nearbySearchOption);
        index++;
        return true;
    }

    /**
     * Asks the app's address service for page number page, with 20 entries around the point.
     * Results are appended to the adapter, and this method does not reset page.
     */
    public void search(double lat, double lon) {
        tempLat = lat;
        tempLng = lon;
        final SearchBean sb = new SearchBean();
        sb.setLat(lat);
        sb.setLng(lon);
        doNet("addressTrimRestful/getAddTrimList", new HttpUtils.PutParmartListener() {
            @Override
            public void putObject(Map map, CommonParams params) {
                params.setPagesize(20);
                params.setPage(page);
                map.put("object", sb);
            }
        }, new NetCallBack() {
            @Override
            public void onError(String msg, PublicBean publicBean) {
                LogUtil.yuE("地址失败:" + msg);
                // Marks the load-more attempt as failed.
                addressQuickAdapter.loadMoreFail();
            }

            @Override
            public void onSuccess(String msg) {
                LogUtil.yuE("地址微调成功:" + msg);
                WeiTiaoAddress weiTiaoAddress = GsonUtils.getGsonHelper().fromJson(msg, WeiTiaoAddress.class);
                if (weiTiaoAddress != null) {
                    // The reported total, not the number loaded so far, goes to the view.
                    mView.setAddressCount(weiTiaoAddress.getData().getTotal());
                    List<WeiTiaoAddress.DataBean.ResultBean> result = weiTiaoAddress.getData().getResult();
                    // A non-empty page is appended and load-more is completed. An empty page
                    // disables load-more and shows its end, which ends paging for this list.
                    if (result != null && result.size() > 0) {
                        LogUtil.yu("不为空");
                        addressQuickAdapter.loadMoreComplete();
                        addressQuickAdapter.addData(result);
                    } else {
                        LogUtil.yu("为空进来了");
                        addressQuickAdapter.setEnableLoadMore(false);
                        addressQuickAdapter.loadMoreEnd(true);
                    }

                }
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // Runs only while load-more is still enabled; both result paths disable it when a page
        // comes back empty or not found.
        boolean loadMoreEnable = addressQuickAdapter.isLoadMoreEnable();
        LogUtil.yuE("加载更多" + loadMoreEnable);
        if (loadMoreEnable) {
            //要区分CC原有搜索结果和微条的搜索结果
            boolean res = mView.getIsFromCC();
            if (res) {
                // page is raised before the request. After an initial page 0, the first scroll to
                // the end asks for page 1, and the next for page 2.
                page++;
                PoiSearch poiSearch = mView.getPoiSearch();
                poiSearch(poiSearch, keyWord, latLng);
            } else {
                page++;
                search(tempLat, tempLng);
            }
        }

    }

    public void initAdapter(boolean isFromCC) {
        // The adapter starts with no data. This presenter is its load-more listener and also
        // serves as its LocationMover.
        addressQuickAdapter = new AddressQuickAdapter(context, null, isFromCC, AddressPresenter.this);
        addressQuickAdapter.setOnLoadMoreListener(this);
        //设置动画
        addressQuickAdapter.openLoadAnimation(5);
        mView.getReV().setAdapter(addressQuickAdapter);
    }

    /**
     * 提交选择地址
     */
    public void setAddressOk() {
        // Without an adapter, or with no entries, the screen closes without setting a result.
        if (addressQuickAdapter != null) {
            List<WeiTiaoAddress.DataBean.ResultBean> data = addressQuickAdapter.getData();
            if (data == null || data.size() == 0) {
                context.finish();
            } else {
                // Only the first selected entry is returned. If entries exist but none is
                // selected, nothing happens and the screen stays open.
                for (WeiTiaoAddress.DataBean.ResultBean resultBean : data) {
                    if (resultBean.isSelect()) {
                        boolean res = mView.getIsFromCC();
                        if (res) {
                            Intent mIntent = new Intent();
                            mIntent.putExtra("address", resultBean.getAddress());
                            mIntent.putExtra("wq_lat", resultBean.getLat());
                            mIntent.putExtra("wq_lon", resultBean.getLng());
                            // Result code 200 marks the CC flow; the other flow uses 1000 with the
                            // same three extras: address, wq_lat and wq_lon.
                            context.setResult(200, mIntent);
                            context.finish();
                        } else {
                            LogUtil.yu("地址" + resultBean.getAddress());
                            Intent mIntent = new Intent();
                            mIntent.putExtra("address", resultBean.getAddress());
                            mIntent.putExtra("wq_lat", resultBean.getLat());
                            mIntent.putExtra("wq_lon", resultBean.getLng());
                            context.setResult(1000, mIntent);
                            context.finish();
                        }
                        return;
                    }
                }
            }
        } else {
            context.finish();
        }

    }

    /**
     * 周边POI检索
     */
    public void poiSearch(PoiSearch mPoiSearch, String keyWord, LatLng latLng) {
        // A new keyword restarts at page 0. The same keyword keeps the current page, which
        // onLoadMoreRequested has already raised.
        if (!this.keyWord.equals(keyWord)) {
            page = 0;
        }
        this.keyWord = keyWord;
        this.latLng = latLng;
        LogUtil.yuE("当前城市" + city + "关键字" + keyWord);
        PoiNearbySearchOption nearbySearchOption = new PoiNearbySearchOption();
        nearbySearchOption.location(latLng);
        nearbySearchOption.keyword(keyWord);
        nearbySearchOption.radius(10000);  // 检索半径，单位是米
        nearbySearchOption.pageNum(page);
        // Up to 100 results per page within 10,000 m, nearest first. Results arrive asynchronously
        // in onGetPoiResult.
        nearbySearchOption.pageCapacity(100);
        nearbySearchOption.sortType(PoiSortType.distance_from_near_to_far);  //排序规则
        mPoiSearch.searchNearby(nearbySearchOption);
    }

    public void setPoiSearchListener(PoiSearch mPoiSearch, BaiduMap managerMap) {
        // Must run before any POI search, since onGetPoiResult draws on this map and the search
        // reports to this presenter.
        this.map = managerMap;
        mPoiSearch.setOnGetPoiSearchResultListener(this);
    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        // A null result or RESULT_NOT_FOUND is treated as the end of the list: a toast says no
        // more results were found and load-more is shut off.
        if (result == null
                || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            Toast.makeText(context, "未找到更多结果", Toast.LENGTH_LONG).show();
            addressQuickAdapter.setEnableLoadMore(false);
            addressQuickAdapter.loadMoreEnd(true);
            return;
        }
        // poiList and the map overlays are cleared and rebuilt from this page only. The page is
        // appended to the adapter, so later pages appear below earlier ones. count adds
        // this page's size: pages of 100 then 40 show 140.
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            poiList.clear();
            map.clear();
            PoiOverlay overlay = new MyPoiOverlay(map);
            // The overlay handles marker clicks, and zoomToSpan fits the map around this page's
            // markers.
            map.setOnMarkerClickListener(overlay);
            overlay.setData(result);
            //添加到地图
            overlay.addToMap();
            //缩放
            overlay.zoomToSpan();
            List<PoiInfo> allPoi = result.getAllPoi();
            LogUtil.yuE("正常的有数据了");
            if (allPoi != null) {
                for (PoiInfo poiInfo : allPoi) {
                    WeiTiaoAddress.DataBean.ResultBean resultBean = new WeiTiaoAddress.DataBean.ResultBean();
                    resultBean.setAddress(poiInfo.address);
                    resultBean.setName(poiInfo.name);
                    // Each POI becomes a list entry with its address, name and coordinates, the
                    // same shape the address service returns.
                    resultBean.setLat(poiInfo.location.latitude);
                    resultBean.setLng(poiInfo.location.longitude);
                    poiList.add(resultBean);
                }
                int size = allPoi.size();

                mView.setAddressCount(count += size);
                addressQuickAdapter.loadMoreComplete();
                addressQuickAdapter.addData(poiList);
                addressQuickAdapter.notifyDataSetChanged();
            }
            return;
        } else {
            // Any other error code also ends paging, but without a toast.
            addressQuickAdapter.setEnableLoadMore(false);
            addressQuickAdapter.loadMoreEnd(true);
            if (result.error != SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
                addressQuickAdapter.setEnableLoadMore(false);
                addressQuickAdapter.loadMoreEnd(true);
            }
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    private class MyPoiOverlay extends PoiOverlay {
        /**
         * Marker click handler for the POI overlay.
         */
        public MyPoiOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public boolean onPoiClick(int i) {
            super.onPoiClick(i);
            // Returning true after the base handling reports the click as consumed.
            return true;
        }
    }
}
