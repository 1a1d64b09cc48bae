/*
 * Holds the company id, creator id, new department name and parent id needed to create a
 * department; each field is public and set by the constructor.
 */
package com.cyrinex.app.organization.bean;

public class AddDepartmentParams {
    public String companyId;
    public Long createrId;
    public String orgName;
    public Long parentId;

    public AddDepartmentParams(String companyId, Long createrId, String orgName, Long parentId) {
        this.companyId = companyId;
        this.createrId = createrId;
        this.orgName = orgName;
        this.parentId = parentId;
    }
}
