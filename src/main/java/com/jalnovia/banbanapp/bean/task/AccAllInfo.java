package com.jalnovia.banbanapp.bean.task;

/**
 * Parameter of findTaskInfo/listSecTaskInfo: the user and company, type 1 the tasks I received, 2 those I sent, and a state (0 all, 1 pending, 2 in hand, 3 done).
 */
public class AccAllInfo {
    private String companyId;
    private int userId;
    private int type;
    private int status;

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
