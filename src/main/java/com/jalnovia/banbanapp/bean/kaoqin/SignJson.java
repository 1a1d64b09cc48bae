/*
 * Wraps the result of one sign in a ResultBean holding the new record's id, its status, time,
 * address and distance, each stored and returned unchanged.
 */
package com.jalnovia.banbanapp.bean.kaoqin;

/**
 * Result of a sign (secSign/sign).
 */
public class SignJson {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * status 3 is a normal sign, 1 a late sign-in, 2 an early sign-off.
     */
    public static class ResultBean {
        /**
         * A long, matching the recordId fields in OneSignStatusBean.
         */
        private long recordId;
        /**
         * For example, 3 reads as normal, 1 as a late sign-in and 2 as an early sign-off; these
         * codes differ from the signStatus scale of OneSignStatusBean, where 2 is normal, so the
         * two must not be compared directly.
         */
        private int status;
        private String signTime;
        private String signAddress;
        /**
         * Distance as a whole int, as in the other sign beans.
         */
        private int distance;

        public long getRecordId() {
            return recordId;
        }

        public void setRecordId(long recordId) {
            this.recordId = recordId;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getSignTime() {
            return signTime;
        }

        public void setSignTime(String signTime) {
            this.signTime = signTime;
        }

        public String getSignAddress() {
            return signAddress;
        }

        public void setSignAddress(String signAddress) {
            this.signAddress = signAddress;
        }

        public int getDistance() {
            return distance;
        }

        public void setDistance(int distance) {
            this.distance = distance;
        }
    }
}
