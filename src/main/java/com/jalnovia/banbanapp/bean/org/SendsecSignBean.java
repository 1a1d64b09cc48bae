/*
 * Carries one sign request in both directions: callers fill it through the setters and read it
 * back through the getters. It holds the company, the user, an optional rule, the kind of sign, a
 * position as double latitude and longitude, and an optional time as text.
 */
package com.jalnovia.banbanapp.bean.org;

/**
 * A sign request: signType 1 sign-in, 2 sign-off, 3 outside. ruleId is null when no rule applies;
 * macRecordTime carries a probe-seen arrival time.
 */
public class SendsecSignBean {
    private String companyId;
    private int userId;
    /**
     * This field is boxed so that null stays distinct from a rule id of 0. Unboxing getRuleId()
     * into an int while it is null throws NullPointerException.
     */
    private Integer ruleId;
    /**
     * An int that defaults to 0, which is none of the three sign types, so set it before sending.
     */
    private int signType;
    /**
     * Both coordinates default to 0.0 if never set, which is a real position, so an unset location
     * cannot be told apart from one.
     */
    private double lat;
    private double lng;
    private String macRecordTime;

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

    public Integer getRuleId() {
        return ruleId;
    }

    public void setRuleId(Integer ruleId) {
        this.ruleId = ruleId;
    }

    public int getSignType() {
        return signType;
    }

    public void setSignType(int signType) {
        this.signType = signType;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getMacRecordTime() {
        return macRecordTime;
    }

    public void setMacRecordTime(String macRecordTime) {
        this.macRecordTime = macRecordTime;
    }
}
