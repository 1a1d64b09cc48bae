package com.jalnovia.banbanapp.bean.home2;

/**
 * Carries one long activity id, which is zero until assigned.
 */
public class DeleteCommunityParams {
    
    /**
     * activityId
     */
    public long activityId;
}
