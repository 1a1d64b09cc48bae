/*
 * Request values for one briefing: briefId as a primitive long and emsId as a nullable Integer.
 */
package com.dalvevex.briefing.bean;

public class DailyDetailParams {
  public long briefId;
  public Integer emsId;
}
