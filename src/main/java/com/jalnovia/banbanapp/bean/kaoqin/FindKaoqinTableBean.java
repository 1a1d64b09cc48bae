/*
 * Carries the parameters of a query as plain mutable fields: two lists of Long ids, three int
 * flags, a company id and a start and end time. No method here validates, parses or combines them,
 * and each getter returns exactly what the matching setter stored.
 */
package com.jalnovia.banbanapp.bean.kaoqin;

import java.util.List;

public class FindKaoqinTableBean {
    /**
     * Elements are boxed Long, so the list can hold nulls, and the field itself stays null until
     * setRlist is called; the same holds for ulist.
     */
    private List<Long> rlist;
    private List<Long> ulist;
    /**
     * These three int flags read as 0 when never set, so an unset flag cannot be told apart from
     * an explicit 0.
     */
    private int isLater;
    private int isEarly;
    private int isNoSign;
    private String companyId;
    /**
     * Both times are raw strings; no format is checked, and nothing makes startTime come before
     * endTime.
     */
    private String endTime;
    private String startTime;

    public List<Long> getRlist() {
        return rlist;
    }

    public void setRlist(List<Long> rlist) {
        this.rlist = rlist;
    }

    public List<Long> getUlist() {
        return ulist;
    }

    public void setUlist(List<Long> ulist) {
        this.ulist = ulist;
    }

    public int getIsLater() {
        return isLater;
    }

    public void setIsLater(int isLater) {
        this.isLater = isLater;
    }

    public int getIsEarly() {
        return isEarly;
    }

    public void setIsEarly(int isEarly) {
        this.isEarly = isEarly;
    }

    public int getIsNoSign() {
        return isNoSign;
    }

    public void setIsNoSign(int isNoSign) {
        this.isNoSign = isNoSign;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
