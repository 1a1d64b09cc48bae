/*
 * Carries the company, user and rule of a probe-time request through plain getters and setters
 * with no checks; unset int ids read as 0 and an unset companyId as null.
 */
package com.jalnovia.banbanapp.bean;

/**
 * Request of the time a probe (sensor) saw the user arrive.
 */
public class TanzhenBean {
    private String companyId;
    private int userId;
    private int ruleId;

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

    public int getRuleId() {
        return ruleId;
    }

    public void setRuleId(int ruleId) {
        this.ruleId = ruleId;
    }
}
