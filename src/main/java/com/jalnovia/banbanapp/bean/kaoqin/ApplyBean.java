package com.jalnovia.banbanapp.bean.kaoqin;

import java.util.List;

/**
 * Holds one attendance complaint: approver and copy user ids, a sign status, record and rule ids,
 * the sign time text, the complaint text, a list of image URLs and an address, each behind a plain
 * getter and setter.
 */
public class ApplyBean {

  /**
   * userId
   */
  private long approverUserId;
  /**
   * CKR/BQR/TYR/架构/pc端保存
   */
  private long copyUserId;
  /**
   * 1是签到 2签到拜访 3签退 4拜访7忘签到8地点不符 39分钟递交申诉
   */
  private byte signStatus;
  /**
   * 考勤ID
   */
  private Long recordId;
  /**
   * 签到时间 yyyy-MM-dd HH:mm:ss
   */
  private String signTime;
  /**
   * 申述内容
   */
  private String complainContent;
  /**
   * 申述图片
   */
  private List<String> setUrl;
  private String address;
  /**
   * Boxed like recordId, so both ids may stay null, whereas the two user ids are primitive long
   * and default to zero.
   */
  private Long ruleId;

  public Long getRuleId() {
    return ruleId;
  }

  public void setRuleId(Long ruleId) {
    this.ruleId = ruleId;
  }

  public String getSignTime() {
    return signTime;
  }

  public void setSignTime(String signTime) {
    this.signTime = signTime;
  }

  public byte getSignStatus() {
    return signStatus;
  }

  /**
   * signStatus is a byte, so values must fit in -128 to 127. An int argument needs an explicit
   * cast, even a literal, because method calls never narrow implicitly: setSignStatus((byte) 1)
   * compiles, but setSignStatus(1) does not.
   */
  public void setSignStatus(byte signStatus) {
    this.signStatus = signStatus;
  }

  public String getAddress() {
    return address;
  }

  public void setAddress(String address) {
    this.address = address;
  }

  public long getApproverUserId() {
    return approverUserId;
  }

  public void setApproverUserId(long approverUserId) {
    this.approverUserId = approverUserId;
  }

  public String getComplainContent() {
    return complainContent;
  }

  public void setComplainContent(String complainContent) {
    this.complainContent = complainContent;
  }

  public long getCopyUserId() {
    return copyUserId;
  }

  public void setCopyUserId(long copyUserId) {
    this.copyUserId = copyUserId;
  }

  public Long getRecordId() {
    return recordId;
  }

  public void setRecordId(Long recordId) {
    this.recordId = recordId;
  }

  /**
   * Returns the stored image URL list itself, which is null until setSetUrl runs.
   */
  public List<String> getSetUrl() {
    return setUrl;
  }

  public void setSetUrl(List<String> setUrl) {
    this.setUrl = setUrl;
  }
}
