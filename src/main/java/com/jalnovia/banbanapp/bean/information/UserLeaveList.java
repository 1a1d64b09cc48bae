/*
 * Maps a full server answer: envelope status and message plus a data list of sign-in complaints.
 * Each complaint carries both the sender's side (name, photo, times, remark) and the approver's
 * side (id, name, decision time). Getters only, so values enter through reflection-based parsing.
 */
package com.jalnovia.banbanapp.bean.information;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of signattendance/showSignComplain: sign-in complaints (late, early leave) sent by or to the user.
 */
public class UserLeaveList {
    private String status;
    private String message;
    /**
     * Null when the answer lacks data, so check it before reading the list.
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
        private List<ListSignComplainOutBean> listSignComplainOut;

        public List<ListSignComplainOutBean> getListSignComplainOut() {
            return listSignComplainOut;
        }

        /**
         * Serializable, and all fields are Strings or ints, so one complaint can be written out
         * whole without the enclosing list.
         */
        public static class ListSignComplainOutBean implements Serializable {
            private int leaveId;
            private int status;
            private String statusRemark;
            private String typeRemark;
            private String remark;
            private String userName;
            private String photoUrl;
            /**
             * startTime and upTime are separate strings; nothing here orders or parses them.
             */
            private String startTime;
            private String upTime;
            /**
             * An int, so it reads 0 when the key is missing, which cannot be told apart from an id
             * of 0.
             */
            private int approverUserId;
            private String approverName;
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

            public String getRemark() {
                return remark;
            }

            public String getUserName() {
                return userName;
            }

            public String getPhotoUrl() {
                return photoUrl;
            }

            public String getStartTime() {
                return startTime;
            }

            public String getUpTime() {
                return upTime;
            }

            public int getApproverUserId() {
                return approverUserId;
            }

            public String getApproverName() {
                return approverName;
            }

            public String getApproveTime() {
                return approveTime;
            }
        }
    }
}
