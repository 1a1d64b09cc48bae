/*
 * Holds the user's company contacts in a status, message and data envelope. Callers check status,
 * then read data.listContactOut, which holds one ListContactOutBean per contact. Each entry
 * carries the person (id and name) together with that person's company (id, name, URL) and an
 * audit name. The shown code only reads these values.
 */
package com.jalnovia.banbanapp.bean.org;

import java.util.List;

/**
 * Answer of ofccontact/showContact: the user's company contacts.
 */
public class QueryFriendsOrgBean {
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
         * This field has no initializer, so it is null unless the answer fills it; guard it before
         * iterating.
         */
        private List<ListContactOutBean> listContactOut;

        public List<ListContactOutBean> getListContactOut() {
            return listContactOut;
        }

        public static class ListContactOutBean {
            private int userIdS;
            private String userNameS;
            /**
             * The company id is text while the user id is an int, so compare company ids with
             * equals, not ==.
             */
            private String companyIdS;
            private String companyNameS;
            private String comUrl;
            private String auditName;

            public int getUserIdS() {
                return userIdS;
            }

            public String getUserNameS() {
                return userNameS;
            }

            public String getCompanyIdS() {
                return companyIdS;
            }

            public String getCompanyNameS() {
                return companyNameS;
            }

            public String getComUrl() {
                return comUrl;
            }

            public String getAuditName() {
                return auditName;
            }
        }
    }
}
