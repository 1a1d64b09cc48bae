/*
 * Two public fields, company id and user id, without accessors.
 */
package com.jalnovia.banbanapp.bean.office;

/**
 * 企业会议表
 */
public class OfficeList {
    public String companyId;
    public int userId;

}
