// Stand-in for the Baidu location SDK (com.baidu.lbsyun:BaiduMapSDK_Location), which no registry serves: receives the location fixes of a LocationClient.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);

    /** Diagnostics of the location engine: the stand-in has none to report. */
    public void onLocDiagnosticMessage(int type, int code, String message) {
    }

    /** Hot-spot connection notice: the stand-in has none to report. */
    public void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState) {
    }
}
