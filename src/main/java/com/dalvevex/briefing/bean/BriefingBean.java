/*
 * Holds one briefing as a plain data object with no logic of its own. Fields are reached only
 * through accessors, and some have only a getter or only a setter. The nested User, Table,
 * LabelsBean and CommentItem types carry the people, filled-in tables, labels and comments. Each
 * type here implements Serializable, and any new nested field type must do the same for the object
 * to pass between screens.
 */
package com.dalvevex.briefing.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One briefing (daily, weekly or monthly report): the template it was written from, its tables,
 * pictures, labels and recipients, and what readers did with it (likes, comments, score). Sent as
 * the body of a save and read back in lists and the detail. Passed between screens as a
 * Serializable extra.
 */
public class BriefingBean implements Serializable {

    /** In lists of received reports the id of the receipt, otherwise the briefing id. */
    private Long id;
    /**
     * Boxed, so it can be null, unlike briefFormId. It is kept apart from id, which in received
     * lists holds the receipt id.
     */
    private Long briefId;
    /**
     * A primitive, so an unset template id reads as 0.
     */
    private long briefFormId;
    private String briefName;
    /** 1 daily, 2 weekly, 3 monthly. */
    private int type;
    /** 5 submitted, 6 draft. */
    private int status;
    /**
     * Has only a setter, so the creator id can be written into a request but not read back through
     * this class.
     */
    private int createUserId;
    /**
     * The sender's name and icon have no setters and can only be read here.
     */
    private String userName;
    private String userIcon;
    /**
     * The dates are kept as strings, and nothing here parses or checks them.
     */
    private String startDate;
    private String endDate;
    /**
     * Has no setter, so it can only be read through this class.
     */
    private String publishTime;
    private String address;
    private List<Table> tableList;
    private List<String> pictures;
    /**
     * Declared as ArrayList rather than List, and its getter and setter use the same concrete
     * type.
     */
    private ArrayList<LabelsBean> labels;
    private List<User> hbList;
    private List<User> csList;
    private List<User> atList;
    private List<CommentItem> comments;
    private List<User> likes;
    /** 1 liked by the current user, 2 not. */
    private int isLike;
    /** 1 scored. */
    private int isRemark;
    /**
     * The score is kept as a string, so its number format passes through unchanged. isRemark tells
     * whether a score is present.
     */
    private String scoreNumber;
    /** 1 unread, 2 read; 3 on the sender's own copy once a recipient has read it. */
    private int isRead;
    /** 2 recalled. */
    private int revocationStatus;
    private String revocationTime;
    /** 1 when the current user follows the sender. */
    private int follow;

    /**
     * No setter exists for id. Because it is boxed, callers must allow for null.
     */
    public Long getId() {
        return id;
    }

    public Long getBriefId() {
        return briefId;
    }

    public void setBriefId(Long briefId) {
        this.briefId = briefId;
    }

    public long getBriefFormId() {
        return briefFormId;
    }

    public void setBriefFormId(long briefFormId) {
        this.briefFormId = briefFormId;
    }

    public String getBriefName() {
        return briefName;
    }

    public void setBriefName(String briefName) {
        this.briefName = briefName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Status has only a setter, so it goes out with a save but cannot be read back through this
     * class.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setCreateUserId(int createUserId) {
        this.createUserId = createUserId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public List<Table> getTableList() {
        return tableList;
    }

    public void setTableList(List<Table> tableList) {
        this.tableList = tableList;
    }

    public List<String> getPictures() {
        return pictures;
    }

    public void setPictures(List<String> pictures) {
        this.pictures = pictures;
    }

    public ArrayList<LabelsBean> getLabels() {
        return labels;
    }

    public void setLabels(ArrayList<LabelsBean> labels) {
        this.labels = labels;
    }

    public List<User> getHbList() {
        return hbList;
    }

    public void setHbList(List<User> hbList) {
        this.hbList = hbList;
    }

    public List<User> getCsList() {
        return csList;
    }

    public void setCsList(List<User> csList) {
        this.csList = csList;
    }

    public List<User> getAtList() {
        return atList;
    }

    public void setAtList(List<User> atList) {
        this.atList = atList;
    }

    public List<CommentItem> getComments() {
        return comments;
    }

    public void setComments(List<CommentItem> comments) {
        this.comments = comments;
    }

    public List<User> getLikes() {
        return likes;
    }

    public void setLikes(List<User> likes) {
        this.likes = likes;
    }

    /**
     * Only a setter exists, so the like flag can be sent but not read back here.
     */
    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public int getIsRemark() {
        return isRemark;
    }

    public void setIsRemark(int isRemark) {
        this.isRemark = isRemark;
    }

    public String getScoreNumber() {
        return scoreNumber;
    }

    public void setScoreNumber(String scoreNumber) {
        this.scoreNumber = scoreNumber;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public int getRevocationStatus() {
        return revocationStatus;
    }

    public void setRevocationStatus(int revocationStatus) {
        this.revocationStatus = revocationStatus;
    }

    public String getRevocationTime() {
        return revocationTime;
    }

    public void setRevocationTime(String revocationTime) {
        this.revocationTime = revocationTime;
    }

    /**
     * Only a getter exists, so the follow flag cannot be changed through this object.
     */
    public int getFollow() {
        return follow;
    }

    /** A person on a briefing: recipient, mentioned user, liker or commenter. */
    public static class User implements Serializable {
        private int userId;
        private String userName;
        private String userIcon;

        /**
         * Leaves userId at 0 and both strings null.
         */
        public User() {
        }

        /**
         * Sets only the id and name; the icon stays null.
         */
        public User(int userId, String userName) {
            this.userId = userId;
            this.userName = userName;
        }

        public int getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserIcon() {
            return userIcon;
        }
    }

    /** One table of the template: its name and the rows written under it. */
    public static class Table implements Serializable {
        private String tableName;
        private List<String> itemContent;

        public String getTableName() {
            return tableName;
        }

        public void setTableName(String tableName) {
            this.tableName = tableName;
        }

        public List<String> getItemContent() {
            return itemContent;
        }

        public void setItemContent(List<String> itemContent) {
            this.itemContent = itemContent;
        }
    }

    /** A label the briefing is filed under. */
    public static class LabelsBean implements Serializable {
        private long id;
        private String title;

        /**
         * Leaves id at 0 and title null.
         */
        public LabelsBean() {
        }

        public LabelsBean(long id, String title) {
            this.id = id;
            this.title = title;
        }

        public long getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }

    /** A comment, or a reply to the comment of toReplyUser. */
    public static class CommentItem implements Serializable {
        /**
         * Boxed, so a comment's id can be null, unlike the long id of LabelsBean.
         */
        private Long id;
        private User user;
        private User toReplyUser;
        private String content;

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public User getUser() {
            return user;
        }

        public void setUser(User user) {
            this.user = user;
        }

        public User getToReplyUser() {
            return toReplyUser;
        }

        public void setToReplyUser(User toReplyUser) {
            this.toReplyUser = toReplyUser;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
