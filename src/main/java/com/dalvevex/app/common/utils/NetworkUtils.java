/*
 * Answers two network questions. getIpAddress ignores its context and walks the system's network
 * interfaces in the order they are listed; isNetworkConnected asks the connectivity service.
 */
package com.dalvevex.app.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * 网络
 */
public class NetworkUtils {

    /**
     * The device's first IPv4 address that is not loopback, or null when it has none (offline).
     */
    public static String getIpAddress(Context context) {
        try {
            // A null list means there are no interfaces to scan.
            if (NetworkInterface.getNetworkInterfaces() == null) {
                return null;
            }
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // IPv6 addresses are passed over, so a device with only IPv6 gets null; the
                    // first match wins even when other interfaces also qualify.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // A failure to list the interfaces ends the scan with null.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Whether the device has a connected network.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A missing service and a missing active network both count as not connected.
        return info != null && info.isConnected();
    }
}
