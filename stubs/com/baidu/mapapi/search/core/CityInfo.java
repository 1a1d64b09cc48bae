// Stand-in for the Baidu map search SDK (com.baidu.lbsyun:BaiduMapSDK_Search), which no registry serves: a city suggested for an ambiguous keyword.
package com.baidu.mapapi.search.core;

public class CityInfo {
    public String city;
}
