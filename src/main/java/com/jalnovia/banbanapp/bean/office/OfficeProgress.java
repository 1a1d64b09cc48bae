/*
 * Public company id, status and user id fields, without accessors.
 */
package com.jalnovia.banbanapp.bean.office;

/**
 * 会议详细进度
 */
public class OfficeProgress {
    public String companyId;
    public int status;
    public int userId;

}
