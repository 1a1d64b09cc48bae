/*
 * Plain data holder for a sign-record result: a status and message, plus a data part with two
 * lists. One list holds out-work entries that carry only a sign time; the other holds per-rule
 * records pairing a sign-in with a sign-out. Nothing here links the two lists or checks any value,
 * and every getter and setter reads or replaces its field directly, so callers walk getData() and
 * then either list, checking each for null.
 */
package com.jalnovia.banbanapp.bean;

import java.util.List;

/**
 * Top-level wrapper; status and message are stored as given and stay null until set.
 */
public class ResSignBean {

    private String status;
    private String message;
    /**
     * Null until setData runs, so getData().getRecordInfos() throws a NullPointerException when
     * data was never filled.
     */
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Holds the two lists side by side; either may be null or empty independently of the other.
     */
    public static class DataBean {
        private List<OutWorkInfosBean> outWorkInfos;
        private List<RecordInfosBean> recordInfos;

        /**
         * Returns the stored list itself, so changes made through the result show up in this bean.
         */
        public List<OutWorkInfosBean> getOutWorkInfos() {
            return outWorkInfos;
        }

        public void setOutWorkInfos(List<OutWorkInfosBean> outWorkInfos) {
            this.outWorkInfos = outWorkInfos;
        }

        public List<RecordInfosBean> getRecordInfos() {
            return recordInfos;
        }

        public void setRecordInfos(List<RecordInfosBean> recordInfos) {
            this.recordInfos = recordInfos;
        }

        /**
         * An out-work entry holds only a time string, with no format enforced.
         */
        public static class OutWorkInfosBean {

            private String signTime;

            public String getSignTime() {
                return signTime;
            }

            public void setSignTime(String signTime) {
                this.signTime = signTime;
            }
        }

        /**
         * One rule's record, in two matching halves: sign-in fields and sign-out fields, each with
         * a time, record id, status and complain status.
         */
        public static class RecordInfosBean {

            /**
             * Ints default to 0, so an unset rule id reads as 0.
             */
            private int ruleId;
            private String ruleName;
            /**
             * Time kept as a string; null when no sign-in time was set.
             */
            private String signInTime;
            /**
             * Ints with no range check; a half never filled reads as 0 for its record id, status
             * and complain status, which cannot be told apart from a value set to 0.
             */
            private int signInRecordId;
            private int signInStatus;
            private int signInComplainStatus;
            /**
             * The sign-out half mirrors the sign-in half field for field and is set independently,
             * so one half may be filled while the other is empty.
             */
            private String signOutTime;
            private int signOutRecordId;
            private int signOutStatus;
            private int signOutComplainStatus;

            public int getRuleId() {
                return ruleId;
            }

            public void setRuleId(int ruleId) {
                this.ruleId = ruleId;
            }

            public String getRuleName() {
                return ruleName;
            }

            public void setRuleName(String ruleName) {
                this.ruleName = ruleName;
            }

            public String getSignInTime() {
                return signInTime;
            }

            public void setSignInTime(String signInTime) {
                this.signInTime = signInTime;
            }

            public int getSignInRecordId() {
                return signInRecordId;
            }

            public void setSignInRecordId(int signInRecordId) {
                this.signInRecordId = signInRecordId;
            }

            public int getSignInStatus() {
                return signInStatus;
            }

            public void setSignInStatus(int signInStatus) {
                this.signInStatus = signInStatus;
            }

            public int getSignInComplainStatus() {
                return signInComplainStatus;
            }

            public void setSignInComplainStatus(int signInComplainStatus) {
                this.signInComplainStatus = signInComplainStatus;
            }

            public String getSignOutTime() {
                return signOutTime;
            }

            public void setSignOutTime(String signOutTime) {
                this.signOutTime = signOutTime;
            }

            public int getSignOutRecordId() {
                return signOutRecordId;
            }

            public void setSignOutRecordId(int signOutRecordId) {
                this.signOutRecordId = signOutRecordId;
            }

            public int getSignOutStatus() {
                return signOutStatus;
            }

            public void setSignOutStatus(int signOutStatus) {
                this.signOutStatus = signOutStatus;
            }

            public int getSignOutComplainStatus() {
                return signOutComplainStatus;
            }

            public void setSignOutComplainStatus(int signOutComplainStatus) {
                this.signOutComplainStatus = signOutComplainStatus;
            }
        }
    }
}
