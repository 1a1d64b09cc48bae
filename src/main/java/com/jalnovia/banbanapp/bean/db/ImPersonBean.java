package com.jalnovia.banbanapp.bean.db;

/**
 * One IM conversation (table IM_PERSON_BEAN): its group id, the partner's or group's name and
 * picture, when it was added, whose it is (userId), kept per logged-in user (currentId).
 */
public class ImPersonBean {
    private String groupId;
    private String userName;
    private String photoUrl;
    private long time;
    private long userId;
    private Long id;
    private int currentId;

    public ImPersonBean(String groupId, String userName, String photoUrl, long time, long userId, Long id, int currentId) {
        this.groupId = groupId;
        this.userName = userName;
        this.photoUrl = photoUrl;
        this.time = time;
        this.userId = userId;
        this.id = id;
        this.currentId = currentId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getUserName() {
        return userName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public long getTime() {
        return time;
    }

    public long getUserId() {
        return userId;
    }

    public int getCurrentId() {
        return currentId;
    }
}
