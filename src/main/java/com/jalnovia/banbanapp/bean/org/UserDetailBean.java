/*
 * Holds one user's card under result. Every field is text, including sex and the two status flags,
 * so callers compare strings instead of numbers. The shown code only reads these values.
 */
package com.jalnovia.banbanapp.bean.org;

/**
 * Data of secPersonalUserInfo/getPersonalUserInfo: one user's card in a company.
 */
public class UserDetailBean {
    /**
     * The field is null unless the answer fills it; check it before calling any getter on it.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String userName;
        private String photoUrl;
        /**
         * "男" or "女"
         */
        private String sex;
        /**
         * mobile number
         */
        private String phoneNo;
        /**
         * desk telephone
         */
        private String phone;
        private String email;
        private String id;
        private String companyName;
        private String orgName;
        private String jobName;
        private String workNo;
        /**
         * "0" left the company, otherwise employed
         */
        private String workStatus;
        /**
         * "0" account stopped, otherwise in use
         */
        private String stopStatus;

        public String getUserName() {
            return userName;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public String getSex() {
            return sex;
        }

        public String getPhoneNo() {
            return phoneNo;
        }

        public String getPhone() {
            return phone;
        }

        public String getEmail() {
            return email;
        }

        public String getId() {
            return id;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getOrgName() {
            return orgName;
        }

        public String getJobName() {
            return jobName;
        }

        public String getWorkNo() {
            return workNo;
        }

        /**
         * A null value falls under "otherwise" in the field's rule, so a missing status reads as
         * employed. Compare with "0".equals(getWorkStatus()) so that a null value cannot throw.
         */
        public String getWorkStatus() {
            return workStatus;
        }

        /**
         * Follow the same rule as the work status: "0".equals(getStopStatus()) treats null as in
         * use and never throws.
         */
        public String getStopStatus() {
            return stopStatus;
        }
    }
}
