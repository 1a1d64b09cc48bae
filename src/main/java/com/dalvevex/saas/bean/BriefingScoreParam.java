/*
 * Public fields that form the request body of queryBriefAppScoreInfo, wrapped in RequestBean.
 */
package com.dalvevex.saas.bean;

public class BriefingScoreParam {
    public String scoreDate;
    public int currentUserid;
    public String companyId;
}
