package com.dalvevex.briefing.bean;

/**
 * A colleague in the statistics: status 1 not sent, 2 sent, 3 absent; follow whether the user
 * follows him.
 */
public class StatisticBean {

    private int userId;
    private String userName;
    private String icon;
    private int status;
    private boolean follow;

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getIcon() {
        return icon;
    }

    public int getStatus() {
        return status;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }
}
