/*
 * Request body filled through setters only; the caller sets companyId and orgId at the top and
 * again in each ParamListBean, since nothing here copies one into the other.
 */
package com.cyrinex.app.organization.bean;

import java.util.ArrayList;

/**
 * Holds the members sent to be placed in department orgId of companyId, one ParamListBean each.
 */
public class OrgEntryParams {
    private String companyId;
    /**
     * Boxed Long, so it stays null when no department is set.
     */
    private Long orgId;
    /**
     * The given list is stored by reference, so later changes to it show in this object.
     */
    private ArrayList<ParamListBean> paramList;

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }

    public void setParamList(ArrayList<ParamListBean> paramList) {
        this.paramList = paramList;
    }

    /**
     * One member; operId is the user who makes the change.
     */
    public static class ParamListBean {
        private String companyId;
        private Long orgId;
        private Long userId;
        private String userName;
        private String userPhone;
        private String jobName;
        /**
         * An int, so it reads 0 when never set, while the Long and String fields stay null.
         */
        private int operId;

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        public void setOrgId(Long orgId) {
            this.orgId = orgId;
        }

        public void setUserId(Long userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setUserPhone(String userPhone) {
            this.userPhone = userPhone;
        }

        public void setJobName(String jobName) {
            this.jobName = jobName;
        }

        public void setOperId(int operId) {
            this.operId = operId;
        }
    }
}
