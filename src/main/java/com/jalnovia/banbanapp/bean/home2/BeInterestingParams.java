/*
 * Carries the activity, company and user identifiers of one request as public fields.
 */
package com.jalnovia.banbanapp.bean.home2;

public class BeInterestingParams {
    
    /**
     * activityId
     */
    public long activityId;
    /**
     * companyId
     */
    public String companyId;
    /**
     * userId
     */
    public int userId;
}
