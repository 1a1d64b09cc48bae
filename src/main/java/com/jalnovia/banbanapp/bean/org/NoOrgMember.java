/*
 * Wraps the list of members who belong to no department in a status, message and data envelope.
 * Callers check status and message, then walk data.result, which holds one ResultBean per member.
 * Every class here has only getters, so the shown code reads these values but never sets them.
 */
package com.jalnovia.banbanapp.bean.org;

import java.util.List;

/**
 * Answer of secCompanyMember/listCompanyMemberNoOrgs: the company's members who are in no department.
 */
public class NoOrgMember {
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
        /**
         * This field has no initializer, so it stays null unless the parsed answer fills it; check
         * it before looping.
         */
        private List<ResultBean> result;

        public List<ResultBean> getResult() {
            return result;
        }

        public static class ResultBean {
            private int userId;
            private String userName;
            private String userPhone;
            private String photoUrl;
            /**
             * companyId is text while userId is an int, so compare company ids with equals rather
             * than ==.
             */
            private String companyId;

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

            public String getCompanyId() {
                return companyId;
            }
        }
    }
}
