/*
 * Wraps a single long info value that is read and written through one getter and setter pair.
 */
package com.jalnovia.banbanapp.bean.home2;

public class PublishBean {


  /**
   * info : 15
   */

  private long info;

  public long getInfo() {
    return info;
  }

  public void setInfo(long info) {
    this.info = info;
  }
}
