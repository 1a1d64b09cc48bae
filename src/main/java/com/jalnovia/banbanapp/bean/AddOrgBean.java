/*
 * Mirrors an answer shaped as status, message and data.result.orgId; a reader walks
 * getData().getResult().getOrgId() to reach the id.
 */
package com.jalnovia.banbanapp.bean;

/**
 * Answer of secOrg/addOrg: its status and the new department's id.
 */
public class AddOrgBean {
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
        private ResultBean result;

        public ResultBean getResult() {
            return result;
        }

        public static class ResultBean {
            /**
             * Stays 0 if the answer never sets it.
             */
            private int orgId;

            public int getOrgId() {
                return orgId;
            }
        }
    }
}
