package com.dalvevex.app.common.utils;

import android.content.Context;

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
            if (NetworkInterface.getNetworkInterfaces() == null) {
                return null;
            }
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return null;
    }
}
