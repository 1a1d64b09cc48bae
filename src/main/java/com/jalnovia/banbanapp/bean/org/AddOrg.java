/*
 * Public fields for an organization to add; ints default to 0.
 */
package com.jalnovia.banbanapp.bean.org;

public class AddOrg {
    public String companyId;
    public String orgName;
    public int createrId;
    public int parentId;
}
