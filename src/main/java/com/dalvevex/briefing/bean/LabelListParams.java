/*
 * Request body with a single long id, which defaults to 0 when not set.
 */
package com.dalvevex.briefing.bean;

public class LabelListParams {
  public long id;
}
