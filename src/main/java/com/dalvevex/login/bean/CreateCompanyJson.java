/*
 * Holds the reply to company creation. It has only getters, so its fields are filled when the
 * reply is parsed, and a field missing from the reply stays null.
 */
package com.dalvevex.login.bean;

/**
 * Reply of saveGlobalOfcCompanyInfo: the new token and the company just created.
 */
public class CreateCompanyJson {
    /**
     * The token from the reply. Callers read it through getToken, alongside the created company.
     */
    private String token;
    private CompanyInfoOutBean companyInfoOut;

    public String getToken() {
        return token;
    }

    public CompanyInfoOutBean getCompanyInfoOut() {
        return companyInfoOut;
    }

    /**
     * The created company's id, code id, name, business and photo data, as the server returned
     * them.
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
