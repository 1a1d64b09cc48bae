/*
 * Holds one row of a recent-conversations list built by the app rather than parsed: the
 * constructor sets every field but msgNumber, which starts at 0. The setters cover only the last
 * message text, its type, the unread count and the time; group, title, owner and head URL have no
 * setter and stay as constructed.
 */
package com.jalnovia.banbanapp.bean.office;

/**
 * A row of the recent conversations: group, title, head, last message (info, msgType), unread count and time (date, in milliseconds as text).
 */
public class RecentChatBean {
    private String groupId;
    private String title;
    private String url;
    private String info;
    private int msgType;
    private int msgNumber;
    private String owner;
    /**
     * Milliseconds kept as text, so ordering rows by time needs Long.parseLong first; comparing
     * the strings directly puts "999" after "1000", because '9' sorts after '1'.
     */
    private String date;

    /**
     * Argument order differs from field order (title, info and date come before groupId), so
     * swapping two String arguments still compiles.
     */
    public RecentChatBean(String title, String info, String date, String groupId, String owner, String url, int msgType) {
        this.title = title;
        this.info = info;
        this.date = date;
        this.groupId = groupId;
        this.owner = owner;
        this.url = url;
        this.msgType = msgType;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setMsgNumber(int msgNumber) {
        this.msgNumber = msgNumber;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getInfo() {
        return info;
    }

    public int getMsgType() {
        return msgType;
    }

    public int getMsgNumber() {
        return msgNumber;
    }

    public String getOwner() {
        return owner;
    }

    public String getDate() {
        return date;
    }
}
