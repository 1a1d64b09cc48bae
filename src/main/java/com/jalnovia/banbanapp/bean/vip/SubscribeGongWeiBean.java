package com.jalnovia.banbanapp.bean.vip;

/**
 * Body of secProject/saveOfcResDetail: the user books a hot desk at the project.
 */
public class SubscribeGongWeiBean {
    private int projectId;
    private int userId;

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
