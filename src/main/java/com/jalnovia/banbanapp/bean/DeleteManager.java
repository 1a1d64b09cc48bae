package com.jalnovia.banbanapp.bean;

import java.util.List;

/**
 * Parameter of userAccountByAdmin/deleteRevokeAdminRole: the admin who revokes and the users whose admin role is revoked.
 */
public class DeleteManager {
    private int adminUserId;
    private String companyId;
    private List<Integer> userIds;

    public void setAdminUserId(int adminUserId) {
        this.adminUserId = adminUserId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setUserIds(List<Integer> userIds) {
        this.userIds = userIds;
    }
}
