/*
 * Company fields posted as the updateCompanyInfo payload.
 */
package com.dalvevex.entry.bean;

public class ChangeCompanyInfoParam {
    public String companyId, photoUrl, companyUrl, nickName;
}
