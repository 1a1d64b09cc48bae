package com.jalnovia.banbanapp.bean.home2;

import java.util.List;

/**
 * Bundles a type, a list of filter ids and optional user and company ids, with userId boxed so it
 * may stay null.
 */
public class CommunityListParams {

  //1活动2供需
  public int type;
  //类型筛选ID
  public List<String> id;
  public Integer userId;
  public String companyId;
}
