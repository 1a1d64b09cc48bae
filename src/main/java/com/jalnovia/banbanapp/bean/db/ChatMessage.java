package com.jalnovia.banbanapp.bean.db;

/**
 * One stored IM message (table CHAT_MESSAGE) of a group, kept per logged-in user (currentId).
 */
public class ChatMessage {
    private Long id;
    private String groupId;
    private long time;
    private int currentId;

    public ChatMessage(Long id, String groupId, long time, int currentId) {
        this.id = id;
        this.groupId = groupId;
        this.time = time;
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

    public long getTime() {
        return time;
    }

    public int getCurrentId() {
        return currentId;
    }
}
