/*
 * Request body that pairs a label's tagId with a list of members.
 */
package com.dalvevex.briefing.bean;

import java.util.List;

public class EditLabelMemberParams {
  public long tagId;
  public List<LabelMemberBean.Member> members;
}
