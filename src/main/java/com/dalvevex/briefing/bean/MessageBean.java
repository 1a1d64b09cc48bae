package com.dalvevex.briefing.bean;

/**
 * A like, comment, mention or reply someone made on a briefing. operateType: 1 like, 2 comment,
 * 3 mention, 4 reply. isRead: 1 unread, 2 read.
 */
public class MessageBean {

    private int id;
    private int operateType;
    private int isRead;
    private String userName;
    private String userIcon;
    private String operateTime;
    private Briefing briefing;

    public int getId() {
        return id;
    }

    public int getOperateType() {
        return operateType;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getOperateTime() {
        return operateTime;
    }

    public Briefing getBriefing() {
        return briefing;
    }

    /** The briefing the message is about. */
    public static class Briefing {
        private long id;
        private String createTime;
        private String typeName;
        private String createName;

        public long getId() {
            return id;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getTypeName() {
            return typeName;
        }

        public String getCreateName() {
            return createName;
        }
    }
}
