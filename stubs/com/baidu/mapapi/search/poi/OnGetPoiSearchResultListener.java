// Stand-in for the Baidu map search SDK (com.baidu.lbsyun:BaiduMapSDK_Search), which no registry serves: hears the answers of a PoiSearch.
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {
    void onGetPoiResult(PoiResult result);

    void onGetPoiDetailResult(PoiDetailResult result);

    void onGetPoiIndoorResult(PoiIndoorResult result);
}
