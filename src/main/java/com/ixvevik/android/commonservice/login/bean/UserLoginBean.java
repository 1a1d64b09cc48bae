/*
 * Holds the parsed reply of a global login: a session token, a middle-platform user id, and a
 * nested record of the user within the current company, split into the person's details and the
 * company's. The fields have only getters, so they are set reflectively when the reply is parsed,
 * and any string or object absent from the reply stays null.
 */
package com.ixvevik.android.commonservice.login.bean;

/**
 * Reply data of ofclogin/userGlobalLogin: the session token, the middle-platform user id and the
 * user's place in the current company.
 */
public class UserLoginBean {
    private String token;
    private String middleUserId;
    private CompanyUserInfoBean companyUserInfo;

    public String getToken() {
        return token;
    }

    public String getMiddleUserId() {
        return middleUserId;
    }

    public CompanyUserInfoBean getCompanyUserInfo() {
        return companyUserInfo;
    }

    /**
     * status is the user's standing in the company; below 3 means no company has been chosen yet.
     */
    public static class CompanyUserInfoBean {
        /**
         * Kept as text, so any numeric check against it must parse it first.
         */
        private String status;
        private UserInfoOutBean userInfoOut;
        private CompanyInfoOutBean companyInfoOut;

        public String getStatus() {
            return status;
        }

        public UserInfoOutBean getUserInfoOut() {
            return userInfoOut;
        }

        public CompanyInfoOutBean getCompanyInfoOut() {
            return companyInfoOut;
        }

        public static class UserInfoOutBean {
            /**
             * An int, so an absent id reads as 0 rather than null.
             */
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

        /**
         * The company: its ids, name, business line, and picture with its description.
         */
        public static class CompanyInfoOutBean {
            private String photoUrl;
            private String companyCodeId;
            private String companyId;
            private String companyName;
            private String companyBusiness;
            private String photoDesc;

            public String getPhotoUrl() {
                return photoUrl;
            }

            public String getCompanyCodeId() {
                return companyCodeId;
            }

            public String getCompanyId() {
                return companyId;
            }

            public String getCompanyName() {
                return companyName;
            }

            public String getCompanyBusiness() {
                return companyBusiness;
            }

            public String getPhotoDesc() {
                return photoDesc;
            }
        }
    }
}
