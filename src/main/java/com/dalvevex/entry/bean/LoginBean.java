package com.dalvevex.entry.bean;

/**
 * Answer of ofclogin/changeCompanySec: a new token for the chosen company and the user's and the
 * company's data, which the callers copy into the stored prefs.
 */
public class LoginBean {
    private String token;
    private CompanyUserInfoBean companyUserInfo;

    public String getToken() {
        return token;
    }

    public CompanyUserInfoBean getCompanyUserInfo() {
        return companyUserInfo;
    }

    public static class CompanyUserInfoBean {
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
            private int userId;
            private String userName;
            private String userPhone;
            private String photoUrl;
            private String userLevel;
            private String userMail;

            public int getUserId() {
                return userId;
            }

            public String getUserName() {
                return userName;
            }

            public String getUserPhone() {
                return userPhone;
            }

            public String getPhotoUrl() {
                return photoUrl;
            }

            public String getUserLevel() {
                return userLevel;
            }

            public String getUserMail() {
                return userMail;
            }
        }

        public static class CompanyInfoOutBean {
            private String companyId;
            private String companyName;
            private String companyCodeId;
            private String companyBusiness;
            private String companyEmail;
            private String companyDesc;
            private String photoUrl;
            private String companyPhone;
            private String companyAddress;

            public String getCompanyId() {
                return companyId;
            }

            public String getCompanyName() {
                return companyName;
            }

            public String getCompanyCodeId() {
                return companyCodeId;
            }

            public String getCompanyBusiness() {
                return companyBusiness;
            }

            public String getCompanyEmail() {
                return companyEmail;
            }

            public String getCompanyDesc() {
                return companyDesc;
            }

            public String getPhotoUrl() {
                return photoUrl;
            }

            public String getCompanyPhone() {
                return companyPhone;
            }

            public String getCompanyAddress() {
                return companyAddress;
            }
        }
    }
}
