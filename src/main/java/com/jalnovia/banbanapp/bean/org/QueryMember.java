package com.jalnovia.banbanapp.bean.org;

/**
 * Parameter of the organisation lists: the company.
 */
public class QueryMember {
    private String companyId;

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }
}
