package com.jalnovia.banbanapp.bean.home2;

import java.util.List;

/**
 * Holds three result lists (activities, community posts and supply-or-demand entries), each read
 * and replaced through its own getter and setter.
 */
public class CommunityListBean {


  /**
   * Each list starts null, and the getters return the stored reference itself, so callers must
   * check for null before iterating.
   */
  private List<CActivityBean> activities;
  private List<AllPublishBean> community;
  private List<SupplyAndDemandBean> supplyOrDemand;

  public List<SupplyAndDemandBean> getSupplyOrDemand() {
    return supplyOrDemand;
  }

  public void setSupplyOrDemand(List<SupplyAndDemandBean> supplyOrDemand) {
    this.supplyOrDemand = supplyOrDemand;
  }

  public List<CActivityBean> getActivities() {
    return activities;
  }

  public void setActivities(List<CActivityBean> activities) {
    this.activities = activities;
  }

  public List<AllPublishBean> getCommunity() {
    return community;
  }

  public void setCommunity(List<AllPublishBean> community) {
    this.community = community;
  }
}
