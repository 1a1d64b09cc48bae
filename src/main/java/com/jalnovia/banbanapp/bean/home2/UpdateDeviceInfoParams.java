package com.jalnovia.banbanapp.bean.home2;

/**
 * type is a byte that reads 0 when unset, which the listed codes treat as Android.
 */
public class UpdateDeviceInfoParams {

  /**
   * 手机IMEI号 */
  public String imei;


  /**
   * 手机品牌 */
  public String deviceBrand;


  /**
   * 手机型号 */
  public String systemModel;

  /** 0 : 安卓 1 : iOS */
  public byte type;

  /** 应用版本 1.0.0,1.1.0 */
  public String appVersionCode;
  /**
   * 系统版本 */
  public String systemVersion;

  /**
   * 渠道id
   */
  public String channelId;

}
