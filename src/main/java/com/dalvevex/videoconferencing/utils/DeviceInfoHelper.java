/*
 * Collects screen size, OS release, SDK level, model, manufacturer and, when permitted, phone
 * identifiers into one static DeviceInfo object. init fills that shared instance in place and
 * getDeviceInfo returns the same instance, so readers see default zeros and nulls until init has
 * run and see any later init overwrite the values.
 */
package com.dalvevex.videoconferencing.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

/**
 * 设备信息
 */

public class DeviceInfoHelper {
    /**
     * Created at class load and never replaced, so references obtained from getDeviceInfo stay
     * valid across init calls.
     */
    private static DeviceInfo deviceInfo = new DeviceInfo();

    public static DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public static void init(Context context) {
        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // Width and height come from the default display of the given context's window
            // manager.
            int width = wm.getDefaultDisplay().getWidth();
            int height = wm.getDefaultDisplay().getHeight();
            deviceInfo.setScreenWidth(width);
            deviceInfo.setScreenHeight(height);
            deviceInfo.setOs(android.os.Build.VERSION.RELEASE);
            deviceInfo.setSdkVersion(Build.VERSION.SDK_INT);
            deviceInfo.setModel(Build.MODEL);
            deviceInfo.setManufacturer(Build.MANUFACTURER);
            // Phone identifiers are read only when READ_PHONE_STATE is granted; otherwise imei and
            // serialNumber keep what they held before, null on the first run.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // 唯一的设备ID：
                // GSM手机的 IMEI 和 CDMA手机的 MEID.
                @SuppressLint("MissingPermission")
                String deviceid = tm.getDeviceId();
                // SIM卡序列号
                @SuppressLint("MissingPermission")
                String simSerialNumber = tm.getSimSerialNumber();
                deviceInfo.setSerialNumber(simSerialNumber);
                deviceInfo.setImei(deviceid);
            }
        } catch (Exception ex) {
            // Any failure is printed and swallowed, so fields set before the failing step keep
            // their new values and the rest keep their old ones.
            ex.printStackTrace();
        }
    }

    /**
     * Plain holder of device properties, written by init through the setters and read through the
     * getters.
     */
    public static class DeviceInfo {
        private int screenWidth;
        private int screenHeight;
        private int sdkVersion;
        private String os;
        private String manufacturer; 
        private String model; 
        private String imei;
        private String serialNumber;

        public String getSerialNumber() {
            return serialNumber;
        }

        public void setSerialNumber(String serialNumber) {
            this.serialNumber = serialNumber;
        }

        public String getImei() {
            return imei;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public String getOs() {
            return os;
        }

        public void setOs(String os) {
            this.os = os;
        }

        public int getSdkVersion() {
            return sdkVersion;
        }

        public void setSdkVersion(int sdkVersion) {
            this.sdkVersion = sdkVersion;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public int getScreenWidth() {
            return screenWidth;
        }

        public void setScreenWidth(int screenWidth) {
            this.screenWidth = screenWidth;
        }

        public int getScreenHeight() {
            return screenHeight;
        }

        public void setScreenHeight(int screenHeight) {
            this.screenHeight = screenHeight;
        }

        public String getManufacturer(){
            return manufacturer;
        }

        public void setManufacturer(String manufacturer) {
            this.manufacturer = manufacturer;
        }
    }
}
