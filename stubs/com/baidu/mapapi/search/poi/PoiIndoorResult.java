// Stand-in for the Baidu map search SDK (com.baidu.lbsyun:BaiduMapSDK_Search), which no registry serves: places found inside a building.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
