/*
 * Request fields. id, briefId and operateType are boxed, so each of them may be null.
 */
package com.dalvevex.briefing.bean;

public class UpdateBriefReadParams {
    public int type;
    public Integer id;
    public Long briefId;
    public Integer operateType;
}
