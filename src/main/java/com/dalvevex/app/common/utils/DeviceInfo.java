/*
 * Reads identifiers and build details of the device. getDeviceId tries the telephony id first and
 * falls back to the Android id; the other methods return Build fields unchanged.
 */
package com.dalvevex.app.common.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * 设备信息
 */
public class DeviceInfo {

    /**
     * The IMEI/MEID when READ_PHONE_STATE is granted and the device has one, else the Android id.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceId(Context context) {
        String id = null;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                id = tm == null ? null : tm.getDeviceId();
            } catch (SecurityException e) {
                // A refused call is printed and leaves id null, so the fallback below applies.
                e.printStackTrace();
            }
        }
        // An empty telephony id counts as missing, the same as null, and leads to the Android id.
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getReleaseVersion() {
        return Build.VERSION.RELEASE;
    }
}
