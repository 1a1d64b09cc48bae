package com.cyrinex.app.organization.bean;

/**
 * Holds the fields sent to rename the department orgId to orgName.
 */
public class UpdateOrgParams {
    public Long orgId;
    public String orgName;

    public UpdateOrgParams(Long orgId, String orgName) {
        this.orgId = orgId;
        this.orgName = orgName;
    }
}
