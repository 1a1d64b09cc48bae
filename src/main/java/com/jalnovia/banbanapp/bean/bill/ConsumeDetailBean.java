/*
 * Holds one charge as read: who it concerns, its amount, date and place, the operator who recorded
 * it, and a list of doubts. Every value is read through getters only. Money and date stay text,
 * and an unset operator or doubts list reads as null.
 */
package com.jalnovia.banbanapp.bean.bill;

import java.util.List;

/**
 * A charge put on account (ApiService.getConsumeDetail): whose it is, who booked it, its
 * signature (empty until signed) and the doubts raised about it.
 */
public class ConsumeDetailBean {
    /**
     * The operator's own id sits separately in OperatorBean, so the two ids can differ.
     */
    private int userId;
    private String name;
    private String date;
    private String money;
    private String company;
    private String title;
    private String location;
    /**
     * A check for unsigned charges must test for empty text, because a null test alone would miss
     * it.
     */
    private String signature;
    private OperatorBean operator;
    private List<DoubtsBean> doubts;

    public int getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public String getMoney() {
        return money;
    }

    public String getCompany() {
        return company;
    }

    public String getTitle() {
        return title;
    }

    public String getLocation() {
        return location;
    }

    public String getSignature() {
        return signature;
    }

    public OperatorBean getOperator() {
        return operator;
    }

    public List<DoubtsBean> getDoubts() {
        return doubts;
    }

    /** The staff member who put the charge on account. */
    public static class OperatorBean {
        private int userId;
        private String userName;
        private String userPhone;
        private String userPhotoUrl;

        public int getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public String getUserPhotoUrl() {
            return userPhotoUrl;
        }
    }

    /**
     * A doubt keeps only its content and its time, both as text, and records no author.
     */
    public static class DoubtsBean {
        private String content;
        private String time;

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }
    }
}
