/*
 * Holds a request to mail the attendance sheet for one company and user over a period, given as
 * start and end text plus a list of recipient addresses; each field is stored and returned by its
 * accessor with no checks.
 */
package com.jalnovia.banbanapp.bean.kaoqin;

import java.util.List;

/**
 * Request to mail the attendance sheet of a period (secSign/exportSignExcelNewSec).
 */
public class SendEmail {
    private String companyId;
    private int userId;
    private String startTime;
    private String endTime;
    /**
     * Holds several recipients in one list; the list is kept by reference, so changes made to it
     * after setEmail show up here.
     */
    private List<String> email;

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public List<String> getEmail() {
        return email;
    }

    public void setEmail(List<String> email) {
        this.email = email;
    }
}
