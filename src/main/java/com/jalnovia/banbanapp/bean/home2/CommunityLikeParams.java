/*
 * Bundles the fields of one like request as public fields.
 */
package com.jalnovia.banbanapp.bean.home2;

public class CommunityLikeParams {

  //1活动2供需3知识
  public int type;
  public String companyId;
  public int isLike;
  /**
   * Boxed as Integer, unlike the int fields, so it can stay null.
   */
  public Integer secActivityId;//需求供给ID
}
