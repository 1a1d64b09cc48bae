/*
 * Models the day's signs as a root holding one DataBean, which keeps three lists: sign-ins,
 * sign-offs and outside signs. Sign-in and sign-off entries share four fields: status, time,
 * address and distance. An outside sign has no status and carries a description instead. Each
 * setter keeps the reference it is given, so a list that was never set reads null rather than
 * empty, and readers must check it before iterating.
 */
package com.jalnovia.banbanapp.bean.kaoqin;

import java.util.List;

/**
 * Today's signs of the user when no rule applies (signRule/findOneSignState with rule id 0): lists
 * of sign-ins, sign-offs and outside signs.
 */
public class OneSignBean {
    /**
     * Null until setData is called; every lookup into the lists goes through it first.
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
         * Lists rather than single entries, unlike the rule-bound form in OneSignStatusBean, so
         * one day may hold several sign-ins here.
         */
        private List<SignInBean> signIn;
        private List<SignOffBean> signOff;
        private List<SignOutBean> signOut;

        public List<SignInBean> getSignIn() {
            return signIn;
        }

        public void setSignIn(List<SignInBean> signIn) {
            this.signIn = signIn;
        }

        public List<SignOffBean> getSignOff() {
            return signOff;
        }

        public void setSignOff(List<SignOffBean> signOff) {
            this.signOff = signOff;
        }

        public List<SignOutBean> getSignOut() {
            return signOut;
        }

        public void setSignOut(List<SignOutBean> signOut) {
            this.signOut = signOut;
        }

        /**
         * signStatus 1 means not signed.
         */
        public static class SignInBean {
            /**
             * An int primitive, so an entry built without it reads 0, not 1, and would not count
             * as unsigned.
             */
            private int signStatus;
            private String signTime;
            private String signAddress;
            /**
             * A primitive int, so 0 is both a true zero distance and the value left when none is
             * set, and no fraction can be held.
             */
            private int distance;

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
         * signStatus 1 means not signed.
         */
        public static class SignOffBean {
            /**
             * Same layout and status rule as SignInBean, yet a separate type, so a change to one
             * is not carried over to the other.
             */
            private int signStatus;
            private String signTime;
            private String signAddress;
            private int distance;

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
         * Has no signStatus field; signDesc carries the text that goes with the outside sign.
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
