/*
 * Holds process-wide static configuration: the server base addresses the app talks to, a few
 * flags, the leak watcher, and the current property and order ids. loadUrls must run first. It
 * picks the main and wap addresses from saved preferences or from the build type, and derives the
 * matching H5 and API addresses from them. The getters for those derived addresses throw until
 * loadUrls has filled them. The gateway, conference and board addresses start from their constants
 * and change only when a saved address falls to the default branch.
 */
package com.dalvevex.app.common.base.delegate;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dalvevex.app.common.cache.PrefsHelper;
import com.dalvevex.app.common.utils.DebugUtils;

public final class AppUrls {
    public static final String SAPI_URL = "http://sapi.example/";
    public static final String WAP_URL = "https://wap.example/";
    public static final String APP_URL = "https://app.example/";
    public static final String BAIDU_AI_URL = "https://aisa-api.baidu.com/";
    public static final String XYLINK_URL = "https://sdk.xylink.com/";
    public static final String BOARD_URL = "https://api.boardat.com/";
    public static final String GRASPER_API_URL = "https://grasperapi.example/";
    public static final String GRASPER_WS_URL = "wss://grasperapi.example/";

    public static final String AI_H5_URL = "https://aibh5.example";
    public static final String SWD_H5_URL = "https://swdbh5.example/";
    public static final String SMRB_H5_URL = "https://smrbh5.example";
    public static final String SMRB_API_URL = "https://smrbapi.example/";

    public static final String GATEWAY_URL = " https://gateway.example:28503";
    public static final String TS_MRB_API_URL = "http://tsmrbapi.example/";
    public static final String TS_MRB_H5_URL = "http://tsmrbh5.example";
    public static final String TS_WD_H5_URL = "http://tswdh5.example/";

    public static final String DEV_8081_URL = "http://203.0.113.91:8081/";
    public static final String DEV_8085_WAP_URL = "http://203.0.113.91:8085/mobile-wap/";
    public static final String DS_MRB_API_URL = "http://dsmrbapi.example/";
    public static final String DS_MRB_H5_URL = "http://dsmrbh5.example";
    public static final String DS_WD_H5_URL = "http://dswdh5.example/";

    public static final String DEV_8082_URL = "http://203.0.113.91:8082/";
    public static final String DEV_8084_WAP_URL = "http://203.0.113.91:8084/mobile-wap/";
    public static final String DAI_H5_URL = "http://daibh5.example";

    private static boolean featureEnabled;
    public static boolean analyticsEnabled;
    private static String url;
    private static String wapUrl;
    private static String aiH5Url;
    private static String swdH5Url;
    private static String smrbH5Url;
    private static String smrbApiUrl;
    private static String xylinkUrl = XYLINK_URL;
    private static String gatewayUrl = GATEWAY_URL;
    private static String boardUrl = BOARD_URL;
    private static com.squareup.leakcanary.RefWatcher logConfig;

    /**
     * Starts at -1, so getOrderId returns -1 until setOrderId stores a value.
     */
    private static int orderId = -1;
    /**
     * Starts at 1, the same value as DEFAULT_ID, so getPropertyId returns 1 before setPropertyId
     * runs.
     */
    private static int propertyId = 1;
    public static final int DEFAULT_ID = 1;

    private AppUrls() {
    }

    /**
     * Returns the Application stored by BaseApplication.onBaseContextAttached; before that call it
     * is null.
     */
    public static Context getContext() {
        return BaseApplication.application;
    }

    public static boolean isFeatureEnabled() {
        return featureEnabled;
    }

    public static void setFeatureEnabled(boolean featureEnabled) {
        AppUrls.featureEnabled = featureEnabled;
    }

    public static boolean isAnalyticsEnabled() {
        return analyticsEnabled;
    }

    public static void setAnalyticsEnabled(boolean analyticsEnabled) {
        AppUrls.analyticsEnabled = analyticsEnabled;
    }

    /**
     * 获取主网络URL
     */
    public static String getUrl() {
        // TextUtils.isEmpty covers both null (loadUrls not yet run) and an empty string, and
        // either one throws rather than returning a blank base address; the other getters below
        // follow the same rule.
        if (TextUtils.isEmpty(url)) {
            throw new IllegalStateException("未调用ContextProvider.initUrl()进行url初始化");
        }

        return url;
    }

    /**
     * 获取WapURL地址
     */
    public static String getWapUrl() {
        if (TextUtils.isEmpty(wapUrl)) {
            throw new IllegalStateException("未调用ContextProvider.initUrl()进行url初始化");
        }

        return wapUrl;
    }

    /**
     * 获取AI H5 URL
     */
    public static String getAiH5Url() {
        if (TextUtils.isEmpty(aiH5Url)) {
            throw new IllegalStateException("未调用ContextProvider.initUrl()进行url初始化");
        }

        return aiH5Url;
    }

    /**
     * 获取SWD H5 URL
     */
    public static String getSwdH5Url() {
        if (TextUtils.isEmpty(swdH5Url)) {
            throw new IllegalStateException("未调用ContextProvider.initUrl()进行url初始化");
        }

        return swdH5Url;
    }

