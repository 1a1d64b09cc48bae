/*
 * saveNoticeToken payload describing the device; type is a single byte.
 */
package com.dalvevex.entry.bean;

public class UpdateDeviceInfoParams {
    public byte type;
    public String channelId, systemModel, systemVersion, deviceBrand, imei, appVersionNumber;
}
