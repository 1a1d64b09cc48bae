/*
 * Holds the organisation answer as status, message and data, where data keeps two flat lists:
 * departments and people. The tree isn't nested here. A department points up through parentId and
 * a person points to a department through orgId, with parentOrgId one level higher, so callers
 * rebuild the hierarchy by matching these ids. People rows also carry a select flag and a pinyin
 * key, both with setters, and sort by that key through Comparable.
 */
package com.jalnovia.banbanapp.bean;

import java.util.List;

/**
 * An organisation with its departments (orgInfos) and people (userInfos).
 */
public class OrganizationBean {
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
        private List<OrgInfosBean> orgInfos;
        private List<UserInfosBean> userInfos;

        public List<OrgInfosBean> getOrgInfos() {
            return orgInfos;
        }

        public List<UserInfosBean> getUserInfos() {
            return userInfos;
        }

        /** A department: its id, name, the department above it (0: none) and its company. */
        public static class OrgInfosBean {
            private int orgId;
            private String orgName;
            private int parentId;
            private String companyId;

            public int getOrgId() {
                return orgId;
            }

            public String getOrgName() {
                return orgName;
            }

            public int getParentId() {
                return parentId;
            }

            public String getCompanyId() {
                return companyId;
            }
        }

        /**
         * Rows compare only by pinying, so two people with the same key compare as 0 whatever
         * their names.
         */
        public static class UserInfosBean implements Comparable<UserInfosBean> {
            private int userId;
            private String userName;
            private String userPhone;
            private String photoUrl;
            private String jobName;
            private String companyId;
            private int orgId;
            private String orgName;
            /**
             * Unlike the other fields it has no setter, so it keeps whatever value the row was
             * read with.
             */
            private int parentOrgId;
            /**
             * select and pinying have setters and can be changed on a row after it is built.
             */
            private boolean select;
            private String pinying;

            /** The pinyin initial of the user's name, which the index bar and the sort read. */
            public String getPinying() {
                return pinying;
            }

            public void setPinying(String pinying) {
                this.pinying = pinying;
            }

            /**
             * Orders rows by pinying with String.compareTo, which compares char codes, so every
             * upper-case letter sorts before every lower-case one: "Z" comes before "a".
             */
            @Override
            public int compareTo(UserInfosBean other) {
                // A null key counts as empty and so sorts first: comparing "B" with null compares
                // "B" with "", which gives 1 and places the null row ahead.
                String a = pinying == null ? "" : pinying;
                String b = other.pinying == null ? "" : other.pinying;
                return a.compareTo(b);
            }

            public int getUserId() {
                return userId;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getUserPhone() {
                return userPhone;
            }

            public void setUserPhone(String userPhone) {
                this.userPhone = userPhone;
            }

            public String getPhotoUrl() {
                return photoUrl;
            }

            public void setPhotoUrl(String photoUrl) {
                this.photoUrl = photoUrl;
            }

            public String getJobName() {
                return jobName;
            }

            public void setJobName(String jobName) {
                this.jobName = jobName;
            }

            public String getCompanyId() {
                return companyId;
            }

            public void setCompanyId(String companyId) {
                this.companyId = companyId;
            }

            public int getOrgId() {
                return orgId;
            }

            public void setOrgId(int orgId) {
                this.orgId = orgId;
            }

            public String getOrgName() {
                return orgName;
            }

            public void setOrgName(String orgName) {
                this.orgName = orgName;
            }

            /** The department above the person's department. */
            public int getParentOrgId() {
                return parentOrgId;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
