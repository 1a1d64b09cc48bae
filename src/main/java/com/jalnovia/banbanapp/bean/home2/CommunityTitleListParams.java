package com.jalnovia.banbanapp.bean.home2;

/**
 * Carries an int type id plus a user id and a company id, both of which may stay null.
 */
public class CommunityTitleListParams  {

  //1活动2供需
  public int typeId;
  public Integer userId;
  public String companyId;

}
