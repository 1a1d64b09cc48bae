/*
 * Wraps one company id string as a public field, which stays null until assigned.
 */
package com.jalnovia.banbanapp.bean.home2;

public class CommunityCompanyInfoParams {
    
    /**
     * companyid
     */
    public String companyId;
}
