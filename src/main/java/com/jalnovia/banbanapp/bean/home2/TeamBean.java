package com.jalnovia.banbanapp.bean.home2;

import java.util.List;

/**
 * Data of audit/findAuditWait (DalvevexApi.findAuditWait): the join requests waiting for (or
 * decided by) the auditor, one UserInfoBean each.
 */
public class TeamBean {

    private List<UserInfoBean> userInfo;

    public List<UserInfoBean> getUserInfo() {
        return userInfo;
    }

    /** One join request. status: 0 waiting, 1 agreed, 2 rejected, else statusRemark says. */
    public static class UserInfoBean {
        private int leaveId;
        private int status;
        private String statusRemark;
        private String userName;
        private String photoUrl;

        public int getLeaveId() {
            return leaveId;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getStatusRemark() {
            return statusRemark;
        }

        public String getUserName() {
            return userName;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }
    }
}
