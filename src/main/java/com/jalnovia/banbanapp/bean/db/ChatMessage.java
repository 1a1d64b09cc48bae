package com.jalnovia.banbanapp.bean.db;

/**
 * One stored IM message (table CHAT_MESSAGE) of a group, kept per logged-in user (currentId).
 */
public class ChatMessage {
    private Long id;
    /** The text, or the file path of a picture or voice, or "address=--=latitude=--=longitude". */
    private String msg;
    private String groupId;
    /** The sender's name and photo. */
    private String name;
    private String url;
    private long time;
    /** 0 text, 1 voice, 2 picture, 3 location. */
    private int msgType;
    private int currentId;

    public ChatMessage(Long id, String msg, String groupId, String name, String url, long time, int msgType, int currentId) {
        this.id = id;
        this.msg = msg;
        this.groupId = groupId;
        this.name = name;
        this.url = url;
        this.time = time;
        this.msgType = msgType;
        this.currentId = currentId;
    }

    public String getMsg() {
        return msg;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public int getMsgType() {
        return msgType;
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

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setCurrentId(int currentId) {
        this.currentId = currentId;
    }
}
