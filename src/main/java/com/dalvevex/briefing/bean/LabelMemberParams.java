/*
 * Request body with a single label tagId, a primitive long that defaults to 0.
 */
package com.dalvevex.briefing.bean;

public class LabelMemberParams {
  public long tagId;
}
