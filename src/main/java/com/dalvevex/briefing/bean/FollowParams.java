/*
 * Request body with a follow flag and the int followUserId it goes with.
 */
package com.dalvevex.briefing.bean;

public class FollowParams {
  public boolean follow;
  public int followUserId;

}
