// Stand-in for the Baidu map SDK (com.baidu.lbsyun:BaiduMapSDK_Map), which no registry serves: offline map downloads; map data is rendering data no one can fetch here, so nothing is ever downloaded or stored and no record exists.
package com.baidu.mapapi.map.offline;

import java.util.ArrayList;

public class MKOfflineMap {
    public static final int TYPE_DOWNLOAD_UPDATE = 0;
    public static final int TYPE_NEW_OFFLINE = 6;
    public static final int TYPE_VER_UPDATE = 4;

    private MKOfflineMapListener listener;

    public boolean init(MKOfflineMapListener listener) {
        this.listener = listener;
        return true;
    }

    public ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
        return null;
    }

    public MKOLUpdateElement getUpdateInfo(int cityID) {
        return null;
    }

    public boolean start(int cityID) {
        return false;
    }

    public boolean pause(int cityID) {
        return false;
    }

    public boolean remove(int cityID) {
        return false;
    }

    public void destroy() {
        listener = null;
    }
}
