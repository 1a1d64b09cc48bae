/*
 * Nested holder: a status and a message sit beside a DataBean, whose ResultBean carries one record
 * of state fields, each paired with a Name string, along with record, rule and user ids and two
 * time strings. No method computes anything, and getData and getResult return null until set.
 */
package com.jalnovia.banbanapp.bean;

public class AddressInBean {
    /**
     * Null until setData is called, so reading getData().getResult() needs a check at both levels.
     */
    private DataBean data;
    private String message;
    /**
     * status is a String, so comparisons need equals rather than a numeric test.
     */
    private String status;

    public DataBean getData() {
        return this.data;
    }

    public void setData(DataBean dataBean) {
        this.data = dataBean;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Static nested classes, so DataBean and ResultBean can be created without an enclosing
     * instance.
     */
    public static class DataBean {
        private ResultBean result;

        public ResultBean getResult() {
            return this.result;
        }

        public void setResult(ResultBean resultBean) {
            this.result = resultBean;
        }

        public static class ResultBean {
            private String companyId;
            /**
             * Each state field has a companion Name field, and neither is set from the other, so
             * both must be filled separately.
             */
            private String isComplain;
            private String isComplainName;
            private String isComplainOut;
            private String isComplainOutName;
            private String isSign;
            private String isSignName;
            private String isSignOff;
            private String isSignOffName;
            private String isSignOut;
            private String isSignOutName;
            /**
             * The id fields are primitive int, so an unset id reads as 0 rather than null, unlike
             * the String fields.
             */
            private int recordId;
            private int recordIdOut;
            private int ruleId;
            /**
             * Both times are plain Strings, and no format is checked here.
             */
            private String signOutTime;
            private String signTime;
            /**
             * userId is an int here while AddCompanyParamsBean keeps its user id as a Long, so
             * moving one to the other needs a conversion.
             */
            private int userId;

            public String getCompanyId() {
                return this.companyId;
            }

            public void setCompanyId(String companyId) {
                this.companyId = companyId;
            }

            public String getIsComplain() {
                return this.isComplain;
            }

            public void setIsComplain(String isComplain) {
                this.isComplain = isComplain;
            }

            public String getIsComplainName() {
                return this.isComplainName;
            }

            public void setIsComplainName(String isComplainName) {
                this.isComplainName = isComplainName;
            }

            public String getIsComplainOut() {
                return this.isComplainOut;
            }

            public void setIsComplainOut(String isComplainOut) {
                this.isComplainOut = isComplainOut;
            }

            public String getIsComplainOutName() {
                return this.isComplainOutName;
            }

            public void setIsComplainOutName(String isComplainOutName) {
                this.isComplainOutName = isComplainOutName;
            }

            public String getIsSign() {
                return this.isSign;
            }

            public void setIsSign(String isSign) {
                this.isSign = isSign;
            }

            public String getIsSignName() {
                return this.isSignName;
            }

            public void setIsSignName(String isSignName) {
                this.isSignName = isSignName;
            }

            public String getIsSignOff() {
                return this.isSignOff;
            }

            public void setIsSignOff(String isSignOff) {
                this.isSignOff = isSignOff;
            }

            public String getIsSignOffName() {
                return this.isSignOffName;
            }

            public void setIsSignOffName(String isSignOffName) {
                this.isSignOffName = isSignOffName;
            }

            public String getIsSignOut() {
                return this.isSignOut;
            }

            public void setIsSignOut(String isSignOut) {
                this.isSignOut = isSignOut;
            }

            public String getIsSignOutName() {
                return this.isSignOutName;
            }

            public void setIsSignOutName(String isSignOutName) {
                this.isSignOutName = isSignOutName;
            }

            public int getRecordId() {
                return this.recordId;
            }

            public void setRecordId(int recordId) {
                this.recordId = recordId;
            }

            public int getRecordIdOut() {
                return this.recordIdOut;
            }

            public void setRecordIdOut(int recordIdOut) {
                this.recordIdOut = recordIdOut;
            }

            public int getRuleId() {
                return this.ruleId;
            }

            public void setRuleId(int ruleId) {
                this.ruleId = ruleId;
            }

            public String getSignOutTime() {
                return this.signOutTime;
            }

            public void setSignOutTime(String signOutTime) {
                this.signOutTime = signOutTime;
            }

            public String getSignTime() {
                return this.signTime;
            }

            public void setSignTime(String signTime) {
                this.signTime = signTime;
            }

            public int getUserId() {
                return this.userId;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }
        }
    }
}
