/*
 * Request body that pairs a briefId with a boolean follow flag.
 */
package com.dalvevex.briefing.bean;

public class LikeParams {
  public long briefId;
  public boolean follow;
}
