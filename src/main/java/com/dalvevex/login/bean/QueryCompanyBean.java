/*
 * Wraps the company record returned by the company lookups: the outer object holds one nested
 * OfcCompanyInfoBean, and ChooseActivity only navigates when that nested record is non-null. Both
 * classes implement Serializable, so a record can be written out with Java serialization; the
 * nested record is the object ChooseActivity passes on to openQrEntry.
 */
package com.dalvevex.login.bean;

import java.io.Serializable;

public class QueryCompanyBean implements Serializable {

    /**
     * May be null, and callers check it before use; the setter keeps whatever reference it is
     * given, null included.
     */
    private OfcCompanyInfoBean OfcCompanyInfo;

    public OfcCompanyInfoBean getOfcCompanyInfo() {
        return OfcCompanyInfo;
    }

    public void setOfcCompanyInfo(OfcCompanyInfoBean ofcCompanyInfoBean) {
        OfcCompanyInfo = ofcCompanyInfoBean;
    }

    /**
     * Static nested, so it can be created and serialized without an outer instance. All eight
     * fields are Strings with plain getters and setters; none validates or converts its value, so
     * an unset field reads back as null.
     */
    public static class OfcCompanyInfoBean implements Serializable {

        private String companyId;
        private String companyCodeStr;
        private String companyName;
        private String scale;
        private String level;
        private String companyServiceSite;
        private String project;
        private String companyPhotoUrl;

        public String getCompanyPhotoUrl() {
            return companyPhotoUrl;
        }

        public void setCompanyPhotoUrl(String companyPhotoUrl) {
            this.companyPhotoUrl = companyPhotoUrl;
        }

        public String getCompanyId() {
            return companyId;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        public String getCompanyCodeStr() {
            return companyCodeStr;
        }

        public void setCompanyCodeStr(String companyCodeStr) {
            this.companyCodeStr = companyCodeStr;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getScale() {
            return scale;
        }

        public void setScale(String scale) {
            this.scale = scale;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getCompanyServiceSite() {
            return companyServiceSite;
        }

        public void setCompanyServiceSite(String companyServiceSite) {
            this.companyServiceSite = companyServiceSite;
        }

        public String getProject() {
            return project;
        }

        public void setProject(String project) {
            this.project = project;
        }
    }
}
