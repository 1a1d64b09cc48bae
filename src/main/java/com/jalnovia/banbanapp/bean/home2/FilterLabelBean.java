/*
 * Groups filter labels into eight separate category lists, all typed with the Label class nested
 * in CommunityFilterBean.LabelListBean.
 */
package com.jalnovia.banbanapp.bean.home2;

import java.util.List;

public class FilterLabelBean {


  /**
   * Every list stays null until its setter runs, so code that reads them should treat null as an
   * empty category rather than iterate it.
   */
  private List<CommunityFilterBean.LabelListBean.Label> industryTag;
  private List<CommunityFilterBean.LabelListBean.Label> likeNumTag;
  private List<CommunityFilterBean.LabelListBean.Label> project;
  private List<CommunityFilterBean.LabelListBean.Label> serviceTypeTag;
  private List<CommunityFilterBean.LabelListBean.Label> activityStatusTag;
  private List<CommunityFilterBean.LabelListBean.Label> activityTag;
  private List<CommunityFilterBean.LabelListBean.Label> demandTag;
  private List<CommunityFilterBean.LabelListBean.Label> serviceTag;

  /**
   * Each getter hands back the stored list itself, so adding to or removing from a returned list
   * changes what this bean holds. Each setter replaces only its own category and leaves the other
   * seven untouched.
   */
  public List<CommunityFilterBean.LabelListBean.Label> getIndustryTag() {
    return industryTag;
  }

  public void setIndustryTag(List<CommunityFilterBean.LabelListBean.Label> industryTag) {
    this.industryTag = industryTag;
  }

  public List<CommunityFilterBean.LabelListBean.Label> getLikeNumTag() {
    return likeNumTag;
  }

  public void setLikeNumTag(List<CommunityFilterBean.LabelListBean.Label> likeNumTag) {
    this.likeNumTag = likeNumTag;
  }

  public List<CommunityFilterBean.LabelListBean.Label> getProject() {
    return project;
  }

  public void setProject(List<CommunityFilterBean.LabelListBean.Label> project) {
    this.project = project;
  }

  public List<CommunityFilterBean.LabelListBean.Label> getServiceTypeTag() {
    return serviceTypeTag;
  }

  public void setServiceTypeTag(List<CommunityFilterBean.LabelListBean.Label> serviceTypeTag) {
    this.serviceTypeTag = serviceTypeTag;
  }

  public List<CommunityFilterBean.LabelListBean.Label> getActivityStatusTag() {
    return activityStatusTag;
  }

  public void setActivityStatusTag(List<CommunityFilterBean.LabelListBean.Label> activityStatusTag) {
    this.activityStatusTag = activityStatusTag;
  }

  public List<CommunityFilterBean.LabelListBean.Label> getActivityTag() {
    return activityTag;
  }

  public void setActivityTag(List<CommunityFilterBean.LabelListBean.Label> activityTag) {
    this.activityTag = activityTag;
  }

  public List<CommunityFilterBean.LabelListBean.Label> getDemandTag() {
    return demandTag;
  }

  public void setDemandTag(List<CommunityFilterBean.LabelListBean.Label> demandTag) {
    this.demandTag = demandTag;
  }

  public List<CommunityFilterBean.LabelListBean.Label> getServiceTag() {
    return serviceTag;
  }

  public void setServiceTag(List<CommunityFilterBean.LabelListBean.Label> serviceTag) {
    this.serviceTag = serviceTag;
  }
}
