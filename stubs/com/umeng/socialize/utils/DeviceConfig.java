// Stand-in for Umeng share's DeviceConfig (com.umeng.umsdk:share-core), which no registry serves: the
// context that the share SDK keeps once it is started. Only the field the app reads.
package com.umeng.socialize.utils;

import android.content.Context;

public class DeviceConfig {
    public static Context context;
}
