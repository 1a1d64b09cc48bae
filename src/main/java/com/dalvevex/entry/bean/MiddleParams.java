package com.dalvevex.entry.bean;

/**
 * Body of userbusiness/business/findLinkUserInfo: the user to look up and the channel he comes
 * from.
 */
public class MiddleParams {
    private int businessUserId;
    private int channelId;

    public void setBusinessUserId(int businessUserId) {
        this.businessUserId = businessUserId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }
}
