package com.dalvevex.login.bean;

/**
 * Reply of findComInfoAndUserInfoByUidCid: the inviting user shown on the QR join screen.
 */
public class SearchUserInfoBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String userName;
        private String userPhoto;

        public String getUserName() {
            return userName;
        }

        public String getUserPhoto() {
            return userPhoto;
        }
    }
}
