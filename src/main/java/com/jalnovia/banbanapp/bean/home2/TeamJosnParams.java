/*
 * Carries a leave id and a status, and both must be passed to the only constructor, because no
 * no-argument constructor exists.
 */
package com.jalnovia.banbanapp.bean.home2;

public class TeamJosnParams {


  /**
   * leaveId
   */
  public int leaveId;
  /**
   * status
   */
  public int status;

  public TeamJosnParams(int leaveId, int status) {
    this.leaveId = leaveId;
    this.status = status;
  }
}
