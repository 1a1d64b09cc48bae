/*
 * Request parameters for a fuzzy search: the company to search in and the free-text query.
 */
package com.cyrinex.app.organization.bean;

public class OrgSearchParams {
    public OrgSearchParams() {
    }

    public OrgSearchParams(String companyId, String fuzzyParams) {
        this.companyId = companyId;
        this.fuzzyParams = fuzzyParams;
    }

    public String companyId;
    public String fuzzyParams;

}
