/*
 * Element of the list the month query returns: a date string and an integer status that reads 0
 * until set.
 */
package com.aldenex.meetrecord.bean;

public class MeetDateBean {

    private String currentDate;
    private int status;

    public String getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
