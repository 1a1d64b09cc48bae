/*
 * Request parameters naming a company and an organization id within it.
 */
package com.cyrinex.app.organization.bean;

public class OrgParams {
    public OrgParams() {
    }

    public OrgParams(String companyId, Long orgId) {
        this.companyId = companyId;
        this.orgId = orgId;
    }

    public String companyId;
    public Long orgId;

}
