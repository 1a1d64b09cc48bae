/*
 * Models the day's sign state under one rule as a root holding one DataBean, with a single
 * sign-in, a single sign-off and a list of outside signs. The sign-in and sign-off carry a
 * recordId beside the status, time, address and distance, so a caller can tie a shown state back
 * to its stored record. Outside-sign entries keep only time, address, description and distance.
 * Objects are stored and returned as they are, so a missing sign-in or sign-off reads null and
 * must be checked before its status is read.
 */
package com.jalnovia.banbanapp.bean.kaoqin;

import java.util.List;

/**
 * Today's sign state of the user under one rule (signRule/findOneSignState): one sign-in, one sign-
 * off and the outside signs.
 */
public class OneSignStatusBean {
    /**
     * Null until set, and signIn and signOff under it may also be null, so a reader needs two
     * checks.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * A single object here, where OneSignBean keeps a list; code that moves between the two
         * forms must wrap or unwrap it.
         */
        private SignInBean signIn;
        private SignOffBean signOff;
        private List<SignOutBean> signOut;

        public SignInBean getSignIn() {
            return signIn;
        }

        public void setSignIn(SignInBean signIn) {
            this.signIn = signIn;
        }

        public SignOffBean getSignOff() {
            return signOff;
        }

        public void setSignOff(SignOffBean signOff) {
            this.signOff = signOff;
        }

        public List<SignOutBean> getSignOut() {
            return signOut;
        }

        public void setSignOut(List<SignOutBean> signOut) {
            this.signOut = signOut;
        }

        /**
         * signStatus 1 means not signed; 2 is a normal sign, higher values an exception.
         */
        public static class SignInBean {
            /**
             * Kept as long, as in SignJson.ResultBean, so a record id from a sign result fits here
             * without narrowing.
             */
            private long recordId;
            /**
             * For example, 1 means the sign is still to be made, 2 a normal sign, and 3 or more an
             * exception; an unset field reads 0, which falls outside all three cases.
             */
            private int signStatus;
            private String signTime;
            private String signAddress;
            /**
             * An int, so a fractional distance cannot be held.
             */
            private int distance;

            public long getRecordId() {
                return recordId;
            }

            public void setRecordId(long recordId) {
                this.recordId = recordId;
            }

            public int getSignStatus() {
                return signStatus;
            }

            public void setSignStatus(int signStatus) {
                this.signStatus = signStatus;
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

        /**
         * signStatus 1 means not signed; 2 is a normal sign, higher values an exception.
         */
        public static class SignOffBean {
            /**
             * Mirrors SignInBean field for field and uses the same status scale, with 1 for
             * unsigned and 2 for normal.
             */
            private long recordId;
            private int signStatus;
            private String signTime;
            private String signAddress;
            private int distance;

            public long getRecordId() {
                return recordId;
            }

            public void setRecordId(long recordId) {
                this.recordId = recordId;
            }

            public int getSignStatus() {
                return signStatus;
            }

            public void setSignStatus(int signStatus) {
                this.signStatus = signStatus;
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

        /**
         * Carries no recordId or signStatus, so the outside signs listed here cannot be matched to
         * a record through this type.
         */
        public static class SignOutBean {
            private String signTime;
            private String signAddress;
            private String signDesc;
            private int distance;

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

            public String getSignDesc() {
                return signDesc;
            }

            public void setSignDesc(String signDesc) {
                this.signDesc = signDesc;
            }

            public int getDistance() {
                return distance;
            }

            public void setDistance(int distance) {
                this.distance = distance;
            }
        }
    }
}
