/*
 * Builds a request body that has only setters. A caller creates one ParamListBean per person, sets
 * its company, job, operator, department, name and user id, and then passes the whole list in
 * through setParamList. Nothing here reads the values back.
 */
package com.jalnovia.banbanapp.bean.org;

import java.util.List;

/**
 * Parameter of secOrgMember/addOrgMember: the people placed in a department.
 */
public class VipEntryOrg {
    private List<ParamListBean> paramList;

    /**
     * This keeps the caller's list itself, not a copy, so later changes to that list show up in
     * this object.
     */
    public void setParamList(List<ParamListBean> paramList) {
        this.paramList = paramList;
    }

    public static class ParamListBean {
        private String companyId;
        private String jobName;
        /**
         * operId and orgId are ints that default to 0 when their setter is never called.
         */
        private int operId;
        private int orgId;
        private String userName;
        private int userId;

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        public void setJobName(String jobName) {
            this.jobName = jobName;
        }

        public void setOperId(int operId) {
            this.operId = operId;
        }

        public void setOrgId(int orgId) {
            this.orgId = orgId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }
    }
}
