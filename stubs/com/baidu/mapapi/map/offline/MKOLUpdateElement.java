// Stand-in for the Baidu map SDK (com.baidu.lbsyun:BaiduMapSDK_Map), which no registry serves: one city's offline map record.
package com.baidu.mapapi.map.offline;

public class MKOLUpdateElement {
    public static final int DOWNLOADING = 1;
    public static final int FINISHED = 4;

    public int cityID;
    public String cityName;
    public int status;
    public boolean update;
    public int size;
    public int serversize;
}
