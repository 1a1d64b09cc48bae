/*
 * Request body with a single int type, which is 0 when unset.
 */
package com.dalvevex.briefing.bean;

public class MsgParams {
  public int type;
}
