package com.jalnovia.banbanapp.bean.home2;

/**
 * Holds an audit type, an audit user id and a company id behind getters and setters, with the two
 * ints at zero and the company id null until set.
 */
public class TeamParams {

  /**
   * auditType : 3
   * auditUserId : 129
   * companyId
   */

  private int auditType;
  private int auditUserId;
  private String companyId;

  public int getAuditType() {
    return auditType;
  }

  public void setAuditType(int auditType) {
    this.auditType = auditType;
  }

  public int getAuditUserId() {
    return auditUserId;
  }

  public void setAuditUserId(int auditUserId) {
    this.auditUserId = auditUserId;
  }

  public String getCompanyId() {
    return companyId;
  }

  public void setCompanyId(String companyId) {
    this.companyId = companyId;
  }
}
