/*
 * Maps a full answer, status and message plus a data list of contact requests. Each item adds the
 * company name but has no type remark, unlike the leave lists. Getters only, so parsing by
 * reflection fills the fields.
 */
package com.jalnovia.banbanapp.bean.information;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of ofccontact/showContactApprovel: requests to add a company contact, sent by or to the user.
 */
public class UserLeaveModel {
    private String status;
    private String message;
    /**
     * Null when the answer has no data key.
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
        private List<ResultBean> result;

        public List<ResultBean> getResult() {
            return result;
        }

        /**
         * Serializable over String and int fields only, so one request can be written out alone;
         * DataBean and the outer class are not Serializable.
         */
        public static class ResultBean implements Serializable {
            private int leaveId;
            /**
             * Raw status code, sent alongside its text in statusRemark.
             */
            private int status;
            private String statusRemark;
            private String userName;
            private String photoUrl;
            private String companyName;
            private String startTime;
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

            public String getUserName() {
                return userName;
            }

            public String getPhotoUrl() {
                return photoUrl;
            }

            public String getCompanyName() {
                return companyName;
            }

            public String getStartTime() {
                return startTime;
            }

            public String getApproveTime() {
                return approveTime;
            }
        }
    }
}