    public static String getSmrbH5Url() {
        if (TextUtils.isEmpty(smrbH5Url)) {
            throw new IllegalStateException("未调用ContextProvider.initUrl()进行url初始化");
        }

        return smrbH5Url;
    }

    public static String getSmrbApiUrl() {
        if (TextUtils.isEmpty(smrbApiUrl)) {
            throw new IllegalStateException("未调用ContextProvider.initUrl()进行url初始化");
        }
        Log.e("URL_MR", smrbApiUrl);
        return smrbApiUrl;
    }

    /**
     * 根据保存的环境地址初始化各URL，未保存时按debug/release使用默认地址
     */
    public static void loadUrls() {
        PrefsHelper mPrefsHelper = new PrefsHelper("config");
        // The unsuffixed keys are deleted on every call, so only the keys ending in "2" are ever
        // read here.
        mPrefsHelper.remove("url");
        mPrefsHelper.remove("wap_url_config");
        // url和wap两个地址都存在时才使用保存的地址
        String url = mPrefsHelper.getString("url2");
        String wapUrl = mPrefsHelper.getString("wap_url_config2");
        // If either value is missing or empty, both are ignored and the build-type defaults
        // further down apply.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(wapUrl)) {
            AppUrls.url = url;
            AppUrls.wapUrl = wapUrl;
            // The cases match the saved address exactly, trailing slash included, so an address
            // that differs only by a missing slash falls to default.
            switch (url) {
                case DEV_8081_URL:
                    aiH5Url = DAI_H5_URL;
                    swdH5Url = TS_WD_H5_URL;
                    smrbH5Url = TS_MRB_H5_URL;
                    smrbApiUrl = TS_MRB_API_URL;
                    break;
                case DEV_8082_URL:
                    aiH5Url = DAI_H5_URL;
                    swdH5Url = DS_WD_H5_URL;
                    smrbH5Url = DS_MRB_H5_URL;
                    smrbApiUrl = DS_MRB_API_URL;
                    break;
                case SAPI_URL:
                    aiH5Url = AI_H5_URL;
                    swdH5Url = SWD_H5_URL;
                    smrbH5Url = SMRB_H5_URL;
                    smrbApiUrl = SMRB_API_URL;
                    break;
                default:
                    // Any other saved server (e.g. the stand-in) also serves the H5 and SMRB APIs.
                    aiH5Url = smrbH5Url = url.replaceAll("/$", "");
                    // The line above drops one trailing slash for the two H5 fields, so a saved
                    // url ending in "/" loses it there, while these two fields keep the address
                    // unchanged.
                    swdH5Url = smrbApiUrl = url;
                    // ...and the video meetings' conference control, the gateway (MiddleID) and the board service.
                    xylinkUrl = url;
                    gatewayUrl = url;
                    boardUrl = url;
                    break;
            }
            return;
        }

        // Reached only without a usable saved pair: debug builds point at the development server
        // and its companion H5 and API addresses, release builds at the production ones.
        if (DebugUtils.isDebug()) {
            //测试
            AppUrls.url = DEV_8081_URL;
            AppUrls.wapUrl = DEV_8085_WAP_URL;
            aiH5Url = DAI_H5_URL;
            swdH5Url = DS_WD_H5_URL;
            smrbH5Url = DS_MRB_H5_URL;
            smrbApiUrl = DS_MRB_API_URL;
        } else {
            AppUrls.url = SAPI_URL;
            AppUrls.wapUrl = WAP_URL;
            //正式
            aiH5Url = AI_H5_URL;
            swdH5Url = SWD_H5_URL;
            smrbH5Url = SMRB_H5_URL;
            smrbApiUrl = SMRB_API_URL;
        }
    }

    /** The user-business gateway (the MiddleID domain: the middle user lookup). */
    public static String getGatewayUrl() {
        return gatewayUrl;
    }

    /** The video meetings' conference-control server. */
    public static String getXylinkUrl() {
        return xylinkUrl;
    }

    /** The whiteboard service (its snapshots). */
    public static String getBoardUrl() {
        return boardUrl;
    }

    /**
     * Holds the RefWatcher that LeakCanary.install returned in BaseConfig; it stays null when
     * initLogger skipped installation.
     */
    public static com.squareup.leakcanary.RefWatcher getLogConfig() {
        return logConfig;
    }

    public static void setLogConfig(com.squareup.leakcanary.RefWatcher logConfig) {
        AppUrls.logConfig = logConfig;
    }

    /**
     * A null value gives DEFAULT_ID, and an unparseable string logs its stack trace and gives 1;
     * for example "12" stores 12, "abc" stores 1 and null stores 1.
     */
    public static void setPropertyId(String propertyId) {
        if (null != propertyId) {
            try {
                AppUrls.propertyId = Integer.parseInt(propertyId);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                AppUrls.propertyId = 1;
            }
        } else {
            AppUrls.propertyId = DEFAULT_ID;
        }
    }

    public static int getPropertyId() {
        return propertyId;
    }

    public static void setOrderId(int orderId) {
        AppUrls.orderId = orderId;
    }

    public static int getOrderId() {
        return orderId;
    }
}
