/*
 * Lookup body: ChooseActivity sets one code field and the matching addCompanyType.
 */
package com.dalvevex.login.bean;

public class QueryCompanyParams {
    public String companyInCode;
    public String companyCode;
    public String addCompanyType;
}
