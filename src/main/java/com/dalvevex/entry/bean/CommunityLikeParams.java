/*
 * likeCommunity payload; secActivityId is boxed, so it can stay null.
 */
package com.dalvevex.entry.bean;

public class CommunityLikeParams {
    public String companyId;
    public int type, isLike;
    // 活动id
    public Integer secActivityId;
}
