/*
 * Receives the combined device-service connection state each time it flips.
 */
package com.selvovel.glass3.framework;

public interface StatusListener {
    /**
     * 设备连接状态改变
     */
    public void onStatusChange(boolean isConnected);

}
