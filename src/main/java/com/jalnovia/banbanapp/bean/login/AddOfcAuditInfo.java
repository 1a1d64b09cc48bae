package com.jalnovia.banbanapp.bean.login;

/**
 * Answer of audit/addOfcAudit: its status, message and the company asked to join.
 */
public class AddOfcAuditInfo {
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
        private String companyName;

        public String getCompanyName() {
            return companyName;
        }
    }
}
