/*
 * Groups a company id, a long user id, a photo description and a company URL into one public-field
 * parameter object.
 */
package com.jalnovia.banbanapp.bean.home2;

public class ChangeLogoParams {
    
    /**
     * companyId
     */
    public String companyId;
    /**
     * userId
     */
    public long userId;
    /**
     * photoDesc
     */
    public String photoDesc;
    /**
     * companyUrl
     */
    public String companyUrl;
}
