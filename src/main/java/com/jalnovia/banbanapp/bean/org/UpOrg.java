/*
 * Public orgId and orgName fields, with no checks on either.
 */
package com.jalnovia.banbanapp.bean.org;

public class UpOrg {
    public int orgId;
    public String orgName;

    //"orgId":int,"orgName":string
}
