/*
 * Wraps the waiting-request answer as status, message and data, where data holds a list of request
 * rows. Each row keeps its id and codes as ints and its names, remarks and times as text, ready to
 * show without conversion. Rows are Serializable, so one can be handed on as a whole.
 */
package com.jalnovia.banbanapp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of audit/findAuditWait: requests to join or leave the company, sent by or to the user; outTime 2 marks an overdue one.
 */
public class OfcAuditWaitModel {
    private String status;
    private String message;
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
        private List<UserInfoBean> userInfo;

        public List<UserInfoBean> getUserInfo() {
            return userInfo;
        }

        /**
         * Every field is an int or a String, both serializable, so Java serialization of a row
         * needs nothing more.
         */
        public static class UserInfoBean implements Serializable {
            private int leaveId;
            /**
             * The numeric state sits here, while statusRemark and typeRemark hold text; unset ints
             * read as 0.
             */
            private int status;
            private int outTime;
            private String statusRemark;
            private String typeRemark;
            private String userName;
            private String photoUrl;
            /**
             * Times arrive as text and stay that way; any date arithmetic needs them parsed first.
             */
            private String startTime;
            private String leaveContent;
            private String approverName;
            private String approveTime;

            public int getLeaveId() {
                return leaveId;
            }

            public int getStatus() {
                return status;
            }

            public int getOutTime() {
                return outTime;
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

            public String getStartTime() {
                return startTime;
            }

            public String getLeaveContent() {
                return leaveContent;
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
