/*
 * Public company id, type and user id fields; both ints default to 0.
 */
package com.jalnovia.banbanapp.bean.office;

/**
 * 企业会议类型
 */
public class OfficeType {

    public String companyId;
    public int type;
    public int userId;

}
