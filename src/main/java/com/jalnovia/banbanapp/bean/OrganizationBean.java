package com.jalnovia.banbanapp.bean;

import java.util.List;

/**
 * An organisation with its departments (orgInfos) and people (userInfos).
 */
public class OrganizationBean {
    private DataBean data;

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

        public static class UserInfosBean {
            private String photoUrl;
            private String userName;
            private String jobName;
            private boolean select;

            public String getPhotoUrl() {
                return photoUrl;
            }

            public String getUserName() {
                return userName;
            }

            public String getJobName() {
                return jobName;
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
