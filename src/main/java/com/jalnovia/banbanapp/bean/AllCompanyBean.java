/*
 * Nests the answer three levels deep: status and message on top, then data, then the current
 * company with its name. The name is reached as getData().getCurrCompanyInfo().getCompanyName().
 * No class here has setters or defaults, so any level left unset reads as null and needs a check
 * before the next call.
 */
package com.jalnovia.banbanapp.bean;

/**
 * Answer of secUser/listCompanyInfosByUserId as the organisation screen reads it: the current company.
 */
public class AllCompanyBean {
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
        private CurrCompanyInfoBean currCompanyInfo;

        public CurrCompanyInfoBean getCurrCompanyInfo() {
            return currCompanyInfo;
        }

        public static class CurrCompanyInfoBean {
            private String companyName;

            public String getCompanyName() {
                return companyName;
            }
        }
    }
}
