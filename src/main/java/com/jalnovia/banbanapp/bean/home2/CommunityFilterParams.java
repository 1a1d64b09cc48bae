/*
 * Carries one int type selector, which reads zero until a caller sets it.
 */
package com.jalnovia.banbanapp.bean.home2;

public class CommunityFilterParams  {

  //1活动2供需3知识
  public int type;
}
