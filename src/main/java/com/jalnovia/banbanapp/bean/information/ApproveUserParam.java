package com.jalnovia.banbanapp.bean.information;

/**
 * Parameter of approveUserRestful/approveLeaveUser: the request (leaveId; type 1 complaint, 2 contact, 3 join, 4 leave), the approver and the decision (status 1 agree, 2 reject).
 */
public class ApproveUserParam {
    private int leaveId;
    private int type;
    private int userId;
    private int status;

    public void setLeaveId(int leaveId) {
        this.leaveId = leaveId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
