package com.jalnovia.banbanapp.bean.home2;

import java.util.List;

/**
 * Holds a filter id list with a user id and a company id; userId is a primitive int here, so it
 * defaults to zero rather than null.
 */
public class EcologyListParams {

  //类型筛选ID
  public List<String> id;
  public int userId;
  public String companyId;
}
