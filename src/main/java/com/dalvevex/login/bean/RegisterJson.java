/*
 * Holds the registration reply, whose only field is the new user's data. It is read through
 * getters and never set here.
 */
package com.dalvevex.login.bean;

/**
 * Reply of saveGlobalOfcUserInfo: the account just registered.
 */
public class RegisterJson {
    private UserInfoOutBean userInfoOut;

    public UserInfoOutBean getUserInfoOut() {
        return userInfoOut;
    }

    /**
     * If the reply omits userId, it is 0 (the int default). Text fields missing from the reply are
     * null; userLevel is kept as text.
     */
    public static class UserInfoOutBean {
        private int userId;
        private String userName;
        private String photoUrl;
        private String userMail;
        private String userLevel;

        public int getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public String getUserMail() {
            return userMail;
        }

        public String getUserLevel() {
            return userLevel;
        }
    }
}
