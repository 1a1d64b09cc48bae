package com.jalnovia.banbanapp.api;

import com.jalnovia.banbanapp.BuildConfig;

/**
 * Build settings of the older network layer.
 */
public class Configuration {
    /** Requests and answers are logged in debug builds only. */
    public static boolean isShowNetworkParams() {
        return BuildConfig.DEBUG;
    }
}
