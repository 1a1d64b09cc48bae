// Stand-in for the Baidu map SDK (com.baidu.lbsyun:BaiduMapSDK_Map), which no registry serves: a named point of the base map that was tapped; with no base map drawn, none is ever tapped.
package com.baidu.mapapi.map;

public final class MapPoi {
}
