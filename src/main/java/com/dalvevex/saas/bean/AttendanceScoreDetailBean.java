/*
 * Holds the per-day list that ScoreApi.querySaasSignScore returns inside BaseData. Each ResultBean
 * is one dated entry: integer sign-in and sign-out codes with their message texts, an integer
 * score and a status. All of it is reached only through getters and setters.
 */
package com.dalvevex.saas.bean;

import java.util.List;

public class AttendanceScoreDetailBean {
    /**
     * Stays null until it is set, and getResult hands back this same list reference.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Static, so it can be created without an outer instance. Its int fields read 0 and its
     * strings read null when never set.
     */
    public static class ResultBean {
        private String date;
        /**
         * Each status code is a plain int, and the matching Msg string carries its text alongside
         * it.
         */
        private int signInStatus;
        private String signInStatusMsg;
        private int signOutStatus;
        private String signOutStatusMsg;
        private int signScore;
        private int status;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public int getSignInStatus() {
            return signInStatus;
        }

        public void setSignInStatus(int signInStatus) {
            this.signInStatus = signInStatus;
        }

        public String getSignInStatusMsg() {
            return signInStatusMsg;
        }

        public void setSignInStatusMsg(String signInStatusMsg) {
            this.signInStatusMsg = signInStatusMsg;
        }

        public int getSignOutStatus() {
            return signOutStatus;
        }

        public void setSignOutStatus(int signOutStatus) {
            this.signOutStatus = signOutStatus;
        }

        public String getSignOutStatusMsg() {
            return signOutStatusMsg;
        }

        public void setSignOutStatusMsg(String signOutStatusMsg) {
            this.signOutStatusMsg = signOutStatusMsg;
        }

        public int getSignScore() {
            return signScore;
        }

        public void setSignScore(int signScore) {
            this.signScore = signScore;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
