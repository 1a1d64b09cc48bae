/*
 * Wraps a list of entries, each pairing a job name with an int orgMemId; the list is null until
 * set, and the setter keeps the caller's list rather than copying it.
 */
package com.jalnovia.banbanapp.bean.org;

import java.util.List;

public class ChangeOrg {

    private List<ListUserInfoCompanyBean> listUserInfoCompany;

    public List<ListUserInfoCompanyBean> getListUserInfoCompany() {
        return listUserInfoCompany;
    }

    public void setListUserInfoCompany(List<ListUserInfoCompanyBean> listUserInfoCompany) {
        this.listUserInfoCompany = listUserInfoCompany;
    }

    /**
     * Static nested, so entries can be built without a ChangeOrg instance.
     */
    public static class ListUserInfoCompanyBean {

        private String jobName;
        private int orgMemId;

        public String getJobName() {
            return jobName;
        }

        public void setJobName(String jobName) {
            this.jobName = jobName;
        }

        public int getOrgMemId() {
            return orgMemId;
        }

        public void setOrgMemId(int orgMemId) {
            this.orgMemId = orgMemId;
        }
    }
}
