package com.jalnovia.banbanapp.bean.org;

/**
 * Body of userAccountByAdmin/updateUserInfo: an admin sets a member's work number or payroll
 * flag (0 employed, 1 left).
 */
public class ManagerChangeInfo {

    private int userId;
    private String workNo;
    private Integer isPayroll;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setWorkNo(String workNo) {
        this.workNo = workNo;
    }

    public void setIsPayroll(int isPayroll) {
        this.isPayroll = isPayroll;
    }
}
