/*
 * Plain holder for the shared request fields: RequestBean's constructor fills every field except
 * sign, and RequestBean.setObject fills sign last, from the finished block and the payload.
 */
package com.dalvevex.app.common.bean;

/**
 * The "commonParam" block sent with every RequestBean.
 */
public class CommonParams {
    private String appVersion;
    private String token;
    /**
     * Boxed so it can stay null, because RequestBean sets it only when the stored user id is not
     * 0.
     */
    private Long originatorId;
    private String orgId;
    private Long longOrgId;
    /**
     * RequestBean starts paging at page 0 with pagesize 5, and its setPage and setPageSize write
     * these two fields.
     */
    private Integer page;
    private Integer pagesize;
    private String appKey;
    /**
     * Written by RequestBean.setObject, so changing any other field after that call leaves this
     * value out of step with them.
     */
    private String sign;

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Long getOriginatorId() {
        return originatorId;
    }

    public void setOriginatorId(Long originatorId) {
        this.originatorId = originatorId;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public Long getLongOrgId() {
        return longOrgId;
    }

    public void setLongOrgId(Long longOrgId) {
        this.longOrgId = longOrgId;
    }

    public Integer getPage() {
        return page;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public Integer getPagesize() {
        return pagesize;
    }

    public void setPagesize(Integer pagesize) {
        this.pagesize = pagesize;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
