package com.jalnovia.banbanapp.bean.login;

/**
 * Parameter of secOrg/updateOrg: the department and its new name.
 */
public class UpdateOrgBean {
    private int orgId;
    private String orgName;

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }
}
