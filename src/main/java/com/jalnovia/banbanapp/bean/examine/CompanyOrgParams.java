/*
 * Request body naming one company and one org within it, both given to the constructor.
 */
package com.jalnovia.banbanapp.bean.examine;

public class CompanyOrgParams {
    public String companyId;
    public long orgId;

    public CompanyOrgParams(String companyId, long orgId) {
        this.companyId = companyId;
        this.orgId = orgId;
    }
}
