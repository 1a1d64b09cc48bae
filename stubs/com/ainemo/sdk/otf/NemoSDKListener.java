// Stand-in for the XYLink/Nemo video SDK (com.ainemo.sdk), a vendor SDK no registry serves: the events a call reports
// to the app.
package com.ainemo.sdk.otf;

import java.util.List;

public interface NemoSDKListener {
    enum CallState {
        CONNECTING, CONNECTED, DISCONNECTED
    }

    enum ContentState {
        ON_START, ON_STOP
    }

    void onCallStateChange(CallState state, String reason);

    void onVideoDataSourceChange(List<VideoInfo> infos);

    void onConfMgmtStateChanged(int callIndex, String operation, boolean isMuteDisable);

    void onNetworkIndicatorLevel(int level);
}
