/*
 * A read-only activity card. It has no setters and no constructor that takes values, so its fields
 * are filled only by reflection, such as a JSON mapper, and are read through getters.
 */
package com.jalnovia.banbanapp.bean.home2;

/**
 * One community activity card (活动) of a community list page.
 */
public class CActivityBean {
    private int secActivityId;
    private int userId;
    private String picUrl;
    /**
     * 1 个人发布, otherwise 公司发布
     */
    private int activiReleaseType;
    private String activiTitle;
    /**
     * startTime and endTime are kept as received text; nothing here parses them or checks that one
     * comes before the other.
     */
    private String startTime;
    private String endTime;
    private String activiAddr;
    /**
     * likeNum is a plain int, and this class does not change it or bound it.
     */
    private int likeNum;
    /**
     * "未开始", "已结束" or another state text
     */
    private String activityStatus;

    public int getSecActivityId() {
        return secActivityId;
    }

    public int getUserId() {
        return userId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getActiviReleaseType() {
        return activiReleaseType;
    }

    public String getActiviTitle() {
        return activiTitle;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getActiviAddr() {
        return activiAddr;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public String getActivityStatus() {
        return activityStatus;
    }
}
