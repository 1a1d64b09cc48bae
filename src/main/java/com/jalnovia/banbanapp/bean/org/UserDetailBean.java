package com.jalnovia.banbanapp.bean.org;

/**
 * Data of secPersonalUserInfo/getPersonalUserInfo: one user's card in a company.
 */
public class UserDetailBean {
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
    }
}
