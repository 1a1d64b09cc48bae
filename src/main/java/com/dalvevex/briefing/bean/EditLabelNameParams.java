/*
 * Request fields for a label: its tagId, its tagName and an int removeOrRename switch.
 */
package com.dalvevex.briefing.bean;

public class EditLabelNameParams {
  public long tagId;
  public String tagName;
  public int removeOrRename;
}
