package com.jalnovia.banbanapp.bean.org;

/**
 * The object of secOrgMember/listOrgMemberInfo: the company whose members placed in departments are
 * listed.
 */
public class QueryMember {
    private String companyId;

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }
}
