/*
 * Nests the invite answer as status, then data, then result with the invitation code and the
 * company code. Unlike the sibling answers it keeps no message, so a failed call offers only its
 * status. Any unset level reads as null.
 */
package com.jalnovia.banbanapp.bean;

/**
 * Answer of invite/saveInviteCode: the company's invitation code and its company code.
 */
public class OfcInviteCode {
    private String status;
    private DataBean data;

    public String getStatus() {
        return status;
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
            private String inviteCode;
            private String companyCode;

            public String getInviteCode() {
                return inviteCode;
            }

            public String getCompanyCode() {
                return companyCode;
            }
        }
    }
}
