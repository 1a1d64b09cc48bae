/*
 * Maps a full server answer: the status and message strings of the envelope and, under data, the
 * list of approval requests. No field has a setter, so values arrive only through reflection-based
 * parsing, and any key missing from the answer leaves a null object or a 0 number.
 */
package com.jalnovia.banbanapp.bean.information;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of findUserLeaveRestful/listUserLeave: the requests (leave, travel) waiting for or handled by the user as approver.
 */
public class ApprovalNoticeGetBean {
    private String status;
    private String message;
    /**
     * Null when the answer carries no data key, so callers must check it before calling
     * getUserLeaveList.
     */
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<UserLeaveListBean> userLeaveList;

        public List<UserLeaveListBean> getUserLeaveList() {
            return userLeaveList;
        }

        /**
         * Only this item type is Serializable, so a single request can be written out on its own,
         * while the outer wrapper and DataBean cannot.
         */
        public static class UserLeaveListBean implements Serializable {
            private int leaveId;
            private int status;
            private String statusRemark;
            private String typeRemark;
            private String userName;
            private String photoUrl;
            private String upTime;
            private String leaveContent;
            private String approveTime;

            public int getLeaveId() {
                return leaveId;
            }

            public int getStatus() {
                return status;
            }

            public String getStatusRemark() {
                return statusRemark;
            }

            public String getTypeRemark() {
                return typeRemark;
            }

            public String getUserName() {
                return userName;
            }

            public String getPhotoUrl() {
                return photoUrl;
            }

            public String getUpTime() {
                return upTime;
            }

            public String getLeaveContent() {
                return leaveContent;
            }

            public String getApproveTime() {
                return approveTime;
            }
        }
    }
}
