/*
 * Holds relative endpoint paths as compile-time constants so they can be used in Retrofit
 * annotations such as @POST. Each path resolves against RetrofitFactory's base URL.
 */
package com.jalnovia.banbanapp.api;

public class Urls {
  
  /** 邀请与会人 */
  public  static final String  inviteconf  ="secOfcVideoInterfaceRestful/inviteconf";

  /**
   * 首页广告
   */
  
  public  static final String  findBannerPic ="secScene/findBannerPic";
  /**
   * Path for saving sign-in log information.
   */
  public  static final String  upLog ="sign/saveSignLoginfo";
  /**
   * Used by HomeApi.secOne to ask whether an activity is running.
   */
  public  static final String  secOne ="secBbsActivity/secOne";
  /**
   * Used by HomeApi.showNewAndroidVersion for the update check.
   */
  public  static final String  showNewAndroidVersion ="version/showNewAndroidVersion";
  
  /**
   * 创建会议
   */
  public  static final String  createconf  ="secOfcVideoInterfaceRestful/createconf";
  /**
   * Lists meetings, under the same prefix as the other conference calls.
   */
  public  static final String  meetList ="secOfcVideoInterfaceRestful/findAllMeets";
  /**
   * 签到规则
   */
  public static final String  findRuleByMe="signRule/findRuleByMe";
  /**
   * 签到
   */
  public static final String sign="secSign/sign";
  /**
   * 获取上次签到微探针时间
   */
  public static final String getMicroprobeTime="secSign/getMicroprobeTime";

  /**
   * 将人员踢出会议
   */
  public static final String kick="secOfcVideoInterfaceRestful/kick";

  /**
   * 禁言
   */
  public static final String mute="secOfcVideoInterfaceRestful/mute";

  /**
   * 解除禁言
   */
  public static final String unmute="secOfcVideoInterfaceRestful/unmute";

  /**
   * 挂机
   */
  public static final String hangupconf="secOfcVideoInterfaceRestful/hangupconf";

}
