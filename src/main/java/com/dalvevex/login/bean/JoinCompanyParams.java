/*
 * Public-field payload of user, company and audit ids plus code strings.
 */
package com.dalvevex.login.bean;

public class JoinCompanyParams {
    public long userId;
    public String companyId;
    public String companyInCode;
    public String companyCode;
    public long auditUserId;
    public String addCompanyType;
}
